/*
 * Click handler that calls the activity's refresh.
 */
package com.tencent.lightapp.worldcup;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final LightAppActivity activity;
	
	RefreshClickListener(LightAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refresh();
	}
}
