/*
 * Tests SMSThemePreviewActivity's download button on three kinds of phone built with Phone. On the
 * default phone every start is simply recorded. With noStoreApp only the web link resolves. With
 * the SMS package installed, the button and tips change. Each test opens a fresh activity, clicks
 * the button, and checks the intent started and whether the activity finishes. The installed case
 * also checks that the activity's own component is disabled. A failed start must show a dialog
 * that closes the activity on its button or on back. The page checks are shared with
 * LockThemePreviewActivityTest.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import static com.evrotia.goscreenlock.theme.gosmstriangle.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SMSThemePreviewActivityTest {
    private static final String SMS_WEB = "https://play.google.com/store/apps/details?id=com.jb.gosms";

    private static Activity open() {
        // setup() brings the activity up to resumed and visible, so its views can be clicked.
        return Robolectric.buildActivity(SMSThemePreviewActivity.class).setup().get();
    }

    @Test
    public void showsFivePicturesAndOpensSmsStorePage() {
        Activity activity = open();
        LockThemePreviewActivityTest.assertPages(activity, 0);
        assertEquals(app().getString(R.string.gosms_download_sms),
                ((TextView) activity.findViewById(R.id.download)).getText().toString());
        activity.findViewById(R.id.download).performClick();
        // With default activity checks, Robolectric records the store intent even though no store
        // app is installed.
        Intent store = started(activity);
        assertEquals("com.android.vending", store.getPackage());
        // Only the prefix is fixed; the referrer value that follows it is not checked.
        assertTrue(store.getDataString().startsWith("market://details?id=com.jb.gosms&referrer="));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noStoreAppOpensWebPage() {
        // noStoreApp is called before the activity opens, so the strict resolution applies to the
        // click.
        noStoreApp(SMS_WEB);
        Activity activity = open();
        activity.findViewById(R.id.download).performClick();
        assertEquals(SMS_WEB, started(activity).getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smsAppInstalledOpensItsThemeSettings() {
        // With SMS installed, the button reads theme_apply and the tips are gone. A click starts
        // the SMS app's theme settings component, finishes, and disables this preview component.
        install(SMS);
        Activity activity = open();
        assertEquals(app().getString(R.string.theme_apply),
                ((TextView) activity.findViewById(R.id.download)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tips_layout).getVisibility());
        activity.findViewById(R.id.download).performClick();
        assertEquals(new ComponentName(SMS, "com.jb.gosms.themeinfo.ThemeSettingTabActivity"),
                started(activity).getComponent());
        assertTrue(activity.isFinishing());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app(), SMSThemePreviewActivity.class)));
    }

    @Test
    public void failedStartShowsDialogThatCloses() {
        // Phone.install registers no activities, so with checks on the explicit SMS component
        // cannot resolve and the start fails. The activity then stays open behind a dialog until
        // its positive button is clicked and the looper idles.
        install(SMS);
        noStoreApp(SMS_WEB);
        Activity activity = open();
        activity.findViewById(R.id.download).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // A second activity checks that closing the dialog with back also finishes the activity.
        activity = open();
        activity.findViewById(R.id.download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().dispatchKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagerFollowsDragAndKeepsPageOnRecreate() {
        LockThemePreviewActivityTest.assertPagerKeepsPage(SMSThemePreviewActivity.class);
    }
}
