/*
 * Robolectric tests for page sharing: each test builds the activity, calls its private share
 * method by reflection and reads the target grid from the latest dialog. Helpers fake installed
 * packages and apps that accept plain-text ACTION_SEND, and tap grid items by item id. Each tap
 * returns the next intent the activity started. The assertions cover the listed targets and their
 * ids, the intents each target starts, the missing-QQ toast, and one dialog replacing another.
 */
package com.tencent.lightapp.worldcup.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.tencent.lightapp.worldcup.R;
import com.tencent.lightapp.worldcup.ToolItem;
import com.tencent.lightapp.worldcup.LightAppActivity;
import com.tencent.lightapp.worldcup.TestSupport;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private LightAppActivity activity;

	@Before
	public void setUp() {
		TestSupport.reset();
		// The expected share text ends with this slogan, after the page title and URL, each
		// separated by one space.
		TestSupport.config("shareSlogan", "来自世界杯");
		// Clears the static instance field by reflection before the activity is built, so a dialog
		// manager from an earlier test is not reused.
		TestSupport.setStatic(ShareDialogManager.class, "instance", null);
		// The QZone case expects an image/png attachment while storage is mounted, and plain text
		// once it is set to MEDIA_REMOVED.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(LightAppActivity.class).setup().get();
	}

	private GridView share() throws Exception {
		Method share = LightAppActivity.class.getDeclaredMethod("share");
		share.setAccessible(true);
		share.invoke(activity);
		// Runs whatever share posted to the main looper before the latest dialog is read; without
		// it the grid lookup may see an older dialog or none.
		shadowOf(Looper.getMainLooper()).idle();
		return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid);
	}

	/**
	 * Joins each item as "id title" in list form; for example, two items give "[3 QQ好友, 4 QQ空间]".
	 */
	private String items(GridView grid) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < grid.getCount(); i++) {
			ToolItem item = (ToolItem) grid.getItemAtPosition(i);
			list.add(item.getId() + " " + item.getTitle());
		}
		return list.toString();
	}

	private Intent tap(GridView grid, int id) {
		for (int i = 0; i < grid.getCount(); i++) {
			// Matches the adapter's item id, not the position. If no item has that id, nothing is
			// clicked and the returned intent is null unless one was already queued.
			if (grid.getItemIdAtPosition(i) == id) {
				grid.performItemClick(grid.getChildAt(i), i, id);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes the intent it returns, so each tap sees only intents
		// started since the last read.
		return shadowOf(activity).getNextStartedActivity();
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	private void addApp(String packageName, String label) {
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = packageName;
		ri.activityInfo.name = packageName + ".Send";
		ri.nonLocalizedLabel = label;
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), ri);
	}

	@Test
	public void listsBuiltInTargetsAndAppsTakingText() throws Exception {
		addApp("com.example.notes", "便签");
		// An entry with no package is expected to be left out, and the ids after it carry on
		// without a gap: notes get 5 and mail gets 6.
		addApp(null, null);
		addApp("com.example.mail", "邮件");
		// Without WeChat installed, ids 1 and 2 are absent, but both QQ targets are listed even
		// though QQ is not installed.
		assertEquals("[3 QQ好友, 4 QQ空间, 5 便签, 6 邮件]", items(share()));
		install("com.tencent.mm");
		assertEquals("[1 微信好友, 2 朋友圈, 3 QQ好友, 4 QQ空间, 5 便签, 6 邮件]", items(share()));
	}

	@Test
	public void tappingATargetSharesThePage() throws Exception {
		// Reads the private currentWebView field so the expected text is built from the same title
		// and URL the activity shares.
		Field field = LightAppActivity.class.getDeclaredField("currentWebView");
		field.setAccessible(true);
		WebView web = (WebView) field.get(activity);
		String text = web.getTitle() + " " + web.getUrl() + " 来自世界杯";
		addApp("com.example.notes", "便签");
		// With QQ not installed, tapping it starts nothing and shows a toast instead.
		assertNull(tap(share(), 3));
		assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

		install("com.tencent.mobileqq");
		Intent qq = tap(share(), 3);
		assertEquals(Intent.ACTION_SEND, qq.getAction());
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		assertEquals(web.getTitle(), qq.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(text, qq.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("text/plain", qq.getType());
		assertTrue((qq.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		install("com.qzone");
		Intent qzone = tap(share(), 4);
		assertEquals("com.qzone", qzone.getPackage());
		assertEquals(text, qzone.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("image/png", qzone.getType());
		// With storage mounted, QZone gets a picture of the page as a stream, and the test checks
		// that the file behind it is not empty.
		Uri picture = qzone.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(picture.getPath()).length() > 0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("text/plain", tap(share(), 4).getType());

		// Storage is still removed here; an added app is started by its exact component, package
		// plus the activity name given in addApp.
		Intent app = tap(share(), 5);
		assertEquals("com.example.notes/com.example.notes.Send", app.getComponent().flattenToString());
		assertEquals(text, app.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void choiceClosesDialogAndSecondShareReplacesIt() throws Exception {
		share();
		Dialog first = ShadowDialog.getLatestDialog();
		GridView grid = share();
		Dialog second = ShadowDialog.getLatestDialog();
		assertNotSame(first, second);
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		// No QZone package is installed in this test, yet choosing it is still expected to close
		// the dialog.
		tap(grid, 4);
		assertFalse(second.isShowing());
	}
}
