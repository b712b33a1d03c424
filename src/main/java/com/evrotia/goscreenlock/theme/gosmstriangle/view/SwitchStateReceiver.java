/*
 * Applies state broadcasts to SwitchBarView's toggles. Each action picks one toggle, and the
 * STATUS extra picks its image: state 2 shows the on image and state 1 the off image. Intents
 * without extras, or with an unmatched action, change nothing, and any exception is swallowed.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class SwitchStateReceiver extends BroadcastReceiver {

	final SwitchBarView owner;
	
	SwitchStateReceiver(SwitchBarView barView) {
		owner = barView;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras(); 
        try {
			if (bundle != null) {
				
				// A missing STATUS reads as 0, which is handled like any other value that is not
				// 1.
				int state = bundle.getInt("STATUS");
				if (intent.getAction().equals("triangle_switch_wifi_change")) {
					if (1 == state) {
						owner.wifiToggle.setState(2);
					} else {
						owner.wifiToggle.setState(1);
					}					
				} else if (intent.getAction().equals("triangle_switch_gprs_change")) {
					if (1 == state) {
						owner.apnToggle.setState(2);
					} else {
						owner.apnToggle.setState(1);
					}							
				} else if (intent.getAction().equals("triangle_switch_blue_tooth_change")) {
					if (1 == state) {
						owner.bluetoothToggle.setState(2);
					} else {
						owner.bluetoothToggle.setState(1);
					}							
				} else if (intent.getAction().equals("triangle_switch_ringer_change")) {
					// The ringer is inverted: STATUS 1 shows the off image and any other value
					// shows the on image.
					if (1 == state) {
						owner.ringerToggle.setState(1);
					} else {
						owner.ringerToggle.setState(2);
					}							
				}
				
				else if (intent.getAction().equals("triangle_flash_light_change")) {
					if (1 == state) {
						owner.flashlightToggle.setState(2);
					} else {
						owner.flashlightToggle.setState(1);
					}							
				}
								
			}
        } catch (Exception e) {
        }
	}

}
