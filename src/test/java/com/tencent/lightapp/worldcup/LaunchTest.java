/*
 * Checks how the launcher activity decides between starting LightAppActivity and handing off to a
 * browser, using TestSupport to set the installed browser version and config values, and the last
 * UserAction event to see which way was reported. It also checks that a report sent before the
 * reporting library is ready is retried later.
 */
package com.tencent.lightapp.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.feedback.ua.UserAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		TestSupport.reset();
	}

	@After
	public void tearDown() {
		// Clears any security manager a test installed, so it does not outlive the test.
		System.setSecurityManager(null);
	}

	/**
	 * Reads the newest recorded event, which must be "Start_LightApp", and returns its parameter
	 * map.
	 */
	private static Map lastReport() {
		Object[] event = UserAction.getEvents().get(UserAction.getEvents().size() - 1);
		assertEquals("Start_LightApp", event[0]);
		return (Map) event[1];
	}

	@Test
	public void withoutBrowserStartsLightAppActivity() {
		TestSupport.config("lightAppFrame", "1");
		Robolectric.buildActivity(TransparentActivity.class).setup();

		assertEquals("LightApp", lastReport().get("StartFrom"));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(LightAppActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void withBrowserHandsOffOnceAndExits() {
		TestSupport.installBrowser("10.2");
		TestSupport.config("lightAppFrame", "1");
		TestSupport.blockExit();

		// The activity is launched twice; across both launches only one INSTALL_SHORTCUT broadcast
		// may appear.
		Robolectric.buildActivity(TransparentActivity.class).setup();
		Robolectric.buildActivity(TransparentActivity.class).setup();

		assertEquals("QQBrowser", lastReport().get("StartFrom"));
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("mttlightapp://appid=9129,source=18,origin=001001,mode=0", view.getDataString());
		assertEquals(9129, view.getIntExtra("LightAppId", 0));
		assertTrue(view.getBooleanExtra("from_desktop", false));
		int shortcuts = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				shortcuts++;
			}
		}
		assertEquals(1, shortcuts);
		assertEquals("true", app.getSharedPreferences("lightapp_configuration", 0).getString("isFirstLaunch", null));
	}

	@Test
	public void browserOfOldVersionOrFrameZeroStaysInApp() {
		// Three cases: version "4.9" with frame "1" stays in the app, an empty version still
		// starts LightAppActivity, and version "6.0" with frame "0" also stays.
		TestSupport.installBrowser("4.9");
		TestSupport.config("lightAppFrame", "1");
		Robolectric.buildActivity(TransparentActivity.class).setup();
		assertEquals("LightApp", lastReport().get("StartFrom"));

		TestSupport.installBrowser("");
		// Clears queued starts so the next assertion sees only this launch's intent.
		shadowOf(app).clearNextStartedActivities();
		Robolectric.buildActivity(TransparentActivity.class).setup();
		assertEquals(LightAppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		TestSupport.installBrowser("6.0");
		TestSupport.config("lightAppFrame", "0");
		Robolectric.buildActivity(TransparentActivity.class).setup();
		assertEquals("LightApp", lastReport().get("StartFrom"));
	}

	@Test
	public void failedReportIsSentAgainAfter2400ms() {
		TransparentActivity activity = Robolectric.buildActivity(TransparentActivity.class).create().get();
		// With the library reset, the report cannot be recorded, so the event list stays empty.
		UserAction.reset();
		activity.reportEvent("Share", Collections.singletonMap("k", "v"));
		assertTrue(UserAction.getEvents().isEmpty());

		UserAction.initUserAction(app);
		// Trace: after init, 2399 ms of looper time still leave the list empty, and 1 ms more
		// reaches the 2400 ms retry that records "Share".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2399));
		assertTrue(UserAction.getEvents().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals("Share", UserAction.getEvents().get(0)[0]);
	}
}
