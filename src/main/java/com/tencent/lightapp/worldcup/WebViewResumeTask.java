/*
 * Delayed task run after a custom view is hidden: it pauses the page's web view and resumes it
 * right away.
 */
package com.tencent.lightapp.worldcup;

class WebViewResumeTask implements Runnable {

	final PageWebChromeClient chromeClient;

	WebViewResumeTask(PageWebChromeClient chromeClient) {
		this.chromeClient = chromeClient;
	}

	@Override
	public void run() {
		chromeClient.pageLayout.webView.onPause();
		chromeClient.pageLayout.webView.onResume();
	}
}
