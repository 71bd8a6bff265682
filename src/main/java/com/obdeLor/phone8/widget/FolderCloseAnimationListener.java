/*
 * When the folder-closing animation ends, clears the layer's folder info, removes every page view
 * from its container and resets the animating flag.
 */
package com.obdeLor.phone8.widget;

import android.view.animation.Animation;

class FolderCloseAnimationListener implements Animation.AnimationListener {
	final FolderLayer layer;
	
	FolderCloseAnimationListener(FolderLayer folderlayer) {
		layer = folderlayer;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		layer.folderInfo = null;
		layer.pageContainer.removeAllViews();
		layer.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
