/*
 * Drives self-update through the update SDK. checkUpdate asks about the host package and the
 * browser package together, and UpdateListener stores the returned details in latestDetail and
 * browserDetail and sets updateAvailable. startDownload then hands the chosen URL to
 * DownloadService. isUpdateReady depends on the mode: in automatic mode it only triggers a check,
 * and in manual mode it reports whether a stored update exists. release unregisters the listener
 * and frees the download client.
 */
package com.tencent.lightapp.worldcup;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.tencent.apkupdate.ApkUpdateListener;
import com.tencent.apkupdate.ApkUpdateSDK;
import com.tencent.apkupdate.logic.data.ApkUpdateDetail;
import com.tencent.lightapp.worldcup.download.DownloadService;
import com.tencent.lightapp.worldcup.util.ThemeHelper;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lazy singleton without synchronization. init must run before the other methods, because they
 * use handler, hostPackage and downloader.
 */
public class ApkUpdateManager {

	private static ApkUpdateManager instance = null;
	private static Context appContext = null;

	public static String UPDATE_APK_NAME = "__update.apk";
	public static String INSTALL_APK_NAME = "QQBrowser_install.apk";
	
	private Context context = null;
	Handler handler = null;
	String hostPackage = null;
	String browserPackage = "com.tencent.mtt";

	/**
	 * Set by isUpdateReady; together with manualMode it stops repeated checks.
	 */
	private boolean updateChecked = false;
	private boolean manualMode = false;
	
	boolean updateAvailable = false;
	private DownloadService downloader = null;
	
	ApkUpdateDetail latestDetail = null;
	ApkUpdateDetail browserDetail = null;
	
	private ApkUpdateListener listener = new UpdateListener(this);

	public static ApkUpdateManager getInstance() {
		if (instance == null) {
			instance = new ApkUpdateManager();
		}
		return instance;
	}

	boolean debug = false;
	
	final void log(String tag, String msg) {
		if (debug) {
		}
	}

	private DownloadManager downloadManager = null;
	private long downloadId = -1L;
	
	private String downloadDirName = "/download/";
	private String downloadPath = Environment.getExternalStorageDirectory().getPath() + downloadDirName;
	
	private String pendingPath = null;

	/**
	 * ctx feeds the SDK and DownloadService; appCtx goes into the static field shared by every
	 * instance.
	 */
	public void init(final Context ctx, final Context appCtx, Handler handler, final String packageName) {
		this.context = ctx;
		appContext = appCtx;
		this.handler = handler;
	    this.hostPackage = packageName;
	    downloader = DownloadService.create(ctx, appContext);
	    ApkUpdateSDK.getInstance().init(this.context);// 初始化升级 SDK
	    // Registering the listener routes SDK results to UpdateListener, which writes this
	    // object's fields.
	    ApkUpdateSDK.getInstance().addListener(listener);// 注册升级 SDK 的监听器
	}

	public void startDownload(final boolean isQBBrowser) {
		log("update_dev", "DownloadStart_SDK start");
		// This URL is used for the browser install and is replaced by the update's own URL
		// otherwise.
		String url = ThemeHelper.getDownloadUrl();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", UserAgentUtils.getUserAgent());
		if (!isQBBrowser) {
			// A check must already have stored latestDetail, because this read sits outside the
			// try block.
			url = latestDetail.url;
		}
		
		log("update_dev", "DownloadStart_SDK url:" + url);
		
		// The output name is the last dot-separated segment of the host package plus
		// UPDATE_APK_NAME, so a.b.app gives app__update.apk. A package with no dot is used whole,
		// since lastIndexOf gives -1 and the substring starts at 0.
		final String outputFilePath = hostPackage.substring(hostPackage.lastIndexOf(".") + 1) + UPDATE_APK_NAME; 
		
		try {
			// update method 4 is an incremental update, 2 a complete one
			if (isQBBrowser) {
				// Only the browser install sends the User-Agent header.
				downloader.download(url, "application/vnd.android.package-archive", browserPackage, INSTALL_APK_NAME, headers);
			} else if (latestDetail != null && 4 == latestDetail.updatemethod) {
				// Incremental updates are fetched as a diff type. Any updatemethod other than 4 or
				// 2 downloads nothing.
				downloader.download(url, "application/tm.android.apkdiff", latestDetail.packageName, outputFilePath);
			} else if (latestDetail != null && 2 == latestDetail.updatemethod) {
				downloader.download(url, "application/vnd.android.package-archive", latestDetail.packageName, outputFilePath);
			}
			
			log("update_dev", "DownloadStart_SDK called");
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void checkUpdate() {
		// In manual mode, once isUpdateReady has marked the check done, further SDK queries are
		// skipped.
		if (manualMode && updateChecked) {
			return;
		}
		ArrayList<String> list = new ArrayList<String>();
		list.add(hostPackage);
		list.add(browserPackage);
		log("update_dev", "CallSdkToCheckUpdate");
		ApkUpdateSDK.getInstance().checkUpdate(list);
	}

	public void setManualMode(boolean flag) {
		this.manualMode = flag;
	}
	
	/**
	 * Undoes init's listener registration, so check results no longer reach this object.
	 */
	public void release() {
		ApkUpdateSDK.getInstance().removeListener(listener);
		TMAssistantDownloadSDKManager.getInstance(context).releaseDownloadSDKClient("client");
	}

	public boolean isUpdateReady() {
		// Marking the check done here makes later checkUpdate calls return early in manual mode.
		updateChecked = true;
		if (!manualMode) {
			// Automatic mode answers false at once; a found update arrives later as handler
			// message 4 from UpdateListener.
			checkUpdate();
			return false;
		} else {
			if (updateAvailable && latestDetail != null) {
				return true;
			}
		} 
		return false;
	}
}
