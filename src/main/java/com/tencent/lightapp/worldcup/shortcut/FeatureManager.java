/*
 * Detects and creates a home-screen shortcut for this app through launcher broadcasts and launcher
 * content providers. getInstance stores the caller's Context in a static field that the other
 * methods read, so it must be called first, and each call replaces that Context. hasShortcut tries
 * a preference flag, then a helper query for one launcher package, then the launcher's favorites
 * table. addShortcut removes any old shortcut, broadcasts an install request and sets that flag,
 * so later hasShortcut calls return true at once.
 */
package com.tencent.lightapp.worldcup.shortcut;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import com.tencent.lightapp.worldcup.R;
import com.tencent.lightapp.worldcup.TransparentActivity;

import java.util.List;

public class FeatureManager {
	/**
	 * Matched as a substring against stored launcher intents in hasShortcut, and compared with the
	 * running package to pick the package context.
	 */
	private final String packageName = "com.tencent.lightapp.worldcup";
	private final String installAction = "com.android.launcher.action.INSTALL_SHORTCUT";
	private final String uninstallAction = "com.android.launcher.action.UNINSTALL_SHORTCUT";
	private static Context context = null;
	private static FeatureManager instance = null;
	private static String firstLaunchKey = "isFirstLaunch";

	public static FeatureManager getInstance(Context ctx) {
		context = ctx;
		if (instance == null) {
			instance = new FeatureManager();
		}
		return instance;
	}

	private boolean isLauncherPackage(String pkgName) {
		String launcherPackage = getLauncherPackage();
		if (launcherPackage != null && launcherPackage.length() > 0 && launcherPackage.equals(pkgName))
			return true;
		else
			return false;
	}

