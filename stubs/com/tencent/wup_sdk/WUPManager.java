// Stand-in for the maker's light-app info service. Its server is not here: a request answers with
// what was published to this object, or fails when nothing was.
package com.tencent.wup_sdk;

import android.os.Handler;
import android.os.Looper;

import MTT.LightAppData;

public class WUPManager {

	private static WUPManager instance;

	private LightAppData published;

	public static synchronized WUPManager getInstance() {
		if (instance == null) {
			instance = new WUPManager();
		}
		return instance;
	}

	// What the server holds from now on; null for nothing.
	public void publishAppInfo(LightAppData data) {
		published = data;
	}

	// Answers on the main thread. The flag (ask the server again) means nothing without a server.
	public void requestAppInfo(final IAppInfoFetchCallback callback, boolean refresh) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (published != null) {
				callback.onSuccess(published);
			} else {
				callback.onFailure();
			}
		});
	}
}
