/*
 * Lists every download in DownloadService.taskMap by URL. While visible, it registers its Handler
 * as DownloadService.uiHandler and rebuilds the URL snapshot on message 4097; onPause unregisters
 * it. Each row's two buttons carry the task URL as a tag and share one click handler. Delete
 * removes the file, the SDK task, the map entry and the database row. The action button pauses a
 * running task, opens a finished one, or restarts the rest on the worker thread.
 */
package com.tencent.lightapp.worldcup.download;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.lightapp.worldcup.R;

import java.util.ArrayList;

/**
 * 下载列表：每个任务的名称、进度、速度和状态；暂停、继续、打开、删除
 */
public class DownloadListActivity extends Activity implements View.OnClickListener {
	ArrayList<String> urls = new ArrayList<String>();
	BaseAdapter adapter = new TaskAdapter();
	/**
	 * Created with the activity on the main thread, so refresh runs there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4097) {
				refresh();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list);
		ListView list = (ListView) findViewById(R.id.download_list);
		list.setEmptyView(findViewById(R.id.download_empty));
		list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DownloadService.uiHandler = handler;
		refresh();
	}

	@Override
	protected void onPause() {
		// Cleared so that task updates no longer target a list that is not shown.
		DownloadService.uiHandler = null;
		super.onPause();
	}

	void refresh() {
		// A copy of the keys: the adapter reads this list by position, and it stays fixed until
		// the next refresh.
		urls = new ArrayList<String>(DownloadService.taskMap.keySet());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		String url = (String) v.getTag();
		DownloadTask task = DownloadService.taskMap.get(url);
		DownloadService manager = DownloadService.getInstance();
		if (v.getId() == R.id.download_delete) {
			// The file goes first because deleteFile finds the save path through taskMap, which
			// loses the entry two steps later.
			DownloadService.getFileHelper().deleteFile(url);
			manager.cancelTask(url);
			DownloadService.taskMap.remove(url);
			DownloadService.dbHelper.delete("url", url);
		} else if (task.getState() == 2) {
			manager.pauseTask(url);
		} else if (task.getState() == 4) {
			DownloadService.openDownloadedFile(task.getSavePath(), task.getMimeType());
		} else {
			DownloadService.workerHandler.post(new DownloadStartTask(manager, url, url, task.getFileName(), null, task.getMimeType()));
		}
		refresh();
	}

	class TaskAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Object getItem(int position) {
			return DownloadService.taskMap.get(urls.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Rows come back for reuse, so every text, tag and listener is set again below.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.download_item, parent, false);
			}
			DownloadTask task = (DownloadTask) getItem(position);
			// For example, 512 of 2048 KB downloading at 64 KB/s reads "512KB/2048KB  64KB/s
			// 下载中".
			String info = task.getLastReceivedKb() + "KB/" + task.getTotalKb() + "KB  ";
			String action = "继续";
			switch (task.getState()) {
			case 2:
				info += task.getSpeed() + "KB/s  下载中";
				action = "暂停";
				break;
			case 3:
				info += "已暂停";
				break;
			case 4:
				info += "已完成";
				action = "打开";
				break;
			case 5:
				info += "下载失败";
				break;
			default:
				info += "等待中";
				break;
			}
			((TextView) view.findViewById(R.id.download_name)).setText(task.getFileName());
			((TextView) view.findViewById(R.id.download_info)).setText(info);
			Button button = (Button) view.findViewById(R.id.download_action);
			button.setText(action);
			button.setTag(urls.get(position));
			button.setOnClickListener(DownloadListActivity.this);
			button = (Button) view.findViewById(R.id.download_delete);
			button.setTag(urls.get(position));
			button.setOnClickListener(DownloadListActivity.this);
			return view;
		}
	}
}
