/*
 * Runnable that asks the shared SDK client to pause the task under one key, logs the call, and
 * prints any exception instead of throwing it.
 */
package com.tencent.lightapp.worldcup.download;

class PauseDownloadTask implements Runnable{
	final DownloadService owner;
	final String taskKey;
	PauseDownloadTask(DownloadService owner, String taskKey) {
		this.owner = owner;
		this.taskKey = taskKey;
	}
	@Override
	public void run() {
		try {					
			DownloadService.sdkClient.pauseDownloadTask(taskKey);
			DownloadService.log("dltrace","pauseDownloadTask called");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
