/*
 * ACTION_TIME_TICK comes once a minute and only to receivers registered at runtime. Any other
 * action reaching this receiver is ignored.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the clock on each ACTION_TIME_TICK.
 */
final class TimeTickReceiver extends BroadcastReceiver {

	final ClockView clock;

	TimeTickReceiver(ClockView clockView) {
		clock = clockView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
			clock.refreshTime();
		}
	}
}
