/*
 * Click listener that reports confirm to the prompt dialog's callback, then dismisses the dialog.
 */
package com.tencent.lightapp.worldcup.download;

import android.view.View;

class PositiveClickListener implements View.OnClickListener
{
	final DownloadPromptDialog dialog;
	PositiveClickListener(DownloadPromptDialog dialog)
	{
		this.dialog=dialog;
	}
	@Override
	public void onClick(View view)
	{
		dialog.callback.onConfirm();
        dialog.dismiss();
	}
}
