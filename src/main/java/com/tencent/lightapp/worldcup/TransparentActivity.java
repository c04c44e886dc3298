/*
 * Launch activity that shows no content: it sets up reporting, registers for push once per
 * process, starts the real light-app screen, then finishes itself in onStart. When isMttInstalled
 * is true and the configured frame mode is above 0, it reports the start, adds a shortcut if
 * missing, fires a VIEW intent for a built light-app URI and calls exitApp on the activity stack.
 * Otherwise it reports a different start source and opens LightAppActivity. A failed event report
 * is posted to the handler for a retry after 2.4 seconds.
 */
package com.tencent.lightapp.worldcup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.android.tpush.XGPushManager;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.feedback.ua.UserAction;
import com.tencent.lightapp.worldcup.config.AppConfig;
import com.tencent.lightapp.worldcup.config.DebugFlags;
import com.tencent.lightapp.worldcup.shortcut.FeatureManager;
import com.tencent.lightapp.worldcup.util.ThemeHelper;

import java.util.HashMap;
import java.util.Map;

public class TransparentActivity extends Activity {
	/**
	 * Static, so registration happens at most once per process, even across new instances.
	 */
	private static boolean pushRegistered = false;

	public static final int MSG_DELAY_REPORT = 1;

	private Handler handler = new ResultHandler(this);

	private ThemeHelper themeHelper = null;
	private AppConfig appConfig = null;
	private FeatureManager featureManager = null;

	private void registerXGPush() {
		if (pushRegistered) {
			return;
		}
		pushRegistered = true;

		XGPushManager.registerPush(getApplicationContext(),
				new PushOperateCallback(this));
	}

	final void reportEvent(String tag, Map<String, String> params) {
		// In debug mode the test name is appended once; the endsWith check keeps an already
		// suffixed tag, such as one passed back for retry, from getting it twice.
		if (DebugFlags.debugMode && !tag.endsWith(DebugFlags.testName)) {
			tag += DebugFlags.testName;
		}

		boolean result = UserAction.onUserAction(tag, true, -1, -1, params,
				true);

		// 上报失败时延迟重试
		if (!result) {
			// The stored tag is the suffixed one; the retry message uses MSG_DELAY_REPORT and a
			// 2400 ms delay.
			ResultMessage value = new ResultMessage(this);
			value.tag = tag;
			value.params = params;
			Message msg = new Message();
			msg.what = MSG_DELAY_REPORT;
			msg.obj = value;
			handler.sendMessageDelayed(msg, 2400);
		}
	}

	/**
	 * 拼接轻应用URL
	 */
	private String buildAppUrl() {
		String url = null;
		try {
			if (appConfig != null) {
				url = "mttlightapp://";
				url += "appid="; // 轻应用的id
				url += appConfig.getAppId();

				url += ",source="; // 轻应用的来源
				url += appConfig.getSource();

				url += ",origin=";
				url += appConfig.getOrigin();

				url += ",mode="; // 打开方式
				url += appConfig.getMode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	private int getLightAppId() {
		try {
			if (appConfig != null && appConfig.getAppId() != null) {
				// A missing or non-numeric id yields 0.
				return Integer.parseInt(appConfig.getAppId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	private int getLightAppMode() {
		try {
			if (appConfig != null && appConfig.getLightAppFrame() != null) {
				// A non-numeric frame value is logged and read as 0, the same as an absent one.
				return Integer.parseInt(appConfig.getLightAppFrame());
			} else {
				// LightAppFrame为空为非轻应用
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			UserAction.initUserAction(getApplicationContext());
			CrashReport.initCrashReport(getApplicationContext());

			// Added to the shared activity stack before either launch path runs.
			ActivityStack.getInstance().addActivity(this);
			registerXGPush();
			appConfig = AppConfig.getInstance(getApplicationContext());
			themeHelper = ThemeHelper.getInstance(this.getApplicationContext());

			Map<String, String> params = new HashMap<String, String>();
			// Needs both a true isMttInstalled and a positive frame mode; either alone takes the
			// LightAppActivity path.
			if (themeHelper.isMttInstalled() && getLightAppMode() > 0) {
				params.put("StartFrom", "QQBrowser");
				reportEvent("Start_LightApp", params);

				featureManager = FeatureManager
						.getInstance(this.getApplicationContext());
				if (featureManager != null) {
					if (!featureManager.hasShortcut()) {
						featureManager.addShortcut();
					}
				}

				// appConfig is non-null here because getLightAppMode returned a positive value, so
				// buildAppUrl returns a string.
				String uriStr = buildAppUrl();
				Uri uri = Uri.parse(uriStr);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.putExtra("LightAppId", getLightAppId());
				intent.putExtra("from_desktop", true);
				// FLAG_ACTIVITY_NEW_TASK is required because the start goes through the
				// application context rather than an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
				ActivityStack.getInstance().exitApp();
			} else {
				params.put("StartFrom", "LightApp");
				reportEvent("Start_LightApp", params);
				Intent intent = new Intent(this, LightAppActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		XGPushManager.onActivityStarted(this);
		// Finishing in onStart closes this screen as soon as it starts, after onCreate has already
		// launched the next one.
		this.finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with onActivityStarted in onStart.
		XGPushManager.onActivityStoped(this);
	}
}
