/*
 * Holds a URL and headers, sent as msg.obj so handler code 6 can call reportUserAction.
 */
package com.tencent.lightapp.worldcup;

import java.util.Map;

class ShareMessage {
	final LightAppActivity activity;
	String url;
	Map headers;
	
	ShareMessage(LightAppActivity activity) {
		this.activity = activity;
	}
}
