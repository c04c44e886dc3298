/*
 * Hosts the app's web pages on one screen. onCreate reads the style and home URL from AppConfig,
 * paints the splash and runs the startup update check. In tab style it then requests app info and
 * polls every 100 ms; in normal style it posts message 1 to LightAppHandler. initUi builds the
 * main PageLayout, the tab buttons and the first load, and sets uiReady last. A main page, an
 * optional sub page and an optional new page share pageContainer, and currentPage() picks the one
 * on screen, newest first. currentWebView is kept in step after each switch, while pageMode,
 * fullScreen and the style decide which bars show.
 */
package com.tencent.lightapp.worldcup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.feedback.ua.UserAction;
import com.tencent.lightapp.worldcup.config.AppConfig;
import com.tencent.lightapp.worldcup.download.DownloadListActivity;
import com.tencent.lightapp.worldcup.set.SetActivity;
import com.tencent.lightapp.worldcup.share.ShareDialogManager;
import com.tencent.lightapp.worldcup.share.ShareParams;
import com.tencent.lightapp.worldcup.util.ThemeHelper;
import com.tencent.smtt.sdk.WebView;
import com.tencent.wup_sdk.WUPManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The web-page screen: a splash, then the home page with a toolbar (normal style) or tabs (tab
 * style), and the menu.
 */
public class LightAppActivity extends Activity {

	public static final int LIGHTAPP_STYLE_NORMAL = 0;
	public static final int LIGHTAPP_STYLE_TAB = 1;
	/**
	 * Static, so every instance reads the style that onCreate last set; "1" in the config selects
	 * tab style, and any other value selects normal style.
	 */
	public static int mLightAppStyle = LIGHTAPP_STYLE_NORMAL;

	public static final int PAGE_MODE_MAIN = 0;
	public static final int PAGE_MODE_SUB = 1;

	LightAppHandler handler;
	AppInfoCallback appInfoCallback;

	/**
	 * True from the app-info request in onCreate until initUi builds the tabs.
	 */
	boolean tabInfoRequested = false;
	/**
	 * volatile so a write on one thread is visible on others, such as the Timer thread that runs
	 * the poll task.
	 */
	volatile boolean tabInfoLoaded = false;
	int tabCount = 0;
	String[] tabUrls;
	String[] tabTitles;
	String[] pendingTabUrls;
	int defaultTab = 0;
	int currentTab = 0;
	TabInfoProvider tabInfoProvider = new TabInfoProvider();

	String homeUrl;
	WebView updateWebView;
	WebView currentWebView;
	/**
	 * While true, currentPage() returns newPage whatever the page mode, and the back button stays
	 * enabled.
	 */
	boolean newWebViewOpen = false;
	/**
	 * Set by openAppCenter; resumePendingTab loads it once into the current web view and then
	 * clears it.
	 */
	String pendingUrl;
	/**
	 * volatile for the same reason as tabInfoLoaded; initUi sets it only after the page, tabs and
	 * first load exist.
	 */
	volatile boolean uiReady = false;
	Timer pollTimer;
	TimerTask pollTask;
	View splashView;
	ConfirmDialog apkUpdater;

	private int pageMode = PAGE_MODE_MAIN;
	private String subUrl;
	private boolean splashHiding = false;
	private boolean fullScreen = false;
	private PowerManager.WakeLock wakeLock;
	private ViewGroup pageContainer;
	private View toolbar;
	private LinearLayout tabBar;
	private View subBar;
	private Button backButton;
	private Button menuButton;
	PageLayout mainPage;
	PageLayout subPage;
	PageLayout newPage;

	/**
	 * The tab list that the light-app info service delivers, kept for later use.
	 */
	static class TabInfoProvider {
		/**
		 * Each entry is {url, name, "true"/"false"}, with the default flag kept as text.
		 */
		final ArrayList<String[]> tabs = new ArrayList<String[]>();

		void addTabInfo(String url, String name, boolean isDefault) {
			tabs.add(new String[] { url, name, String.valueOf(isDefault) });
		}

