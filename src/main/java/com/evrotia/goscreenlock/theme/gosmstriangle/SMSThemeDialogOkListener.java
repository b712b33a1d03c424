/*
 * OK button handler for the fallback dialog. It finishes the SMSThemePreviewActivity held by the
 * given SMSThemeClickListener, whichever button was pressed.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.content.DialogInterface;

final class SMSThemeDialogOkListener implements DialogInterface.OnClickListener {
	final SMSThemeClickListener clickListener;

	SMSThemeDialogOkListener(SMSThemeClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.clickListener.activity.finish();
	}
}
