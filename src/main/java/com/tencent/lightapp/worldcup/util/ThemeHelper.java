/*
 * Holds app-wide display and device helpers: a night-mode flag, fixed alpha values and URLs,
 * memory figures read from /proc/meminfo, a check for a browser package at a minimum major
 * version, and pattern tests that classify strings as URLs. getInstance stores the caller's
 * Context statically and, on first call only, loads nightMode from the "lightapp_configuration"
 * preferences; getHomeUrl and isMttInstalled use that stored Context, so getInstance must run
 * first.
 */
package com.tencent.lightapp.worldcup.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.tencent.lightapp.worldcup.config.AppConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThemeHelper {
	private static ThemeHelper instance = null;
	private static Context context = null;
	private static boolean nightMode = false;

	/**
	 * Integer arithmetic: 255 * 2 = 510, then 510 / 5 = 102, about 40% of maxAlpha.
	 */
	public static int alpha = 255 * 2 / 5;
	public static int maxAlpha = 255;

	private static String downloadUrl = "http://download.example/d/directdown.jsp?channel_id=10349";
	private static String topicUrl = "http://topics.example/topics?action=getHtml&topId=492#topic:svt=action&actid=492";
	private static String supportUrl = "http://support.example/g/s?aid=wapsupport&fid=1059";
	public static int resId = 2131363072;
	public static int mode = 1;
	private static Pattern filePattern = Pattern.compile(
			"(.+)(\\.)(.+)[^\\w]*(.*)", Pattern.CASE_INSENSITIVE);
	private static Pattern localFilePattern = Pattern.compile(
			"(^file://.+)|(.+localhost:?\\d*/.+\\..+)", Pattern.CASE_INSENSITIVE);
	private static Pattern mttPattern = Pattern.compile("mtt://(.+)",
			Pattern.CASE_INSENSITIVE);
	private static Pattern qbPattern = Pattern.compile("qb://(.+)",
			Pattern.CASE_INSENSITIVE);
	private static Pattern payPattern = Pattern.compile(
			"(tenpay|alipay)://(.+)", Pattern.CASE_INSENSITIVE);
	private static Pattern ipPattern = Pattern
			.compile(
					"(\\d){1,3}\\.(\\d){1,3}\\.(\\d){1,3}\\.(\\d){1,3}(:\\d{1,4})?(/(.*))?",
					Pattern.CASE_INSENSITIVE);

	private final String browserPackage = "com.tencent.mtt";
	private final int minVersion = 5;

	public static ThemeHelper getInstance(Context ctx) {
		context = ctx;
		if (instance == null) {
			instance = new ThemeHelper();
			SharedPreferences sharedPrefs = context.getSharedPreferences(
					"lightapp_configuration", Context.MODE_PRIVATE);
			// Read only when the instance is first built; setNightMode changes the in-memory value
			// and writes nothing back.
			nightMode = sharedPrefs.getString("nightMode", "false").equals(
					"true");
		}
		return instance;
	}

	public static String getDownloadUrl() {
		return downloadUrl;
	}

	public static String getHomeUrl() {
		return AppConfig.getInstance(context).getAppUrl();
	}

	public static String getTopicUrl() {
		return topicUrl;
	}

	public static String getSupportUrl() {
		return supportUrl;
	}

	// 该方法已经取得当前的空闲内存
	public static long getAvailableMemory() {
		// Sums MemFree, Buffers and Cached in MB. Keys are sought in this order, and index
		// advances only after a key is found and parsed, so a key appearing before the one being
		// sought is skipped. Each kB value is divided by 1024 on its own: MemFree 1536 kB, Buffers
		// 1536 kB and Cached 0 kB give 1 + 1 + 0 = 2, not 3. A number that fails to parse stops
		// reading and returns the sum so far.
		String[] keys = { "MemFree:", "Buffers:", "Cached:" };
		long total = 0;
		BufferedReader mstats = null;
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			mstats = new BufferedReader(fr, 8192);
			int index = 0;
			while (true) {
				String nstats = mstats.readLine();
				if (nstats == null) {
					break;
				}
				if (index >= keys.length) {
					break;
				}
				int position = nstats.indexOf(keys[index]);
				if (-1 != position) {
					String temp = nstats.substring(
							position + keys[index].length()).trim();
					if (temp != null && temp.length() != 0) {
						if (temp.contains("k")) {
							try {
								int amount = Integer.parseInt(temp.substring(0,
										temp.indexOf("k")).trim());
								total += amount / 1024;
								index++;
							} catch (Exception ex) {
								ex.printStackTrace();
								break;

							}
						}
					}
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			if (mstats != null)
				try {
					mstats.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return total;

	}

	// 获取total mem
	public static long getTotalMemory() {
		long total = 0;
		BufferedReader mstats = null;
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			mstats = new BufferedReader(fr, 8192);
			while (true) {
				String nstats = mstats.readLine();
				if (nstats == null) {
					break;
				}
				// Stops at the first line containing MemTotal:, returning its kB value divided by
				// 1024, e.g. 2048000 kB gives 2000; a value without a "k" or with a bad number
				// leaves 0.
				int position = nstats.indexOf("MemTotal:");
				if (-1 != position) {
					String temp = nstats.substring(
							position + "MemTotal:".length()).trim();
					if (temp != null && temp.length() != 0) {
						if (temp.contains("k")) {
							try {
								int amount = Integer.parseInt(temp.substring(0,
										temp.indexOf("k")).trim());
								total = amount / 1024;
								break;
							} catch (Exception ex) {
								ex.printStackTrace();
								break;
							}
						}
					}
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			if (mstats != null)
				try {
					mstats.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return total;
	}

	public void setNightMode(boolean nmode) {
		nightMode = nmode;
	}

	/**
	 * Compares the leading number of versionName with 5, so "10.x" passes; an empty or
	 * non-numeric versionName counts as not installed.
	 */
	public boolean isMttInstalled() {
		PackageInfo info = null;

		try {
			info = context.getPackageManager().getPackageInfo(browserPackage, 0);
		} catch (NameNotFoundException e) {

		}

		// Allowing at most nine leading digits keeps parseInt within int range; splitting at the
		// first non-digit takes that run, e.g. "5.2" gives 5.
		if (info != null && info.versionName != null
				&& info.versionName.matches("(?s)\\d{1,9}(\\D.*)?")
				&& Integer.parseInt(info.versionName.split("\\D", 2)[0]) >= minVersion) {
			return true;
		}
		return false;
	}

	public boolean isUrl(String url) {

		// data: URIs, leading spaces included, are rejected before any pattern runs.
		if (url == null || url.length() == 0 || url.trim().startsWith("data:"))
			return false;
		url = url.trim();

		// Each pattern is tried with find(), so a match anywhere is enough. The file pattern needs
		// only a character, a dot and another character, so "a.b" already returns true, while
		// "hello" has no dot and matches none of the patterns, giving false.
		Matcher matcherFile = filePattern.matcher(url);
		Matcher matcherLocalFile = localFilePattern.matcher(url);
		Matcher matcherIP = ipPattern.matcher(url);
		Matcher matcherMtt = mttPattern.matcher(url);
		Matcher matcherQb = qbPattern.matcher(url);
		Matcher matcherPay = payPattern.matcher(url);
		if (matcherFile.find() || matcherLocalFile.find() || matcherIP.find()
				|| matcherMtt.find() || matcherQb.find()|| matcherPay.find()) {
			return true;
		} else {
			return false;
		}

	}
		public boolean isNightMode() {
			return nightMode;
		}
public boolean hasScheme(String url) {
		if (url == null || url.length() == 0) {
			return false;
		}
		int start = url.indexOf("://");
		int end = url.indexOf('.');
		if (start > 0 && end > 0 && start > end) {
			return false;
		} else {
			return url.contains("://");
		}
	}
	}
