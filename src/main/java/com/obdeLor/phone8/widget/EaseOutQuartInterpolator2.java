package com.obdeLor.phone8.widget;

import android.view.animation.Interpolator;

final class EaseOutQuartInterpolator2 implements Interpolator {
	@Override
	public float getInterpolation(float t) {
		// Returns (t - 1)^5 + 1: 0 at t = 0, 1 at t = 1, 0.96875 at 0.5.
		t -= 1.0f;
		return t * (t * t * t * t) + 1.0f;
	}
}
