/*
 * Confirm records the browser-download user action and then starts the download through the
 * activity; cancel does nothing.
 */
package com.tencent.lightapp.worldcup;

class DownloadCallback implements DialogCallback {

	final LightAppActivity activity;
	
	DownloadCallback(LightAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.reportUserAction("DownLoad_QQBrowser_In_LightApp", null);
		activity.startDownloadApk();
	}

	@Override
	public void onCancel() {
	}

}
