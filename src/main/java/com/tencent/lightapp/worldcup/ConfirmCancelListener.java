/*
 * Cancel button handler: dismisses the dialog first, then calls onCancel on the dialog's callback.
 */
package com.tencent.lightapp.worldcup;

import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {

	final ConfirmDialog dialog;
	
	ConfirmCancelListener(ConfirmDialog confirmDialog) {
		this.dialog = confirmDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.callback.onCancel();
	}

}
