/*
 * Lists the activities that accept an ACTION_SEND text/plain intent, as PackageManager ResolveInfo
 * entries.
 */
package com.tencent.lightapp.worldcup.share.apps;

import android.content.Intent;

import com.tencent.lightapp.worldcup.share.ShareDialogManager;

import java.util.List;

public class ShareAppResolver {
	/**
	 * The activities that take a shared text.
	 */
	public List queryShareApps() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		return ShareDialogManager.getContext().getPackageManager().queryIntentActivities(intent, 0);
	}
}
