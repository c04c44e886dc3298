/*
 * Holds all download state in static fields set by create: the host Activity, the app context, a
 * main-thread Handler, and a Handler on its own "download" HandlerThread. create also sets up the
 * SDK client with its listener, the task database and the task map loaded from it. create must run
 * before any other call, since getInstance and the statics are null until then. download records a
 * task in the map and the database, then posts a DownloadStartTask to the worker thread. Pause and
 * cancel are posted there too, so these requests run in posting order on that one thread.
 */
package com.tencent.lightapp.worldcup.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKClient;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKManager;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadTaskInfo;

import java.io.File;
import java.util.Map;

/**
 * 下载管理：任务表（以URL为键）、任务库、下载SDK客户端，以及主线程和工作线程的Handler。
 */
public class DownloadService {
	private static DownloadService instance = null;
	static Activity activity;
	static Context appContext;
	static TMAssistantDownloadSDKClient sdkClient;
	static Map<String, DownloadTask> taskMap;
	static DownloadDbHelper dbHelper;
	static Handler mainHandler;
	static Handler workerHandler;
	// 下载列表界面显示时的Handler，4097 = 任务有变化
	static Handler uiHandler;

	public static DownloadService create(Context ctx, Context appCtx) {
		instance = new DownloadService();
		// ctx must be an Activity, or the cast throws ClassCastException.
		activity = (Activity) ctx;
		appContext = appCtx;
		mainHandler = new Handler(Looper.getMainLooper());
		// Each call to create starts another worker thread and replaces the statics.
		HandlerThread thread = new HandlerThread("download");
		thread.start();
		workerHandler = new Handler(thread.getLooper());
		sdkClient = TMAssistantDownloadSDKManager.getInstance(appCtx).getDownloadSDKClient("client");
		sdkClient.registerDownloadTaskListener(new SdkTaskListener());
		dbHelper = new DownloadDbHelper(appCtx);
		taskMap = dbHelper.load();
		return instance;
	}

	public static DownloadService getInstance() {
		return instance;
	}

	static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * Returns the same object as getInstance.
	 */
	static DownloadService getFileHelper() {
		return instance;
	}

	// 删除任务已保存的文件
	void deleteFile(String url) {
		DownloadTask task = taskMap.get(url);
		// Does nothing for unknown URLs or tasks without a save path.
		if (task != null && task.getSavePath() != null) {
			new File(task.getSavePath()).delete();
		}
	}

	static void openDownloadedFile(String path, String mime) {
		// An .apk always gets the package-archive type. Otherwise a missing MIME type is looked up
		// from the lower-cased extension, so "a.PDF" is looked up as "pdf".
		if (path.endsWith(".apk")) {
			mime = "application/vnd.android.package-archive";
		} else if (mime == null) {
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1).toLowerCase());
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), mime);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With no app for the type, startActivity throws ActivityNotFoundException, which is
		// caught and only printed.
		try {
			appContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 改名后的路径，失败时为null
	static String renameDownloadedFile(String path, String name) {
		File from = new File(path);
		// The new name stays in the same folder, and a false result from renameTo becomes null.
		File to = new File(from.getParent(), name);
		return from.renameTo(to) ? to.getPath() : null;
	}

	// 任务的最终文件名：下载目录中已有别的文件占用该名时，改为 name(1).ext、name(2).ext ...
	static String resolveFileName(String key, String name) {
		// For example, "a.apk" becomes "a(1).apk" when download/a.apk belongs to another file,
		// then "a(2).apk" if that one exists too. The task's own file, as the SDK reports its save
		// path, does not count as taken. A name without a dot, or one starting with a dot, gets
		// the number at its end.
		File dir = new File(Environment.getExternalStorageDirectory(), "download");
		TMAssistantDownloadTaskInfo info = sdkClient.getDownloadTaskState(key);
		String own = info == null ? null : info.mSavePath;
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		String ext = dot > 0 ? name.substring(dot) : "";
		String result = name;
		for (int i = 1; new File(dir, result).exists() && !new File(dir, result).getPath().equals(own); i++) {
			result = base + "(" + i + ")" + ext;
		}
		return result;
	}

	public void download(String url, String mime, String packageName, String fileName) {
		download(url, mime, packageName, fileName, null);
	}

	public void download(String url, String mime, String packageName, String fileName, Map headers) {
		DownloadTask task = new DownloadTask();
		task.setFileName(fileName);
		task.setMimeType(mime);
		// An existing entry for the same URL is replaced, both in the map and in its database row.
		taskMap.put(url, task);
		dbHelper.update(url, task);
		workerHandler.post(new DownloadStartTask(this, url, url, fileName, headers, mime));
	}

	void startDownload(String url, String fileName) {
		download(url, null, null, fileName);
	}

	void cancelTask(String url) {
		workerHandler.post(new CancelDownloadTask(this, url));
	}

	void pauseTask(String url) {
		workerHandler.post(new PauseDownloadTask(this, url));
	}

	// 原文件已删除：任务库不再保留存于该路径的任务
	void restoreSavePath(String path) {
		// Deletes every database row saved at that path; the task map is left as it is.
		dbHelper.delete("savePath", path);
	}

	Map<String, DownloadTask> getTaskMap() {
		return taskMap;
	}

	Activity getActivity() {
		return activity;
	}

	Context getAppContext() {
		return appContext;
	}

	// 浮动提示，点击打开下载列表；可在工作线程调用
	void showTip(String start, String end, int ms) {
		FloatTip tip = new FloatTip(start, end, ms, activity);
		tip.setOnClickListener(new OpenManagerClickListener(this, tip));
		tip.requestShow();
	}
}
