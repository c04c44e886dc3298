/*
 * Dialog callback for a failed app-info request: confirm asks WUPManager again with the activity's
 * callback, and cancel exits the activity.
 */
package com.tencent.lightapp.worldcup;

import com.tencent.wup_sdk.WUPManager;

class AppInfoRetryCallback implements DialogCallback {

	final LightAppActivity activity;

	AppInfoRetryCallback(LightAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		WUPManager.getInstance().requestAppInfo(activity.appInfoCallback, true);
	}

	@Override
	public void onCancel() {
		activity.exit();
	}

}
