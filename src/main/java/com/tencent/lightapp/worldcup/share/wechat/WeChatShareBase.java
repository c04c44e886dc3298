/*
 * Each share checks that the target package is installed, builds a text intent (optionally with a
 * picture file) and starts it from the context held by ShareDialogManager. buildIntent also
 * records the shared url, which getUrl returns afterwards; subclasses reuse buildIntent when they
 * address the intent differently.
 */
package com.tencent.lightapp.worldcup.share.wechat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.tencent.lightapp.worldcup.config.AppConfig;
import com.tencent.lightapp.worldcup.share.ShareDialogManager;
import com.tencent.lightapp.worldcup.share.ShareParams;
import com.tencent.lightapp.worldcup.share.ShareTarget;
import com.tencent.lightapp.worldcup.share.ShareUtils;

import java.io.File;

/**
 * Shares with Android's own ACTION_SEND intent addressed to the target app's package. The
 * targets differ only by package, name and whether they take the page's picture.
 */
public class WeChatShareBase implements ShareTarget {
	private String packageName;
	private String appName;
	private boolean withPicture;
	private String url = null;

	protected WeChatShareBase(String packageName, String appName, boolean withPicture) {
		this.packageName = packageName;
		this.appName = appName;
		this.withPicture = withPicture;
	}

	/**
	 * Always checks the fixed package, whatever package this target uses.
	 */
	public boolean isWeChatAvailable() {
		return isInstalled("com.tencent.mm");
	}

	/**
	 * PackageManager throws NameNotFoundException for a missing package, which is read as not
	 * installed.
	 */
	private static boolean isInstalled(String packageName) {
		try {
			ShareDialogManager.getContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void share(ShareParams params) {
		Context context = ShareDialogManager.getContext();
		if (!isInstalled(packageName)) {
			Toast.makeText(context, "未安装" + appName, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = buildIntent(params);
		intent.setPackage(packageName);
		context.startActivity(intent);
	}

	protected Intent buildIntent(ShareParams params) {
		// Stored so getUrl reports the last shared address; it is null until the first share.
		url = params.getUrl();
		String slogan = AppConfig.getInstance(ShareDialogManager.getContext()).getShareSlogan();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, params.getTitle() + " " + url + " " + slogan);
		if (withPicture) {
			ShareUtils.captureShareBitmap(params);
			// The picture is attached only if capture left a path to an existing file; otherwise
			// the intent stays text/plain.
			if (params.getImagePath() != null && new File(params.getImagePath()).exists()) {
				intent.setType("image/png");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.getImagePath())));
			}
		}
		// Lets startActivity work from a context that is not an Activity, which Android requires
		// for a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	public void show() {
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void cancel() {
	}
}
