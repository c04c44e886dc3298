/*
 * The two outcomes of a confirm dialog; each click calls one of them.
 */
package com.tencent.lightapp.worldcup;

public interface DialogCallback {
	
	void onConfirm();

	void onCancel();
	
}
