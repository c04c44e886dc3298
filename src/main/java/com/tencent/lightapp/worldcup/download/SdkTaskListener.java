/*
 * Receives the SDK's progress and state callbacks, copies them into the service's task map and
 * database, then sends message 4097 to the UI handler. Progress updates are limited to about one
 * per second per task, except the final one, and record a speed in KB/s cut to two decimals. State
 * changes also post a result toast to the main handler and, for state 4, a success task to the
 * worker handler.
 */
package com.tencent.lightapp.worldcup.download;

import com.tencent.tmassistantsdk.downloadclient.ITMAssistantDownloadSDKClientListener;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKClient;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadTaskInfo;

final class SdkTaskListener implements
		ITMAssistantDownloadSDKClientListener {
	
	//下载进度更新 回调
	@Override
	public void OnDownloadSDKTaskProgressChanged(
			TMAssistantDownloadSDKClient client, String url,
			long totalReceiveSize, long totalSize) {
		long curTime = System.currentTimeMillis();
		if(DownloadService.taskMap.containsKey(url)){
			DownloadTask task = DownloadService.taskMap.get(url);
			long lastUpdTime = task.getLastUpdateTime();
			long timeDiff = curTime - lastUpdTime;
			// A last update time of 0, which the success task also sets, skips the speed step and
			// only records sizes and time.
			if(lastUpdTime != 0 && curTime > lastUpdTime){
				// KB received since the last recorded update.
				double byteDiff = (totalReceiveSize/1024) - task.getLastReceivedKb();
				//下载速度(KB/s)
				double downloadSpeed = byteDiff*1.0 / (timeDiff*1.0/1000);
				//速度控制在1s,最后一次
				if(timeDiff*1.0/1000 >= 1 || totalReceiveSize >= totalSize){
					int intSpeed = (int)(downloadSpeed*100);
					downloadSpeed = intSpeed*1.0/100;
					task.setSpeed(downloadSpeed);
				}
				else
					return;
			}
			// Sizes are stored in whole KB.
			task.setReceivedKb(totalReceiveSize/1024);
			task.setTotalKb(totalSize/1024);
			task.setLastUpdateTime(curTime);
			DownloadService.taskMap.put(url, task);
			if(DownloadService.dbHelper.exists(url))
				DownloadService.dbHelper.update(url, task);
			if(DownloadService.uiHandler != null)
				DownloadService.uiHandler.sendEmptyMessage(4097);
			DownloadService.log("dltrace_database", "OnDownloadSDKTaskProgressChanged");
		}
	}

	@Override
	public void OnDownloadSDKTaskStateChanged(
			TMAssistantDownloadSDKClient client, String url, int state,
			int errorCode, String errorMsg) {
		DownloadService.log("dltrace_database", "OnDownloadStateChanged,clientKey:" + client + ",state:" + state + ",url:" + url);
		// Queried before the map check; only its save path is used here.
		TMAssistantDownloadTaskInfo downloadTask = DownloadService.sdkClient.getDownloadTaskState(url);

		if(DownloadService.taskMap.containsKey(url)){
			DownloadTask task = DownloadService.taskMap.get(url);
			task.setState(state);
			task.setSavePath(downloadTask.mSavePath);
			DownloadService.taskMap.put(url, task);
			if(DownloadService.dbHelper.exists(url))
				DownloadService.dbHelper.update(url, task);
			DownloadService.log("dltrace_database", "OnDownloadSDKTaskStateChanged: state:" + state + " savePath:" + downloadTask.mSavePath);
		}
		if(DownloadService.uiHandler != null)
			DownloadService.uiHandler.sendEmptyMessage(4097);
		
		try {
			// A toast task is posted on every state change, but only states 4 and 5 produce text.
			DownloadService.mainHandler.post(new DownloadResultToast(this,client,state));
			if(state == 4){
				//下载成功后的各种后续处理
				DownloadService.workerHandler.post(new DownloadSuccessTask(this,url));
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnDwonloadSDKServiceInvalid(TMAssistantDownloadSDKClient client) {
		DownloadService.log("dltrace","OnDwonloadSDKServiceInvalid^");
	}
}
