/*
 * Dialog button handler that sends the user to the store listing for a fixed package id. It first
 * tries the store app through ApplyThemeActivity.openMarketUrl, and only if that returns false
 * does it open the web listing through openUrl.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.content.DialogInterface;

final class ApplyThemeDownloadClickListener implements DialogInterface.OnClickListener {
	final ApplyThemeActivity activity;

	ApplyThemeDownloadClickListener(ApplyThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!ApplyThemeActivity.openMarketUrl(this.activity,
				"market://details?id=com.evrotia.goscreenlock" + "&referrer="
						+ "utm_source%3DLockerSMS2in1Triangle%26utm_medium%3Dbanner%26utm_campaign%3DGOAPP")) {
			ApplyThemeActivity.openUrl(this.activity,
					"https://play.google.com/store/apps/details?id=com.evrotia.goscreenlock");
		}
		// This runs after either attempt, so the activity closes even when neither the store app
		// nor a browser could be started.
		this.activity.finish();
	}
}
