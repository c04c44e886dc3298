/*
 * Receives operation results from the push SDK; onSuccess and onFail have empty bodies, so
 * outcomes are dropped.
 */
package com.tencent.lightapp.worldcup;

import com.tencent.android.tpush.XGIOperateCallback;

class PushOperateCallback implements XGIOperateCallback {

	final TransparentActivity activity;
	
	PushOperateCallback(TransparentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFail(Object data, int error, String msg) {

	}

	@Override
	public void onSuccess(Object data, int flag) {

	}

}
