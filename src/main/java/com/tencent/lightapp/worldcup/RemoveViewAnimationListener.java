/*
 * When the animation ends, removes the activity's splash view from its parent; start and repeat
 * events are ignored.
 */
package com.tencent.lightapp.worldcup;

import android.view.ViewGroup;
import android.view.animation.Animation;

class RemoveViewAnimationListener implements Animation.AnimationListener {

	final LightAppActivity activity;
	RemoveViewAnimationListener(LightAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// splashView must still be attached, or getParent returns null and removeView throws.
		ViewGroup parent = (ViewGroup) activity.splashView.getParent();
		parent.removeView(activity.splashView);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
