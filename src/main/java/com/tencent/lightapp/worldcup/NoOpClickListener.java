package com.tencent.lightapp.worldcup;

import android.view.View;

/**
 * A click handler that does nothing.
 */
class NoOpClickListener implements View.OnClickListener {

	final LightAppActivity activity;

	NoOpClickListener(LightAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//pass
	}
	
}
