/*
 * Click handler that puts the activity back into main-page mode and then rebuilds its UI with
 * switchUI.
 */
package com.tencent.lightapp.worldcup;

import android.view.View;

class BackToMainClickListener implements View.OnClickListener {

	final LightAppActivity activity;

	BackToMainClickListener(LightAppActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.switchPageMode(LightAppActivity.PAGE_MODE_MAIN);
		activity.switchUI();
	}
}
