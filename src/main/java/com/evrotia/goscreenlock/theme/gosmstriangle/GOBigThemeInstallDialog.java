/*
 * Clears the purchased flag and shows a single-button dialog whose button goes to
 * InstallDialogFinishListener. Once the activity is destroyed, it ends the whole app process.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

public class GOBigThemeInstallDialog extends Activity {

    private InstallDialogKeyDialog keyDialog;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.report);
        // Cleared before the dialog appears, so readers of these preferences see false while it is
        // open.
        getSharedPreferences(getPackageName(), Context.MODE_WORLD_READABLE)
                .edit()
                .putBoolean("purchased", false)
                .commit();

        keyDialog = new InstallDialogKeyDialog(this, this);
        keyDialog.setTitle(R.string.dialog_title_big);
        keyDialog.setMessage(getResources().getString(R.string.dialog_message_big));
        keyDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getResources().getString(R.string.ok),
                new InstallDialogFinishListener(this));

        keyDialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kills this app's process after the normal teardown has run, which also ends any other
        // component still running in that process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
