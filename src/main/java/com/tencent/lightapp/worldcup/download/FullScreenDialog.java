/*
 * Dialog sized to the full screen of the prompt dialog's context, with a black background at alpha
 * 127 of 255, about half opacity, that dims whatever lies behind it.
 */
package com.tencent.lightapp.worldcup.download;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.lightapp.worldcup.R;
import com.tencent.lightapp.worldcup.ScreenUtils;

public class FullScreenDialog extends Dialog{
	final DownloadPromptDialog promptDialog;

	public FullScreenDialog(DownloadPromptDialog promptDialog) {
		super(promptDialog.context,R.style.FloatDlgStyle);
		this.promptDialog = promptDialog;
		Window window = getWindow();
        // The flags keep the status bar while letting the window extend past screen limits; the
        // size set below takes effect only through setAttributes at the end.
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		WindowManager.LayoutParams params = window.getAttributes();
        params.height = ScreenUtils.getScreenHeight(promptDialog.context);
        params.width = ScreenUtils.getScreenWidth(promptDialog.context);
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        colorDrawable.setAlpha(127);
        window.setBackgroundDrawable(colorDrawable);
        window.setAttributes(params);
	}

}
