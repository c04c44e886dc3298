/*
 * A toolbar click first sets the menu button's pressed icon, then opens the menu dialog.
 */
package com.tencent.lightapp.worldcup;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {

	final LightAppActivity activity;

	ToolbarClickListener(LightAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setMenuPressedIcon();
		activity.showMenuDialog();
	}

}
