/*
 * Click listener for the floating tip that opens the download manager screen through the shared
 * activity, cast to LightAppActivity, then asks the tip to hide.
 */
package com.tencent.lightapp.worldcup.download;

import android.view.View;

import com.tencent.lightapp.worldcup.LightAppActivity;

class OpenManagerClickListener implements View.OnClickListener{
	final DownloadService owner;
	final FloatTip tipWindow;
	OpenManagerClickListener(DownloadService owner, FloatTip tipWindow) {
		this.owner = owner;
		this.tipWindow = tipWindow;
	}
	@Override
	public void onClick(View v) {
		((LightAppActivity)DownloadService.activity).openDownloadManagerActivity();
		tipWindow.requestHide();
	}
}
