/*
 * Handles download requests from the web view. A zero content length is ignored, a file that can
 * open inline goes to an ACTION_VIEW intent, and anything else goes to a confirmation dialog built
 * on first use, whose duplicate check is DuplicateDownloadListener.
 */
package com.tencent.lightapp.worldcup.download;

import android.content.Intent;
import android.net.Uri;

import com.tencent.lightapp.worldcup.ConfirmDialog;
import com.tencent.smtt.sdk.DownloadListener;

//资源下载
public class WebDownloadListener implements DownloadListener {
	ConfirmDialog duplicateDialog = null;//全局重复下载警告
	/**
	 * Read at construction, and fetched again on use if still null.
	 */
	DownloadService manager = DownloadService.getInstance();
 // 下载确认对话框
    private DownloadConfirmDialog downloadDialog = null;
 
    private DownloadConfirmDialog getDownloadDialog() {  
    	if(manager == null){
			manager = DownloadService.getInstance();
    	}
        if( null == downloadDialog )    
            downloadDialog = new DownloadConfirmDialog(manager.getActivity(),new DuplicateDownloadListener(this));    
        return downloadDialog; 
    }
    
	@Override
	public void onDownloadStart(final String url, String agent, String contentDisposition,
			String mimetype, long contentLength) {
		// 文件大小为0时，不下载；大小未知（负数）时照常下载
		if(contentLength != 0){
      	String fileName = FileNameUtils.getFileName(url, contentDisposition, mimetype);
      	if(MimeUtils.canOpenInline(fileName, mimetype)){
      		//可以直接打开的文件不下载
      		try {
      				Intent launch = new Intent(Intent.ACTION_VIEW);
              launch.setDataAndType(Uri.parse(url), mimetype);	
              // A new-task flag is needed because the activity is started from the application
              // context.
              launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              if(manager==null)
          	        manager = DownloadService.getInstance();
              if (manager != null)
              		manager.getAppContext().startActivity(launch);
              } catch (Exception e) {
              	e.printStackTrace();
              }
      	} 
      	else{
      		getDownloadDialog().init(url, fileName, contentLength);
      		getDownloadDialog().show();
      	}		
		} 
	}
}