	private String getLauncherPackage() {
		String result = null;
		try {
			PackageManager pm = context.getPackageManager();
			Intent it = new Intent(Intent.ACTION_MAIN);
			it.addCategory(Intent.CATEGORY_HOME);
			// With no default home app set, the platform resolves HOME to its own chooser, whose
			// package is "android"; that case maps to null. Any exception, including a null
			// ResolveInfo, also leaves null.
			ResolveInfo resolveInfo = pm.resolveActivity(it, 0);
			if (resolveInfo.activityInfo != null
					&& !resolveInfo.activityInfo.packageName
							.equals("android")) {
				result = resolveInfo.activityInfo.packageName;
			} else {
				result = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取默认launcher的authority
	public String getLauncherAuthority() {
		// Scans the providers of every installed package and returns the first hit in list order.
		// A hit is either a provider whose read permission contains READ_SETTINGS and whose owner
		// is the default home app, giving authority plus /favorites?notify=true, or any provider
		// owned by one of two fixed launcher packages, giving a deeper favorites path. Returns
		// null if nothing matches or an exception occurs.
		try {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packs = pm.getInstalledPackages(
					PackageManager.GET_PROVIDERS);
			if (packs == null)
				return null;
			for (PackageInfo pi : packs) {
				ProviderInfo[] pis = pi.providers;
				if (pis == null) {
					continue;
				}
				for (ProviderInfo p : pis) {
					if ((p.readPermission != null)
							&& (p.readPermission.contains("READ_SETTINGS"))) {
						// 获取默认的启动器包名
						if (this.isLauncherPackage(p.applicationInfo.packageName)) {
							return p.authority + "/favorites?notify=true";
						}
					}
					if ((p.applicationInfo.packageName).equals("com.nd.android.pandahome2")
							|| (p.applicationInfo.packageName).equals("com.nd.android.smarthome")) {// 熊猫桌面、新的熊猫桌面
						return p.authority + "/favorites1/favorites?notify=true";
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 是否存在
	public boolean hasShortcut() {
		// Any value other than "true", including the "false" default, goes on to the launcher
		// checks.
		String firstLaunch = context.getSharedPreferences("lightapp_configuration",
				Context.MODE_PRIVATE).getString(firstLaunchKey, "false");
		if (firstLaunch != null && firstLaunch.equals("true")) {
			return true;
		}
		Cursor cursor = null;
		boolean result = true;
		try {
			// The helper is consulted only when the default home app is this particular package; a
			// false answer falls through to the generic checks.
			if (isLauncherPackage("com.tencent.qlauncher")) {
				if (LauncherProviderHelper.hasWebappIds(context))
					return true;
			}
			String authority = getLauncherAuthority();
			// With no provider found, the older stock authority is used below API level 8,
			// otherwise the launcher2 one.
			if (authority == null) {
				authority = "com.android.launcher2.settings";
				if (Build.VERSION.SDK_INT < 8) {
					authority = "com.android.launcher.settings";
				}
			}
			Uri contentUri = Uri.parse("content://" + authority);
			ContentResolver cr = context.getContentResolver();
			cursor = cr.query(contentUri, new String[] { "intent" }, null,
					null, null);
			// A stored intent string that names this package counts as this app's shortcut.
			while (cursor != null && cursor.moveToNext()) {
				String url = cursor.getString(0);
				if (url != null) {
					if (url.contains(packageName)) {
						cursor.close();
						return true;
					}
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			// Any row whose title equals the app_name string also counts, even if its intent does
			// not mention the package.
			cursor = cr.query(contentUri, new String[] { "title",
					"iconResource" }, "title=?",
					new String[] { context.getString(R.string.app_name) }, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			if (cursor != null) {
				cursor.close();
			}
			return false;
		} catch (Exception e) {
			// Any failure, such as a provider that is absent or refuses the query, makes the
			// result false.
			e.printStackTrace();
			result = false;
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public void addShortcut() {
		removeShortcut(); // 添加前先删除已存在的快捷方式
		Intent shortcut = new Intent(installAction);
		Context packageContext = null;
		String appName = context.getString(R.string.app_name);

		// Under another package name a context for the fixed package is created; if that fails it
		// stays null and the icon extra is left out, while the icon itself always comes from the
		// caller's context.
		if (!context.getPackageName().equals(packageName)) {
			try {
				packageContext = context.createPackageContext(packageName,
						Context.CONTEXT_IGNORE_SECURITY
								| Context.CONTEXT_INCLUDE_CODE);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			packageContext = context;
		}

		// 设置图标，不是必需的项

		if (packageContext != null) {
			Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
					context, R.drawable.app_icon);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

		}

		shortcut.putExtra("duplicate", false);

		// 设置启动的程序
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		launcherIntent.setClass(context, TransparentActivity.class);

		// 设置名称  
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
		// 设置程序  
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
		context.sendBroadcast(shortcut);
		// The flag is written right after the broadcast, whether or not the launcher acted on it;
		// commit writes synchronously.
		SharedPreferences.Editor editor = context.getSharedPreferences("lightapp_configuration", Context.MODE_PRIVATE).edit();
		editor.putString(firstLaunchKey, "true").commit();
	}

	/**
	 * Broadcasts an uninstall request with the same label and a launch intent having the same
	 * action, category, flags and target activity that addShortcut uses, so the launcher can match
	 * the shortcut it made. The preference flag is not cleared, so hasShortcut still returns true
	 * afterwards.
	 */
	public void removeShortcut() {
		String appName = context.getString(R.string.app_name);
		Context packageContext = null;
		if (!context.getPackageName().equals(packageName)) {
			try {
				packageContext = context.createPackageContext(packageName,
						Context.CONTEXT_IGNORE_SECURITY
								| Context.CONTEXT_INCLUDE_CODE);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			packageContext = context;
		}
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		
		launcherIntent.setClass(packageContext, TransparentActivity.class);

		Intent shortcut = new Intent(uninstallAction);
		// 名字
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
		// 设置程序
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
		// 发送广播
		context.sendBroadcast(shortcut);
	}

}
