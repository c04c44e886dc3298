/*
 * Main-thread handler for FloatTip: message 0 shows the tip, message 1 hides it, and other codes
 * are ignored.
 */
package com.tencent.lightapp.worldcup.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class FloatTipHandler extends Handler
{
	final FloatTip owner;
	FloatTipHandler(FloatTip owner,Looper mainLooper)
	{
		super(mainLooper);
		this.owner=owner;
	}
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
			case 0:
				owner.show();
				break;
			case 1:
				owner.hide();
				break;
			default:
				break;
		}
	}
}
