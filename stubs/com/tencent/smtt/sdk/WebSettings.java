// Stand-in for the maker's web engine SDK: page settings, each handed on to Android's WebSettings.
package com.tencent.smtt.sdk;

public class WebSettings {

	public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
	public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
	public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;

	private final android.webkit.WebSettings settings;

	WebSettings(android.webkit.WebSettings settings) {
		this.settings = settings;
	}

	public void setCacheMode(int mode) {
		settings.setCacheMode(mode);
	}

	public void setJavaScriptEnabled(boolean flag) {
		settings.setJavaScriptEnabled(flag);
	}

	public void setUserAgentString(String ua) {
		settings.setUserAgentString(ua);
	}

	public String getUserAgentString() {
		return settings.getUserAgentString();
	}

	public void setTextZoom(int textZoom) {
		settings.setTextZoom(textZoom);
	}

	public int getTextZoom() {
		return settings.getTextZoom();
	}

	public void setBlockNetworkImage(boolean flag) {
		settings.setBlockNetworkImage(flag);
	}

	public boolean getBlockNetworkImage() {
		return settings.getBlockNetworkImage();
	}

	public void setGeolocationEnabled(boolean flag) {
		settings.setGeolocationEnabled(flag);
	}

	public void setDomStorageEnabled(boolean flag) {
		settings.setDomStorageEnabled(flag);
	}
}
