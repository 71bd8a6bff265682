/*
 * Hides the 3D touch layer's menu whenever the view this listener is attached to is clicked.
 */
package com.obdeLor.phone8.widget;

import android.view.View;

class WorkSpaceClickListener implements View.OnClickListener {
    final WorkSpace workSpace;

    WorkSpaceClickListener(WorkSpace space) {
        workSpace = space;
    }

    @Override
    public void onClick(View v) {
        workSpace.touch3DLayer.hideMenu();
    }
}
