/*
 * Posted by a toggle three seconds after it sends a switch request. It acts only if no setState
 * call has set canToggle back to true in the meantime.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.content.Intent;
import android.os.Bundle;

final class SwitchResetTask implements Runnable {

	final SwitchToggleView toggle;
	
	SwitchResetTask(SwitchToggleView toggleView) {
		toggle = toggleView;
	}
	
	@Override
	public void run() {
		try {
			if (!toggle.canToggle) {
				Logger.log("3秒后自动更新状态。。。。");
				toggle.canToggle = true;
				// Sets the state opposite lastState, which is the one the tap showed, and setState
				// clears the pending flag; then it asks for all states again.
				if (toggle.lastState == 2) {
					toggle.setState(1);
				} else {
					toggle.setState(2);
				}			
				
				Intent intent = new Intent("com.evrotia.goscreenlock.theme.gosmstriangle.switch");
				Bundle bundle = new Bundle();
				bundle.putInt("switch_state", -1);
				intent.putExtras(bundle);
				toggle.getContext().sendBroadcast(intent);					
			}
		} catch (Exception e) {
		}
	}

}
