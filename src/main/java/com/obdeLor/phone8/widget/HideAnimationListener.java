/*
 * When the menu's hide animation ends, it posts message 20 to the layer's handler, which
 * FadeHandler handles by hiding the layer and clearing its children.
 */
package com.obdeLor.phone8.widget;

import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener{
	final Touch3DLayer layer;

	HideAnimationListener(Touch3DLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.layer.handler.sendEmptyMessage(20);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
