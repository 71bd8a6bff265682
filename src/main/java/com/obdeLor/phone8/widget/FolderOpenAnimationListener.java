/*
 * Completes a FolderLayer opening. All work happens in onAnimationEnd; start and repeat events are
 * ignored.
 */
package com.obdeLor.phone8.widget;

import android.view.View;
import android.view.animation.Animation;

class FolderOpenAnimationListener implements Animation.AnimationListener {
	final FolderLayer layer;
	
	FolderOpenAnimationListener(FolderLayer folderlayer) {
		layer = folderlayer;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Shaking mode is reapplied once opening completes, and the page indicator shows.
		if (layer.shakingMode)
			layer.setShakingMode(true);
		// Ends shifting on the page that currently has focus.
		layer.pageContainer.getFocusPage().setShifting(false);
		layer.pageIndicator.setVisibility(View.VISIBLE);
		layer.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
