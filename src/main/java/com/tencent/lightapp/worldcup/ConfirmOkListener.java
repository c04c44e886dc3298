/*
 * OK button handler: dismisses the dialog first, then calls onConfirm on the dialog's callback.
 */
package com.tencent.lightapp.worldcup;

import android.view.View;

class ConfirmOkListener implements View.OnClickListener {

	final ConfirmDialog dialog;
	
	ConfirmOkListener(ConfirmDialog confirmDialog) {
		this.dialog = confirmDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.callback.onConfirm();

	}

		
}
