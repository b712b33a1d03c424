/*
 * Works only through ChargingTriangleView's static rotateTriangleTwo and triangleOutside. It holds
 * no state of its own, and both fields must be set before the animation ends.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the small triangle's settle turn ends, it comes to rest: hidden, no animation, outline
 * shown.
 */
final class SmallSpinListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ChargingTriangleView.rotateTriangleTwo.setVisibility(View.GONE);
		ChargingTriangleView.rotateTriangleTwo.clearAnimation();
		ChargingTriangleView.triangleOutside.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
