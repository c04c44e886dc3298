/*
 * Robolectric tests of SetActivity, which works on the page given by its static webView and
 * pageUrl. The screen moves between three levels: the top list, the reading sub-list, and the
 * font-size list, with a back button that steps out one level and finishes the activity at the
 * top. Tests click rows and touch WiperSwitch views. They then check titles, values stored in the
 * "lightapp_configuration" SharedPreferences, the page's WebView settings and loaded URL, and
 * colours and alpha used in night mode.
 */
package com.tencent.lightapp.worldcup.set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.apkupdate.ApkUpdateSDK;
import com.tencent.apkupdate.logic.data.ApkUpdateDetail;
import com.tencent.lightapp.worldcup.ApkUpdateManager;
import com.tencent.lightapp.worldcup.LightAppActivity;
import com.tencent.lightapp.worldcup.OverlayWebView;
import com.tencent.lightapp.worldcup.R;
import com.tencent.lightapp.worldcup.TestSupport;
import com.tencent.lightapp.worldcup.download.DownloadService;
import com.tencent.lightapp.worldcup.util.ThemeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
	private OverlayWebView page;
	private SetActivity set;

	@Before
	public void openSettings() {
		TestSupport.reset();
		page = new OverlayWebView(Robolectric.buildActivity(Activity.class).setup().get());
		SetActivity.webView = page;
		SetActivity.pageUrl = "http://127.0.0.1/news";
		set = open();
	}

	static SetActivity open() {
		return Robolectric.buildActivity(SetActivity.class).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles first so the ListView has laid out its children; getChildAt returns only laid-out
	 * rows.
	 */
	View row(int list, int i) {
		idle();
		return ((ListView) set.findViewById(list)).getChildAt(i);
	}

	/**
	 * Position and id are both passed as the row index.
	 */
	void click(int list, int i) {
		((ListView) set.findViewById(list)).performItemClick(row(list, i), i, i);
		idle();
	}

	String title() {
		return ((TextView) set.findViewById(R.id.set_title)).getText().toString();
	}

	WiperSwitch switchAt(int i) {
		return (WiperSwitch) row(R.id.set_sub_list, i).findViewById(R.id.wiperswitch);
	}

	void tapSwitch(int i) {
		WiperSwitch s = switchAt(i);
		s.onTouch(s, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		s.onTouch(s, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
	}

	SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE.
		return set.getSharedPreferences("lightapp_configuration", 0);
	}

	@Test
	public void fontSizeIsChosenShownSavedAndBackStepsOut() {
		assertEquals("设置", title());
		click(R.id.set_list, 0);
		assertEquals("阅读设置", title());
		click(R.id.set_sub_list, 0);
		assertEquals("字体大小", title());
		// Row 2 of the font list is "大". Only that item may be selected, and its tick view must be
		// visible.
		click(R.id.set_font_list, 2);
		for (int i = 0; i < 4; i++) {
			assertEquals(i == 2, ((SettingItem) set.fontSizeAdapter.getItem(i)).isSelected());
		}
		assertEquals(View.VISIBLE, row(R.id.set_font_list, 2).findViewById(R.id.image_right).getVisibility());
		assertEquals("大", prefs().getString("fontSize", null));

		// Each back press leaves one level: font list to reading settings, then to the top list,
		// then the activity finishes.
		set.findViewById(R.id.set_back).performClick();
		assertEquals("阅读设置", title());
		assertEquals("大", ((TextView) row(R.id.set_sub_list, 0).findViewById(R.id.text_right)).getText().toString());
		set.findViewById(R.id.set_back).performClick();
		assertEquals("设置", title());
		assertFalse(set.isFinishing());
		set.findViewById(R.id.set_back).performClick();
		assertTrue(set.isFinishing());

		// Opened again, the screen shows the saved size.
		set = open();
		assertEquals("大", ((SettingItem) set.settingsAdapter.getItem(0)).getForwardText());
		assertTrue(((SettingItem) set.fontSizeAdapter.getItem(2)).isSelected());
	}

	@Test
	public void nightModeSwitchDarkensPageAndScreen() throws Exception {
		click(R.id.set_list, 0);
		WiperSwitch s = switchAt(1);
		// The switch draws its bitmap at full alpha 255 by day and at 102 in night mode.
		assertEquals(255, drawnAlpha(s));
		// a touch that a parent takes over changes nothing
		s.onTouch(s, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		s.onTouch(s, MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 5, 0));
		idle();
		assertNull(prefs().getString("nightMode", null));
		tapSwitch(1);
		assertEquals("true", prefs().getString("nightMode", null));
		assertTrue(ThemeHelper.getInstance(set).isNightMode());
		Field overlay = OverlayWebView.class.getDeclaredField("nightOverlay");
		overlay.setAccessible(true);
		assertTrue(overlay.getBoolean(page));
		assertEquals(set.getResources().getColor(R.color.dialog_bg_night_color),
				((ColorDrawable) set.findViewById(R.id.set_root).getBackground()).getColor());
		assertEquals(set.getResources().getColor(R.color.tab_text_normal_night_color),
				((TextView) row(R.id.set_sub_list, 0).findViewById(R.id.text_left)).getCurrentTextColor());
		assertEquals(102, drawnAlpha(switchAt(1)));
	}

	/**
	 * A Canvas subclass records the paint alpha of the last drawBitmap(Bitmap, Matrix, Paint)
	 * call. The result stays 0 if the switch never draws through that overload.
	 */
	static int drawnAlpha(WiperSwitch s) {
		int[] alpha = new int[1];
		s.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
				alpha[0] = paint.getAlpha();
			}
		});
		return alpha[0];
	}

	@Test
	public void noPictureSwitchOnTheMainScreensPage() {
		LightAppActivity main = Robolectric.buildActivity(LightAppActivity.class).setup().get();
		idle();
		main.findViewById(R.id.btn_menu).performClick();
		idle();
		// The view with id 2 in the menu dialog opens the settings screen; the started intent is
		// then used to build SetActivity.
		ShadowDialog.getLatestDialog().findViewById(2).performClick();
		set = Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertSame(main, SetActivity.webView.getContext());
		// This is the appUrl set by TestSupport.reset, passed on as the page address.
		assertEquals("http://127.0.0.1:9/home", SetActivity.pageUrl);

		click(R.id.set_list, 0);
		tapSwitch(2);
		assertTrue(SetActivity.webView.getSettings().getBlockNetworkImage());
		assertEquals("true", prefs().getString("noPicture", null));
		tapSwitch(2);
		assertFalse(SetActivity.webView.getSettings().getBlockNetworkImage());
		assertEquals("false", prefs().getString("noPicture", null));
	}

	@Test
	public void reloadAndFeedbackLoadInThePageAndReturn() {
		// Row 1 of the top list reloads pageUrl in the page and closes the settings screen.
		click(R.id.set_list, 1);
		assertEquals("http://127.0.0.1/news", shadowOf(page.getView()).getLastLoadedUrl());
		assertTrue(set.isFinishing());

		// Feedback opens the configured address, or the support page when there is none.
		TestSupport.config("feedbackUrl", "http://127.0.0.1/feedback");
		set = open();
		click(R.id.set_update_list, 1);
		assertEquals("http://127.0.0.1/feedback", shadowOf(page.getView()).getLastLoadedUrl());
		assertTrue(set.isFinishing());
		// An empty feedbackUrl falls back to ThemeHelper.getSupportUrl().
		TestSupport.config("feedbackUrl", "");
		set = open();
		click(R.id.set_update_list, 1);
		assertEquals(ThemeHelper.getSupportUrl(), shadowOf(page.getView()).getLastLoadedUrl());
	}

	@Test
	public void aboutShowsNameVersionAndAbstract() {
		TestSupport.config("appAbstract", "看球赛");
		click(R.id.set_update_list, 2);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The message is the app name and version, a newline, then the configured abstract.
		assertEquals("世界杯 1.0\n看球赛", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void updateRowShowsTheDialogOrSaysNoUpdate() throws Exception {
		ApkUpdateManager updater = ApkUpdateManager.getInstance();
		// The manager is bound to this activity with a main-thread Handler so that its results
		// show here.
		updater.init(set, set.getApplicationContext(), new Handler(), set.getPackageName());
		updater.setManualMode(true);
		click(R.id.set_update_list, 0);
		assertEquals("暂无更新", ShadowToast.getTextOfLatestToast());

		ApkUpdateDetail detail = new ApkUpdateDetail();
		detail.packageName = set.getPackageName();
		detail.versioncode = 2;
		detail.updatemethod = 2;
		detail.url = "http://127.0.0.1:9/new.apk";
		// The update is published, then checked once with manual mode off, so the result is ready
		// before the row is tapped again in manual mode.
		ApkUpdateSDK.getInstance().publish(detail);
		updater.setManualMode(false);
		updater.isUpdateReady();
		idle();
		updater.setManualMode(true);
		click(R.id.set_update_list, 0);
		// Accepting the update dialog hands the APK URL to DownloadService, which now holds a task
		// under that URL.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("正在下载，可在下载管理中查看", ShadowToast.getTextOfLatestToast());
		Field tasks = DownloadService.class.getDeclaredField("taskMap");
		tasks.setAccessible(true);
		assertTrue(((Map) tasks.get(null)).containsKey(detail.url));
	}
}
