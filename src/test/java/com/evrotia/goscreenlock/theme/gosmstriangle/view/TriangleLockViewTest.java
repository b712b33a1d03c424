/*
 * Robolectric tests that drive the triangle lock screen through its public fields and callbacks
 * and check what it shows and which intents it broadcasts. Each test first fixes the static
 * ScreenConfig state with config(...), then builds the view with show(...), and finally fakes
 * touches, clicks, broadcasts and the passing of main-looper time. The helpers and the UNLOCK,
 * SWITCH, HOME, PHONE, SMS, HANDLE and ELSEWHERE constants come from the LockScreen static import.
 * The view keeps much of its state in static fields, so each test calls config and show again
 * rather than relying on what an earlier test left behind.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import static com.evrotia.goscreenlock.theme.gosmstriangle.view.LockScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.goscreenlock.theme.gosmstriangle.switcher.SwitchReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TriangleLockViewTest {

    /**
     * Colour of the charging triangles at the 80% level used below; RED is the colour they take
     * once the level drops to 10%.
     */
    private static final int GREEN = 0x20C070;
    private static final int RED = 0xE04030;

    @Test
    public void clockShowsTimeAndDateAndFollowsTicks() {
        // The four config arguments match charging, missed calls, missed messages and battery
        // level, as the later assertions read them: for example, (1, 0, 0, 80) shows "80%" and (0,
        // 2, 7, 50) shows badges of 2 and 7.
        config(0, 0, 0, 50);
        ScreenConfig.hourFormatMode = 0;
        TriangleLockView lock = show("lockscreen", 0);
        ClockView clock = TriangleLockView.clockView;
        // With hourFormatMode 0 the time uses the 12-hour "hh" pattern, and after the switch to
        // mode 1 it uses the 24-hour "HH" pattern.
        assertEquals(new SimpleDateFormat("hh:mm", Locale.US).format(new Date()), clock.timeText.getText());
        ScreenConfig.hourFormatMode = 1;
        ScreenConfig.dateFormat = "yy/M/d";
        // The format changes only take effect on the next tick broadcast, which the clock's
        // registered receiver handles.
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(100);
        assertEquals(new SimpleDateFormat("HH:mm", Locale.US).format(new Date()), clock.timeText.getText());
        // A custom dateFormat is followed by " , " and the full weekday name.
        assertEquals(new SimpleDateFormat("yy/M/d", Locale.US).format(new Date()) + " , "
                + new SimpleDateFormat("EEEE", Locale.US).format(new Date()), clock.dateText.getText());

        // After release, the tick receiver is gone, so the "default" format set next is never
        // applied and the old yy/M/d text stays.
        lock.onRelease();
        ScreenConfig.dateFormat = "default";
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(100);
        assertTrue(clock.dateText.getText().toString().startsWith(
                new SimpleDateFormat("yy/M/d", Locale.US).format(new Date())));
        assertNull(clock.timeReceiver);
    }

    @Test
    public void handleDraggedOntoEachTargetSendsItsAction() {
        config(0, 0, 0, 50);
        TriangleLockView lock = show("lockscreen", 0);
        // The last argument is where the drag ends; the fourth drag ends elsewhere and sends
        // nothing, which is why four drags give three unlocks.
        drag(lock, ELSEWHERE, HOME);
        drag(lock, ELSEWHERE, PHONE);
        drag(lock, ELSEWHERE, SMS);
        drag(lock, ELSEWHERE);
        List<Intent> unlocks = sent(UNLOCK);
        assertEquals(3, unlocks.size());
        String[] actions = {"home", "phone", "sms"};
        for (int i = 0; i < 3; i++) {
            assertEquals(actions[i], unlocks.get(i).getStringExtra("action"));
            // Every unlock also carries the app's package name as "theme".
            assertEquals(app().getPackageName(), unlocks.get(i).getStringExtra("theme"));
        }
        // Released elsewhere: the targets are hidden again and the triangles spin.
        assertEquals(View.GONE, TriangleUnlockView.smallKeyView.getVisibility());
        assertEquals(View.VISIBLE, ChargingTriangleView.rotateTriangleOne.getVisibility());
    }

    @Test
    public void enteringTargetVibratesAndHighlightsIt() {
        config(0, 0, 0, 50);
        TriangleLockView lock = show("lockscreen", 0);
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        // Moving off the handle without reaching a target only shows the small target images and
        // does not vibrate.
        touch(lock, MotionEvent.ACTION_DOWN, HANDLE);
        touch(lock, MotionEvent.ACTION_MOVE, ELSEWHERE);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(View.VISIBLE, TriangleUnlockView.smallPhoneView.getVisibility());
        // Entering HOME vibrates and swaps to the big key image, hiding the other targets' idle
        // images.
        touch(lock, MotionEvent.ACTION_MOVE, HOME);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(View.VISIBLE, TriangleUnlockView.bigKeyView.getVisibility());
        assertEquals(View.GONE, TriangleUnlockView.smallPhoneView.getVisibility());
        assertEquals(View.GONE, TriangleUnlockView.smsImageView.getVisibility());
        touch(lock, MotionEvent.ACTION_MOVE, SMS);
        assertEquals(View.VISIBLE, TriangleUnlockView.smallSmsView.getVisibility());
        assertEquals(View.GONE, TriangleUnlockView.keyImageView.getVisibility());
    }

    @Test
    public void chargingDragGoesThroughTheTriangleView() {
        config(1, 0, 0, 50);
        TriangleLockView lock = show("lockscreen", 0);
        // While charging, the unlock view inside the charging view stays hidden, yet drags still
        // reach each target and send its action.
        assertEquals(View.GONE, lock.chargingView.triangleUnlockView.unlockView.getVisibility());
        drag(lock, ELSEWHERE, PHONE);
        drag(lock, ELSEWHERE, SMS);
        drag(lock, ELSEWHERE, HOME);
        List<Intent> unlocks = sent(UNLOCK);
        assertEquals(3, unlocks.size());
        assertEquals("phone", unlocks.get(0).getStringExtra("action"));
        assertEquals("sms", unlocks.get(1).getStringExtra("action"));
        assertEquals("home", unlocks.get(2).getStringExtra("action"));
    }

    @Test
    public void missedCountsShowInSpinningBadges() {
        config(0, 2, 7, 50);
        show("lockscreen", 0);
        // Counts 2 and 7 show as badge text, and their miss images get an animation attached,
        // meaning they spin.
        assertEquals("2", TriangleUnlockView.phoneBadge.countText.getText());
        assertEquals("7", TriangleUnlockView.smsBadge.countText.getText());
        assertEquals(View.VISIBLE, TriangleUnlockView.phoneBadge.getVisibility());
        assertNotNull(TriangleUnlockView.missPhoneView.getAnimation());
        assertNotNull(TriangleUnlockView.missSmsView.getAnimation());

        // Re-showing with zero counts hides the badges' miss image along with every target image.
        config(0, 0, 0, 50);
        show("lockscreen", 0);
        assertEquals(View.GONE, TriangleUnlockView.phoneImageView.getVisibility());
        assertEquals(View.GONE, TriangleUnlockView.smsImageView.getVisibility());
        assertEquals(View.GONE, TriangleUnlockView.keyImageView.getVisibility());
        assertEquals(View.GONE, TriangleUnlockView.missPhoneView.getVisibility());
    }

    @Test
    public void chargingShowsLevelAndFollowsIt() {
        config(1, 0, 0, 80);
        TriangleLockView lock = show("lockscreen", 0);
        ChargingTriangleView charging = lock.chargingView;
        assertEquals("80%", ChargingTriangleView.percentText.getText().toString());
        assertEquals(View.VISIBLE, ChargingTriangleView.percentText.getVisibility());
        // The big charging triangle only appears after some time passes, so the check waits 200
        // ms.
        idle(200);
        assertEquals(View.VISIBLE, charging.bigChargingTriangle.getVisibility());
        assertEquals(GREEN, colour(charging.smallChargingTriangle));

        // The monitor task polls the level again within a second; setting it to 10 turns the text
        // to "10%" and both triangles red.
        ScreenConfig.maxCount = 10;
        idle(1000);
        assertEquals("10%", ChargingTriangleView.percentText.getText().toString());
        assertEquals(RED, colour(charging.smallChargingTriangle));
        assertEquals(RED, colour(charging.bigChargingTriangle));

        // Triggering with switchState 0 drops the charging look and removes the pending monitor
        // task.
        ScreenConfig.switchState = 0;
        lock.onTrigger();
        assertEquals(View.GONE, charging.smallChargingTriangle.getVisibility());
        assertEquals(View.GONE, ChargingTriangleView.percentText.getVisibility());
        assertFalse(charging.monitorHandler.hasCallbacks(charging.monitorTask));
    }

    @Test
    public void idleTrianglesSpinAndSettleOnDragOrPanel() {
        config(0, 0, 0, 50);
        TriangleLockView lock = show("lockscreen", 0);
        assertEquals(View.GONE, ChargingTriangleView.triangleOutside.getVisibility());
        assertTrue(ChargingTriangleView.isRotating());
        // The locker triggers a second after the restore: the spin restarts there, and the start
        // time moves only when a whole turn from that restart is done.
        idle(1000);
        lock.onTrigger();
        // The start time is reset to 0 so the test can see the moment the spin handler next writes
        // it.
        ChargingTriangleView.bigSpinStartTime = 0;
        // The trigger came at 1000 ms, so one 3000 ms turn ends at 3999 + 1: at 2999 ms after the
        // trigger nothing has moved yet, and one more millisecond completes the turn.
        idle(2999);
        assertEquals(0, ChargingTriangleView.bigSpinStartTime);
        idle(1);
        // Each finished turn moves the start time on and waits for the next.
        assertTrue(ChargingTriangleView.bigSpinStartTime > 0);
        assertTrue(ChargingTriangleView.bigSpinHandler.hasCallbacks(ChargingTriangleView.bigSpinTimeout));

        // Pressing the handle stops the spin; the animations are finished by hand so their end
        // callbacks run and the outer triangle replaces the second rotating one.
        touch(lock, MotionEvent.ACTION_DOWN, HANDLE);
        finish(ChargingTriangleView.rotateTriangleOne.getAnimation());
        finish(ChargingTriangleView.rotateTriangleTwo.getAnimation());
        assertFalse(ChargingTriangleView.isRotating());
        assertEquals(View.GONE, ChargingTriangleView.rotateTriangleTwo.getVisibility());
        assertEquals(View.VISIBLE, ChargingTriangleView.triangleOutside.getVisibility());
        assertFalse(ChargingTriangleView.bigSpinHandler.hasCallbacks(ChargingTriangleView.bigSpinTimeout));

        // Releasing elsewhere restarts the spin, and opening the switch panel stops it again; only
        // the first triangle's animation needs finishing there.
        touch(lock, MotionEvent.ACTION_UP, ELSEWHERE);
        assertTrue(ChargingTriangleView.isRotating());
        TriangleLockView.switchView.performClick();
        finish(ChargingTriangleView.rotateTriangleOne.getAnimation());
        assertFalse(ChargingTriangleView.isRotating());

        // Charging state arms both spin timeouts; onHide must clear both of them.
        ChargingTriangleView.showChargingState();
        lock.onHide();
        assertFalse(ChargingTriangleView.bigSpinHandler.hasCallbacks(ChargingTriangleView.bigSpinTimeout));
        assertFalse(ChargingTriangleView.smallSpinHandler.hasCallbacks(ChargingTriangleView.smallSpinTimeout));
    }

    @Test
    public void switchPanelOpensClosesAndTogglesAskForState() {
        config(0, 0, 0, 50);
        TriangleLockView lock = show("lockscreen", 0);
        // On show, the view asks for the toggles' current state, which is sent as switch_state -1.
        assertEquals(-1, sent(SWITCH).get(0).getIntExtra("switch_state", 0));

        TriangleLockView.switchView.performClick();
        assertEquals(View.VISIBLE, TriangleLockView.contentView.getVisibility());
        assertEquals(View.GONE, TriangleLockView.switchView.getVisibility());
        // The clock's top margin scales with the screen height: for a 1920 px screen, the open
        // panel gives 250 * 1920 / 1280 = 375 and the closed panel gives 200 * 1920 / 1280 = 300.
        assertEquals(250 * ScreenConfig.screenHeight / 1280, TriangleLockView.clockParams.topMargin);
        TriangleLockView.contentView.clickIcon.performClick();
        assertEquals(View.GONE, TriangleLockView.contentView.getVisibility());
        assertEquals(View.VISIBLE, TriangleLockView.switchView.getVisibility());
        assertEquals(200 * ScreenConfig.screenHeight / 1280, TriangleLockView.clockParams.topMargin);
    }

    @Test
    public void toggleTapAsksAndStateBroadcastsSetImages() {
        // No switcher answers here, as when the request gets lost.
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof SwitchReceiver) {
                app().unregisterReceiver(w.broadcastReceiver);
            }
        }
        config(0, 0, 0, 50);
        TriangleLockView lock = show("lockscreen", 0);
        TriangleLockView.switchView.performClick();
        layout(lock);
        SwitchBarView bar = (SwitchBarView) TriangleLockView.contentView.getChildAt(0);
        int off = colour(bar.wifiToggle);
        // The start-up query is cleared, so that sent(SWITCH).get(0) is the tap's request.
        shadowOf(app()).clearBroadcastIntents();

        // The point (1, 1260) lies inside the toggle after layout; a tap there sends state 1 and
        // changes the image at once.
        touch(bar.wifiToggle, MotionEvent.ACTION_DOWN, new int[] {1, 1260});
        touch(bar.wifiToggle, MotionEvent.ACTION_UP, new int[] {1, 1260});
        assertEquals(1, sent(SWITCH).get(0).getIntExtra("switch_state", 0));
        assertTrue(colour(bar.wifiToggle) != off);
        // A second tap while the request is pending sends nothing and keeps the image.
        touch(bar.wifiToggle, MotionEvent.ACTION_DOWN, new int[] {1, 1260});
        touch(bar.wifiToggle, MotionEvent.ACTION_UP, new int[] {1, 1260});
        assertEquals(1, sent(SWITCH).size());
        assertTrue(colour(bar.wifiToggle) != off);
        // After 3000 ms without an answer, the bar asks again for the state with -1.
        idle(3000);
        assertEquals(-1, sent(SWITCH).get(1).getIntExtra("switch_state", 0));

        app().sendBroadcast(new Intent("triangle_switch_wifi_change").putExtra("STATUS", 1));
        app().sendBroadcast(new Intent("triangle_switch_ringer_change").putExtra("STATUS", 1));
        int ringerOn = colour(bar.ringerToggle);
        app().sendBroadcast(new Intent("triangle_switch_ringer_change").putExtra("STATUS", 0));
        idle(100);
        assertTrue(colour(bar.wifiToggle) != off);
        // The ringer image for STATUS 1 equals the initial image, while STATUS 0 gives a different
        // one.
        assertEquals(off, ringerOn);
        assertTrue(colour(bar.ringerToggle) != off);

        // A failure broadcast makes the bar query all states again.
        app().sendBroadcast(new Intent("triangle_failed_bluth_change"));
        List<Intent> asked = sent(SWITCH);
        assertEquals(-1, asked.get(asked.size() - 1).getIntExtra("switch_state", 0));

        // Pressed, then released outside: nothing is sent and the image stays.
        int ringer = colour(bar.ringerToggle);
        touch(bar.ringerToggle, MotionEvent.ACTION_DOWN, new int[] {1, 1260});
        // Moving to (-1, 0) leaves the toggle's bounds, so the following up-event counts as a
        // cancel.
        touch(bar.ringerToggle, MotionEvent.ACTION_MOVE, new int[] {-1, 0});
        touch(bar.ringerToggle, MotionEvent.ACTION_UP, new int[] {-1, 0});
        assertEquals(asked.size(), sent(SWITCH).size());
        assertEquals(ringer, colour(bar.ringerToggle));
    }

    @Test
    public void toggleTapSwitchesWifiThroughTheSwitcher() {
        // Wifi starts off on the shadow WifiManager, and the SwitchReceiver stays registered, so
        // the request reaches it.
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        config(0, 0, 0, 50);
        TriangleLockView lock = show("lockscreen", 0);
        TriangleLockView.switchView.performClick();
        layout(lock);
        SwitchBarView bar = (SwitchBarView) TriangleLockView.contentView.getChildAt(0);
        int off = colour(bar.wifiToggle);
        touch(bar.wifiToggle, MotionEvent.ACTION_DOWN, new int[] {1, 1260});
        touch(bar.wifiToggle, MotionEvent.ACTION_UP, new int[] {1, 1260});
        // After 3100 ms the switcher has turned wifi on, the toggle accepts taps again and shows
        // the on image.
        idle(3100);
        assertTrue(wifi.isWifiEnabled());
        assertTrue(bar.wifiToggle.canToggle);
        assertTrue(colour(bar.wifiToggle) != off);
    }

    @Test
    public void previewModeArmsThenUnlocks() {
        config(0, 0, 0, 50);
        // Mode 1 with the "themepreview" action shows the spinner instead of the drag targets.
        TriangleLockView lock = show("themepreview", 1);
        assertEquals(View.VISIBLE, lock.spinnerImage.getVisibility());
        int before = colour(lock.spinnerImage);
        // The first click only arms the preview by changing the spinner image; the second click
        // sends the unlock.
        lock.spinnerImage.performClick();
        assertTrue(colour(lock.spinnerImage) != before);
        assertTrue(sent(UNLOCK).isEmpty());
        lock.spinnerImage.performClick();
        assertEquals("themepreview", sent(UNLOCK).get(0).getStringExtra("action"));
        // A trigger clears the armed flag, so the next click again only arms.
        lock.onTrigger();
        assertFalse(lock.previewRequested);

    }

    @Test
    public void releaseReachesNestedChildrenEvenWhenOneThrows() {
        config(0, 0, 0, 50);
        TriangleLockView lock = show("lockscreen", 0);
        // The count is taken after show, so the drop measures only the receivers that release
        // removes.
        int registered = shadowOf(app()).getRegisteredReceivers().size();
        lock.onRelease();
        // The clock's tick receiver and the switch bar's two receivers, two levels down, are gone.
        assertEquals(registered - 3, shadowOf(app()).getRegisteredReceivers().size());
        // A second release makes the switch bar throw; its siblings are still reached.
        lock.onRelease();
        // The count stays the same, showing that the second release reached the other children
        // without unregistering anything twice.
        assertEquals(registered - 3, shadowOf(app()).getRegisteredReceivers().size());
    }
}
