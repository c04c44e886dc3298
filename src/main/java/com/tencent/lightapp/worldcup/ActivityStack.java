/*
 * Keeps one process-wide list of activities added through addActivity. On exitApp it finishes each
 * non-null one and then ends the process.
 */
package com.tencent.lightapp.worldcup;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
	
	/**
	 * Activities are only ever added here, never removed.
	 */
	private List activities = new LinkedList();
	private static ActivityStack instance;
	
	private ActivityStack() {
	}
	
	public synchronized static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}
	
	public void addActivity(Activity activity) {
		activities.add(activity);
	}    
	
	public void exitApp() {
		try {
			for (Iterator iterator = activities.iterator(); iterator.hasNext();) {
				Activity activity = (Activity) iterator.next();
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
            e.printStackTrace();
		} finally {
			// This runs in finally, so the process ends even if finishing an activity throws.
			System.exit(0);
		}
	}

}
