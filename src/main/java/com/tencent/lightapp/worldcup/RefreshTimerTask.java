/*
 * Timer task started by handler code 7: once uiReady is true, it cancels the activity's timers and
 * resumes the pending tab.
 */
package com.tencent.lightapp.worldcup;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
	final LightAppHandler handler;

	RefreshTimerTask(LightAppHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (handler.activity.uiReady) {
			handler.activity.cancelTimers();
			handler.activity.resumePendingTab();
		}
	}

}
