// Stand-in for the maker's push SDK. No push server is here: it records what it is given.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class XGPushManager {

	// "register <token>", "start <activity>", "stop <activity>", in order.
	public static final List<String> calls = new ArrayList<>();

	// The token is made from the package name, so it stays the same for the app.
	public static synchronized void registerPush(Context context, XGIOperateCallback callback) {
		String token = UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString();
		calls.add("register " + token);
		callback.onSuccess(token, 0);
	}

	public static synchronized void onActivityStarted(Activity activity) {
		calls.add("start " + activity.getClass().getName());
	}

	public static synchronized void onActivityStoped(Activity activity) {
		calls.add("stop " + activity.getClass().getName());
	}
}
