/*
 * Shows a file's name and size in DownloadPromptDialog and acts as its own callback. Confirming
 * hands the URL and file name to the DownloadCheckCallback, and cancelling does nothing. init must
 * run before show, since it fills both the text and the values that onConfirm passes on.
 */
package com.tencent.lightapp.worldcup.download;

import android.content.Context;
import android.text.format.Formatter;

/**
 * 下载确认：显示文件名和大小，确认后做重复下载检查
 */
public class DownloadConfirmDialog extends DownloadPromptDialog implements PromptDialogCallback {
	final DownloadCheckCallback checkCallback;
	String url;
	String fileName;

	public DownloadConfirmDialog(Context context, DownloadCheckCallback checkCallback) {
		super(context, null);
		// this cannot be handed to the superclass constructor, so the callback is set here after
		// super.
		callback = this;
		this.checkCallback = checkCallback;
	}

	public void init(String url, String fileName, long contentLength) {
		this.url = url;
		this.fileName = fileName;
		// A length of zero or below shows an unknown size instead of a formatted one.
		content.setText(fileName + "\n大小：" + (contentLength > 0 ? Formatter.formatFileSize(context, contentLength) : "未知"));
	}

	@Override
	public void onConfirm() {
		checkCallback.onDuplicateCheck(url, fileName);
	}

	@Override
	public void onCancel() {
	}
}
