// Stand-in for the maker's download SDK: a small HTTP downloader, one worker thread per task,
// saving into the download folder of external storage. Without a name from the caller or the
// server, a file is named after the URL the transfer ended at, after redirects. It is written as
// <name>.tmp and takes its name when it is complete.
package com.tencent.tmassistantsdk.downloadclient;

import static com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadTaskState.*;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TMAssistantDownloadSDKClient {

	private static final Pattern DISPOSITION_NAME = Pattern.compile("filename=\"?([^\";]+)");

	private final Map<String, TMAssistantDownloadTaskInfo> tasks = new ConcurrentHashMap<>();
	// The thread now working on each running task; a thread no longer here stops quietly.
	private final Map<String, Thread> workers = new ConcurrentHashMap<>();
	private final List<ITMAssistantDownloadSDKClientListener> listeners = new CopyOnWriteArrayList<>();

	public int startDownloadTask(String key, String url) {
		return start(key, url, null, null);
	}

	public int startDownloadTask(String key, String url, Map<String, String> headers) {
		return start(key, url, headers, null);
	}

	public int startDownloadTask(String key, String url, String fileName) {
		return start(key, url, null, fileName);
	}

	// 0: added (or resumed, or running); 4: a finished file of that name is in the folder already.
	private synchronized int start(final String key, String url, final Map<String, String> headers,
			String fileName) {
		TMAssistantDownloadTaskInfo info = tasks.get(key);
		if (workers.containsKey(key)) {
			return 0;
		}
		File file = info != null && info.mSavePath != null ? new File(info.mSavePath)
				: new File(folder(), fileName != null ? fileName : nameOf(url));
		if ((info == null || info.mState == SUCCEED) && file.exists()) {
			info = new TMAssistantDownloadTaskInfo();
			info.mUrl = url;
			info.mSavePath = file.getPath();
			info.mContentType = URLConnection.guessContentTypeFromName(file.getName());
			info.mTotalDataLen = info.mReceiveDataLen = file.length();
			info.mState = SUCCEED;
			tasks.put(key, info);
			return 4;
		}
		if (info == null) {
			info = new TMAssistantDownloadTaskInfo();
			info.mUrl = url;
			info.mSavePath = fileName != null ? file.getPath() : null;
			tasks.put(key, info);
		}
		info.mState = DOWNLOADING;
		final TMAssistantDownloadTaskInfo task = info;
		Thread worker = new Thread(() -> download(key, task, headers), "download " + key);
		workers.put(key, worker);
		worker.start();
		return 0;
	}

	public TMAssistantDownloadTaskInfo getDownloadTaskState(String key) {
		return tasks.get(key);
	}

	public synchronized void pauseDownloadTask(String key) {
		TMAssistantDownloadTaskInfo info = tasks.get(key);
		if (workers.remove(key) != null) {
			synchronized (info) {
				info.mState = PAUSED;
				for (ITMAssistantDownloadSDKClientListener l : listeners) {
					l.OnDownloadSDKTaskStateChanged(this, key, PAUSED, 0, null);
				}
			}
		}
	}

	// Stops the task, deletes its file and forgets it.
	public synchronized void cancelDownloadTask(String key) {
		workers.remove(key);
		TMAssistantDownloadTaskInfo info = tasks.remove(key);
		if (info != null && info.mSavePath != null) {
			synchronized (info) {
				new File(info.mSavePath).delete();
				new File(info.mSavePath + ".tmp").delete();
			}
		}
	}

	synchronized void pauseAll() {
		for (String key : workers.keySet()) {
			pauseDownloadTask(key);
		}
	}

	public void registerDownloadTaskListener(ITMAssistantDownloadSDKClientListener listener) {
		listeners.add(listener);
	}

	public void unRegisterDownloadTaskListener(ITMAssistantDownloadSDKClientListener listener) {
		listeners.remove(listener);
	}

	private static File folder() {
		File dir = new File(Environment.getExternalStorageDirectory(), "download");
		dir.mkdirs();
		return dir;
	}

	private static String nameOf(String url) {
		String name = Uri.parse(url).getLastPathSegment();
		return name == null || name.isEmpty() ? "downloadfile" : name;
	}

	// Runs on the task's worker. The file and counts change only under the task's lock, and only
	// while this thread is still the task's worker.
	private void download(String key, TMAssistantDownloadTaskInfo info, Map<String, String> headers) {
		if (!report(key, info, DOWNLOADING, 0, null)) {
			return;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(info.mUrl).openConnection();
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			long have;
			synchronized (info) {
				have = info.mSavePath == null ? 0 : new File(info.mSavePath + ".tmp").length();
			}
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int status = conn.getResponseCode();
			if (status >= 400) {
				report(key, info, FAILED, status, "HTTP " + status);
				return;
			}
			boolean append = status == HttpURLConnection.HTTP_PARTIAL;
			long length = conn.getContentLengthLong();
			OutputStream out;
			synchronized (info) {
				if (workers.get(key) != Thread.currentThread()) {
					return;
				}
				if (info.mSavePath == null) {
					String disposition = conn.getHeaderField("Content-Disposition");
					Matcher m = DISPOSITION_NAME.matcher(disposition == null ? "" : disposition);
					info.mSavePath = new File(folder(), m.find() ? m.group(1).trim() : nameOf(conn.getURL().toString())).getPath();
				}
				info.mContentType = conn.getContentType();
				info.mReceiveDataLen = append ? have : 0;
				info.mTotalDataLen = length < 0 ? -1 : info.mReceiveDataLen + length;
				out = new FileOutputStream(info.mSavePath + ".tmp", append);
			}
			try (out; InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[8192];
				long reported = 0;
				for (int n; (n = in.read(buf)) > 0;) {
					synchronized (info) {
						if (workers.get(key) != Thread.currentThread()) {
							return;
						}
						out.write(buf, 0, n);
						info.mReceiveDataLen += n;
					}
					if (System.currentTimeMillis() - reported >= 200) {
						reported = System.currentTimeMillis();
						progress(key, info);
					}
				}
			}
			info.mTotalDataLen = info.mReceiveDataLen;
			new File(info.mSavePath + ".tmp").renameTo(new File(info.mSavePath));
			progress(key, info);
			report(key, info, SUCCEED, 0, null);
		} catch (IOException e) {
			report(key, info, FAILED, -1, e.toString());
		}
	}

	private void progress(String key, TMAssistantDownloadTaskInfo info) {
		for (ITMAssistantDownloadSDKClientListener l : listeners) {
			l.OnDownloadSDKTaskProgressChanged(this, key, info.mReceiveDataLen, info.mTotalDataLen);
		}
	}

	// Sets the state and tells the listeners, unless the task was paused or cancelled meanwhile.
	private boolean report(String key, TMAssistantDownloadTaskInfo info, int state, int code, String msg) {
		synchronized (info) {
			if (workers.get(key) != Thread.currentThread()) {
				return false;
			}
			info.mState = state;
			if (state != DOWNLOADING) {
				workers.remove(key);
			}
			for (ITMAssistantDownloadSDKClientListener l : listeners) {
				l.OnDownloadSDKTaskStateChanged(this, key, state, code, msg);
			}
			return true;
		}
	}
}
