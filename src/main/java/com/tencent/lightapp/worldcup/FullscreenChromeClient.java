/*
 * Swaps the page WebView for a full-screen custom view and back again. onShowCustomView takes the
 * WebView out of its parent and puts the custom view in its place at match-parent size. It then
 * sets the requested orientation and full-screen mode, and remembers the view and its callback.
 * onHideCustomView reverses these steps. A non-null customViewCallback marks a custom view as
 * being on screen.
 */
package com.tencent.lightapp.worldcup;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

class FullscreenChromeClient extends WebChromeClient {

	final PageLayout pageLayout;

	FullscreenChromeClient(PageLayout pageLayout) {
		this.pageLayout = pageLayout;
	}

	private IX5WebChromeClient.CustomViewCallback customViewCallback = null;

	private View customView = null;

	protected final FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	public void onHideCustomView() {
		try {
			pageLayout.activity.setFullScreen(false);
			if (customView != null) {
				if (customViewCallback != null) {
					customViewCallback.onCustomViewHidden();
					// It is cleared before the view swap, so a new show is accepted again even if
					// the swap below throws.
					customViewCallback = null;
				}
				// The custom view sits in the wrapper the WebView was taken from, so the WebView
				// goes back into the same container.
				ViewGroup wrapper = (ViewGroup) customView.getParent();
				wrapper.removeView(customView);
				wrapper.addView(pageLayout.webView);
				pageLayout.webView.onPause();
				pageLayout.webView.onResume();
				// Only the landscape set by the two-argument show is turned back to portrait; any
				// other orientation stays as it is.
				if (pageLayout.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					pageLayout.activity
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				customView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onShowCustomView(View view, int pageOrientation,
			IX5WebChromeClient.CustomViewCallback callback) {

		try {
			// While a custom view is shown, a new one is refused: its own callback is told it is
			// hidden, and the view on screen stays.
			if (customViewCallback != null) {
				callback.onCustomViewHidden();
				return;
			}
			ViewGroup wrapper = (ViewGroup) pageLayout.webView.getParent();
			wrapper.removeView(pageLayout.webView);
			wrapper.addView(view, fullscreenParams);
			// pageOrientation is passed straight through, so the three-argument caller chooses the
			// orientation.
			pageLayout.activity.setRequestedOrientation(pageOrientation);
			pageLayout.activity.setFullScreen(true);

			customView = view;
			customViewCallback = callback;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onShowCustomView(View view,
			IX5WebChromeClient.CustomViewCallback callback) {

		// Landscape is recorded in pageLayout so that hiding later knows to restore portrait.
		pageLayout.orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

		this.onShowCustomView(view, pageLayout.orientation,
				callback);
	}

}
