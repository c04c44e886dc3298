/*
 * Full-width translucent black window shown behind the menu dialog, covering the screen except a
 * strip kept for the toolbar or the tab title. The strip height comes from a dimension chosen by
 * the activity's static app style, and MenuDialog shows and dismisses this window together with
 * itself.
 */
package com.tencent.lightapp.worldcup;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class MenuBackgroundDialog extends Dialog {

	final MenuDialog owner;

	public MenuBackgroundDialog(MenuDialog owner) {
		super(owner.context, R.style.FloatDlgStyle);
		this.owner = owner;
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		WindowManager.LayoutParams layoutParams = window.getAttributes();

		// Any style other than these two leaves the window's size and position as the theme gives
		// them.
		if (LightAppActivity.LIGHTAPP_STYLE_NORMAL == LightAppActivity.mLightAppStyle) {
			int y = owner.resources.getDimensionPixelOffset(R.dimen.thrdcall_toolbar_min_height);
			// With BOTTOM gravity, y is measured from the bottom edge, so the toolbar stays
			// uncovered: a 48px toolbar on a 1920px screen gives height 1872.
			layoutParams.y = y;
			layoutParams.gravity = Gravity.BOTTOM;
			layoutParams.height = ScreenUtils.getScreenHeight(owner.context) - y;
			layoutParams.width = ScreenUtils.getScreenWidth(owner.context);
		} else if (LightAppActivity.LIGHTAPP_STYLE_TAB == LightAppActivity.mLightAppStyle) {
			// Tab style reserves the tab title height instead and leaves gravity unset.
			int y = owner.resources.getDimensionPixelOffset(R.dimen.thrdcall_tab_title_height);
			layoutParams.y = y;
			layoutParams.height = ScreenUtils.getScreenHeight(owner.context) - y;
			layoutParams.width = ScreenUtils.getScreenWidth(owner.context);
		}

		// 半透明黑色背景
		ColorDrawable drawable = new ColorDrawable(Color.BLACK);
		// Alpha 0x7f is 127 of 255, about half opacity.
		drawable.setAlpha(0x7f);
		window.setBackgroundDrawable(drawable);
		window.setAttributes(layoutParams);
	}

}
