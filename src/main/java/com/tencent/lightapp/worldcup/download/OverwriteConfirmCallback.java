/*
 * Dialog callback that replaces an existing download when the user confirms overwriting; cancel
 * does nothing.
 */
package com.tencent.lightapp.worldcup.download;

import com.tencent.lightapp.worldcup.DialogCallback;

//重复下载文件时，清除原文件
class OverwriteConfirmCallback implements DialogCallback
{
	final DuplicateDownloadListener owner;
	final String url;
	final String fileName;
	OverwriteConfirmCallback(DuplicateDownloadListener owner,String url,String fileName)
	{
		this.owner=owner;
		this.url=url;
		this.fileName=fileName;
	}
	@Override
		public void onConfirm() {
			// The save path is read first because the task is removed from the map below. Then the
			// file is deleted, the SDK task cancelled, the path passed to restoreSavePath and the
			// download restarted.
			String path = owner.owner.manager.getTaskMap().get(url).getSavePath();
			DownloadService.getFileHelper().deleteFile(url);
			owner.owner.manager.cancelTask(url);
			owner.owner.manager.restoreSavePath(path);
			owner.owner.manager.getTaskMap().remove(url);  									
			owner.owner.manager.startDownload(url,fileName);  				
		}
	@Override
	public void onCancel(){}
}
