// Stand-in for the maker's crash report SDK. No report server is here: it records the start.
package com.tencent.feedback.eup;

import android.content.Context;

public class CrashReport {

	// The context crash reporting was started with; null before.
	public static Context context;

	public static void initCrashReport(Context context) {
		CrashReport.context = context;
	}
}
