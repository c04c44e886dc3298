package com.tencent.lightapp.worldcup.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;

public class LauncherProviderHelper {
	/**
	 * -1 means not yet queried; once set to 0, hasWebappIds returns false for the rest of the
	 * process without querying again.
	 */
	private static int queryState = -1; // 0: unavailable 1: available
	private static HashSet cachedWebappIds = null;

	public static Uri getLauncherUri(Context ctx, String launcherPkgName) {
		Uri launcherUri = null;
		try {
			ApplicationInfo applicationInfo = ctx.getPackageManager()
					.getApplicationInfo(launcherPkgName,
							PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				String auth = applicationInfo.metaData
						.getString("launcher_authority");
				if (!TextUtils.isEmpty(auth))
					launcherUri = Uri.parse("content://" + auth + "/item");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return launcherUri;
	}

	private static void collectWebappIds(Context ctx, Uri uri,
			HashSet webappIds) {
		Cursor cur = ctx.getContentResolver().query(uri,
				new String[] { "webappId" }, "webappId IS NOT NULL", null, null);
		if (null == cur)
			return;
		try {
			while (cur.moveToNext()) {
				int webappId = cur.getInt(0);
				// Zero ids are skipped and the set drops duplicates.
				if (webappId != 0)
					webappIds.add(webappId);
			}
		} finally {
			cur.close();
		}
	}

	/**
	 * Returns true once a query has found any responder, even if the set it built is empty; the
	 * cached set is never reloaded.
	 */
	public static boolean hasWebappIds(Context ctx) {
		if (queryState != 0) {
			if (null == cachedWebappIds)
				cachedWebappIds = loadWebappIds(ctx);
			if (null != cachedWebappIds)
				return true;
		}
		return false;
	}

	private static HashSet loadWebappIds(Context ctx) {
		HashSet ret = null;
		PackageManager manager = ctx.getPackageManager();
		Intent intent = new Intent();
		intent.setAction("com.tencent.qlauncher.action.QUERY");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);
		if (list == null || list.isEmpty()) {
			queryState = 0;
		} else {
			queryState = 1;
			ret = new HashSet();
			for (ResolveInfo ri : list) {
				Uri launcherUri = getLauncherUri(ctx, ri.activityInfo.packageName);
				if (null != launcherUri)
					collectWebappIds(ctx, launcherUri, ret);
			}
		}
		return ret;
	}
}
