/*
 * Confirm starts the app update through the activity; cancel does nothing.
 */
package com.tencent.lightapp.worldcup;

class UpdateCallback implements DialogCallback {

	final LightAppActivity activity;
	UpdateCallback(LightAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.startUpdateApk();
	}

	@Override
	public void onCancel() {
		
	}

}
