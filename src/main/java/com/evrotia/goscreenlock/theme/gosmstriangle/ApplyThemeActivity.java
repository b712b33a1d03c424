/*
 * Handles a request to apply a theme from a caller that starts it for a result with the action
 * com.jb.gosms.theme.getjar.applytheme.new and an int type extra. A wrong or missing action, a
 * missing type (read as -1) or any type other than 102 ends with RESULT_CANCELED. For type 102, if
 * hasGoScreenLock passes, the caller gets RESULT_OK with result 2 and this package name. Otherwise
 * a dialog with download and cancel listeners is shown and the activity stays open behind it. The
 * other lifecycle overrides only log, and dialog id 1 supplies a cancelable progress dialog.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.evrotia.goscreenlock.theme.gosmstriangle.util.AppInstallChecker;
import com.evrotia.goscreenlock.theme.gosmstriangle.util.ComponentUtils;

public class ApplyThemeActivity extends Activity {
	/**
	 * Static, so one value is shared by every instance and outlives the activity. It starts as
	 * "200" and is replaced by readUid's result each time the install dialog is about to be built.
	 */
	public static String statusCode = "200";

	private ApplyThemeDialog downloadDialog;

	/**
	 * Holds the type extra; -1 means the extra was absent.
	 */
	private int themeType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.report);
		Intent intent = getIntent();
		final String action = "com.jb.gosms.theme.getjar.applytheme.new";
		// A null intent and a mismatched action both take the cancel path in the outer else.
		if (intent != null && action.equals(intent.getAction())) {
			themeType = intent.getIntExtra("type", -1);
			if (themeType == -1) {
				Log.i("com.jb@GET_JAR_THEME", "Type is falut: " + themeType);
				this.setResult(RESULT_CANCELED);
				finish();
			} else {
				Log.i("com.jb@GET_JAR_THEME", "Type is : " + themeType);
				if (themeType == 102) {// 主题一
					if (AppInstallChecker.hasGoScreenLock(this) == false) {
						// Refreshed from the application context only on the branch that needs the
						// dialog, right before the dialog is built.
						statusCode = ComponentUtils.readUid(ApplyThemeActivity.this.getApplicationContext());
						downloadDialog = new ApplyThemeDialog(this, this);
						downloadDialog.setTitle(R.string.download_file_name_lock);
						downloadDialog.setMessage(getResources().getString(R.string.dialogContent_install_lock));
						downloadDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.ok)
								, new ApplyThemeDownloadClickListener(ApplyThemeActivity.this));
						downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.dialogcancel),
								new ApplyThemeFinishClickListener(this));
						downloadDialog.show();
					} else {
						Intent i = new Intent();
						// The caller receives result 2 and this package name under pkg. This is
						// the only path in onCreate that returns RESULT_OK.
						i.putExtra("result", 2);
						i.putExtra("pkg", this.getPackageName());
						this.setResult(RESULT_OK, i);
						finish();
					}

				} else {
					// The result is set before finish so it is the one delivered to the caller.
					// The log after finish still runs, because finish only schedules the close.
					this.setResult(RESULT_CANCELED);
					finish();
					Log.i("com.jb@GET_JAR_THEME", "mType is fault: " + themeType);
				}
			}
		} else {
			Log.i("com.jb@GET_JAR_THEME", "action name is fault");
			this.setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("com.jb@GET_JAR_THEME", "apply Theme activiyt on start");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("com.jb@GET_JAR_THEME", "apply Theme activiyt on resume");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i("com.jb@GET_JAR_THEME", "apply Theme activiyt onSaveInstanceState");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("com.jb@GET_JAR_THEME", "apply Theme activiyt on stop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("com.jb@GET_JAR_THEME", "apply Theme activiyt on destroy");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("Please wait ...");
			pd.setOnCancelListener(new ApplyThemeCancelListener(this));
			dialog = pd;
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	/**
	 * Returns true only when the ACTION_VIEW intent started. Both exception types are printed and
	 * swallowed, leaving false.
	 */
	public static boolean openUrl(Context ctx, String url) {
		boolean ret = false;
		Uri uri = Uri.parse(url);
		if (uri != null) {
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				ctx.startActivity(it);
				ret = true;
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Like openUrl, but restricted to the com.android.vending package and without the null check
	 * on the parsed Uri.
	 */
	public static boolean openMarketUrl(Context ctx, String urlString) {
		boolean ret = false;
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
		it.setPackage("com.android.vending");
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			ctx.startActivity(it);
			ret = true;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
