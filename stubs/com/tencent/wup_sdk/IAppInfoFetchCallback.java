// Stand-in for the maker's light-app info service: receives the app's tab settings.
package com.tencent.wup_sdk;

import MTT.LightAppData;

public interface IAppInfoFetchCallback {
	void onSuccess(LightAppData data);

	void onFailure();
}
