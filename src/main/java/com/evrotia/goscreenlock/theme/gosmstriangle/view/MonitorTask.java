/*
 * Polls once a second while ScreenConfig.switchState is 1. Any other value ends the loop, because
 * the task then stops reposting itself.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.view.View;

/**
 * While charging, shows the battery level that the locker writes into ScreenConfig.maxCount and
 * checks it again every second.
 */
final class MonitorTask implements Runnable {

	final ChargingTriangleView owner;

	MonitorTask(ChargingTriangleView view) {
		owner = view;
	}

	@Override
	public void run() {
		if (ScreenConfig.switchState != 1) {
			return;
		}
		int level = ScreenConfig.maxCount;
		// Text and images are redone only on a change; a level of 57 seen twice costs only the
		// visibility calls the second time.
		if (level != owner.lastLevel) {
			owner.lastLevel = level;
			ChargingTriangleView.percentText.setText(level + "%");
			owner.applyChargingImages(owner.getContext());
		}
		// Both triangles are made visible on every pass, even when the level is unchanged.
		owner.smallChargingTriangle.setVisibility(View.VISIBLE);
		owner.bigChargingTriangle.setVisibility(View.VISIBLE);
		owner.monitorHandler.postDelayed(this, 1000);
	}
}
