/*
 * Opens the switch panel when the switch view is tapped. It snaps any running spin, swaps the
 * switch for the panel and moves the clock down to 250 scaled pixels.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.view.View;

final class TriangleSwitchListener implements View.OnClickListener {

	final TriangleLockView owner;

	TriangleSwitchListener(TriangleLockView view) {
		super();
		owner = view;
	}

	@Override
	public void onClick(View v) {
		if (owner.switchView.getVisibility() == View.VISIBLE) {
			// startSpin runs before the panel becomes visible, so the panel check in its guard
			// still passes.
			if (ChargingTriangleView.isRotating()) {
				ChargingTriangleView.startSpin();
			}

			owner.switchView.setVisibility(View.GONE);
			owner.contentView.setVisibility(View.VISIBLE);

			owner.clockParams.topMargin = 250 * ScreenConfig.screenHeight / 1280;
			owner.clockView.setLayoutParams(owner.clockParams);
		}
	}
}
