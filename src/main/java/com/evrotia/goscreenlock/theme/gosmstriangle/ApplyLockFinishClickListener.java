/*
 * Dialog button handler that ends the ApplyLockThemeActivity it was built with by calling its
 * finish method, whichever button was pressed.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.content.DialogInterface;

final class ApplyLockFinishClickListener implements DialogInterface.OnClickListener {
	final ApplyLockThemeActivity activity;

	ApplyLockFinishClickListener(ApplyLockThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
