/*
 * Ends a page transition: only in status 4 on the home page does it hide the home layout, set
 * status 5, switch pages and drop the transition view.
 */
package com.tencent.lightapp.worldcup;

import android.view.View;

class PageSwitchAdapter implements ActionCallback {

	final PageLayout pageLayout;

	PageSwitchAdapter(PageLayout owner) {
		super();
		this.pageLayout = owner;
	}

	@Override
	public void perform() {
		if ((pageLayout.pageStatus == 4)
				&& pageLayout.activity.isHomePage(null)) {
			pageLayout.homeLayout.setVisibility(View.GONE);
			pageLayout.pageStatus = 5;
			pageLayout.switchState = 7;

			pageLayout.activity.switchNewPage();

			pageLayout.switchView = null;
		}
	}
}
