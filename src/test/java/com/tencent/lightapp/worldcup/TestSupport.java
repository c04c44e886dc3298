package com.tencent.lightapp.worldcup;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.apkupdate.ApkUpdateSDK;
import com.tencent.feedback.ua.UserAction;
import com.tencent.lightapp.worldcup.config.AppConfig;
import com.tencent.lightapp.worldcup.util.ThemeHelper;
import com.tencent.wup_sdk.WUPManager;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Shared by the tests: the app keeps its state in statics, which outlive one test in the JVM.
 */
public class TestSupport {

	/** Fresh statics, and the home page on this machine. */
	public static void reset() {
		// Every static the tests touch is cleared first, so each test starts as if the app were
		// launched anew.
		setStatic(AppConfig.class, "loaded", false);
		setStatic(AppConfig.class, "instance", null);
		setStatic(ThemeHelper.class, "instance", null);
		setStatic(ApkUpdateManager.class, "instance", null);
		setStatic(AssetReader.class, "cachedContent", null);
		LightAppActivity.mLightAppStyle = LightAppActivity.LIGHTAPP_STYLE_NORMAL;
		UserAction.reset();
		setStatic(ApkUpdateSDK.class, "instance", null);
		WUPManager.getInstance().publishAppInfo(null);
		// The home page is put on this machine, so no test loads a page from the network.
		config("appUrl", "http://127.0.0.1:9/home");
	}

	/** Sets one AppConfig value (its static field name), as assets/AppConfig.xml would. */
	public static void config(String field, String value) {
		// AppConfig is made to load before the field is set. Any load this call starts therefore
		// comes first and cannot overwrite the value.
		AppConfig.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getAppUrl();
		setStatic(AppConfig.class, field, value);
	}

	public static void setStatic(Class<?> type, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Written on the server's thread and read on the test thread.
	 */
	public static volatile String lastAgent;

	/** An HTTP server on 127.0.0.1 answering every path with body; returns its base URL. */
	public static String serve(final byte[] body, final String type) throws Exception {
		// Port 0 takes any free port, and backlog 0 takes the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", type);
			lastAgent = exchange.getRequestHeaders().getFirst("User-Agent");
			// An empty body gives length 0, which HttpServer answers as a chunked reply.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Runs the main looper until the condition holds, for work that other threads post. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 200 passes: about 5 s of real sleep and 20 s of looper time.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The condition is checked once more, so a result reached on the last pass still counts.
		if (!condition.call()) {
			throw new AssertionError("timed out");
		}
	}

	/** Installs the browser package with that version name. */
	public static void installBrowser(String versionName) {
		android.content.pm.PackageInfo browser = new android.content.pm.PackageInfo();
		browser.packageName = "com.tencent.mtt";
		browser.versionName = versionName;
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(browser);
	}

	/** Turns System.exit into a SecurityException for the test that reaches ActivityStack.exitApp. */
	public static void blockExit() {
		// The manager stays installed for the rest of the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			// Every other check is allowed, so only exiting is stopped.
			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
	}
}
