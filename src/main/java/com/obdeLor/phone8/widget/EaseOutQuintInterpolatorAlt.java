package com.obdeLor.phone8.widget;

import android.view.animation.Interpolator;

/**
 * Same curve as EaseOutQuintInterpolator, f(t) = (t-1)^5 + 1, for example f(0.5)=0.96875.
 */
final class EaseOutQuintInterpolatorAlt implements Interpolator {
    final public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
