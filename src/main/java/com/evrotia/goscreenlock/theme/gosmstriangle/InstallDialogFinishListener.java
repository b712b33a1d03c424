/*
 * Dialog button handler that calls finish on the GOBigThemeInstallDialog it was built with,
 * ignoring which button was pressed.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.content.DialogInterface;

final class InstallDialogFinishListener implements DialogInterface.OnClickListener {
	final GOBigThemeInstallDialog dialog;

	InstallDialogFinishListener(GOBigThemeInstallDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface di, int which) {
		this.dialog.finish();
	}
}
