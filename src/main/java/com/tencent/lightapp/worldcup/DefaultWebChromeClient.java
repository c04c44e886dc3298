/*
 * WebChromeClient for the X5 WebView. Its three overrides only call the superclass, so geolocation
 * prompts and received titles get exactly the base class behaviour.
 */
package com.tencent.lightapp.worldcup;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

final class DefaultWebChromeClient extends WebChromeClient {

	@Override
	public void onGeolocationPermissionsHidePrompt() {
		super.onGeolocationPermissionsHidePrompt();
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,GeolocationPermissionsCallback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public void onReceivedTitle(WebView webView, String title) {
		super.onReceivedTitle(webView, title);
	}
}
