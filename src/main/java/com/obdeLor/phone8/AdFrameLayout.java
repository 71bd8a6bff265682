/*
 * A FrameLayout subclass adding nothing; its protected constructor limits creation to subclasses
 * and this package.
 */
package com.obdeLor.phone8;

import android.content.Context;
import android.widget.FrameLayout;

public class AdFrameLayout extends FrameLayout {
    protected AdFrameLayout(Context context) {
        super(context);
    }
}
