/*
 * Key listener for the fallback dialog that finishes the preview activity when back is pressed. It
 * returns false so the dialog still handles the key itself. It runs for both the press and the
 * release of back, so finish can be called twice.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SMSThemeDialogKeyListener implements DialogInterface.OnKeyListener {
	final SMSThemeClickListener clickListener;

	SMSThemeDialogKeyListener(SMSThemeClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.clickListener.activity.finish();
		}
		return false;
	}
}
