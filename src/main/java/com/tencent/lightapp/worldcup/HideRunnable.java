/*
 * Sets the activity's apkUpdater hidden, hides it, then removes any still-queued posts of this
 * runnable from the handler.
 */
package com.tencent.lightapp.worldcup;

class HideRunnable implements Runnable {

	final LightAppActivity activity;

	HideRunnable(LightAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.apkUpdater.setHidden(true);

		this.activity.apkUpdater.hide();

		this.activity.handler.removeCallbacks(this);

	}
}
