/*
 * Robolectric tests of the screens that answer the companion apps: the apply-theme request, the
 * purchase question and the big-theme notice. Each test sets up companion packages or store
 * availability with the statically imported Phone helpers and then builds the activity. It checks
 * the result code, broadcasts, shown dialogs, started intents and whether the activity finishes.
 * press idles the main looper after each button click, so posted work runs before the asserts.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import static com.evrotia.goscreenlock.theme.gosmstriangle.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CompanionRequestsTest {
    /**
     * The action of an apply request; badApplyRequestsAreCanceled also sends another action to
     * check that it is refused.
     */
    private static final String APPLY = "com.jb.gosms.theme.getjar.applytheme.new";

    private static Activity apply(Intent intent) {
        // setup runs create, start and resume, so any dialog or result is already in place when
        // this returns.
        return Robolectric.buildActivity(ApplyThemeActivity.class, intent).setup().get();
    }

    private static AlertDialog dialog(int title, int message) {
        // Takes the newest dialog shown, so it must be called right after building the activity
        // that shows it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(title), shadowOf(dialog).getTitle().toString());
        assertEquals(app().getString(message), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Button handlers may post work, and idling runs it before the caller checks started
        // intents or finishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean purchased() {
        // Reads the boolean "purchased" from the preferences file named after the app's package,
        // false when absent.
        return app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE)
                .getBoolean("purchased", false);
    }

    @Test
    public void applyWithoutLockerOffersItsDownload() {
        // With no locker installed, a type 102 request shows the install dialog and waits; it
        // finishes only after a button is pressed.
        Activity activity = apply(new Intent(APPLY).putExtra("type", 102));
        AlertDialog dialog = dialog(R.string.download_file_name_lock, R.string.dialogContent_install_lock);
        assertFalse(activity.isFinishing());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = started(activity);
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(store.getDataString().startsWith("market://details?id=com.evrotia.goscreenlock&referrer="));
        assertTrue(activity.isFinishing());

        // The negative button also finishes the activity.
        activity = apply(new Intent(APPLY).putExtra("type", 102));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        String web = "https://play.google.com/store/apps/details?id=com.evrotia.goscreenlock";
        // With no store app, the positive button opens the web page instead of the market link.
        noStoreApp(web);
        activity = apply(new Intent(APPLY).putExtra("type", 102));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(web, started(activity).getDataString());
    }

    @Test
    public void applyWithLockerAnswersOk() {
        // With the locker installed, a type 102 request is answered at once, with no dialog:
        // RESULT_OK, result 2 and this package's name.
        install(LOCKER);
        Activity activity = apply(new Intent(APPLY).putExtra("type", 102));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("result", 0));
        assertEquals(app().getPackageName(), shadowOf(activity).getResultIntent().getStringExtra("pkg"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badApplyRequestsAreCanceled() {
        // A missing type, type 101 and a wrong action each end with RESULT_CANCELED.
        Intent[] bad = {new Intent(APPLY), new Intent(APPLY).putExtra("type", 101),
                new Intent("other").putExtra("type", 102)};
        for (Intent intent : bad) {
            Activity activity = apply(intent);
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void purchaseQuestionWithSmsAppAnswersSuccess() {
        install(SMS);
        Activity activity = Robolectric.buildActivity(ApplyLockThemeActivity.class).setup().get();
        // Having the SMS app counts as purchased: the flag is stored and a success reply is
        // broadcast, with no dialog.
        assertTrue(purchased());
        Intent answer = shadowOf(app()).getBroadcastIntents().get(0);
        assertEquals("com.evrotia.goscreenlock.action.getJarResponse", answer.getAction());
        assertEquals("success", answer.getStringExtra("state"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void purchaseQuestionWithoutSmsAppOffersItsDownload() {
        Activity activity = Robolectric.buildActivity(ApplyLockThemeActivity.class).setup().get();
        AlertDialog dialog = dialog(R.string.gosms_download_sms, R.string.dialogContent_install_goSms);
        assertFalse(purchased());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(started(activity).getDataString().startsWith("market://details?id=com.jb.gosms&referrer="));
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(ApplyLockThemeActivity.class).setup().get();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // Declining sends no reply broadcast at all, and purchased stays false.
        assertTrue(shadowOf(app()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void bigThemeNoticeClosesAndEndsTheProcess() {
        // purchased is set first, so the test can see the notice clear it.
        app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("purchased", true).commit();
        ActivityController<GOBigThemeInstallDialog> controller =
                Robolectric.buildActivity(GOBigThemeInstallDialog.class).setup();
        assertFalse(purchased());
        press(dialog(R.string.dialog_title_big, R.string.dialog_message_big), DialogInterface.BUTTON_POSITIVE);
        assertTrue(controller.get().isFinishing());
        // Finishing alone does not end the process; only the destroy below does.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        controller.pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
