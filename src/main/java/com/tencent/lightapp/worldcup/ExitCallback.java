/*
 * Confirm exits the activity; cancel leaves everything as it is.
 */
package com.tencent.lightapp.worldcup;

class ExitCallback implements DialogCallback {

	final LightAppActivity activity;
	
	ExitCallback(LightAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.exit();
	}

	@Override
	public void onCancel() {
	}
}
