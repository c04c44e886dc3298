// Stand-in for the maker's update-check SDK. The store's server is not here: a check answers from
// the details published to this object, comparing them with the installed versions.
package com.tencent.apkupdate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.apkupdate.logic.data.ApkUpdateDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkUpdateSDK {

	private static ApkUpdateSDK instance;

	private Context context;
	private final List<ApkUpdateListener> listeners = new ArrayList<>();
	private final Map<String, ApkUpdateDetail> published = new HashMap<>();

	public static synchronized ApkUpdateSDK getInstance() {
		if (instance == null) {
			instance = new ApkUpdateSDK();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	public void addListener(ApkUpdateListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ApkUpdateListener listener) {
		listeners.remove(listener);
	}

	// What the store offers for detail.packageName from now on.
	public void publish(ApkUpdateDetail detail) {
		published.put(detail.packageName, detail);
	}

	// Answers on the main thread: the published details newer than what is installed.
	public void checkUpdate(final List<String> packageNames) {
		new Handler(Looper.getMainLooper()).post(() -> {
			List<ApkUpdateListener> targets = new ArrayList<>(listeners);
			if (context == null) {
				for (ApkUpdateListener l : targets) {
					l.onCheckUpdateFailed("更新检查未初始化");
				}
				return;
			}
			ArrayList<ApkUpdateDetail> details = new ArrayList<>();
			for (String name : packageNames) {
				ApkUpdateDetail detail = published.get(name);
				if (detail != null && detail.versioncode > installedVersion(name)) {
					details.add(detail);
				}
			}
			for (ApkUpdateListener l : targets) {
				l.onCheckUpdateSucceed(details);
			}
		});
	}

	private int installedVersion(String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
