/*
 * Dialog callback that starts the activity's APK download when the user confirms; cancelling does
 * nothing.
 */
package com.tencent.lightapp.worldcup;

class ApkDownloadListener implements DialogCallback {
	final PageLayout pageLayout;

	ApkDownloadListener(PageLayout owner) {
		super();
		pageLayout = owner;
	}

	@Override
	public void onConfirm() {
		pageLayout.activity.startDownloadApk();
	}

	@Override
	public void onCancel() {

	}
}
