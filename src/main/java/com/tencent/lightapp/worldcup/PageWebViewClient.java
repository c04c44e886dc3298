/*
 * Maps WebView load events onto PageLayout's loadState and refreshes its display through
 * updateState. Errors set state 3 and drop the stored url. A finish without an error moves to
 * state 4, while a finish after an error only hides the loading view.
 */
package com.tencent.lightapp.worldcup;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class PageWebViewClient extends WebViewClient {

	final PageLayout pageLayout;
	
	PageWebViewClient(PageLayout pageLayout) {
		this.pageLayout = pageLayout;
	}
	
	// A new load leaves the failed state; a failure during it shows the cover again.
	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
		pageLayout.beforePageUpdate();
	}

	// load states: 3 = failed, 4 = loaded
	public void onPageFinished(WebView webView, String url) {
		// message 10 finishes the progress bar
		pageLayout.activity.getHandler().sendEmptyMessage(10);
		// A failed load keeps state 3 so its error display stays in place.
		if (pageLayout.loadState != 3) {	
			pageLayout.loadState = 4;
			pageLayout.updateState();
		} else {
			pageLayout.loadingView.setVisibility(View.GONE);
		}
	}

	public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) 
	{
		// Clearing url records that this page has no good load.
		pageLayout.url = null;
		pageLayout.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		pageLayout.loadState = 3;
		pageLayout.updateState();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) 
	{
		pageLayout.url = null;
		// SSL errors take the same failure path as other load errors.
		pageLayout.loadState = 3;
		pageLayout.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		pageLayout.updateState();
		super.onReceivedSslError(view, handler, error);

	}
	
}
