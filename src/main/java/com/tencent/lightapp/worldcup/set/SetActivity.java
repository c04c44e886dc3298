/*
 * Builds the settings screen from four lists in one layout and switches between the main page, the
 * reading-settings list and the font-size list only by toggling view visibility, so the title bar
 * reads the current page from which view is visible. Initial row values come from the
 * "lightapp_configuration" preferences and ThemeHelper. Colours are applied once per theme change
 * through refreshTheme, which also makes every adapter rebuild its rows. Feedback is loaded into
 * the static webView handed over by the main screen, after which the activity finishes.
 */
package com.tencent.lightapp.worldcup.set;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.lightapp.worldcup.ConfirmDialog;
import com.tencent.lightapp.worldcup.R;
import com.tencent.lightapp.worldcup.config.AppConfig;
import com.tencent.lightapp.worldcup.util.ThemeHelper;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen: a main page (reading settings, reload, update, feedback, about), the reading
 * settings sub page (font size, night mode, no picture) and the font size page. The main screen
 * sets webView and pageUrl to its current page before opening it.
 */
public class SetActivity extends Activity {
	public static WebView webView;
	public static String pageUrl;

	/**
	 * The four adapters are kept so refreshTheme can make each list redraw its rows after a colour
	 * change.
	 */
	SettingsAdapter listSettingsAdapter;
	SettingsAdapter updateAdapter;
	SettingsAdapter settingsAdapter;
	SettingsAdapter fontSizeAdapter;
	// 1 night, 0 day, -1 not drawn yet
	int themeState = -1;