		void clearTabInfo() {
			tabs.clear();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		handler = new LightAppHandler(this);
		appInfoCallback = new AppInfoCallback(this);
		AppConfig config = AppConfig.getInstance(getApplicationContext());
		mLightAppStyle = "1".equals(config.getStyle()) ? LIGHTAPP_STYLE_TAB : LIGHTAPP_STYLE_NORMAL;
		homeUrl = config.getAppUrl();
		boolean night = ThemeHelper.getInstance(getApplicationContext()).isNightMode();

		// The layout must be set before any findViewById below.
		setContentView(R.layout.lightapp_main);
		pageContainer = (ViewGroup) findViewById(R.id.page_container);
		toolbar = findViewById(R.id.toolbar);
		tabBar = (LinearLayout) findViewById(R.id.tab_bar);
		subBar = findViewById(R.id.sub_bar);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new WebBackClickListener(this));
		findViewById(R.id.btn_refresh).setOnClickListener(new RefreshClickListener(this));
		findViewById(R.id.btn_back_main).setOnClickListener(new BackToMainClickListener(this));
		findViewById(R.id.btn_main_page).setOnClickListener(new MainPageClickListener(this));
		// The two styles use different menu buttons in the layout; only the chosen one gets the
		// listener, the background and the red-dot text.
		menuButton = (Button) findViewById(mLightAppStyle == LIGHTAPP_STYLE_TAB ? R.id.btn_tab_menu : R.id.btn_menu);
		menuButton.setOnClickListener(new ToolbarClickListener(this));
		setMenuNormalIcon();

		TextView splash = (TextView) findViewById(R.id.splash);
		splash.setText(config.getSlogan());
		// A custom splash needs day and night colors in a form Color.parseColor accepts, such as
		// #RRGGBB; otherwise parseColor throws IllegalArgumentException and onCreate fails.
		if ("true".equals(config.getCustomSplash())) {
			splash.setBackgroundColor(Color.parseColor(night ? config.getCustomSplashNightColor() : config.getCustomSplashDayColor()));
		} else {
			splash.setBackgroundColor(night ? 0xff2b2f36 : Color.WHITE);
		}
		splash.setTextColor(night ? 0xffa0a0a0 : 0xff212121);
		// A clickable splash consumes taps, so they do not reach the views beneath it while it
		// shows.
		splash.setOnClickListener(new NoOpClickListener(this));
		splashView = splash;

		ApkUpdateManager updater = ApkUpdateManager.getInstance();
		updater.init(this, getApplicationContext(), handler, getPackageName());
		// The automatic check at start; a newer version arrives as message 4. Later checks
		// read its result.
		updater.setManualMode(false);
		updater.isUpdateReady();
		updater.setManualMode(true);

