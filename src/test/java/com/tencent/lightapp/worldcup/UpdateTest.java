/*
 * Robolectric tests of the self-update flow. Each test resets the app's statics, publishes an
 * ApkUpdateDetail to ApkUpdateSDK, and then opens the main screen or the settings menu through
 * MainScreenTest. It then drives the ConfirmDialog that appears and checks the resulting install
 * intent, toast, or absence of a dialog. Update files come from local HttpServer instances.
 * installIntent polls the main looper until an activity with the APK MIME type has been started.
 */
package com.tencent.lightapp.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.apkupdate.ApkUpdateSDK;
import com.tencent.apkupdate.logic.data.ApkUpdateDetail;
import com.tencent.lightapp.worldcup.util.ThemeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Statics outlive a single test in the JVM, so they are cleared before each test, and
		// appUrl is pointed at port 9 on 127.0.0.1.
		TestSupport.reset();
	}

	private String publish(int method) throws Exception {
		// The served body is the three bytes "APK", so a test can compare the downloaded file
		// against them.
		return publish(method, TestSupport.serve("APK".getBytes(), "application/vnd.android.package-archive") + "/new.apk");
	}

	private String publish(int method, String url) throws Exception {
		// The detail names this app's own package with versioncode 2 and versionname "2.0";
		// `method` is passed through unchanged as updatemethod.
		ApkUpdateDetail detail = new ApkUpdateDetail();
		detail.packageName = app.getPackageName();
		detail.versioncode = 2;
		detail.versionname = "2.0";
		detail.updatemethod = method;
		detail.url = url;
		ApkUpdateSDK.getInstance().publish(detail);
		return url;
	}

	/** Waits for the install intent that a finished .apk download sends. */
	private Intent installIntent() throws Exception {
		// A one-element array lets the lambda store the match, because it cannot assign a local
		// variable.
		final Intent[] found = new Intent[1];
		TestSupport.waitFor(() -> {
			Intent next;
			// Each poll drains every started activity and keeps only the one with the APK MIME
			// type, so unrelated intents such as page views are discarded.
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				if ("application/vnd.android.package-archive".equals(next.getType())) {
					found[0] = next;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	public void automaticCheckAtStartOffersAndInstallsTheUpdate() throws Exception {
		publish(2);
		MainScreenTest.start();
		ConfirmDialog offer = MainScreenTest.dialog();
		assertEquals("立即更新", offer.okButton.getText());

		offer.okButton.performClick();
		// The install intent's data path is the downloaded file, and its contents must equal the
		// served bytes.
		assertEquals("APK", new String(Files.readAllBytes(new File(installIntent().getData().getPath()).toPath())));
	}

	@Test
	public void updateGivenAsTheUnknownResourceOpensTheApkSavedUnderItsName() throws Exception {
		// The file is created in advance under the name the code expects for a saved update.
		File saved = new File(Environment.getExternalStorageDirectory(), "download/worldcup" + ApkUpdateManager.UPDATE_APK_NAME);
		saved.getParentFile().mkdirs();
		Files.write(saved.toPath(), "APK".getBytes());
		// This URL has no host; the test expects the install intent to point at the file saved
		// above rather than at a new download.
		publish(2, new StringBuilder("resource/").append("tm.android.unknown").toString());
		MainScreenTest.start();
		MainScreenTest.dialog().okButton.performClick();
		assertEquals(saved.getPath(), installIntent().getData().getPath());
	}

	@Test
	public void manualCheckFromMenuSaysWhetherThereIsAnUpdate() throws Exception {
		LightAppActivity activity = MainScreenTest.start();
		// Nothing is published yet, so starting the screen must not raise an offer dialog.
		assertNull(ShadowDialog.getLatestDialog());
		MainScreenTest.menu(activity, 4);
		assertEquals(app.getString(R.string.check_no_update_temporarily), ShadowToast.getTextOfLatestToast());

		// After publishing, a fresh start shows the automatic offer. Cancelling it and then
		// choosing menu item 4 must bring the dialog back.
		publish(4);
		activity = MainScreenTest.start();
		MainScreenTest.dialog().cancelButton.performClick();
		MainScreenTest.menu(activity, 4);
		assertTrue(MainScreenTest.dialog().isShowing());
	}

	@Test
	public void browserDownloadFollowsRedirectSendsUserAgentAndInstalls() throws Exception {
		final String apk = TestSupport.serve("APK".getBytes(), "application/octet-stream") + "/browser.apk";
		// This second server answers every path with a 302 to the APK URL, which shows whether the
		// browser download follows redirects.
		HttpServer jsp = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		jsp.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("Location", apk);
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		jsp.start();
		TestSupport.setStatic(ThemeHelper.class, "downloadUrl", "http://127.0.0.1:" + jsp.getAddress().getPort() + "/d/directdown.jsp?channel_id=1");
		// The http.agent property is expected to reach the server, where TestSupport.serve records
		// it in lastAgent.
		System.setProperty("http.agent", "Agent/1.0");
		LightAppActivity activity = MainScreenTest.start();
		MainScreenTest.menu(activity, 6);
		MainScreenTest.dialog().okButton.performClick();

		File installed = new File(installIntent().getData().getPath());
		assertEquals("browser.apk", installed.getName());
		assertTrue(installed.exists());
		assertEquals("Agent/1.0", TestSupport.lastAgent);
	}

	@Test
	public void releasedWhenTheScreenIsDestroyed() throws Exception {
		// The screen is created and destroyed before anything is published. An update check run
		// afterwards must not show a dialog.
		ActivityController<LightAppActivity> controller = Robolectric.buildActivity(LightAppActivity.class).setup();
		controller.destroy();
		publish(2);
		ApkUpdateSDK.getInstance().checkUpdate(Arrays.asList(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
