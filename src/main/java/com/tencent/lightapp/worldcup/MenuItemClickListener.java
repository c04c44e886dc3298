/*
 * Runs the menu action for the tapped view, then closes the menu dialog and its backdrop.
 */
package com.tencent.lightapp.worldcup;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
	final MenuItemAdapter adapter;

	MenuItemClickListener(MenuItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		adapter.dialog.onItemClicked(view);
		adapter.dialog.dismiss();
	}
}
