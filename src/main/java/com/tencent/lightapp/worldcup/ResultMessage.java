package com.tencent.lightapp.worldcup;

import java.util.Map;

/**
 * Carries a tag and params through a what-1 message to reportEvent.
 */
class ResultMessage {
			
	final TransparentActivity activity;

	ResultMessage(TransparentActivity activity) {
		this.activity = activity;
	}
	
	String tag;
	
	Map params;

}
