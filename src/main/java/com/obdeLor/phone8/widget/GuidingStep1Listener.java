/*
 * Chains the guide's fade-ins: when step 1's fade-in ends, it starts step 2's fade-in on the same
 * GuidingLayer, and ignores the repeat and start events.
 */
package com.obdeLor.phone8.widget;

import android.view.animation.Animation;

class GuidingStep1Listener implements Animation.AnimationListener{
	final GuidingLayer guidingLayer;

	GuidingStep1Listener(GuidingLayer guidingLayer) {
		this.guidingLayer = guidingLayer;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		guidingLayer.playStep2Animation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
}
