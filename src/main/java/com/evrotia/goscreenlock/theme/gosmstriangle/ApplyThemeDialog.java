/*
 * AlertDialog tied to an ApplyThemeActivity, so that closing the dialog by a key press or by
 * dismissal also finishes that activity.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;

final class ApplyThemeDialog extends AlertDialog {
	final ApplyThemeActivity activity;

	public ApplyThemeDialog(ApplyThemeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The base handler runs first and its result is returned unchanged. The activity is
		// finished for any key code, not just back.
		boolean result = super.onKeyDown(keyCode, event);
		this.activity.finish();
		return result;
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		this.activity.finish();
	}
}
