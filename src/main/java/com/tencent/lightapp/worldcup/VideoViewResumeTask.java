/*
 * Delayed task run after entering full-screen video: it pauses the page's web view, resumes it
 * right away and logs the step.
 */
package com.tencent.lightapp.worldcup;

import android.util.Log;

class VideoViewResumeTask implements Runnable {
	final PageWebChromeClient chromeClient;

	VideoViewResumeTask(PageWebChromeClient chromeClient) {
		this.chromeClient = chromeClient;
	}

	@Override
	public void run() {
		chromeClient.pageLayout.webView.onPause();
		chromeClient.pageLayout.webView.onResume();
		Log.i("tester_thread", "onShowCustomView----pause");
	}
}
