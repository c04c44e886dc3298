// Stand-in for the maker's usage report SDK. No report server is here: it records the events,
// and refuses them before it is started.
package com.tencent.feedback.ua;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAction {

	private static boolean initialised = false;
	private static final List<Object[]> events = new ArrayList<>();

	public static synchronized void initUserAction(Context context) {
		initialised = true;
	}

	public static synchronized boolean onUserAction(String tag, boolean success, long elapse, long size,
			Map params, boolean realTime) {
		if (!initialised) {
			return false;
		}
		events.add(new Object[] { tag, params == null ? null : new HashMap<>(params) });
		return true;
	}

	// Each event as { tag, copy of params }.
	public static synchronized List<Object[]> getEvents() {
		return new ArrayList<>(events);
	}

	public static synchronized void reset() {
		initialised = false;
		events.clear();
	}
}
