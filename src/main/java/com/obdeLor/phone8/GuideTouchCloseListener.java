/*
 * Click listener that dismisses the touch guide screen by finishing its activity.
 */
package com.obdeLor.phone8;

import android.view.View;

class GuideTouchCloseListener implements View.OnClickListener {

    final GuideTouchActivity activity;

    GuideTouchCloseListener(GuideTouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
