/*
 * Holds one dot ImageView per page after an optional leading view. iconCount is 0 or 1, and every
 * index skips that many children. setPageCount adds or removes dots at the end, and setCurrentPage
 * gives only the dot at the index the focused drawable.
 */
package com.obdeLor.phone8.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.launcher4er.Os11launcher.iphone8plus.R;

/**
 * One dot per page, the current one lit, after an optional icon on the left (the search page's
 * magnifier on the home screen).
 */
public class PageIndicator extends LinearLayout {
    private int iconCount;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setLeftIcon(int layoutId) {
        // Index 0 puts the icon ahead of every dot, so dot k is child k + iconCount.
        addView(LayoutInflater.from(getContext()).inflate(layoutId, this, false), 0);
        iconCount = 1;
    }

    public void setPageCount(int count) {
        // Dots are trimmed from the end, so the icon is never removed, and a count of 0 leaves
        // only the icon.
        while (getChildCount() - iconCount > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() - iconCount < count) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(R.drawable.indicator_dot);
            int margin = getResources().getDimensionPixelSize(R.dimen.indicator_dot_margin);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
    }

    public void setCurrentPage(int index) {
        // An index outside the dots leaves every dot unlit.
        for (int i = iconCount; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i - iconCount == index ? R.drawable.indicator_dot_focus : R.drawable.indicator_dot);
        }
    }
}
