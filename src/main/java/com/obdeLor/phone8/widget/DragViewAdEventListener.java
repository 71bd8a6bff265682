/*
 * Implements AdEventListener for the drag view with empty callbacks, so ad loading, failure and
 * closing trigger nothing. The held dragView is not read.
 */
package com.obdeLor.phone8.widget;

import com.obdeLor.phone8.AdEventListener;
import com.obdeLor.phone8.AdItem;
import com.obdeLor.phone8.AdResult;

class DragViewAdEventListener implements AdEventListener {
    final SearchPageDragView dragView;

    DragViewAdEventListener(SearchPageDragView searchPageDragView) {
        super();
        dragView = searchPageDragView;
    }

    @Override
    public void onAdLoaded(AdItem adItem) {
    }

    @Override
    public void onAdFailed(AdItem adItem, AdResult adResult) {
    }

    @Override
    public void onAdClosed(AdItem adItem) {
    }
}
