/*
 * Click listener that closes the prompt dialog it was built with, without calling its confirm or
 * cancel callback.
 */
package com.tencent.lightapp.worldcup.download;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
	final DownloadPromptDialog dialog;
	DismissClickListener(DownloadPromptDialog dialog)
	{
		this.dialog=dialog;
	}
	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
	}
}
