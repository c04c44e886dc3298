package com.tencent.lightapp.worldcup.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.tencent.lightapp.worldcup.R;
import com.tencent.lightapp.worldcup.ToolItem;
import com.tencent.lightapp.worldcup.config.AppConfig;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private Activity activity;
	private WebView web;

	@Before
	public void setUp() throws Exception {
		Field f = ShareDialogManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		web = new WebView(activity);
		activity.setContentView(web);
	}

	private GridView share() {
		ShareParams params = new ShareParams(1).setTitle("世界杯").setUrl("http://127.0.0.1/wc");
		params.setWebView(web);
		ShareDialogManager.getInstance(activity).showShare(params);
		shadowOf(Looper.getMainLooper()).idle();
		return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid);
	}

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
			if (grid.getItemIdAtPosition(i) == id) {
				grid.performItemClick(grid.getChildAt(i), i, id);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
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
	public void listsBuiltInTargetsAndAppsTakingText() {
		addApp("com.example.notes", "便签");
		addApp(null, null);
		addApp("com.example.mail", "邮件");
		assertEquals("[3 QQ好友, 4 QQ空间, 5 便签, 6 邮件]", items(share()));
		install("com.tencent.mm");
		assertEquals("[1 微信好友, 2 朋友圈, 3 QQ好友, 4 QQ空间, 5 便签, 6 邮件]", items(share()));
	}

	@Test
	public void tappingATargetSharesThePage() {
		String text = "世界杯 http://127.0.0.1/wc " + AppConfig.getInstance(activity).getShareSlogan();
		addApp("com.example.notes", "便签");
		assertNull(tap(share(), 3));
		assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

		install("com.tencent.mobileqq");
		Intent qq = tap(share(), 3);
		assertEquals(Intent.ACTION_SEND, qq.getAction());
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		assertEquals("世界杯", qq.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(text, qq.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("text/plain", qq.getType());
		assertTrue((qq.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		install("com.qzone");
		Intent qzone = tap(share(), 4);
		assertEquals("com.qzone", qzone.getPackage());
		assertEquals(text, qzone.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("image/png", qzone.getType());
		Uri picture = qzone.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(picture.getPath()).length() > 0);

		Intent app = tap(share(), 5);
		assertEquals("com.example.notes/com.example.notes.Send", app.getComponent().flattenToString());
		assertEquals(text, app.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void choiceClosesDialogAndSecondShareReplacesIt() {
		share();
		Dialog first = ShadowDialog.getLatestDialog();
		GridView grid = share();
		Dialog second = ShadowDialog.getLatestDialog();
		assertNotSame(first, second);
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		tap(grid, 4);
		assertFalse(second.isShowing());
	}
}
