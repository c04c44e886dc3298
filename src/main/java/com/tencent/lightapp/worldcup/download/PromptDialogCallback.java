/*
 * Callback pair that the prompt dialog's buttons call before dismissing it.
 */
package com.tencent.lightapp.worldcup.download;

public interface PromptDialogCallback{
	void onConfirm();
	void onCancel();
}
