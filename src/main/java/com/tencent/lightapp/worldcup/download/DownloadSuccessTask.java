/*
 * Runnable that runs after the SDK reports success for a key. It reads the SDK save path and
 * renames the file to the task's own name when they differ. It records the final path and clears
 * speed and last update time in the task map and database. Then it opens patch, diff or apk files.
 */
package com.tencent.lightapp.worldcup.download;

import com.tencent.lightapp.worldcup.ApkUpdateManager;

class DownloadSuccessTask implements Runnable
{
	final SdkTaskListener listener;
	final String taskKey;
	
	DownloadSuccessTask(SdkTaskListener listener,String taskKey)
	{
		this.listener=listener;
		this.taskKey=taskKey;
	}
	@Override
	public void run()
	{
		try {
			//文件名和下载文件名不同
			String patchPath = DownloadService.sdkClient.getDownloadTaskState(taskKey).mSavePath;
			DownloadService.log("dltrace","------------下载成功1：patchPath:" + patchPath);
			DownloadTask task = null;
			if(DownloadService.taskMap.containsKey(taskKey)){
				//只对任务中存在的下载文件进行操作
				task = DownloadService.taskMap.get(taskKey);
				String nameDownloaded = patchPath.substring(patchPath.lastIndexOf("/")+1);
				String nameTask = task.getFileName();
				// No rename when the names already match, when the task name ends with the update
				// apk name, or when it equals the install apk name; a null rename result keeps the
				// SDK path.
				if(!nameDownloaded.equals(nameTask) && !task.getFileName().endsWith(ApkUpdateManager.UPDATE_APK_NAME) && !task.getFileName().equals(ApkUpdateManager.INSTALL_APK_NAME)){
							String tmpPath = DownloadService.renameDownloadedFile(patchPath,task.getFileName());
							if(tmpPath != null)
								patchPath = tmpPath;
					}
				task.setSavePath(patchPath);
				task.setSpeed(0);
				task.setLastUpdateTime(0);
				DownloadService.taskMap.put(taskKey, task);
				if(DownloadService.dbHelper.exists(taskKey))
					DownloadService.dbHelper.update(taskKey, task);
				DownloadService.log("dltrace_database", "DownloadSDKTaskState_SUCCEED: filepath:" + patchPath);
			}
			// Files are opened only for keys found in the task map, using the task's stored MIME
			// type.
			if(task != null){
			if(patchPath.endsWith(".patch") || patchPath.endsWith(".diff") || patchPath.endsWith(".apk")){
				//直接安装或打开apk
				DownloadService.openDownloadedFile(patchPath,task.getMimeType());
			}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
