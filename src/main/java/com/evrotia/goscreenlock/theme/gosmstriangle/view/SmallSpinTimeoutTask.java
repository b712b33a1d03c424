/*
 * Reposts itself every 4000 ms on the shared static smallSpinHandler, so it keeps running until
 * its callbacks are removed from that handler.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

/**
 * Marks each finished 4000 ms turn of the small spin, so startSpin measures its angle from there.
 */
final class SmallSpinTimeoutTask implements Runnable {

	@Override
	public void run() {
		ChargingTriangleView.smallSpinStartTime = System.currentTimeMillis();
		ChargingTriangleView.smallSpinHandler.postDelayed(this, 4000);
	}
}
