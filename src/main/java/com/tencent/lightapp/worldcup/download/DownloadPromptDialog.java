/*
 * A prompt dialog in the DialogBase style with a text view and OK, cancel and close buttons, whose
 * listeners are built on this dialog. Subclasses such as DownloadConfirmDialog fill content and
 * supply the PromptDialogCallback. show and dismiss also drive the FullScreenDialog made in the
 * constructor, so the backdrop comes and goes with the prompt.
 */
package com.tencent.lightapp.worldcup.download;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tencent.lightapp.worldcup.R;

/**
 * 下载提示对话框，背后是半透明的全屏背景对话框，两者一起显示和关闭
 */
public class DownloadPromptDialog extends Dialog {
	Context context;
	PromptDialogCallback callback;
	TextView content;
	private FullScreenDialog backgroundDialog;

	public DownloadPromptDialog(Context context, PromptDialogCallback callback) {
		super(context, R.style.DialogBase);
		this.context = context;
		this.callback = callback;
		backgroundDialog = new FullScreenDialog(this);
		setContentView(R.layout.download_prompt);
		content = (TextView) findViewById(R.id.download_prompt_content);
		findViewById(R.id.download_prompt_ok).setOnClickListener(new PositiveClickListener(this));
		findViewById(R.id.download_prompt_cancel).setOnClickListener(new NegativeClickListener(this));
		findViewById(R.id.download_prompt_close).setOnClickListener(new DismissClickListener(this));
	}

	@Override
	public void show() {
		// The backdrop is shown first, so the prompt, shown after it, lies above it.
		backgroundDialog.show();
		super.show();
	}

	@Override
	public void dismiss() {
		// The backdrop is removed in the same call, so it never outlives the prompt.
		backgroundDialog.dismiss();
		super.dismiss();
	}
}
