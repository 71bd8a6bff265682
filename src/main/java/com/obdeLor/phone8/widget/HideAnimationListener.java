package com.obdeLor.phone8.widget;

import android.view.animation.Animation;

/**
 * Teardown happens through the handler's message 20 once the hide animation ends.
 */
class HideAnimationListener implements Animation.AnimationListener{
	final Touch3DLayer layer;

	HideAnimationListener(Touch3DLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		this.layer.handler.sendEmptyMessage(20);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

}
