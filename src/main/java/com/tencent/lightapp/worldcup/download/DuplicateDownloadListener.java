/*
 * Check callback that runs before a download starts. If the URL already has a task in state 4, the
 * state the SDK listener treats as success, it shows an overwrite confirmation dialog; otherwise
 * it starts the download at once.
 */
package com.tencent.lightapp.worldcup.download;

import android.widget.Toast;

import com.tencent.lightapp.worldcup.ConfirmDialog;
import com.tencent.lightapp.worldcup.R;

class DuplicateDownloadListener implements DownloadCheckCallback
{
	final WebDownloadListener owner;
	DuplicateDownloadListener(WebDownloadListener owner)
	{
		this.owner=owner;
	}
	@Override
	public void onDuplicateCheck(String url, String fileName)
	{
		if(owner.manager != null){
      	if(owner.manager.getTaskMap().containsKey(url) && 
      			4 == owner.manager.getTaskMap().get(url).getState()){
      		owner.duplicateDialog = new ConfirmDialog(owner.manager.getActivity(),"文件已存在","重复下载会删除原文件!","取消","下载",new OverwriteConfirmCallback(this, url, fileName));
      		owner.duplicateDialog.show();
      	}
      	else
      		owner.manager.startDownload(url,fileName);
      }
      else if( DownloadService.appContext != null)
      	Toast.makeText(DownloadService.appContext,R.string.download_cannot_download, Toast.LENGTH_SHORT).show();	
	}
}
