/*
 * Click handler bound to one tab index at creation; a click switches the activity to that tab.
 */
package com.tencent.lightapp.worldcup;

import android.view.View;

class TabClickListener implements View.OnClickListener {

	final LightAppActivity activity;
	final int position;

	TabClickListener(LightAppActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		activity.switchTab(position);
	}
	
}
