/*
 * Robolectric tests of the in-app download path. A WebView download link opens
 * DownloadPromptDialog, and confirming it creates DownloadService tasks, which are run by the
 * TMAssistant download SDK and written to the external "download" folder. The tests then check
 * toasts, install or view intents, the persisted store, and the rows of DownloadListActivity. A
 * local HttpServer serves 64 KB bodies filled with a per-request byte, so a fresh download can be
 * told apart by its first byte. Paths under /slow/ stall halfway until `gate` opens. Download
 * callbacks are posted from other threads, so waitFor idles the main looper between sleeps to let
 * that posted work run.
 */
package com.tencent.lightapp.worldcup.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.lightapp.worldcup.ConfirmDialog;
import com.tencent.lightapp.worldcup.LightAppActivity;
import com.tencent.lightapp.worldcup.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
	HttpServer server;
	String base;
	/**
	 * A count of zero means /slow/ requests never wait. A test that needs a stall replaces this
	 * with a latch of count 1, and stop() always counts it down.
	 */
	volatile CountDownLatch gate = new CountDownLatch(0);
	/**
	 * Incremented once per request. The fill byte is this value cast to byte, so it wraps after
	 * 255 requests.
	 */
	int hits;
	Application app;
	LightAppActivity main;
	DownloadListener web;
	File folder = new File(Environment.getExternalStorageDirectory(), "download");

	@Before
	public void openMainScreen() throws Exception {
		// Releases any SDK client named "client" before the screen is built, so the download
		// client is set up for this test.
		TMAssistantDownloadSDKManager.getInstance(null).releaseDownloadSDKClient("client");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		// Without an executor, HttpServer runs handlers on its single dispatcher thread, so a
		// /slow/ request held at the gate would block every other request.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		app = RuntimeEnvironment.getApplication();
		main = Robolectric.buildActivity(LightAppActivity.class).setup().get();
		idle();
		// currentWebView is private. Its underlying view's shadow holds the DownloadListener that
		// the activity installed.
		Field f = LightAppActivity.class.getDeclaredField("currentWebView");
		f.setAccessible(true);
		web = shadowOf(((WebView) f.get(main)).getView()).getDownloadListener();
		// Drains the intents started during setup, so later getNextStartedActivity calls see only
		// what each test triggers.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	@After
	public void stop() {
		// Opening the gate releases any handler still waiting, so the server can stop.
		gate.countDown();
		TMAssistantDownloadSDKManager.getInstance(null).releaseDownloadSDKClient("client");
		server.stop(0);
	}

	// 64 KB, each request's bytes different; /slow/ waits for the gate after the first half
	void serve(HttpExchange ex) throws java.io.IOException {
		byte[] body = new byte[65536];
		// For example, the third request returns 65536 bytes of value 3.
		Arrays.fill(body, (byte) ++hits);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		// The first half is flushed before the possible wait, so the client receives data and can
		// report progress while the rest is held back.
		out.write(body, 0, 32768);
		out.flush();
		try {
			if (ex.getRequestURI().getPath().startsWith("/slow/")) {
				gate.await();
			}
		} catch (InterruptedException e) {
		}
		out.write(body, 32768, 32768);
		out.close();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 500 times with 10 ms sleeps, idling the looper each time. It idles once more
	 * before the final assert, so callbacks posted after the last check are delivered.
	 */
	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		idle();
		assertTrue(done.getAsBoolean());
	}

	static DownloadTask task(String url) {
		return DownloadService.taskMap.get(url);
	}

	/**
	 * True only when the task is in state 4, which these tests treat as finished, and it saved to
	 * exactly the expected file.
	 */
	static boolean finished(String url, File file) {
		return task(url) != null && task(url).getState() == 4 && file.getPath().equals(task(url).getSavePath());
	}

	// The page's download link, then the confirm dialog's 下载 button
	DownloadPromptDialog confirm(String url, String mime) {
		// Reports a length of 65536, the size the server sends, then idles so the prompt is shown
		// before its 下载 button is clicked.
		web.onDownloadStart(url, "ua", null, mime, 65536);
		idle();
		DownloadPromptDialog dialog = (DownloadPromptDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.download_prompt_ok).performClick();
		idle();
		return dialog;
	}

	static int firstByte(File file) throws Exception {
		try (FileInputStream in = new FileInputStream(file)) {
			return in.read();
		}
	}

	@Test
	public void pageLinkOpensInlineFilesAndSkipsEmptyOnes() {
		// An image can be opened inline, so an ACTION_VIEW intent starts at once without a prompt
		// or idle.
		web.onDownloadStart(base + "/a.png", "ua", null, "image/png", 10);
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(base + "/a.png", view.getDataString());
		assertEquals("image/png", view.getType());

		// A reported length of 0 starts nothing and shows no download prompt.
		web.onDownloadStart(base + "/b.zip", "ua", null, "application/zip", 0);
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(ShadowDialog.getLatestDialog() instanceof DownloadPromptDialog);

		// a server that gives no length: still asked, size unknown
		web.onDownloadStart(base + "/c.zip", "ua", null, "application/zip", -1);
		idle();
		DownloadPromptDialog ask = (DownloadPromptDialog) ShadowDialog.getLatestDialog();
		assertEquals("c.zip\n大小：未知", ((TextView) ask.findViewById(R.id.download_prompt_content)).getText().toString());
	}

	@Test
	public void confirmedDownloadIsAddedFinishedRenamedAndInstalled() throws Exception {
		String url = base + "/dl/game";
		DownloadPromptDialog dialog = confirm(url, "application/vnd.android.package-archive");
		assertTrue(((TextView) dialog.findViewById(R.id.download_prompt_content)).getText().toString().startsWith("game.apk\n大小："));
		assertFalse(dialog.isShowing());
		File apk = new File(folder, "game.apk");
		waitFor(() -> finished(url, apk) && apk.exists());
		assertEquals(65536, apk.length());
		assertFalse(new File(folder, "game").exists());
		assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
		// Reloading from the store shows that the finished state was persisted, not only held in
		// taskMap.
		assertEquals(4, DownloadService.dbHelper.load().get(url).getState());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());

		// the float tip "已添加下载任务，点击查看" opens the download list
		ShadowWindowManagerImpl wm = Shadow.extract(main.getWindowManager());
		// The tip is added straight to the window manager rather than shown as a dialog, so it is
		// found among the window manager's views by its text.
		View tip = null;
		for (View v : wm.getViews()) {
			if (v instanceof TextView && ((TextView) v).getText().toString().equals("已添加下载任务，点击查看")) {
				tip = v;
			}
		}
		tip.performClick();
		assertEquals(DownloadListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void repeatedDownloadAsksBeforeReplacingAndOpensExistingApk() throws Exception {
		String url = base + "/dl/song.mp3";
		File song = new File(folder, "song.mp3");
		confirm(url, "audio/mpeg");
		waitFor(() -> finished(url, song));
		DownloadTask old = task(url);
		int oldByte = firstByte(song);

		// Confirming the same URL again must first ask with a ConfirmDialog. Accepting it replaces
		// the task object and fetches a new body whose first byte differs.
		confirm(url, "audio/mpeg");
		ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertEquals("重复下载会删除原文件!", ((TextView) ask.findViewById(R.id.content)).getText().toString());
		ask.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> task(url) != old && finished(url, song));
		assertNotEquals(oldByte, firstByte(song));
		// The old file is replaced in place; no numbered copy such as "song(1).mp3" may remain.
		assertEquals(Arrays.asList("song.mp3"), Arrays.asList(folder.list()));

		// the next prompt acts on the file asked for then
		String binUrl = base + "/dl/b.bin";
		File bin = new File(folder, "b.bin");
		// The earlier replace prompt concerned song.mp3. This prompt must replace b.bin and leave
		// song.mp3 untouched.
		confirm(binUrl, "application/octet-stream");
		waitFor(() -> finished(binUrl, bin));
		DownloadTask oldBin = task(binUrl);
		int songByte = firstByte(song), binByte = firstByte(bin);
		confirm(binUrl, "application/octet-stream");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor(() -> task(binUrl) != oldBin && finished(binUrl, bin));
		assertNotEquals(binByte, firstByte(bin));
		assertEquals(songByte, firstByte(song));

		// a file of that name is there already: told so, and an .apk is opened
		File apk = new File(folder, "setup.apk");
		// An empty file already holds the target name, so the task is expected to reuse it and
		// open it as an APK.
		new java.io.FileOutputStream(apk).close();
		String apkUrl = base + "/dl/setup.apk";
		confirm(apkUrl, "application/vnd.android.package-archive");
		waitFor(() -> finished(apkUrl, apk) && shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("文件已存在", ShadowToast.getTextOfLatestToast());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void listShowsPausesResumesOpensAndDeletesTasksKeptOverRestart() throws Exception {
		gate = new CountDownLatch(1);
		String url = base + "/slow/movie.mp4";
		File movie = new File(folder, "movie.mp4");
		confirm(url, "video/mp4");
		// Waits for state 2 with some data received, the point at which the list row shows a
		// download in progress.
		waitFor(() -> task(url) != null && task(url).getState() == 2 && task(url).getLastReceivedKb() > 0);
		DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
		assertEquals("movie.mp4", text(list, R.id.download_name));
		assertTrue(text(list, R.id.download_info).matches("[0-9]+KB/64KB  [0-9.]+KB/s  下载中"));
		click(list, "暂停");
		// Removing everything up to the last double space leaves only the status word of the info
		// line.
		waitFor(() -> "已暂停".equals(text(list, R.id.download_info).replaceAll(".*  ", "")));

		// The gate is opened before resuming, so the resumed transfer can complete.
		gate.countDown();
		click(list, "继续");
		waitFor(() -> "64KB/64KB  已完成".equals(text(list, R.id.download_info)));
		assertEquals(65536, movie.length());

		// restart: the task comes back from the store
		list.finish();
		// Releasing the SDK client and recreating the service makes the list rebuild its task from
		// the store rather than from live state.
		TMAssistantDownloadSDKManager.getInstance(null).releaseDownloadSDKClient("client");
		DownloadService.create(main, app);
		DownloadListActivity again = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
		assertEquals("movie.mp4", text(again, R.id.download_name));
		click(again, "打开");
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(movie.getPath(), open.getData().getPath());
		assertEquals("video/mp4", open.getType());

		click(again, "删除");
		waitFor(() -> !movie.exists() && ((ListView) again.findViewById(R.id.download_list)).getCount() == 0);
		assertFalse(DownloadService.dbHelper.exists(url));
		assertEquals(View.VISIBLE, again.findViewById(R.id.download_empty).getVisibility());
	}

	/**
	 * Idles first so the adapter's latest changes are laid out before row 0 is read.
	 */
	static View row(DownloadListActivity list) {
		idle();
		return ((ListView) list.findViewById(R.id.download_list)).getChildAt(0);
	}

	static String text(DownloadListActivity list, int id) {
		return ((TextView) row(list).findViewById(id)).getText().toString();
	}

	/**
	 * 删除 uses its own view; every other label goes to the shared action button.
	 */
	static void click(DownloadListActivity list, String button) {
		TextView action = (TextView) row(list).findViewById(R.id.download_action);
		(button.equals("删除") ? row(list).findViewById(R.id.download_delete) : action).performClick();
		if (!button.equals("删除")) {
			assertEquals(button, action.getText().toString());
		}
		idle();
	}

	@Test
	public void namesMimeTypesSpeedAndStoreRules() throws Exception {
		// The name comes from Content-Disposition first, then the URL's last path segment. A
		// segment with no known extension takes the MIME type's extension, and an empty path falls
		// back to "downloadfile".
		assertEquals("report.pdf", FileNameUtils.getFileName("http://h/get?id=1", "attachment; filename=\"report.pdf\"", "application/pdf"));
		assertEquals("data.pdf", FileNameUtils.getFileName("http://h/a/data?x=1", null, "application/pdf"));
		assertEquals("file.pdf", FileNameUtils.getFileName("http://h/file.xyz1", null, "application/pdf"));
		assertEquals("downloadfile", FileNameUtils.getFileName("http://h/", null, null));
		assertEquals(".pdf", MimeUtils.guessExtension("application/pdf"));
		assertNull(MimeUtils.guessExtension("application/x-none"));
		assertTrue(MimeUtils.isKnownExtension(".MP3"));
		assertFalse(MimeUtils.isKnownExtension(".xyz1"));
		assertTrue(MimeUtils.canOpenInline("a.txt", "application/octet-stream"));
		assertTrue(MimeUtils.canOpenInline("page", "text/html"));
		assertFalse(MimeUtils.canOpenInline("a.zip", "application/zip"));

		// another file holds the name: the task takes name(1)
		folder.mkdirs();
		new File(folder, "a.zip").createNewFile();
		// a.zip already exists and belongs to no task under key "k", so the resolved name gains
		// "(1)" before the extension.
		assertEquals("a(1).zip", DownloadService.resolveFileName("k", "a.zip"));

		// speed in KB/s over at least a second; the last report always counts
		DownloadTask t = new DownloadTask();
		t.setState(2);
		DownloadService.dbHelper.update("k", t);
		DownloadService.taskMap.put("k", t);
		t.setReceivedKb(100);
		t.setLastUpdateTime(System.currentTimeMillis() - 2000);
		SdkTaskListener listener = new SdkTaskListener();
		listener.OnDownloadSDKTaskProgressChanged(null, "k", 300 * 1024, 1000 * 1024);
		assertEquals(100, t.getSpeed(), 1);
		listener.OnDownloadSDKTaskProgressChanged(null, "k", 400 * 1024, 1000 * 1024);
		assertEquals(300, t.getLastReceivedKb());
		listener.OnDownloadSDKTaskProgressChanged(null, "k", 1000 * 1024, 1000 * 1024);
		assertEquals(1000, DownloadService.dbHelper.load().get("k").getLastReceivedKb());
		// a task running when the process ended comes back paused
		assertEquals(3, DownloadService.dbHelper.load().get("k").getState());
	}
}