		// Tab style cannot build its UI until the tab list arrives, so it requests app info and
		// starts a poll every 100 ms after a 100 ms delay.
		if (mLightAppStyle == LIGHTAPP_STYLE_TAB) {
			tabInfoRequested = true;
			WUPManager.getInstance().requestAppInfo(appInfoCallback, true);
			pollTimer = new Timer();
			pollTask = new PollTimerTask(this);
			pollTimer.schedule(pollTask, 100, 100);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	LightAppHandler getHandler() {
		return handler;
	}

	/**
	 * In tab style this needs tabCount, tabTitles, tabUrls and defaultTab filled first, with
	 * defaultTab below tabCount.
	 */
	void initUi() {
		mainPage = new PageLayout(this, true);
		pageContainer.addView(mainPage);
		currentWebView = mainPage.webView;
		updateBars();
		if (mLightAppStyle == LIGHTAPP_STYLE_TAB) {
			// Later answers (message 12) only refresh the provider's list.
			tabInfoRequested = false;
			for (int i = 0; i < tabCount; i++) {
				Button tab = new Button(this);
				tab.setText(tabTitles[i]);
				tab.setOnClickListener(new TabClickListener(this, i));
				// Width 0 with weight 1 makes the tabs share the bar equally, so 4 tabs get a
				// quarter each.
				tabBar.addView(tab, i, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			// switchTab does the first load in tab style; normal style loads the home URL
			// directly.
			switchTab(defaultTab);
		} else {
			mainPage.loadUrl(homeUrl);
		}
		updateCanGoBack();
		uiReady = true;
	}

	void sendRemoveSplashMsg() {
		handler.sendEmptyMessage(2);
	}

	/**
	 * Runs at most one fade. It returns when a fade is under way or the splash is no longer
	 * attached. setFillAfter keeps the splash transparent after the 500 ms fade until the listener
	 * handles the end.
	 */
	void hideSplash() {
		if (splashHiding || splashView.getParent() == null) {
			return;
		}
		splashHiding = true;
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setDuration(500);
		fade.setFillAfter(true);
		fade.setAnimationListener(new RemoveViewAnimationListener(this));
		splashView.startAnimation(fade);
	}

	/**
	 * Cancels both the Timer and its task and nulls them, so later calls, such as the one in
	 * onDestroy, do nothing.
	 */
	void cancelTimers() {
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		if (pollTask != null) {
			pollTask.cancel();
			pollTask = null;
		}
	}

	void resumePendingTab() {
		if (pendingUrl != null && currentWebView != null) {
			currentWebView.loadUrl(pendingUrl);
			pendingUrl = null;
		}
	}

	/**
	 * Marks only the chosen tab button as selected. From the sub page it first returns to main
	 * mode, so the tab URL loads into the visible main page. index must be below tabCount and
	 * tabUrls.length.
	 */
	void switchTab(int index) {
		currentTab = index;
		for (int i = 0; i < tabCount; i++) {
			tabBar.getChildAt(i).setSelected(i == index);
		}
		if (pageMode != PAGE_MODE_MAIN) {
			switchPageMode(PAGE_MODE_MAIN);
			switchUI();
		}
		mainPage.loadUrl(tabUrls[index]);
	}

	/**
	 * The order is the open new page first, then the sub page in sub mode, else the main page. The
	 * result can be null before initUi.
	 */
	PageLayout currentPage() {
		if (newWebViewOpen) {
			return newPage;
		}
		return pageMode == PAGE_MODE_SUB ? subPage : mainPage;
	}

	void showUpdateDialog() {
		apkUpdater = new ConfirmDialog(this, "发现新版本", "有新版本可以更新，是否现在下载？", "以后再说", "立即更新",
				new UpdateCallback(this));
		apkUpdater.show();
	}

	void startUpdateApk() {
		ApkUpdateManager.getInstance().startDownload(false);
	}

	void startDownloadApk() {
		ApkUpdateManager.getInstance().startDownload(true);
	}

	void reportUserAction(String tag, Map params) {
		UserAction.onUserAction(tag, true, -1, -1, params, true);
	}

	/**
	 * The lock is made once and reused. The isHeld check matters because wake locks count acquires
	 * by default: two acquires would need two releases, while releaseWakeLock releases only once.
	 */
	void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "lightapp:video");
		}
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	/**
	 * Does nothing when the lock was never made or is not held.
	 */
	void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	void updateCanGoBack() {
		if (currentWebView != null) {
			backButton.setEnabled(newWebViewOpen || currentWebView.canGoBack());
		}
	}

	/**
	 * Any positive count adds the dot to the menu label; zero or less removes it.
	 */
	void notifyToSetRedDot(int value) {
		menuButton.setText(value > 0 ? "菜单●" : "菜单");
	}

	void showPullTabInfoFailedDialog() {
		new ConfirmDialog(this, "提示", "获取栏目信息失败", "退出", "重试", new AppInfoRetryCallback(this)).show();
	}

	void setMenuNormalIcon() {
		boolean night = ThemeHelper.getInstance(getApplicationContext()).isNightMode();
		menuButton.setBackgroundResource(night ? R.color.button_night_normal : R.color.button_day_normal);
	}

	void setMenuPressedIcon() {
		boolean night = ThemeHelper.getInstance(getApplicationContext()).isNightMode();
		menuButton.setBackgroundResource(night ? R.color.button_night_pressed : R.color.button_day_pressed);
	}

	/**
	 * Items show in list order, and the ids do not follow it, so exit (id 7) appears after the app
	 * center (id 8).
	 */
	void showMenuDialog() {
		ArrayList items = new ArrayList();
		items.add(new ToolItem(0, null, "刷新"));
		items.add(new ToolItem(1, null, "分享"));
		items.add(new ToolItem(2, null, "设置"));
		items.add(new ToolItem(4, null, "检查更新"));
		items.add(new ToolItem(5, null, "下载管理"));
		items.add(new ToolItem(6, null, "用浏览器打开"));
		items.add(new ToolItem(8, null, "应用中心"));
		items.add(new ToolItem(7, null, "退出"));
		new MenuDialog(this, items, ThemeHelper.getInstance(getApplicationContext()).isNightMode()).show();
	}

	/**
	 * Only one new page exists at a time: an earlier one is removed before the replacement is
	 * added on top of the main and sub pages.
	 */
	void openInNewWebView(String url) {
		if (newPage != null) {
			pageContainer.removeView(newPage);
		}
		newPage = new PageLayout(this, false);
		pageContainer.addView(newPage);
		newWebViewOpen = true;
		currentWebView = newPage.webView;
		newPage.loadUrl(url);
		updateCanGoBack();
	}

	/**
	 * newWebViewOpen must be false before currentPage() runs, or it would return the new page just
	 * removed, which is now null.
	 */
	void closeNewWebView() {
		pageContainer.removeView(newPage);
		newPage = null;
		newWebViewOpen = false;
		currentWebView = currentPage().webView;
		updateCanGoBack();
	}

	/**
	 * Only records the mode; callers run switchUI afterwards to change the screen, as exitSubPage
	 * and switchTab do.
	 */
	void switchPageMode(int mode) {
		pageMode = mode;
	}

	int pageMode() {
		return pageMode;
	}

	/**
	 * Shows the main page (with the tabs) or the sub page (with its bar) as the page mode says.
	 * Entering the sub page opens the URL last given to setUrl in a fresh page.
	 */
	void switchUI() {
		boolean sub = pageMode == PAGE_MODE_SUB;
		if (sub) {
			if (subPage != null) {
				pageContainer.removeView(subPage);
			}
			// Each entry builds a fresh sub page, dropping the last one and its history. subUrl
			// must already be set through setUrl.
			subPage = new PageLayout(this, true);
			pageContainer.addView(subPage);
			subPage.loadUrl(subUrl);
		} else if (subPage != null) {
			pageContainer.removeView(subPage);
			subPage = null;
		}
		// The main page is hidden, not removed, so its state and history survive a visit to the
		// sub page.
		mainPage.setVisibility(sub ? View.GONE : View.VISIBLE);
		updateBars();
		// currentWebView follows the page now shown; with a new page open, it stays on that new
		// page.
		currentWebView = currentPage().webView;
		updateCanGoBack();
	}

	/**
	 * The bars follow the style, the page mode and full screen.
	 */
	private void updateBars() {
		// For example, tab style in sub mode outside full screen shows the sub bar and hides the
		// tab bar. In full screen every bar is hidden. Normal style shows the toolbar in both
		// modes unless in full screen.
		boolean sub = pageMode == PAGE_MODE_SUB;
		subBar.setVisibility(sub && !fullScreen ? View.VISIBLE : View.GONE);
		if (mLightAppStyle == LIGHTAPP_STYLE_TAB) {
			tabBar.setVisibility(sub || fullScreen ? View.GONE : View.VISIBLE);
		} else {
			toolbar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Recomputes the bars from the current fullScreen flag and does not change the flag itself.
	 */
	void hideToolBarForFullScreen() {
		updateBars();
	}

	void exitSubPage() {
		switchPageMode(PAGE_MODE_MAIN);
		switchUI();
	}

	/**
	 * Reloads the current page's URL, falling back to the home URL when the page has none yet.
	 */
	void refresh() {
		PageLayout page = currentPage();
		String url = page.webView.getUrl();
		page.loadUrl(url != null ? url : homeUrl);
	}

	void share() {
		ShareParams params = new ShareParams(1).setTitle(currentWebView.getTitle()).setUrl(currentWebView.getUrl());
		params.setWebView(currentWebView);
		ShareDialogManager.getInstance(this).showShare(params);
	}

	/**
	 * SetActivity reads the web view and URL from its static fields, so they are set before it
	 * starts.
	 */
	void showSetDialog() {
		SetActivity.webView = currentWebView;
		SetActivity.pageUrl = currentWebView.getUrl();
		startActivity(new Intent(this, SetActivity.class));
	}

	/**
	 * Reads the result of the automatic check made in onCreate; manual mode stays on after that
	 * check.
	 */
	void checkUpdate() {
		if (ApkUpdateManager.getInstance().isUpdateReady()) {
			showUpdateDialog();
		} else {
			Toast.makeText(this, R.string.check_no_update_temporarily, Toast.LENGTH_SHORT).show();
		}
	}

	public void openDownloadManagerActivity() {
		startActivity(new Intent(this, DownloadListActivity.class));
	}

	/**
	 * Opens the current URL in the package that isMttInstalled checks, in its own task through
	 * FLAG_ACTIVITY_NEW_TASK. Without that package, a dialog offers the download.
	 */
	void openByQBrowser() {
		if (ThemeHelper.getInstance(getApplicationContext()).isMttInstalled()) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentWebView.getUrl()));
			intent.setPackage("com.tencent.mtt");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			new ConfirmDialog(this, "提示", "尚未安装浏览器，是否下载？", "取消", "下载", new DownloadCallback(this)).show();
		}
	}

