/*
 * Reposts itself every 3000 ms on the shared static bigSpinHandler, so it keeps running until its
 * callbacks are removed from that handler.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

/**
 * Marks each finished 3000 ms turn of the big spin, so startSpin measures its angle from there.
 */
final class BigSpinTimeoutTask implements Runnable {

	@Override
	public void run() {
		ChargingTriangleView.bigSpinStartTime = System.currentTimeMillis();
		ChargingTriangleView.bigSpinHandler.postDelayed(this, 3000);
	}
}
