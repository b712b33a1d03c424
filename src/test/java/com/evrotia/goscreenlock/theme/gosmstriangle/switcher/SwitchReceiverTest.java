/*
 * Tests SwitchReceiver by broadcasting SwitchReceiver.ACTION with a "switch_state" number and
 * collecting every other broadcast it sends back. The numbers 1 to 5 flip wifi, bluetooth, ringer,
 * mobile data and the torch, and -1 asks for the status of all five. Each answer carries a
 * "STATUS" int whose meaning is checked per switch against the shadowed system service. A refused
 * change answers with a failure action instead. setUp adds camera "0" so the torch has a camera,
 * and resets the static torchOn so each test starts with it off.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.switcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class SwitchReceiverTest {
    private Application app;
    private WifiManager wifi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Without a registered camera the torch request has no camera id to switch.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        SwitchReceiver.torchOn = false;
    }

    /**
     * Clears earlier recordings, sends, and idles so the receiver runs. Everything recorded except
     * the request itself counts as an answer.
     */
    private List<Intent> request(int which) {
        shadowOf(app).clearBroadcastIntents();
        app.sendBroadcast(new Intent(SwitchReceiver.ACTION).putExtra("switch_state", which));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> answers = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (!SwitchReceiver.ACTION.equals(i.getAction())) {
                answers.add(i);
            }
        }
        return answers;
    }

    private static void assertState(List<Intent> answers, String action, int status) {
        assertEquals(1, answers.size());
        assertEquals(action, answers.get(0).getAction());
        // The default of -1 makes a missing STATUS extra fail the comparison instead of reading as
        // 0.
        assertEquals(status, answers.get(0).getIntExtra("STATUS", -1));
    }

    @Test
    public void eachRequestFlipsItsSwitchAndReportsIt() {
        // The expected wifi status comes from the starting state, so the test holds whichever
        // default the shadow has.
        boolean wasOn = wifi.isWifiEnabled();
        assertState(request(1), SwitchActions.WIFI, wasOn ? 0 : 1);
        assertEquals(!wasOn, wifi.isWifiEnabled());

        assertState(request(2), SwitchActions.BLUETOOTH, 1);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        // Vibrate reads as off, as the toggle reads it: a tap takes it to normal.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // Answer index 2 of the status request is taken as the ringer, which reports 1 in vibrate.
        // Tapping then gives normal with 0, and tapping again gives silent with 1.
        assertEquals(1, request(-1).get(2).getIntExtra("STATUS", -1));
        assertState(request(3), SwitchActions.RINGER, 0);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertState(request(3), SwitchActions.RINGER, 1);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        assertState(request(4), SwitchActions.GPRS, 1);
        // Mobile data is read back from TelephonyManager to prove the flip reached the service.
        assertTrue(((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled());

        CameraManager camera = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Two torch requests turn camera "0" on and then off, following the static torchOn flag
        // reset in setUp.
        assertState(request(5), SwitchActions.FLASH_LIGHT, 1);
        assertTrue(shadowOf(camera).getTorchMode("0"));
        assertState(request(5), SwitchActions.FLASH_LIGHT, 0);
        assertFalse(shadowOf(camera).getTorchMode("0"));
    }

    @Test
    public void statusRequestReportsAllFive() {
        List<Intent> answers = request(-1);
        // One answer per entry of SwitchActions.ACTIONS; only the first answer's position is
        // relied on, as the wifi status.
        assertEquals(5, answers.size());
        List<String> actions = new ArrayList<>();
        for (Intent i : answers) {
            actions.add(i.getAction());
        }
        for (String action : SwitchActions.ACTIONS) {
            assertTrue(actions.contains(action));
        }
        assertEquals(wifi.isWifiEnabled() ? 1 : 0, answers.get(0).getIntExtra("STATUS", -1));
    }

    @Test
    public void refusedChangeSendsItsFailure() {
        // Without the wifi state permission, the request answers with the wifi failure action
        // alone.
        shadowOf(wifi).setAccessWifiStatePermission(false);
        List<Intent> answers = request(1);
        assertEquals(1, answers.size());
        assertEquals("triangle_failed_wifi_change", answers.get(0).getAction());

        // With bluetooth reported as unsupported, the bluetooth request answers with its own
        // failure action.
        org.robolectric.shadows.ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertEquals("triangle_failed_bluth_change", request(2).get(0).getAction());
    }
}
