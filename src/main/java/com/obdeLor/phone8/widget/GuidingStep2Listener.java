/*
 * Ends the guide's animation chain: when step 2's fade-in finishes, it calls
 * GuidingWindow.startGuidingService, and ignores the repeat and start events.
 */
package com.obdeLor.phone8.widget;

import android.view.animation.Animation;

class GuidingStep2Listener implements Animation.AnimationListener{
	final GuidingLayer guidingLayer;

	GuidingStep2Listener(GuidingLayer guidingLayer) {
		this.guidingLayer = guidingLayer;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		GuidingWindow.startGuidingService();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
