/*
 * Handler that turns delayed-report messages into reportEvent calls on the owning activity, taking
 * the tag and params from a ResultMessage in msg.obj. Other message codes are ignored.
 */
package com.tencent.lightapp.worldcup;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
	
	final TransparentActivity owner;

	ResultHandler(TransparentActivity activity) {
		// The no-argument constructor binds to the creating thread's Looper, so this must be built
		// on a thread that has one.
		super();
		this.owner = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			// report the data carried by the message
			case TransparentActivity.MSG_DELAY_REPORT:
				// The sender must put a ResultMessage in obj, or this cast throws.
				ResultMessage resultMessage = (ResultMessage) msg.obj;
				owner.reportEvent(resultMessage.tag, resultMessage.params);
				break;
			default:
				break;
		}
		
	}

}
