/*
 * In a newly opened WebView, back goes back in history, or closes that view when no history is
 * left. In the main WebView it goes back and hides the toolbar. With no history there, it exits
 * the sub-page only in tab style.
 */
package com.tencent.lightapp.worldcup;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {

	final LightAppActivity activity;
	WebBackClickListener(LightAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentWebView != null) {
			activity.currentWebView.onPause();
			activity.currentWebView.onResume();
			if (activity.newWebViewOpen) {
				if (activity.currentWebView.canGoBack()) {
					activity.currentWebView.goBack();
				} else {
					// The flag is cleared before closing, so later clicks take the main-view
					// branch.
					activity.newWebViewOpen = false;
					activity.closeNewWebView();
				}
			} else {
				if (activity.currentWebView.canGoBack()) {
					activity.currentWebView.goBack();
					activity.hideToolBarForFullScreen();
				} else {
					if (LightAppActivity.LIGHTAPP_STYLE_TAB == LightAppActivity.mLightAppStyle) {
						activity.exitSubPage();
					}
				}
				
			}
		}
	}

}
