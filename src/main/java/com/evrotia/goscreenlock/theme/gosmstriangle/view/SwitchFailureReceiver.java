/*
 * Handles any of the four failure broadcasts that SwitchBarView registers. It logs the failure,
 * then sends the same switch_state -1 status request as SwitchBarView.onTrigger, using the owner's
 * context.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class SwitchFailureReceiver extends BroadcastReceiver {

	final SwitchBarView owner;
	
	SwitchFailureReceiver(SwitchBarView barView) {
		owner = barView;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("打开开关失败。。。。");
		Intent i = new Intent("com.evrotia.goscreenlock.theme.gosmstriangle.switch");
		Bundle bundle = new Bundle();
		bundle.putInt("switch_state", -1);
		i.putExtras(bundle);
		owner.getContext().sendBroadcast(i);
	}

}
