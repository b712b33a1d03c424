/*
 * Turns one toggle-request broadcast into a change of a device setting and a reply broadcast.
 * onReceive checks the action and the switch id, calls toggle to flip the setting and report to
 * read it back, and sends the matching FAILED action when the change is refused. torchOn is the
 * only state kept between calls; toggle flips it and report reads it.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.switcher;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Takes the lock screen's toggle requests: switch_state 1 wifi, 2 bluetooth, 3 ringer, 4 mobile
 * data, 5 flashlight flips that switch and answers with its state action (STATUS 1 for on, or
 * for a ringer that isn't normal); -1 answers with all five. A refused change answers with the
 * failure action.
 */
public class SwitchReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.evrotia.goscreenlock.theme.gosmstriangle.switch";

	/**
	 * Indexed by switch id minus one, for ids 1 to 4 only. Id 5 never reaches this array because
	 * the flashlight always reports.
	 */
	private static final String[] FAILED = {
			"triangle_failed_wifi_change", "triangle_failed_bluth_change",
			"triangle_failed_ring_change", "triangle_failed_apn_change"
	};

	/**
	 * The platform has no getter for the torch, so its last state set here is kept.
	 */
	static boolean torchOn = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ACTION.equals(intent.getAction())) {
			return;
		}
		// A missing extra reads as 0, which the range check below drops.
		int which = intent.getIntExtra("switch_state", 0);
		if (which == -1) {
			// -1 only reads the states back; nothing is toggled.
			for (int i = 1; i <= 5; i++) {
				report(context, i);
			}
			return;
		}
		if (which < 1 || which > 5) {
			return;
		}
		boolean changed;
		try {
			changed = toggle(context, which);
		} catch (Exception e) {
			changed = false;
		}
		// The flashlight has no failure action, so it always reports, even after a thrown torch
		// call.
		if (changed || which == 5) {
			report(context, which);
		} else {
			context.sendBroadcast(new Intent(FAILED[which - 1]));
		}
	}

	private static boolean toggle(Context context, int which) throws Exception {
		switch (which) {
		case 1:
			WifiManager wifi = wifi(context);
			// The returned boolean says whether the platform accepted the request; report reads
			// the resulting state afterwards.
			return wifi.setWifiEnabled(!wifi.isWifiEnabled());
		case 2:
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			// No adapter counts as a refused change; otherwise the result of enable or disable
			// decides.
			return adapter != null && (adapter.isEnabled() ? adapter.disable() : adapter.enable());
		case 3:
			AudioManager audio = audio(context);
			// Any mode other than normal, such as vibrate, goes to normal, and normal goes to
			// silent.
			audio.setRingerMode(audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL
					? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
			return true;
		case 4:
			TelephonyManager phone = phone(context);
			phone.setDataEnabled(!phone.isDataEnabled());
			return true;
		default:
			CameraManager camera = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
			// The first camera id is used. An empty list throws, and onReceive catches it.
			camera.setTorchMode(camera.getCameraIdList()[0], !torchOn);
			// Flipped only after setTorchMode returns, so a failed call keeps the stored state and
			// the report shows the old one.
			torchOn = !torchOn;
			return true;
		}
	}

	private static void report(Context context, int which) {
		boolean on;
		try {
			switch (which) {
			case 1:
				on = wifi(context).isWifiEnabled();
				break;
			case 2:
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				on = adapter != null && adapter.isEnabled();
				break;
			case 3:
				on = audio(context).getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
				break;
			case 4:
				on = phone(context).isDataEnabled();
				break;
			default:
				on = torchOn;
				break;
			}
		} catch (Exception e) {
			// A failed read still sends a reply, with STATUS 0.
			on = false;
		}
		// which is 1 to 5 here, because onReceive drops every other value before calling.
		Intent state = new Intent(STATES[which - 1]);
		state.putExtra("STATUS", on ? 1 : 0);
		context.sendBroadcast(state);
	}

	/**
	 * The state action of each switch id, 1 to 5.
	 */
	private static final String[] STATES = {
			SwitchActions.WIFI, SwitchActions.BLUETOOTH, SwitchActions.RINGER,
			SwitchActions.GPRS, SwitchActions.FLASH_LIGHT
	};

	private static WifiManager wifi(Context context) {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	private static AudioManager audio(Context context) {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	private static TelephonyManager phone(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
