/*
 * Share target for an app chosen at runtime: it reuses the base class's intent but pins it to one
 * activity component.
 */
package com.tencent.lightapp.worldcup.share.apps;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.tencent.lightapp.worldcup.share.ShareDialogManager;
import com.tencent.lightapp.worldcup.share.ShareParams;
import com.tencent.lightapp.worldcup.share.wechat.WeChatShareBase;

/**
 * Sends the same share intent straight to the activity of another installed app.
 */
public class AppShare extends WeChatShareBase {
	private ResolveInfo resolveInfo = null;

	public AppShare() {
		super(null, null, false);
	}

	public void setResolveInfo(ResolveInfo resolveInfo) {
		this.resolveInfo = resolveInfo;
	}

	@Override
	public void share(ShareParams params) {
		Intent intent = buildIntent(params);
		// setResolveInfo must be called first; unlike the base share, no install check or toast
		// runs here.
		intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
		ShareDialogManager.getContext().startActivity(intent);
	}
}
