/*
 * Main-page web view client that moves PageLayout's page-state machine and the home overlay along
 * as pages load. On finish it hides or shows the home layout, or loads updated home content,
 * depending on pageStatus, then always calls afterPageFinished. On start in tab style, it records
 * a non-home URL and moves a main-mode activity into sub mode. Load and SSL errors add only a
 * splash-removal request to the base handling.
 */
package com.tencent.lightapp.worldcup;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.lightapp.worldcup.download.FileNameUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

class MainPageWebViewClient extends PageWebViewClient {

	MainPageWebViewClient(PageLayout owner) {
		super(owner);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		pageLayout.activity.getHandler().sendEmptyMessage(10);
		if (!pageLayout.activity.isHomePage(null)) {
			pageLayout.homeLayout.setVisibility(View.GONE);

		} else if (pageLayout.pageStatus == 4) {
			// 加载转场动效后的首页

			pageLayout.homeLayout.setVisibility(View.VISIBLE);

			// Resetting topMargin to 0 and reapplying the params puts the home layout back at the
			// top.
			pageLayout.homeLayoutParams.topMargin = 0;
			pageLayout.homeLayout.setLayoutParams(pageLayout.homeLayoutParams);

		} else if (pageLayout.pageStatus < 2 && pageLayout.activity.isHomePageNeedUpdate()) {
			// 直接加载异步请求回来的新url
			pageLayout.beforePageUpdate();
			// Reached only with pageStatus 0 or 1 and a pending update; status 2 means the next
			// home-page finish falls to the last branch and settles at 5.
			pageLayout.activity.updatePageContent(url);
			pageLayout.pageStatus = 2;
			pageLayout.switchState = 5;

			pageLayout.homeLayoutParams.topMargin = 0;
			pageLayout.homeLayout.setLayoutParams(pageLayout.homeLayoutParams);

		} else if (pageLayout.pageStatus != 5) {
			// Once status is 5, later home-page finishes change no state in this method; the cache
			// mode goes back to LOAD_DEFAULT here.
			pageLayout.pageStatus = 5;
			pageLayout.switchState = 7;
			pageLayout.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		pageLayout.afterPageFinished();
	}

	@Override
	public void onPageStarted(WebView webview, String url, Bitmap favicon) {
		super.onPageStarted(webview, url, favicon);
		// URLs that FileNameUtils reports as viewable skip the tab-style URL recording and mode
		// switch below.
		if (FileNameUtils.isViewable(url)) {
			return;
		}

		// 非空字符串URL在LightAppActivity中打开时，记录跳转链接，并切换UI
		if ((LightAppActivity.LIGHTAPP_STYLE_TAB == LightAppActivity.mLightAppStyle)
				&& !pageLayout.activity.isHomePage(url)
				&& !url.equals("http://community.example/231914647")) {
			// In tab style, a non-home URL other than one fixed address is saved; in main mode the
			// load is stopped and the activity switches to sub mode and rebuilds its UI.
			pageLayout.activity.setUrl(url);
			if (LightAppActivity.PAGE_MODE_MAIN == pageLayout.activity.pageMode()) {
				webview.stopLoading();
				pageLayout.activity.switchPageMode(LightAppActivity.PAGE_MODE_SUB);
				pageLayout.activity.switchUI();
			}
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		pageLayout.activity.sendRemoveSplashMsg();
	}

	@Override
	public void onReceivedSslError(WebView webview, SslErrorHandler handler,
			SslError error) {
		super.onReceivedSslError(webview, handler, error);
		pageLayout.activity.sendRemoveSplashMsg();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Returning false lets the web view load every URL itself.
		return false;
	}
}
