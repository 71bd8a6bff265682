/*
 * Callback for the pull-down search gesture on the workspace. When onPull is called while the
 * search drag view is hidden, it clears the selected item's shadow and selection, and shows and
 * resets the drag view. If the workspace context is an Activity, it also gives the view a blurred
 * screen capture as background. Every onPull then passes the pulled height to the view, and
 * onRelease ends the drag.
 */
package com.obdeLor.phone8.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.obdeLor.phone8.BackgroundUtils;
import com.obdeLor.phone8.SearchPageCallback;

class WorkSpaceListener implements SearchPageCallback {
    final WorkSpace workSpace;

    WorkSpaceListener(WorkSpace space) {
        workSpace = space;
    }

    @Override
    public void onPull(int height) {
        if (workSpace.searchPageDragView.getVisibility() != View.VISIBLE) {
            if (workSpace.selectedItem != null) {
                workSpace.selectedItem.setShowShadow(false);
                workSpace.selectedItem = null;
            }
            workSpace.searchPageDragView.setVisibility(View.VISIBLE);
            workSpace.searchPageDragView.reset();
            workSpace.searchPageDragView.onShown();
            Context context = workSpace.getContext();
            Activity activity = null;
            // With a non-Activity context, no capture is taken and no blurred background is set.
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            if (activity != null) {
                Bitmap bitmap = BackgroundUtils.blur(workSpace.captureScreenBitmap(activity), activity).getBitmap();
                workSpace.searchPageDragView.setBlurBackground(bitmap);
            }
        }
        workSpace.searchPageDragView.updateDragOffset(height);
    }

    @Override
    public void onRelease(int height) {
        workSpace.searchPageDragView.endDrag();
    }

}
