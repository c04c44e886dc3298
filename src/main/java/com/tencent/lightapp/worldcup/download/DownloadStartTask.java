/*
 * Runnable that starts one download through the shared SDK client, then brings the service's task
 * map and database in line with what the SDK reports. It chooses an SDK call based on the URL and
 * any extra parameters, and treats any exception as result -1. It may then replace the stored file
 * name with the resolved one. Result 4 means a file with the same name already exists: the cached
 * task is refreshed from SDK state, a toast is shown, and patch, diff or apk files are opened at
 * once. Result 0 shows a floating tip.
 */
package com.tencent.lightapp.worldcup.download;

import android.widget.Toast;

import com.tencent.lightapp.worldcup.R;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadTaskInfo;

import java.util.Map;

class DownloadStartTask implements Runnable
{
	final DownloadService owner;
	final String url;
	final String taskKey;
	final String name;
	final Map extraParams;
	final String fileType;
	DownloadStartTask(DownloadService owner,String url,String taskKey,String name,Map extraParams,String fileType)
	{
		this.owner=owner;
		this.url=url;
		this.taskKey=taskKey;
		this.name=name;
		this.extraParams=extraParams;
		this.fileType=fileType;
	}

	@Override
	public void run()
	{
		int result = 0;
		try {		
			// This literal URL is the only case that passes the display name to the SDK; every
			// other URL uses the extras overload when extraParams is non-null.
			if("resource/tm.android.unknown".equals(url)){
				result = DownloadService.sdkClient.startDownloadTask(taskKey, url,name);
			}
			else {
				/*额外的参数*/
				if(extraParams != null){
					result = DownloadService.sdkClient.startDownloadTask(taskKey, url, extraParams);
				}else{
					result = DownloadService.sdkClient.startDownloadTask(taskKey, url);
				}
			}
			DownloadService.log("dltrace","DownloadStart_SDK called");
		} catch (Exception e) {
			e.printStackTrace();
			// A failure leaves -1, which matches neither branch below, so no toast or tip appears;
			// the name and state sync that follows still runs.
			result = -1;
		}
		
		DownloadService.log("dltrace31","start Result :" + result);
		// State is fetched even after a failed start, because the existing-file branch reads its
		// content type, save path, sizes and state.
		TMAssistantDownloadTaskInfo downloadTask = DownloadService.sdkClient.getDownloadTaskState(taskKey);
		//更新最终文件名
		String fName = DownloadService.resolveFileName(taskKey,name);
		// The cached task is rewritten only when the resolved name differs, and its database row
		// is updated only if one already exists.
		if(!fName.equals(name)){
			DownloadTask task = DownloadService.taskMap.get(taskKey);
			task.setFileName(fName);
			DownloadService.taskMap.put(taskKey, task);
			if(DownloadService.dbHelper.exists(taskKey)){
				DownloadService.dbHelper.update(taskKey, task);
			}
		}
		
		if(4 == result){//路径下与任务同名的文件已经存在
			if(DownloadService.taskMap.containsKey(taskKey)){
				DownloadTask task = DownloadService.taskMap.get(taskKey);
				task.setMimeType(downloadTask.mContentType);
				task.setSavePath(downloadTask.mSavePath);
				// Byte lengths become KB by integer division, so 1536 bytes is stored as 1.
				task.setTotalKb(downloadTask.mTotalDataLen/1024);
				task.setReceivedKb(downloadTask.mReceiveDataLen/1024);
				task.setState(downloadTask.mState);
				DownloadService.taskMap.put(taskKey, task);
				if(DownloadService.dbHelper.exists(taskKey)  && task != null)
				  DownloadService.dbHelper.update(taskKey, task);
			}
			Toast.makeText(DownloadService.appContext, R.string.download_file_exist, Toast.LENGTH_SHORT).show();
			/*修复件或更新文件 重复下载时直接打开*/
			String filepath = downloadTask.mSavePath;
			// Only these three suffixes are opened, and the caller's fileType is passed as the
			// MIME type.
			if(filepath.endsWith(".patch") || filepath.endsWith(".diff") 
					|| filepath.endsWith(".apk")){
				//直接安装或打开apk
				DownloadService.openDownloadedFile(filepath,fileType);			
			}
		}
		else if(result == 0){//任务插入成功
			 owner.showTip(DownloadService.activity.getResources().getString(R.string.download_insert_task), DownloadService.activity.getResources().getString(R.string.download_click_check), 3000);
		}
	}
}
