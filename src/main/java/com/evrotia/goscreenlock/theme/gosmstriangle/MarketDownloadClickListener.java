/*
 * Dialog button handler that opens the store listing for a fixed package id. It tries
 * ApplyLockThemeActivity.openMarketUrl first and, only when that returns false, uses openUrl for
 * the web listing.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.content.DialogInterface;

final class MarketDownloadClickListener implements DialogInterface.OnClickListener {
	final ApplyLockThemeActivity activity;

	MarketDownloadClickListener(ApplyLockThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!ApplyLockThemeActivity.openMarketUrl(this.activity,
				"market://details?id=com.jb.gosms" + "&referrer=" + "utm_source%3DsmsLockertheme_triangle%26utm_medium%3Dhyperlink%26utm_campaign%3DlockerthemeDownload")) {
			ApplyLockThemeActivity.openUrl(this.activity,
					"https://play.google.com/store/apps/details?id=com.jb.gosms");
		}
		// This runs after either attempt, so ApplyLockThemeActivity closes even if both launches
		// failed.
		this.activity.finish();
	}
}
