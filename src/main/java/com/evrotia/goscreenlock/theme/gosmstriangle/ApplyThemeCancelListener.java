/*
 * Cancel listener that finishes the ApplyThemeActivity it was built with whenever the dialog it is
 * attached to is cancelled.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.content.DialogInterface;

final class ApplyThemeCancelListener implements DialogInterface.OnCancelListener {
	final ApplyThemeActivity activity;

	ApplyThemeCancelListener(ApplyThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}
}
