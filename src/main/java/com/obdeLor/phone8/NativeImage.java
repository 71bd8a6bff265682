/*
 * Abstract image asset that exposes a drawable, a scale factor and its source Uri.
 */
package com.obdeLor.phone8;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeImage {
    public abstract Drawable getDrawable();

    public abstract double getScale();

    public abstract Uri getUri();
}
