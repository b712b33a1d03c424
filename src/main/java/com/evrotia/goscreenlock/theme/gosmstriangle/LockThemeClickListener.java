/*
 * Click handler that reads LockThemePreviewActivity's downloadButton, smsInstalled and
 * lockPurchased fields and acts through that activity's static helpers: startActivitySafely for an
 * installed package, and openMarket then openUrl for the store listing.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

/**
 * Download button handler. When smsInstalled is set, it launches com.evrotia.goscreenlock.
 * Otherwise it opens that app's store page. Both paths finish the activity.
 */
final class LockThemeClickListener implements View.OnClickListener {
	final LockThemePreviewActivity activity;

	LockThemeClickListener(LockThemePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Clicks from any other view are ignored, so attaching this listener to a different view
		// does nothing.
		if (view == this.activity.downloadButton) {
			if (this.activity.smsInstalled) {
				
				PackageManager packageManager = this.activity
						.getApplicationContext().getPackageManager();
				Intent intent;
				try {
					// getLaunchIntentForPackage returns null when the package has no launch entry.
					// Any exception in this block is caught, and the activity is still finished
					// below.
					intent = packageManager
							.getLaunchIntentForPackage("com.evrotia.goscreenlock");
					LockThemePreviewActivity.startActivitySafely(activity.getApplicationContext(),
								intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

				activity.finish();
			} else {
				// lockPurchased only chooses which referrer string goes into the store link. When
				// the store app cannot be opened, the web listing is used instead.
				if (!LockThemePreviewActivity
						.openMarket(
								this.activity,
								this.activity.lockPurchased 
								? ("market://details?id=com.evrotia.goscreenlock&referrer=" + "utm_source%3DLockerSMS2in1Triangle%26utm_medium%3Dbanner%26utm_campaign%3DGOAPP")
								: ("market://details?id=com.evrotia.goscreenlock"
										+ "&referrer=" + "utm_source%3DLockerSMS2in1Trangle2%26utm_medium%3Dbanner%26utm_campaign%3DGOAPP"))
						) {
					LockThemePreviewActivity
							.openUrl(this.activity,
									"https://play.google.com/store/apps/details?id=com.evrotia.goscreenlock");
				}
				this.activity.finish();
			}
		}
	}
}
