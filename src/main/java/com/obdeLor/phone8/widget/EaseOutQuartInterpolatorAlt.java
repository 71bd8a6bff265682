package com.obdeLor.phone8.widget;

import android.view.animation.Interpolator;

/**
 * Computes 1 + (t - 1)^5, mapping 0 to 0 and 1 to 1. For example, 0.5 gives 0.96875.
 */
final class EaseOutQuartInterpolatorAlt implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		float f = (input-1.0f);
		return f*(f*f*f*f)+1.0f;
	}

}
