/*
 * AlertDialog that calls finish on its GOBigThemeInstallDialog after the base key handling runs,
 * for every key code. It does not override dismiss, so dismissing it on its own does not call
 * finish.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;

final class InstallDialogKeyDialog extends AlertDialog {
	final GOBigThemeInstallDialog dialog;

	public InstallDialogKeyDialog(GOBigThemeInstallDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = super.onKeyDown(keyCode, event);
		this.dialog.finish();
		return result;
	}
}
