/*
 * Runnable that asks the shared SDK download client to cancel the task under one key, logs the
 * call, and prints any exception instead of throwing it.
 */
package com.tencent.lightapp.worldcup.download;

class CancelDownloadTask implements Runnable{
	final DownloadService owner;
	final String taskKey;
	CancelDownloadTask(DownloadService owner, String taskKey) {
		this.owner = owner;
		this.taskKey = taskKey;
	}
	@Override
	public void run() {
		try {					
			DownloadService.sdkClient.cancelDownloadTask(taskKey);								
			DownloadService.log("dltrace","deleteDownload called");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
