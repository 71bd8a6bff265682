/*
 * Handles the end of the folder-opening animation. It hides and deactivates the page container and
 * the bottom bar, hides the active page, and computes icon bounds from the open folder icon's
 * bounds. It then marks the workspace as in a folder and no longer animating. openFolderIcon must
 * be set by then.
 */
package com.obdeLor.phone8.widget;

import android.view.View;
import android.view.animation.Animation;

class WorkSpaceAnimationListener implements Animation.AnimationListener {
    final WorkSpace workSpace;

    WorkSpaceAnimationListener(WorkSpace space) {
        workSpace = space;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        workSpace.pageContainer.setVisibility(View.INVISIBLE);
        workSpace.bottomBar.setVisibility(View.INVISIBLE);
        workSpace.getActivePage().setActive(false);
        workSpace.bottomBar.setActive(false);
        AppIconItem appIconItem = workSpace.openFolderIcon;
        AppIconItem.computeIconBounds(appIconItem.context,
                appIconItem.getBounds());
        workSpace.isInFolder = true;
        workSpace.isFolderAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
