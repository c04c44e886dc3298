/*
 * Chrome client for a PageLayout's web view covering video full screen, geolocation prompts, file
 * choosers, progress and titles. Full screen is a swap: onShowCustomView detaches the web view
 * from its parent and puts the engine's custom view there, and onHideCustomView reverses it.
 * customViewCallback marks whether a custom view is up, and inFullScreen on the layout gates the
 * hide path. Handler messages 8 and 9 report the two changes to the activity, and a delayed pause
 * and resume of the web view follows every hide and some shows.
 */
package com.tencent.lightapp.worldcup;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.tencent.lightapp.worldcup.util.ThemeHelper;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class PageWebChromeClient extends WebChromeClient {

	final PageLayout pageLayout;

	/**
	 * Set by a successful show and cleared by hide; while non-null, further show requests are
	 * refused.
	 */
	private IX5WebChromeClient.CustomViewCallback customViewCallback = null;

	private View customView = null;

	/**
	 * Shared params that make the custom view fill its parent.
	 */
	protected final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT);

	PageWebChromeClient(PageLayout owner) {
		super();
		this.pageLayout = owner;

	}

	@Override
	public View getVideoLoadingProgressView() {
		// With the X5 extension no loading view is supplied; otherwise one inflated view is cached
		// on the PageLayout and reused.
		if (pageLayout.webView != null
				&& pageLayout.webView.getX5WebViewExtension() != null) {
			return null;
		} else {
			if (pageLayout.videoLoadingView == null) {
				pageLayout.videoLoadingView = LayoutInflater.from(pageLayout.activity)
						.inflate(R.layout.video_loading_view, null, false);
			}
			return pageLayout.videoLoadingView;
		}
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			GeolocationPermissionsCallback callback) {

		// The answer reaches the engine only through GeoPermissionListener, which invokes the
		// callback for this origin.
		ConfirmDialog dlg = new ConfirmDialog(pageLayout.activity,
				pageLayout.activity.getResources().getString(R.string.lbs_title),
				pageLayout.activity.getResources().getString(R.string.lbs_message),
				pageLayout.activity.getResources().getString(R.string.lbs_refuse),
				pageLayout.activity.getResources().getString(R.string.lbs_allow),
				new GeoPermissionListener(this, callback, origin));
		dlg.show();

	}

	@Override
	public void onHideCustomView() {
		try {
			// Acts only after a show set inFullScreen, so a second hide does nothing.
			if (pageLayout.inFullScreen) {
				pageLayout.inFullScreen = false;
				pageLayout.activity.setFullScreen(false);

				if (customView != null) {
					if (customViewCallback != null) {
						// The engine is told once, and clearing the callback lets the next show
						// through.
						customViewCallback.onCustomViewHidden();
						customViewCallback = null;
					}
					ViewGroup parentView = (ViewGroup) customView.getParent();
					parentView.removeView(customView);
					// The WebView goes back into the parent the custom view occupied, under the
					// progress bar and the state views.
					parentView.addView(pageLayout.webView, 0);

					// The 500 ms pause and resume runs after the web view is back in place.
					new Handler().postDelayed(new WebViewResumeTask(this), 500);
					// Portrait returns only if the recorded orientation is landscape, which the
					// two-argument onShowCustomView always records.
					if (pageLayout.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						pageLayout.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
					customView = null;
				}
				// Sent whenever full screen was on, even if no custom view was held.
				pageLayout.activity.getHandler().sendEmptyMessage(9);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Android上传文件方式回调
	@Override
	public void openFileChooser(ValueCallback<Uri> uploadFile,
			String acceptType, String capture) {
		pageLayout.openFileChooser(uploadFile, acceptType, capture);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress below 100 shows and updates the bar; 100 hides it and also posts message 10.
		if (pageLayout.progressBar != null && newProgress != 100) {
			pageLayout.progressBar.setVisibility(View.VISIBLE);
			pageLayout.progressBar.setProgress(newProgress);
		} else {
			if (pageLayout.progressBar != null) {
				pageLayout.progressBar.setVisibility(View.GONE);
			}
		}
		if (newProgress == 100) {
			pageLayout.activity.getHandler().sendEmptyMessage(10);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView webview, String title) {
		super.onReceivedTitle(webview, title);
		// Every title received asks the activity to remove the splash.
		pageLayout.activity.sendRemoveSplashMsg();
	}

	@Override
	public void onShowCustomView(View view, int orientation,
			IX5WebChromeClient.CustomViewCallback callback) {
		try {
			// While a custom view is shown, a new one is refused: its own callback is told it is
			// hidden, and the view on screen stays.
			if (customViewCallback != null) {
				callback.onCustomViewHidden();
			} else {
				// Needs the web view attached to a parent; a detached view throws, and the
				// exception is only logged.
				ViewGroup parentView = (ViewGroup) pageLayout.webView.getParent();
				parentView.removeView(pageLayout.webView);
				parentView.addView(view, fullScreenParams);
				pageLayout.activity.setRequestedOrientation(orientation);
				pageLayout.activity.setFullScreen(true);
				customView = view;
				customViewCallback = callback;
				pageLayout.customView = view;
				pageLayout.inFullScreen = true;
				pageLayout.activity.getHandler().sendEmptyMessage(8);
				// The extra full-screen step and delayed pause and resume happen only when
				// isMttInstalled is false.
				if (!ThemeHelper.getInstance(pageLayout.activity).isMttInstalled()) {
					pageLayout.onEnterFullScreen();
					new Handler().postDelayed(new VideoViewResumeTask(this),
							500);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
		// No orientation is given here, so landscape is recorded and passed on, which makes a
		// later hide restore portrait.
		pageLayout.orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		onShowCustomView(view, pageLayout.orientation, callback);
	}
}
