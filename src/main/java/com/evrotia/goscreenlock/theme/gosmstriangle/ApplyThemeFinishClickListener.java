/*
 * Dialog button handler that finishes the ApplyThemeActivity it was built with, ignoring which
 * button was pressed.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.content.DialogInterface;

final class ApplyThemeFinishClickListener implements DialogInterface.OnClickListener {
	final ApplyThemeActivity activity;

	ApplyThemeFinishClickListener(ApplyThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
