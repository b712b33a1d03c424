/*
 * Ease-out curve for settles at the ends: a slow start below t = 1/8, then an exponential
 * approach, scaled so getInterpolation(1) is exactly 1.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.preview.pager;

import android.view.animation.Interpolator;

final class SettleInterpolator implements Interpolator {

	float exponent = 8f, scale = 1f;

	public SettleInterpolator() {
		// Normalize so that the curve reaches 1 at t = 1
		this.scale = 1f / easeCurve(1f);
	}

	private float easeCurve(float x) {
		final float scaled = this.exponent * x;
		if (scaled < 1.0f)
			return (float)(scaled - (1.0 - Math.exp(-scaled)));
		else
			return (1.0f - (float)Math.exp(1.0f - scaled)) * 0.63212055f + 0.36787945f;
	}

	public final float getInterpolation(float t) {
		return this.scale * easeCurve(t);
	}
}
