/*
 * Tests the app's broadcast receivers by sending intents through the application and reading back
 * three things: the broadcasts sent in answer, the enabled setting of the LockThemePreviewActivity
 * component (the preview icon), and shared preferences. Add and remove events for the two
 * companion packages decide whether the icon is hidden or brought back and whether "purchased" is
 * set. Hide requests, the launcher start flag, manifest search entries and the raw uid are checked
 * as well. send() clears the recorded broadcasts first, so each call sees only the answers to its
 * own intent.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import static com.evrotia.goscreenlock.theme.gosmstriangle.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.evrotia.goscreenlock.theme.gosmstriangle.util.ComponentUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * Answers from the package and hide receivers are filtered by SUCCESS; APPLY is the action the
     * launcher start sends.
     */
    private static final String SUCCESS = "com.evrotia.goscreenlock.action.getJarResponse";
    private static final String APPLY = "com.gau.go.launcherex.MyThemes.mythemeaction";

    /**
     * Robolectric registers manifest receivers by their actions alone and drops the data scheme,
     * so the package events are delivered as the manifest declares them: to the receiver that the
     * package manager finds for them, registered with its scheme.
     */
    @Before
    public void registerPackageEvents() {
        // found.get(0) throws if no manifest receiver matches an add event with package data,
        // which makes every test fail here first.
        Intent added = packageEvent(Intent.ACTION_PACKAGE_ADDED, "package:" + SMS);
        List<ResolveInfo> found = app().getPackageManager().queryBroadcastReceivers(added, 0);
        assertEquals(ComponentControlReceiver.class.getName(), found.get(0).activityInfo.name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        app().registerReceiver(new ComponentControlReceiver(), filter);
    }

    /**
     * Idling after the send lets the receivers run and record their own broadcasts. The sent
     * intent is recorded too, so it is dropped unless its action equals the answer action.
     */
    private static List<Intent> send(Intent intent, String answer) {
        shadowOf(app()).clearBroadcastIntents();
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> found = new ArrayList<>();
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if (answer.equals(i.getAction())) {
                found.add(i);
            }
        }
        return found;
    }

    /**
     * Uri.parse of "package:name" gives the scheme "package" with the package name after the
     * colon, the shape the platform uses for package events.
     */
    private static Intent packageEvent(String action, String data) {
        return new Intent(action, Uri.parse(data));
    }

    /**
     * Returns COMPONENT_ENABLED_STATE_DEFAULT when nothing has set the component, so the tests can
     * tell an untouched icon apart from one that was enabled or disabled.
     */
    private static int icon() {
        return app().getPackageManager().getComponentEnabledSetting(
                new ComponentName(app(), LockThemePreviewActivity.class));
    }

    private static void setIcon(int state) {
        app().getPackageManager().setComponentEnabledSetting(new ComponentName(app(),
                LockThemePreviewActivity.class), state, PackageManager.DONT_KILL_APP);
    }

    private static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void removedCompanionBringsTheIconBack() {
        // Removing either companion re-enables a disabled icon; removing SMS also writes
        // "purchased" as false.
        setIcon(PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        send(packageEvent(Intent.ACTION_PACKAGE_REMOVED, "package:" + LOCKER), SUCCESS);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, icon());

        setIcon(PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        prefs(app().getPackageName()).edit().putBoolean("purchased", true).commit();
        send(packageEvent(Intent.ACTION_PACKAGE_REMOVED, "package:" + SMS), SUCCESS);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, icon());
        // The read defaults to true, so false here proves a false value was stored, not merely
        // that the key was removed.
        assertFalse(prefs(app().getPackageName()).getBoolean("purchased", true));

        // Data too short to hold a package name changes nothing.
        setIcon(PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        send(packageEvent(Intent.ACTION_PACKAGE_REMOVED, "package:"), SUCCESS);
        // With an empty package name the icon stays DISABLED, as it was set just before.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, icon());
    }

    @Test
    public void addedCompanionsHideTheIconWhenBothArePresent() {
        // Sending an event installs nothing, so with SMS not yet known to the package manager the
        // icon is left untouched.
        send(packageEvent(Intent.ACTION_PACKAGE_ADDED, "package:" + LOCKER), SUCCESS);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, icon());

        // The SMS add event answers with state "success" and sets "purchased". The icon stays
        // DEFAULT because LOCKER is not installed.
        List<Intent> answers = send(packageEvent(Intent.ACTION_PACKAGE_ADDED, "package:" + SMS), SUCCESS);
        assertEquals("success", answers.get(0).getStringExtra("state"));
        assertTrue(prefs(app().getPackageName()).getBoolean("purchased", false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, icon());

        // Once SMS is installed, the LOCKER event disables the icon, so the receiver checks the
        // package manager for the other companion rather than trusting the event alone.
        install(SMS);
        send(packageEvent(Intent.ACTION_PACKAGE_ADDED, "package:" + LOCKER), SUCCESS);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, icon());

        // The reverse order, LOCKER installed and then the SMS event, also disables an icon that
        // was explicitly enabled.
        setIcon(PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        install(LOCKER);
        send(packageEvent(Intent.ACTION_PACKAGE_ADDED, "package:" + SMS), SUCCESS);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, icon());
    }

    @Test
    public void hideIconRequestsFollowTheirConditions() {
        // The SMS hide request does nothing while LOCKER is absent and disables the icon once
        // LOCKER is installed.
        send(new Intent("com.gau.go.sms.action.hide_theme_icon"), SUCCESS);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, icon());
        install(LOCKER);
        send(new Intent("com.gau.go.sms.action.hide_theme_icon"), SUCCESS);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, icon());

        setIcon(PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        String lockerHide = "com.evrotia.goscreenlock.action.hide_theme_icon";
        install(SMS);
        // The locker hide request acts only when the "pkgname" extra matches the exact string
        // given below; "other" leaves the icon enabled.
        send(new Intent(lockerHide).putExtra("pkgname", "other"), SUCCESS);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, icon());
        send(new Intent(lockerHide).putExtra("pkgname", "com.evrotia.goscreenlock.theme"), SUCCESS);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, icon());
    }

    @Test
    public void launcherStartSendsPendingApplyOnce() {
        // With no pending flag, a launcher start sends no apply broadcast.
        assertTrue(send(new Intent("com.evrotia.intent.action.LAUNCHER_START"), APPLY).isEmpty());

        prefs("theme").edit().putBoolean("apply_current_theme", true).commit();
        // With the flag set, exactly one apply is sent, with type 1 and this app's package name.
        // The flag is cleared, so the next start sends nothing.
        List<Intent> applied = send(new Intent("com.evrotia.intent.action.LAUNCHER_START"), APPLY);
        assertEquals(1, applied.size());
        assertEquals(1, applied.get(0).getIntExtra("type", 0));
        assertEquals(app().getPackageName(), applied.get(0).getStringExtra("pkgname"));
        assertFalse(prefs("theme").getBoolean("apply_current_theme", true));
        assertTrue(send(new Intent("com.evrotia.intent.action.LAUNCHER_START"), APPLY).isEmpty());

        prefs("theme").edit().putBoolean("apply_current_theme", true).commit();
        // The inactive flag action clears a pending flag without sending an apply.
        assertTrue(send(new Intent("com.gau.go.launcherex.action.inactive_apply_theme_flag"), APPLY).isEmpty());
        assertFalse(prefs("theme").getBoolean("apply_current_theme", true));
    }

    @Test
    public void companionsFindTheSearchEntries() {
        // The manifest must resolve each companion's theme search action to its own entry
        // activity.
        List<ResolveInfo> lock = app().getPackageManager()
                .queryIntentActivities(new Intent("com.evrotia.goscreenlock.theme"), 0);
        assertEquals(ForSearch.class.getName(), lock.get(0).activityInfo.name);
        List<ResolveInfo> sms = app().getPackageManager()
                .queryIntentActivities(new Intent("com.jb.gosms.theme"), 0);
        assertEquals(ForSearchSms.class.getName(), sms.get(0).activityInfo.name);
    }

    @Test
    public void uidIsReadFromTheRawResource() {
        // "100" is the value stored in the raw resource that readUid reads.
        assertEquals("100", ComponentUtils.readUid(app()));
    }
}
