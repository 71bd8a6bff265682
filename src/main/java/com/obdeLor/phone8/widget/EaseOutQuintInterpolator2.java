package com.obdeLor.phone8.widget;

import android.view.animation.Interpolator;

/**
 * Ease-out quint: f(v) = 1 + (v - 1)^5, so f(0) = 0, f(1) = 1 and f(0.5) = 0.96875, which makes
 * most of the motion happen early.
 */
final class EaseOutQuintInterpolator2 implements Interpolator {
    @Override
    public float getInterpolation(float v) {
        v -= 1.0F;
        return 1.0F + (v * v * v * v * v);
    }
}