	void exit() {
		ActivityStack.getInstance().exitApp();
	}

	void openAppCenter() {
		// Stores the topic URL in pendingUrl for resumePendingTab, then posts message 16 to the
		// handler.
		pendingUrl = ThemeHelper.getTopicUrl();
		handler.sendEmptyMessage(16);
	}

	/**
	 * The home page is the configured URL and, in tab style, every tab's URL. A null URL asks
	 * about the page on screen.
	 */
	boolean isHomePage(String url) {
		if (url == null) {
			url = currentWebView == null ? null : currentWebView.getUrl();
		}
		if (url == null) {
			return false;
		}
		if (sameUrl(url, homeUrl)) {
			return true;
		}
		// The null check lets the loop run before tabUrls is filled.
		for (int i = 0; tabUrls != null && i < tabUrls.length; i++) {
			if (sameUrl(url, tabUrls[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Trailing slashes are stripped from both sides before comparing, so "a/b//" matches "a/b",
	 * while case and query text still count. A null b never matches, and a must not be null.
	 */
	private static boolean sameUrl(String a, String b) {
		return b != null && a.replaceAll("/+$", "").equals(b.replaceAll("/+$", ""));
	}

	/**
	 * True when the configured home URL changed after this screen started.
	 */
	boolean isHomePageNeedUpdate() {
		// Compares the URL this screen loaded with ThemeHelper's current home URL; homeUrl must
		// not be null.
		return !homeUrl.equals(ThemeHelper.getHomeUrl());
	}

	void updatePageContent(String url) {
		// Adopts the new home URL and marks the main page's web view as the one that message 5
		// acts on.
		homeUrl = ThemeHelper.getHomeUrl();
		updateWebView = mainPage.webView;
		handler.sendEmptyMessage(5);
	}

	void switchNewPage() {
		switchUI();
	}

	/**
	 * Must run before switching to sub mode, because switchUI loads subUrl into the new sub page.
	 */
	void setUrl(String url) {
		subUrl = url;
		((TextView) findViewById(R.id.sub_title)).setText(url);
	}

	/**
	 * The window flag and the bars change together; with on true, every bar is hidden whatever the
	 * page mode.
	 */
	void setFullScreen(boolean on) {
		fullScreen = on;
		if (on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		updateBars();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first leaves full-screen video. Next it goes back through the back button's
		// own listener when a new page is open, in sub mode, or when there is web history.
		// Otherwise it asks before exiting. The key is consumed whenever it is handled here; with
		// no web view yet, the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && currentWebView != null) {
			PageLayout page = currentPage();
			if (page.inFullScreen) {
				page.chromeClient.onHideCustomView();
			} else if (newWebViewOpen || pageMode == PAGE_MODE_SUB || currentWebView.canGoBack()) {
				new WebBackClickListener(this).onClick(null);
			} else {
				new ConfirmDialog(this, "提示", "确定要退出吗？", "取消", "退出", new ExitCallback(this)).show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any of the pages may not exist; each existing one re-reads the settings, so changes made
		// in SetActivity apply on return.
		PageLayout[] pages = { mainPage, subPage, newPage };
		for (PageLayout page : pages) {
			if (page != null) {
				page.applySettings();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the page on screen gets the file. Its callback receives the picked Uri, or null
		// when the pick is cancelled or has no data, and is then cleared so it is answered once.
		PageLayout page = currentPage();
		if (requestCode == PageLayout.REQUEST_FILE_CHOOSER && page != null && page.uploadCallback != null) {
			page.uploadCallback.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
			page.uploadCallback = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the tab poll and releases the wake lock before the activity goes.
		cancelTimers();
		releaseWakeLock();
		ApkUpdateManager.getInstance().release();
		super.onDestroy();
	}
}
