/*
 * Custom two-button dialog with an optional title and content text. Its buttons dismiss it and
 * then forward to the DialogCallback through ConfirmCancelListener and ConfirmOkListener. Colours
 * and button backgrounds come from day or night resources chosen by ThemeHelper. They are applied
 * once in the constructor and again on every show, so a theme change while the dialog is kept
 * takes effect the next time it appears. setHidden lets callers suppress showing entirely.
 */
package com.tencent.lightapp.worldcup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.lightapp.worldcup.util.ThemeHelper;

public class ConfirmDialog extends Dialog {

	/**
	 * Read by both button listeners after dismiss, so it must be non-null or a click throws.
	 */
	DialogCallback callback;
	Button okButton;
	Button cancelButton;
	TextView textView_title;
	TextView content;
	private Context context;
	private boolean nightMode=false;
	/**
	 * When true, show() does nothing.
	 */
	private boolean hidden = false;
	ImageButton line1 = null;
	ImageButton line2 = null;
	RelativeLayout download_background;
	public ConfirmDialog(Context context, String title, String textContent, String cancelContent, String okContent, DialogCallback callback) {
		super(context);
		this.context=context;
		this.callback = callback;
		// This must come before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirm_dialog);
		download_background=(RelativeLayout) findViewById(R.id.downloadBackground);
		textView_title = (TextView) findViewById(R.id.textTitle);
		// A null or empty title hides the title view with GONE, so it takes no space.
		if (title != null && title.length() != 0) {
			textView_title.setVisibility(View.VISIBLE);
			textView_title.setText(title);
		} else {
			textView_title.setVisibility(View.GONE);
		}
		content = (TextView) findViewById(R.id.content);
		// Null or empty content leaves the layout's own text in place.
		if (textContent != null && textContent.length() > 0) {
			content.setText(textContent);
		}
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new ConfirmCancelListener(this));
		cancelButton.setText(cancelContent);
		
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new ConfirmOkListener(this));
		okButton.setText(okContent);
		line1 = (ImageButton)findViewById(R.id.confirmDialog_Line1);
		line2 = (ImageButton)findViewById(R.id.confirmDialog_Line2);
		// Every view must be looked up before this call, since applyTheme touches each of them.
		applyTheme();
	}

	/**
	 * Reads night mode fresh on each call and applies matching colours to the background, title,
	 * content, both buttons and both divider lines.
	 */
	public void applyTheme() {
		nightMode=ThemeHelper.getInstance(context.getApplicationContext()).isNightMode();
		download_background.setBackgroundColor(nightMode?context.getResources().getColor(R.color.dialog_bg_night_color):context.getResources().getColor(R.color.dialog_bg_day_color));
		textView_title.setTextColor(nightMode?context.getResources().getColor(R.color.dialog_title_night_txtcolor):context.getResources().getColor(R.color.dialog_title_day_txtcolor));
		content.setTextColor(nightMode?context.getResources().getColor(R.color.dialog_content_night_txtcolor):context.getResources().getColor(R.color.dialog_content_day_txtcolor));
		cancelButton.setTextColor(nightMode?context.getResources().getColor(R.color.dialog_cancle_night_btncolor):context.getResources().getColor(R.color.dialog_cancle_day_btncolor));
		// Both buttons use the same background drawable pair; they differ only in text colour.
		cancelButton.setBackgroundDrawable(nightMode?context.getResources().getDrawable(R.drawable.button_delete_dialog_style_night):context.getResources().getDrawable(R.drawable.button_delete_dialog_style_day));
		okButton.setTextColor(nightMode?context.getResources().getColor(R.color.dialog_ok_night_btncolor):context.getResources().getColor(R.color.dialog_ok_day_btncolor));
		okButton.setBackgroundDrawable(nightMode?context.getResources().getDrawable(R.drawable.button_delete_dialog_style_night):context.getResources().getDrawable(R.drawable.button_delete_dialog_style_day));
		
		// The two divider lines share one colour pair.
		line1.setBackgroundColor(nightMode?context.getResources().getColor(R.color.download_delete_dialog_line_night):context.getResources().getColor(R.color.download_delete_dialog_line_day));
		line2.setBackgroundColor(nightMode?context.getResources().getColor(R.color.download_delete_dialog_line_night):context.getResources().getColor(R.color.download_delete_dialog_line_day));
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	@Override
	public void show() {
		// A hidden dialog returns before applyTheme and super.show, so it never appears.
		if (hidden) {
			return;
		}
		// Re-theming here picks up any night-mode change since construction.
		applyTheme();
		super.show();
	}
}
