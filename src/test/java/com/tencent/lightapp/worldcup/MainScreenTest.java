/*
 * Drives LightAppActivity in Robolectric by calling its WebView clients directly, pressing the
 * menu and back key, and reading view visibility, the loaded url and fields such as loadState,
 * pageMode and uiReady. TestSupport.reset runs before each test, and TestSupport.config switches
 * the activity between the normal and the tab style. The helpers start the activity and drain the
 * main looper, read the shadow WebView's last loaded url and client, fetch the latest dialog as a
 * ConfirmDialog and click a menu row by view id.
 */
package com.tencent.lightapp.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.tencent.lightapp.worldcup.set.SetActivity;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.wup_sdk.WUPManager;

import MTT.LightAppControlItem;
import MTT.LightAppData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Home page address that start() is expected to load; tests also pass it to the error and
	 * finish callbacks.
	 */
	private static final String HOME = "http://127.0.0.1:9/home";

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@After
	public void tearDown() {
		// Clears any security manager a test installed, so the next test can exit normally.
		System.setSecurityManager(null);
	}

	static LightAppActivity start() {
		LightAppActivity activity = Robolectric.buildActivity(LightAppActivity.class).setup().get();
		// setup runs create, start and resume; idling then runs the messages those steps posted.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static String loaded(LightAppActivity activity) {
		return shadowOf(activity.currentWebView.getView()).getLastLoadedUrl();
	}

	static android.webkit.WebViewClient client(LightAppActivity activity) {
		return shadowOf(activity.currentWebView.getView()).getWebViewClient();
	}

	static ConfirmDialog dialog() {
		// Throws ClassCastException if the latest dialog is some other Dialog type.
		return (ConfirmDialog) ShadowDialog.getLatestDialog();
	}

	static void menu(LightAppActivity activity, int id) {
		activity.findViewById(R.id.btn_menu).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows come straight from the adapter and are matched by view id, not position, so the
			// click does not rely on the list having laid out children.
			View row = list.getAdapter().getView(i, null, list);
			if (row.getId() == id) {
				row.performClick();
			}
		}
		// Runs anything the click posted before the caller checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void normalStyleLoadsHomeUnderSplashAndRetriesAfterFailure() {
		// Stored before start so the activity reads them: "大" must show as text zoom 125, and
		// noPicture "true" as blocked network images.
		RuntimeEnvironment.getApplication().getSharedPreferences("lightapp_configuration", 0).edit()
				.putString("fontSize", "大").putString("noPicture", "true").commit();
		LightAppActivity activity = start();
		assertEquals(HOME, loaded(activity));
		assertEquals(125, activity.currentWebView.getSettings().getTextZoom());
		assertTrue(activity.currentWebView.getSettings().getBlockNetworkImage());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
		assertTrue(activity.splashView.isShown());

		shadowOf(activity.currentWebView.getView()).getWebChromeClient().onReceivedTitle(activity.currentWebView.getView(), "t");
		// Within one second of the title arriving, the splash has left the view tree.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(activity.splashView.getParent());

		// An error followed by the finish callback must leave the failed view up and the loading
		// view hidden.
		client(activity).onReceivedError(activity.currentWebView.getView(), -2, "offline", HOME);
		client(activity).onPageFinished(activity.currentWebView.getView(), HOME);
		PageLayout page = activity.mainPage;
		assertEquals(View.VISIBLE, page.failedView.getVisibility());
		assertEquals(View.GONE, page.loadingView.getVisibility());

		// Tapping the failed view hides it, and the next finish brings loadState to 4 with loading
		// hidden.
		page.failedView.performClick();
		assertEquals(View.GONE, page.failedView.getVisibility());
		client(activity).onPageFinished(activity.currentWebView.getView(), HOME);
		assertEquals(4, page.loadState);
		assertEquals(View.GONE, page.loadingView.getVisibility());
	}

	@Test
	public void backAtStartOfHistoryAsksBeforeExiting() {
		LightAppActivity activity = start();
		// With no history to go back to, back shows a ConfirmDialog; cancel closes it without
		// leaving.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		ConfirmDialog ask = dialog();
		assertTrue(ask.isShowing());
		ask.cancelButton.performClick();
		assertFalse(ask.isShowing());

		TestSupport.blockExit();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		try {
			// With exit blocked, confirming throws SecurityException; reaching the next line means
			// exit was never attempted.
			dialog().okButton.performClick();
			throw new AssertionError("no exit");
		} catch (SecurityException expected) {
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void tabStyleBuildsTabsFromServiceAndOpensSubPages() throws Exception {
		// Tab data comes from the published LightAppData; the second item is the one flagged true.
		TestSupport.config("appStyle", "1");
		LightAppData data = new LightAppData();
		data.stControl.vItem = new ArrayList<LightAppControlItem>();
		data.stControl.vItem.add(new LightAppControlItem("http://127.0.0.1:9/a", "赛程", false));
		data.stControl.vItem.add(new LightAppControlItem("http://127.0.0.1:9/b", "新闻", true));
		WUPManager.getInstance().publishAppInfo(data);
		final LightAppActivity activity = start();
		// Waits until the activity reports uiReady before the tabs are checked.
		TestSupport.waitFor(() -> activity.uiReady);

		assertEquals("新闻", ((Button) ((android.view.ViewGroup) activity.findViewById(R.id.tab_bar)).getChildAt(1)).getText());
		// The flagged second tab ("新闻") is loaded first; tapping tab 0 then loads its url.
		assertEquals("http://127.0.0.1:9/b", loaded(activity));
		((android.view.ViewGroup) activity.findViewById(R.id.tab_bar)).getChildAt(0).performClick();
		assertEquals("http://127.0.0.1:9/a", loaded(activity));

		// Starting a deeper url under the tab switches to PAGE_MODE_SUB with sub_bar shown, and
		// that url is the one loaded.
		client(activity).onPageStarted(activity.currentWebView.getView(), "http://127.0.0.1:9/a/story", null);
		assertEquals(LightAppActivity.PAGE_MODE_SUB, activity.pageMode());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sub_bar).getVisibility());
		assertEquals("http://127.0.0.1:9/a/story", loaded(activity));

		// Back from the sub page returns to PAGE_MODE_MAIN and shows the tab bar.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(LightAppActivity.PAGE_MODE_MAIN, activity.pageMode());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_bar).getVisibility());

		// After the first item is dropped, message 12 leaves tabInfoProvider with 1 tab while
		// tabCount still reads 2.
		data.stControl.vItem.remove(0);
		activity.handler.sendEmptyMessage(12);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.tabInfoProvider.tabs.size());
		assertEquals(2, activity.tabCount);
	}

	@Test
	public void tabStyleFailureOffersRetry() throws Exception {
		// With no data published, start ends at a ConfirmDialog whose ok button reads "重试";
		// publishing data and pressing it loads the single tab.
		TestSupport.config("appStyle", "1");
		final LightAppActivity activity = start();
		ConfirmDialog retry = dialog();
		assertEquals("重试", retry.okButton.getText());

		LightAppData data = new LightAppData();
		data.stControl.vItem = new ArrayList<LightAppControlItem>();
		data.stControl.vItem.add(new LightAppControlItem("http://127.0.0.1:9/a", "赛程", true));
		WUPManager.getInstance().publishAppInfo(data);
		retry.okButton.performClick();
		TestSupport.waitFor(() -> activity.uiReady);
		assertEquals("http://127.0.0.1:9/a", loaded(activity));
	}

	@Test
	public void fullScreenVideoInAndOut() {
		LightAppActivity activity = start();
		PageLayout page = activity.mainPage;
		View video = new View(activity);
		IX5WebChromeClient.CustomViewCallback hidden = () -> { };
		// Entering full screen: the video view joins the page layout, orientation turns landscape,
		// the window goes full screen, the toolbar hides and a wake lock is held; the latest
		// dialog's ok button reads "下载".
		page.chromeClient.onShowCustomView(video, hidden);
		shadowOf(Looper.getMainLooper()).idle();

		assertSame(page, video.getParent());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals("下载", dialog().okButton.getText());

		// Back leaves full screen: the web view is back at index 0, the video is detached,
		// orientation is portrait, the toolbar returns and the wake lock is released.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, page.indexOfChild(page.webView));
		assertNull(video.getParent());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		client(activity).onReceivedError(page.webView.getView(), -2, "offline", HOME);
		assertEquals(View.VISIBLE, page.failedView.getVisibility());
		// A later error must put the failed view above the web view, that is at a higher child
		// index, since later children draw on top.
		assertTrue(page.indexOfChild(page.failedView) > page.indexOfChild(page.webView));
	}

	@Test
	public void failedPageReloadedFromSettingsLeavesTheFailedState() {
		LightAppActivity activity = start();
		PageLayout page = activity.mainPage;
		client(activity).onReceivedError(page.webView.getView(), -2, "offline", HOME);
		// Menu row 2 opens settings, whose second main row reloads the home page in the main
		// screen's web view.
		menu(activity, 2);
		SetActivity set = Robolectric.buildActivity(SetActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) set.findViewById(R.id.set_list);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertEquals(HOME, loaded(activity));

		// A new page start clears the failed state and shows loading; finishing then reaches
		// loadState 4.
		client(activity).onPageStarted(page.webView.getView(), HOME, null);
		assertEquals(View.GONE, page.failedView.getVisibility());
		assertEquals(View.VISIBLE, page.loadingView.getVisibility());
		client(activity).onPageFinished(page.webView.getView(), HOME);
		assertEquals(4, page.loadState);
		assertEquals(View.GONE, page.loadingView.getVisibility());

		// A fresh error during the next load must show the failed view again, so failure still
		// works after a recovery.
		client(activity).onPageStarted(page.webView.getView(), HOME, null);
		client(activity).onReceivedError(page.webView.getView(), -2, "offline", HOME);
		client(activity).onPageFinished(page.webView.getView(), HOME);
		assertEquals(View.VISIBLE, page.failedView.getVisibility());
	}

	@Test
	public void pagePromptsForLocationAndFileUpload() {
		LightAppActivity activity = start();
		final boolean[] allowed = new boolean[1];
		// The geolocation prompt shows a ConfirmDialog; ok must grant with retain set, as seen
		// through the callback.
		activity.mainPage.chromeClient.onGeolocationPermissionsShowPrompt("http://127.0.0.1:9", (o, allow, retain) -> allowed[0] = allow && retain);
		dialog().okButton.performClick();
		assertTrue(allowed[0]);

		final Uri[] chosen = new Uri[1];
		// The file chooser is started for result as an ACTION_CHOOSER, and the returned data uri
		// must reach the callback.
		activity.mainPage.chromeClient.openFileChooser(uri -> chosen[0] = uri, "image/*", "");
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri file = Uri.parse("content://media/1");
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
		assertEquals(file, chosen[0]);
	}

	@Test
	public void menuItemsOfTheMainScreen() {
		LightAppActivity activity = start();
		activity.currentWebView.loadUrl("http://127.0.0.1:9/page");
		// Row 0 keeps mainPage.url at the page just loaded.
		menu(activity, 0);
		assertEquals("http://127.0.0.1:9/page", activity.mainPage.url);

		// Row 2 starts SetActivity and hands it the current web view through the static field.
		menu(activity, 2);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(SetActivity.class.getName(), settings.getComponent().getClassName());
		assertSame(activity.currentWebView, SetActivity.webView);

		// Row 8 opens a second web view on a topics page; back closes it and makes the main page's
		// view current again.
		menu(activity, 8);
		assertTrue(activity.newWebViewOpen);
		assertTrue(loaded(activity).startsWith("http://topics.example/"));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(activity.newWebViewOpen);
		assertSame(activity.mainPage.webView, activity.currentWebView);

		TestSupport.installBrowser("6.0");
		// With a browser installed, row 6 sends the current page url to that browser's package.
		menu(activity, 6);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mtt", view.getPackage());
		assertEquals("http://127.0.0.1:9/page", view.getDataString());

		// Row 7 finishes the activity; the blocked exit surfaces as SecurityException.
		TestSupport.blockExit();
		try {
			menu(activity, 7);
			throw new AssertionError("no exit");
		} catch (SecurityException expected) {
			assertTrue(activity.isFinishing());
		}
	}
}
