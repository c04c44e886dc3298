package com.tencent.lightapp.worldcup;

public class UserAgentUtils {

	/**
	 * The system's HTTP user agent, sent with the browser download.
	 */
	public static String getUserAgent() {
		// Null when the property is not set.
		return System.getProperty("http.agent");
	}
}
