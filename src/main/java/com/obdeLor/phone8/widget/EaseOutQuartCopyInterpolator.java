package com.obdeLor.phone8.widget;

import android.view.animation.Interpolator;

final class EaseOutQuartCopyInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float t) {
		t -= 1.0f;
		return t * (t * t * t * t) + 1.0f;
	}
}
