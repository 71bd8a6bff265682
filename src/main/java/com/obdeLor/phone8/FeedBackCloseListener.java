/*
 * Click listener that closes the feedback screen by finishing its activity.
 */
package com.obdeLor.phone8;

import android.view.View;

class FeedBackCloseListener implements View.OnClickListener {

    final FeedBackActivity activity;

    FeedBackCloseListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
