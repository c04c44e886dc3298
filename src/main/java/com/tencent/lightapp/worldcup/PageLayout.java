/*
 * Stacks one page's views in a FrameLayout, bottom to top in add order: the OverlayWebView,
 * homeLayout, an 8-pixel progress bar, then full-size loading and failed texts. LightAppActivity
 * makes main and sub pages with MainPageWebViewClient and new pages with PageWebViewClient.
 * loadUrl resets loadState to loading, and afterPageFinished marks it loaded unless it failed.
 * updateState shows the loading text until the state is 3 or 4, and the failed text only at 3. A
 * file chooser started here is answered through LightAppActivity.onActivityResult with
 * REQUEST_FILE_CHOOSER.
 */
package com.tencent.lightapp.worldcup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.lightapp.worldcup.download.WebDownloadListener;
import com.tencent.smtt.sdk.WebSettings;

import java.util.Arrays;

/**
 * One page of the main screen: the web view with its progress bar, loading and failed views.
 */
class PageLayout extends FrameLayout {

	static final int REQUEST_FILE_CHOOSER = 1;

	final LightAppActivity activity;
	OverlayWebView webView;
	PageWebChromeClient chromeClient;
	ProgressBar progressBar;
	View loadingView;
	View failedView;
	FrameLayout homeLayout;
	FrameLayout.LayoutParams homeLayoutParams;
	View videoLoadingView;
	View customView;
	View switchView;
	boolean inFullScreen = false;
	int orientation;
	String url;
	// load states: 3 = failed, 4 = loaded, anything else = loading
	int loadState = 0;
	int pageStatus = 0;
	int switchState = 0;
	ValueCallback<Uri> uploadCallback;

	PageLayout(LightAppActivity activity, boolean mainPage) {
		super(activity);
		this.activity = activity;
		webView = new OverlayWebView(activity);
		// The mainPage flag only chooses which web view client the page gets.
		webView.setWebViewClient(mainPage ? new MainPageWebViewClient(this) : new PageWebViewClient(this));
		chromeClient = new PageWebChromeClient(this);
		webView.setWebChromeClient(chromeClient);
		webView.setDownloadListener(new WebDownloadListener());
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		// Settings are applied here and again on each activity resume.
		applySettings();
		addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		homeLayout = new FrameLayout(activity);
		homeLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(homeLayout, homeLayoutParams);

		progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));

		// Added after the web view, so these opaque white texts cover it while visible.
		loadingView = addText("正在加载…");
		failedView = addText("网页加载失败，点击重试");
		// A tap on the failed text reloads through the activity's refresh listener.
		failedView.setOnClickListener(new RefreshClickListener(activity));
		// The initial loadState of 0 shows the loading text until a load finishes.
		updateState();
	}

	private TextView addText(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(0xffffffff);
		view.setTextColor(0xff424242);
		addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	/**
	 * Text size and pictures follow what the settings screen saved.
	 */
	void applySettings() {
		SharedPreferences prefs = activity.getSharedPreferences("lightapp_configuration", Context.MODE_PRIVATE);
		// Text zoom comes from the saved title's position in R.array.font_size_titles as 75 + 25 ×
		// index. Index 0 gives 75%, 1 gives 100% and 2 gives 125%, and a title not in the array
		// gives 100%.
		int index = Arrays.asList(activity.getResources().getStringArray(R.array.font_size_titles))
				.indexOf(prefs.getString("fontSize", ""));
		webView.getSettings().setTextZoom(index < 0 ? 100 : 75 + 25 * index);
		// Network images are blocked only when noPicture is exactly "true".
		webView.getSettings().setBlockNetworkImage(prefs.getString("noPicture", "false").equals("true"));
		webView.updateOverlayAlpha();
	}

	void loadUrl(String url) {
		this.url = url;
		// The reset happens before webView.loadUrl, so callbacks from this load act on a fresh
		// state.
		beforePageUpdate();
		webView.loadUrl(url);
	}

	void updateState() {
		loadingView.setVisibility(loadState == 3 || loadState == 4 ? View.GONE : View.VISIBLE);
		failedView.setVisibility(loadState == 3 ? View.VISIBLE : View.GONE);
	}

	void afterPageFinished() {
		// A failure stays shown until the next beforePageUpdate; a finished load never hides it.
		if (loadState != 3) {
			loadState = 4;
		}
		updateState();
	}

	void beforePageUpdate() {
		loadState = 0;
		updateState();
	}

	/**
	 * Full-screen video without the browser installed: offer the browser download.
	 */
	void onEnterFullScreen() {
		new ConfirmDialog(activity, "提示", "安装浏览器，观看视频更流畅", "取消", "下载",
				new ApkDownloadListener(this)).show();
	}

	void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
		// The callback is held until onActivityResult answers it; a null or empty accept type
		// allows any file.
		uploadCallback = callback;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
		activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_FILE_CHOOSER);
	}
}
