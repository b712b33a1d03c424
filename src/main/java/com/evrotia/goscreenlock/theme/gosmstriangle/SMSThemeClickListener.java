/*
 * Handles the download button on SMSThemePreviewActivity. When themeInstalled is set, it starts a
 * fixed activity class inside another package and, if that start throws, shows a fallback dialog;
 * it then disables the preview activity component. Otherwise it opens the store listing, falls
 * back to the web listing, and finishes the activity. The fallback dialog's OK button and back key
 * both finish the activity through SMSThemeDialogOkListener and SMSThemeDialogKeyListener, which
 * reach it through this listener's activity field.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.evrotia.goscreenlock.theme.gosmstriangle.util.ComponentUtils;

final class SMSThemeClickListener implements View.OnClickListener {
	final SMSThemePreviewActivity activity;

	SMSThemeClickListener(SMSThemePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view == this.activity.downloadButton) {
			if (this.activity.themeInstalled) {
				try {
					Intent intent = new Intent();
					intent.setClassName("com.jb.gosms",
							"com.jb.gosms.themeinfo.ThemeSettingTabActivity");

					// NEW_TASK lets the target activity start in its own task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						activity.startActivity(intent);
						// finish is reached only when startActivity returns normally. On failure,
						// the dialog's listeners finish the activity instead.
						activity.finish();
					} catch (Exception e) {
						new AlertDialog.Builder(activity)
								.setTitle(R.string.dialog_title_big)
								.setMessage(R.string.go_sms_theme_use)
								.setPositiveButton(
										R.string.dialogok,
										new SMSThemeDialogOkListener(this))
								.setOnKeyListener(
										new SMSThemeDialogKeyListener(this))
								.show();
					}
					// This runs on both paths, after a successful start or after the dialog is
					// shown, so the preview component is disabled even when the start failed. Any
					// Throwable from the whole block is swallowed.
					ComponentUtils.disableComponent(this.activity,
							this.activity.getPackageName(),
							SMSThemePreviewActivity.class.getName());
				} catch (Throwable e) {
				}
			} else {
				if (!SMSThemePreviewActivity
						.openInMarket(
								this.activity,
								"market://details?id=com.jb.gosms" + "&referrer=" + "utm_source%3DsmsLockertheme_triangle%26utm_medium%3Dhyperlink%26utm_campaign%3DlockerthemeDownload")) {
					SMSThemePreviewActivity
							.openUrl(this.activity,
									"https://play.google.com/store/apps/details?id=com.jb.gosms");
				}
				activity.finish();
			}
		}

	}
}
