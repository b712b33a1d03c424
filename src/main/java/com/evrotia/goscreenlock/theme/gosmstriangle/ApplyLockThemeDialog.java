/*
 * AlertDialog tied to an ApplyLockThemeActivity, so that closing the dialog by a key press or by
 * dismissal also finishes that activity.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;

final class ApplyLockThemeDialog extends AlertDialog {
	final ApplyLockThemeActivity activity;

	public ApplyLockThemeDialog(ApplyLockThemeActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The base handler runs first and its return value is passed back unchanged. The activity
		// is finished for every key code, not only back.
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