	private NightModeHandler handler = new NightModeHandler(this);
	private View rootView;
	private View mainPage;
	private ListView subList;
	private ListView fontList;
	private TextView titleBar;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_main);
		rootView = findViewById(R.id.set_root);
		mainPage = findViewById(R.id.set_main_page);
		subList = (ListView) findViewById(R.id.set_sub_list);
		fontList = (ListView) findViewById(R.id.set_font_list);
		titleBar = (TextView) findViewById(R.id.set_title);
		backButton = (Button) findViewById(R.id.set_back);
		backButton.setOnClickListener(new BottomButtonClickListener(this));

		List<SettingItem> items = new ArrayList<SettingItem>();
		items.add(new SettingItem(0, "阅读设置", false, 16, "FORWARD"));
		items.add(new SettingItem(1, "刷新页面", false, 16, "TEXT"));
		listSettingsAdapter = setList(R.id.set_list, items, new ListItemClickListener(this));

		items = new ArrayList<SettingItem>();
		items.add(new SettingItem(0, "检查更新", false, 16, "FORWARD"));
		items.add(new SettingItem(1, "意见反馈", false, 16, "FORWARD"));
		items.add(new SettingItem(2, "关于", false, 16, "FORWARD"));
		updateAdapter = setList(R.id.set_update_list, items, new UpdateItemClickListener(this));

		// Preferences are stored as strings: fontSize defaults to "中", and noPicture counts as on
		// only when it equals "true" exactly.
		SharedPreferences prefs = getSharedPreferences("lightapp_configuration", Context.MODE_PRIVATE);
		String fontSize = prefs.getString("fontSize", "中");
		items = new ArrayList<SettingItem>();
		SettingItem item = new SettingItem(0, "字体大小", false, 16, "FONT_TEXT_FORWARD");
		item.setForwardText(fontSize);
		items.add(item);
		item = new SettingItem(1, "夜间模式", false, 16, "SWITCH");
		item.setKey("SWITCH_NIGHT_MODE");
		// Night mode is read from ThemeHelper, not from these preferences.
		item.setSwitchOn(ThemeHelper.getInstance(getApplicationContext()).isNightMode());
		items.add(item);
		item = new SettingItem(2, "无图模式", false, 16, "SWITCH");
		item.setKey("SWITCH_NO_PICTURE");
		item.setSwitchOn(prefs.getString("noPicture", "false").equals("true"));
		items.add(item);
		settingsAdapter = setList(R.id.set_sub_list, items, new FirstItemClickListener(this));

		String[] titles = getResources().getStringArray(R.array.font_size_titles);
		items = new ArrayList<SettingItem>();
		for (int i = 0; i < titles.length; i++) {
			// Only a title equal to the stored font size is marked; if the stored value matches no
			// entry of font_size_titles, no row is marked.
			items.add(new SettingItem(i, titles[i], titles[i].equals(fontSize), 16, "FONT_SELECTED"));
		}
		fontSizeAdapter = setList(R.id.set_font_list, items, new FontSizeClickListener(this));

		// refreshTheme runs last because it notifies all four adapters; with themeState still -1,
		// this first call always paints.
		refreshTitleBar();
		refreshTheme();
	}

	/**
	 * Binds a new adapter over items to the ListView with listId and returns it, so the caller can
	 * keep it for later redraws.
	 */
	private SettingsAdapter setList(int listId, List<SettingItem> items,
			ListView.OnItemClickListener listener) {
		SettingsAdapter adapter = new SettingsAdapter(this, items);
		ListView listView = (ListView) findViewById(listId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		return adapter;
	}

	NightModeHandler getHandler() {
		return handler;
	}

	Context getActivityContext() {
		return this;
	}

	/**
	 * The sub list and the font list trade places; mainPage is left as it is.
	 */
	void showFontSizePage() {
		subList.setVisibility(View.GONE);
		fontList.setVisibility(View.VISIBLE);
		refreshTitleBar();
	}

	void hideFontSizePage() {
		fontList.setVisibility(View.GONE);
		subList.setVisibility(View.VISIBLE);
		refreshTitleBar();
	}

	boolean isFontSizePageShown() {
		return fontList.getVisibility() == View.VISIBLE;
	}

	/**
	 * Flips between the main page and the reading-settings list; fontList visibility is not
	 * changed here.
	 */
	void toggleSubPage() {
		boolean show = !isSubPageShown();
		subList.setVisibility(show ? View.VISIBLE : View.GONE);
		mainPage.setVisibility(show ? View.GONE : View.VISIBLE);
		refreshTitleBar();
	}

	boolean isSubPageShown() {
		return subList.getVisibility() == View.VISIBLE;
	}

	/**
	 * goBack and returnToWebView both just finish this activity.
	 */
	void goBack() {
		finish();
	}

	void returnToWebView() {
		finish();
	}

	/**
	 * Checks the font page first, then the sub page, and otherwise shows the main title.
	 */
	void refreshTitleBar() {
		titleBar.setText(isFontSizePageShown() ? "字体大小" : isSubPageShown() ? "阅读设置" : "设置");
	}

	/**
	 * Redraws the screen in night or day colours; skipped when themeState already matches.
	 */
	void refreshTheme() {
		boolean night = ThemeHelper.getInstance(getApplicationContext()).isNightMode();
		// Example: on the first call themeState is -1, so with night mode on it becomes 1 and the
		// screen is painted; a second call while night mode is still on returns here without work.
		if (themeState == (night ? 1 : 0)) {
			return;
		}
		themeState = night ? 1 : 0;
		rootView.setBackgroundColor(getResources().getColor(
				night ? R.color.dialog_bg_night_color : R.color.dialog_bg_day_color));
		int barColor = getResources().getColor(night ? R.color.button_night_normal : R.color.button_day_normal);
		int textColor = getResources().getColor(
				night ? R.color.dialog_title_night_txtcolor : R.color.dialog_title_day_txtcolor);
		titleBar.setBackgroundColor(barColor);
		titleBar.setTextColor(textColor);
		// The back button takes the same bar and text colours as the title bar.
		backButton.setBackgroundColor(barColor);
		backButton.setTextColor(textColor);
		// Each list is notified so it rebuilds its visible rows after the colour switch.
		listSettingsAdapter.notifyDataSetChanged();
		updateAdapter.notifyDataSetChanged();
		settingsAdapter.notifyDataSetChanged();
		fontSizeAdapter.notifyDataSetChanged();
	}

	void showUpdateDialog() {
		// The dialog offers cancel and download; what happens on download is left to
		// DownloadConfirmCallback.
		new ConfirmDialog(this, "发现新版本", "是否下载新版本？", "取消", "下载",
				new DownloadConfirmCallback(this)).show();
	}

	/**
	 * Opens the feedback page in the main screen's web view, or the support page when the app
	 * has no feedback address.
	 */
	void openFeedback() {
		String url = AppConfig.getInstance(getApplicationContext()).getFeedbackUrl();
		if (url.length() == 0) {
			url = ThemeHelper.getSupportUrl();
		}
		// webView is a static set by the main screen; when it is null nothing loads, but the
		// screen still closes.
		if (webView != null) {
			webView.loadUrl(url);
		}
		// Finishing this activity returns to the main screen that shows the page just loaded.
		returnToWebView();
	}

	void showAbout() {
		// version stays empty if the package lookup fails, so the dialog still shows the app name
		// and the abstract.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		new AlertDialog.Builder(this).setTitle("关于")
				.setMessage(getString(R.string.app_name) + " " + version + "\n"
						+ AppConfig.getInstance(getApplicationContext()).getAbstract())
				.setPositiveButton("确定", null).show();
	}
}
