/*
 * Pop-up menu of tool items anchored to the right edge next to the toolbar or tab title, paired
 * with a translucent backdrop dialog. The constructor builds the list, adapter and backdrop in one
 * pass. show and dismiss act on the backdrop first, so both windows appear and vanish together.
 * The adapter's click listener calls onItemClicked with the tapped view, whose id picks an action
 * on the hosting activity, and then dismisses the menu.
 */
package com.tencent.lightapp.worldcup;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;

public class MenuDialog extends Dialog {

	public Resources resources;

	protected ListView listView;

	/**
	 * Holds ToolItem objects; the adapter casts each entry, so any other type throws when its row
	 * is drawn.
	 */
	public ArrayList items = new ArrayList();

	int defaultIndex = -1;

	boolean flagUnused = false;

	/**
	 * Read by the adapter as rows are created to pick day or night text and background.
	 */
	boolean nightMode = false;

	protected MenuItemAdapter adapter;

	protected MenuBackgroundDialog windowDialog;

	Context context;

	public MenuDialog(Context context, ArrayList items, boolean nightMode) {
		super(context, R.style.DialogBase);
		this.context = context;
		resources = context.getResources();
		// Android requires requestWindowFeature before any content view, which initViews sets
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.items = items;
		this.nightMode = nightMode;
		initViews();
	}

	private void initViews() {
		setupWindow();
		setContentView(R.layout.thrdcall_more);
		setCanceledOnTouchOutside(true);

		findViewById(R.id.list).setBackgroundColor(Color.WHITE);
		findViewById(R.id.more_bg).setPadding(0, 0, 0, 0);

		listView = (ListView) findViewById(R.id.list);
		adapter = new MenuItemAdapter(this, items);
		listView.setAdapter(adapter);

		listView.setDivider(new ColorDrawable(resources.getColor(R.color.theme_menu_devideline_color)));
		listView.setDividerHeight(1);

		// Built once per menu and reused on every show.
		windowDialog = new MenuBackgroundDialog(this);

		if (LightAppActivity.LIGHTAPP_STYLE_NORMAL == LightAppActivity.mLightAppStyle) {
			// Subtracting 1 makes the menu overlap the bar by one pixel: a 48px toolbar gives y
			// 47, one less than the backdrop's y.
			int y = resources.getDimensionPixelOffset(R.dimen.thrdcall_toolbar_min_height) - 1;
			setWindowY(y);
			// Normal style anchors the menu bottom-right above the toolbar; tab style anchors it
			// top-right below the title.
			getWindow().setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		} else if (LightAppActivity.LIGHTAPP_STYLE_TAB == LightAppActivity.mLightAppStyle) {
			int y = resources.getDimensionPixelOffset(R.dimen.thrdcall_tab_title_height) - 1;
			setWindowY(y);
			getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);
		}

		if (nightMode) {
			listView.setDivider(resources
					.getDrawable(R.color.menu_divider_line_night_color));
		} else {
			listView.setDivider(resources
					.getDrawable(R.color.menu_divider_line_day_color));
		}
		listView.setDividerHeight(resources
				.getDimensionPixelSize(R.dimen.divider_line_height));
	}

	protected void setupWindow() {
		Window window = getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);

		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		window.setAttributes(window.getAttributes());
		// Width comes from a dimension resource; WRAP_CONTENT lets the height follow the item
		// count.
		window.setLayout(
				resources.getDimensionPixelOffset(R.dimen.menu_window_width),
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Only y changes; its meaning depends on the gravity set after this call in initViews.
	 */
	public void setWindowY(int y) {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.y = y;
		window.setAttributes(layoutParams);
	}

	protected void onItemClicked(View v) {
		((LightAppActivity) context).hideToolBarForFullScreen();
		// The id is the ToolItem id set by the adapter; id 3 or any id without a case only hides
		// the toolbar.
		switch (v.getId()) {

		case 0: {
			if (context instanceof LightAppActivity) {
				((LightAppActivity) context).refresh();
			}
		}
			break;

		case 1: {
			if (context instanceof LightAppActivity) {
				((LightAppActivity) context).share();
			}
		}
			break;

		case 2: {
			if (context instanceof LightAppActivity) {
				((LightAppActivity) context).showSetDialog();
			}
		}
			break;

		case 4: {
			if (context instanceof LightAppActivity) {
				((LightAppActivity) context).checkUpdate();
			}
		}
			break;

		case 5: {
			if (context instanceof LightAppActivity) {
				((LightAppActivity) context).openDownloadManagerActivity();
			}
		}
			break;

		case 6: {
			if (context instanceof LightAppActivity) {
				((LightAppActivity) context).openByQBrowser();
			}
		}
			break;

		case 7: {
			if (context instanceof LightAppActivity) {
				((LightAppActivity) context).exit();
			}
		}
			break;
		case 8: {
			if (context instanceof LightAppActivity) {
				((LightAppActivity) context).openAppCenter();
			}
		}
			break;
		}
	}

	@Override
	public void dismiss() {
		// Message 14 goes out on every dismiss, including touch-outside cancels and item clicks.
		if (((LightAppActivity) context).getHandler() != null) {
			((LightAppActivity) context).getHandler().sendEmptyMessage(14);
		}
		// The backdrop is removed before the menu, the reverse of show.
		windowDialog.dismiss();
		super.dismiss();
	}

	@Override
	public void show() {

		// The backdrop is shown first so the menu window is added above it.
		windowDialog.show();
		super.show();
	}
}
