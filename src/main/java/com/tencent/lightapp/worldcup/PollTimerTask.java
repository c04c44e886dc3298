/*
 * Timer task that waits for tabInfoLoaded, then cancels the activity's timers and posts message 1
 * (initUi) to the handler after 50 ms.
 */
package com.tencent.lightapp.worldcup;

import java.util.TimerTask;

class PollTimerTask extends TimerTask {
	final LightAppActivity activity;

	PollTimerTask(LightAppActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void run() {
		if (activity.tabInfoLoaded) {
			activity.cancelTimers();

			this.activity.handler.sendEmptyMessageDelayed(1,
					50);

		}
	}
}
