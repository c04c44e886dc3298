/*
 * Launches the launcher activity, follows the explicit activity it starts, lets the main looper
 * run until the screen is ready, then prints the splash text, loaded url, visible bar labels and
 * any confirm dialog. It asserts nothing about what it prints.
 */
package com.tencent.lightapp.worldcup;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app as the home screen does, in Robolectric, and prints what the screen shows.
 * Run: mvn -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

	@Test
	public void run() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(TransparentActivity.class, launch).setup();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("launcher -> " + next);
		// An intent with no component, such as a hand-off to another app, is not followed.
		if (next == null || next.getComponent() == null) {
			return;
		}
		LightAppActivity screen = Robolectric.buildActivity(LightAppActivity.class, next).setup().get();
		// Polls at most 20 steps of 100 ms, so up to 2 s of looper time, stopping as soon as
		// uiReady is set.
		for (int i = 0; i < 20 && !screen.uiReady; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		System.out.println("splash: " + ((TextView) screen.splashView).getText() + (screen.splashView.isShown() ? " (shown)" : ""));
		if (screen.currentWebView != null) {
			System.out.println("page loads: " + shadowOf(screen.currentWebView.getView()).getLastLoadedUrl());
		}
		print("toolbar", (ViewGroup) screen.findViewById(R.id.toolbar));
		print("tabs", (ViewGroup) screen.findViewById(R.id.tab_bar));
		if (ShadowDialog.getLatestDialog() instanceof ConfirmDialog) {
			ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
			System.out.println("dialog: " + dialog.content.getText() + " [" + dialog.cancelButton.getText() + "] [" + dialog.okButton.getText() + "]");
		}
	}

	private static void print(String name, ViewGroup bar) {
		// Hidden bars print nothing; every child must be a TextView, or the cast fails.
		if (bar.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(name + ":");
		for (int i = 0; i < bar.getChildCount(); i++) {
			line.append(" [").append(((TextView) bar.getChildAt(i)).getText()).append("]");
		}
		System.out.println(line);
	}
}
