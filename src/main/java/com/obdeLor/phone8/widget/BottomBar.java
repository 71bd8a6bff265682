package com.obdeLor.phone8.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.obdeLor.phone8.utils.ScreenUtils;

/**
 * The dock: one row of ScreenUtils.getDockCount() cells, page index -2, as tall as the dock unless
 * its layout gives an exact height.
 */
public class BottomBar extends CellPage {

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGridSize(1, ScreenUtils.getDockCount());
        setPageIndex(-2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : ScreenUtils.getDockHeight();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
