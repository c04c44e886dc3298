/*
 * Turns integer message codes into LightAppActivity calls on the handler's thread, so timer
 * threads and other code can trigger activity work by sending a code. Some codes depend on the
 * static mLightAppStyle. Code 7 can start a one-second poll timer that resumes the pending tab
 * once uiReady turns true.
 */
package com.tencent.lightapp.worldcup;

import android.os.Handler;
import android.os.Message;

import com.tencent.wup_sdk.WUPManager;

import java.util.Timer;

class LightAppHandler extends Handler {
	final LightAppActivity activity;

	LightAppHandler(LightAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// Codes 3 and 4 have the same effect. Code 15 and any unknown code are ignored.
		switch (msg.what) {
		case 1:
			activity.initUi();

			break;
		case 2:
			activity.hideSplash();

			break;
		case 3:
			activity.showUpdateDialog();
			break;
		case 4:
			activity.showUpdateDialog();
			break;
		case 5:
			if (activity.updateWebView != null) {
				activity.updateWebView.loadUrl(activity.homeUrl);
			}
			break;
		case 6:
			// msg.obj must be a ShareMessage for code 6, otherwise the cast throws.
			ShareMessage message = (ShareMessage) msg.obj;
			activity.reportUserAction(message.url, message.headers);
			break;
		case 7:
			// Styles other than tab and normal do nothing for this code.
			if (LightAppActivity.LIGHTAPP_STYLE_TAB == LightAppActivity.mLightAppStyle) {
				activity.resumePendingTab();
			} else if (LightAppActivity.LIGHTAPP_STYLE_NORMAL == LightAppActivity.mLightAppStyle) {
				if (activity.uiReady) {
					activity.resumePendingTab();
				} else {
					// RefreshTimerTask first runs after one second and then every second until
					// uiReady is true; at that point it cancels the timers and resumes the tab.
					activity.pollTimer = new Timer();
					activity.pollTask = new RefreshTimerTask(this);
					activity.pollTimer
							.schedule(activity.pollTask, 1000, 1000);
				}

			}
			break;

		case 8:
			activity.acquireWakeLock();
			break;
		case 9:
			activity.releaseWakeLock();
			break;

		case 10:
			activity.updateCanGoBack();

			break;

		case 11:
			activity.notifyToSetRedDot(msg.arg1);
			break;

		case 12:
			if (LightAppActivity.LIGHTAPP_STYLE_TAB == LightAppActivity.mLightAppStyle) {
				WUPManager.getInstance().requestAppInfo(activity.appInfoCallback,
						false);
			}
			break;

		case 13:
			activity.showPullTabInfoFailedDialog();
			break;
		case 14:
			activity.setMenuNormalIcon();
			 break;
		case 16:
			try {
				activity.openInNewWebView(activity.pendingUrl);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
