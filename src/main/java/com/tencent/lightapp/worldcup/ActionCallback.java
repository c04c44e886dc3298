/*
 * Declares a single no-argument callback, perform, for an action to run.
 */
package com.tencent.lightapp.worldcup;

public interface ActionCallback {
	
	void perform();
}
