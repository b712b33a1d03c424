/*
 * Decides at launch whether the hasGoSms check passes. If it fails, a title-less activity stays
 * open behind a two-button dialog, and its listeners handle the download and the cancel. If it
 * passes, the purchased flag is recorded in the package-named shared preferences, a getJarResponse
 * broadcast with state success goes out, and the activity closes at once. The two static helpers
 * open a link through an ACTION_VIEW intent, either to any handler or only to the
 * com.android.vending package.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.evrotia.goscreenlock.theme.gosmstriangle.util.AppInstallChecker;

public class ApplyLockThemeActivity extends Activity {

    /**
     * Created only on the branch where hasGoSms is false, so it stays null whenever the activity
     * finishes straight away.
     */
    private ApplyLockThemeDialog installDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.report);
        boolean lockPurchased = AppInstallChecker.hasGoSms(this);
        if (!lockPurchased) {
            installDialog = new ApplyLockThemeDialog(this, this);
            installDialog.setTitle(R.string.gosms_download_sms);
            installDialog.setMessage(getResources().getString(R.string.dialogContent_install_goSms));
            installDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
                    .getString(R.string.ok),
                    new MarketDownloadClickListener(this));
            installDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
                    .getString(R.string.dialogcancel),
                    new ApplyLockFinishClickListener(this));
            installDialog.show();
        } else {
            // lockPurchased is always true on this branch, so the stored purchased flag becomes
            // true. commit writes synchronously, so the flag is already stored when the broadcast
            // below is sent.
            getSharedPreferences(this.getPackageName(),
                    Context.MODE_WORLD_READABLE
                    ).edit().putBoolean("purchased",
                            lockPurchased).commit();
            Intent intent = new Intent("com.evrotia.goscreenlock.action.getJarResponse");
            intent.putExtra("state", "success");
            this.sendBroadcast(intent);
            finish();
        }
    }

    /**
     * Returns true only when startActivity did not throw, and both exception types are printed and
     * swallowed. FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the
     * application context, start the viewer.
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
     * Same as openUrl, but the intent is pinned to the com.android.vending package, so it returns
     * false when that package cannot take the link. The parsed Uri is used without a null check.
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
