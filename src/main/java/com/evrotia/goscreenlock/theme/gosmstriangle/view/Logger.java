/*
 * Gates debug output; with debugMode off, a call costs only the message the caller built.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.util.Log;

/**
 * Debug log of the lock screen, written only while ScreenConfig.debugMode is on.
 */
final class Logger {
	static void log(String message) {
		if (ScreenConfig.debugMode) {
			Log.d("TriangleTheme", message);
		}
	}
}
