/*
 * Passes the confirm dialog's answer to a pending geolocation request for one origin: confirm
 * grants it and asks for it to be retained, cancel refuses without retaining.
 */
package com.tencent.lightapp.worldcup;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

class GeoPermissionListener implements DialogCallback {

	final PageWebChromeClient chromeClient;
	final GeolocationPermissionsCallback callback;
	final String origin;

	GeoPermissionListener(PageWebChromeClient chromeClient,
			GeolocationPermissionsCallback callback, String origin) {
		this.chromeClient = chromeClient;
		this.callback = callback;
		this.origin = origin;
	}

	@Override
	public void onConfirm() {
		callback.invoke(origin, true, true);
	}

	@Override
	public void onCancel() {
		callback.invoke(origin, false, false);
	}

}
