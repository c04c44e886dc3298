/*
 * Click listener that reports cancel to the prompt dialog's callback, then dismisses the dialog.
 */
package com.tencent.lightapp.worldcup.download;

import android.view.View;

class NegativeClickListener implements View.OnClickListener
{
	final DownloadPromptDialog dialog;
	NegativeClickListener(DownloadPromptDialog dialog)
	{
		this.dialog=dialog;
	}
	@Override
	public void onClick(View view)
	{
		dialog.callback.onCancel();
        dialog.dismiss();
	}
}
