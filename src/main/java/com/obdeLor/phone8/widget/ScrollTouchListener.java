/*
 * Tracks whether the results view is scrolled to its end and stores the answer in the drag view's
 * atBottom. Returning false leaves the touch to the view itself.
 */
package com.obdeLor.phone8.widget;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final SearchPageDragView dragView;

    ScrollTouchListener(SearchPageDragView view) {
        this.dragView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Only ACTION_DOWN and ACTION_MOVE update the flag; other actions leave it as it was.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int scrollY = v.getScrollY();
                int viewHeight = v.getHeight();
                int scrollViewMeasuredHeight = this.dragView.resultsContainer.getChildAt(0).getMeasuredHeight();
                // Example: scrollY 600 plus a height of 800 reaches a 1400 px child, so atBottom
                // becomes true. The results container must have a first child.
                if (scrollY + viewHeight >= scrollViewMeasuredHeight) {
                    this.dragView.atBottom = true;
                    break;
                }
                this.dragView.atBottom = false;
                break;
        }
        return false;
    }
}
