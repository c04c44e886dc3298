/*
 * Callback contract that a WiperSwitch uses to report its new checked state.
 */
package com.tencent.lightapp.worldcup.set;

public interface OnSwitchChangeListener {

	// 当开关按钮状态发生改变时调用
	public void onSwitchChanged(WiperSwitch wiperSwitch, boolean checked);

}
