/*
 * Stores download tasks in one SQLite table keyed by URL, so DownloadService can rebuild its task
 * map at start. update writes a row, inserting one when none matched. load reads every row into a
 * synchronized map, turning state 2 (downloading) into 3 (paused).
 */
package com.tencent.lightapp.worldcup.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 下载任务库，以URL为键，重启后任务列表仍在
 */
class DownloadDbHelper extends SQLiteOpenHelper {

	DownloadDbHelper(Context context) {
		super(context, "download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tasks (url TEXT PRIMARY KEY, fileName TEXT, mimeType TEXT, savePath TEXT, totalKb INTEGER, receivedKb INTEGER, state INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * True when a row with this URL exists.
	 */
	boolean exists(String key) {
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), "tasks", "url=?", new String[] { key }) > 0;
	}

	// 更新任务，库中没有时插入
	void update(String key, DownloadTask task) {
		ContentValues values = new ContentValues();
		values.put("url", key);
		values.put("fileName", task.getFileName());
		values.put("mimeType", task.getMimeType());
		values.put("savePath", task.getSavePath());
		values.put("totalKb", task.getTotalKb());
		values.put("receivedKb", task.getLastReceivedKb());
		values.put("state", task.getState());
		// update returns the number of changed rows, so 0 means there is no row for this URL and
		// the values are inserted instead. Since url is the primary key, a URL has at most one
		// row.
		if (getWritableDatabase().update("tasks", values, "url=?", new String[] { key }) == 0) {
			getWritableDatabase().insert("tasks", null, values);
		}
	}

	/**
	 * Deletes every row whose column equals value; DownloadListActivity passes "url" and
	 * restoreSavePath passes "savePath".
	 */
	void delete(String column, String value) {
		getWritableDatabase().delete("tasks", column + "=?", new String[] { value });
	}

	// 按加入顺序读出全部任务
	Map<String, DownloadTask> load() {
		// LinkedHashMap keeps the rows in the cursor's order. The returned map is synchronized so
		// that single calls from different threads do not interleave.
		Map<String, DownloadTask> map = new LinkedHashMap<String, DownloadTask>();
		Cursor c = getReadableDatabase().query("tasks", null, null, null, null, null, null);
		while (c.moveToNext()) {
			DownloadTask task = new DownloadTask();
			task.setFileName(c.getString(c.getColumnIndex("fileName")));
			task.setMimeType(c.getString(c.getColumnIndex("mimeType")));
			task.setSavePath(c.getString(c.getColumnIndex("savePath")));
			task.setTotalKb(c.getLong(c.getColumnIndex("totalKb")));
			task.setReceivedKb(c.getLong(c.getColumnIndex("receivedKb")));
			// 进程结束时仍在下载的任务已停下，记为暂停
			int state = c.getInt(c.getColumnIndex("state"));
			task.setState(state == 2 ? 3 : state);
			map.put(c.getString(c.getColumnIndex("url")), task);
		}
		c.close();
		return Collections.synchronizedMap(map);
	}
}
