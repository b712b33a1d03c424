/*
 * Builds a row of five toggle icons on a background image and keeps them in step with broadcasts.
 * The constructor registers one receiver for SwitchActions.ACTIONS, handled by
 * SwitchStateReceiver, and one for four failure actions, handled by SwitchFailureReceiver.
 * onRelease unregisters both. onTrigger broadcasts a status request with switch_state -1. When a
 * toggle is tapped, it sends its own view ID as switch_state, so the IDs set here name the switch
 * each toggle controls.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.gosmstriangle.R;
import com.evrotia.goscreenlock.theme.gosmstriangle.switcher.SwitchActions;

public final class SwitchBarView extends FrameLayout implements LifecycleListener {

    ImageView backgroundView;
    
    SwitchToggleView wifiToggle;
    SwitchToggleView bluetoothToggle;
    SwitchToggleView ringerToggle;
    SwitchToggleView apnToggle;
    SwitchToggleView flashlightToggle;
    /**
     * Both receivers hold this view as owner and stay registered until onRelease.
     */
    private BroadcastReceiver stateReceiver;
    private BroadcastReceiver failureReceiver;
    
    private int itemWidth;
    
    public SwitchBarView(Context context) {
        super(context);

        // The background is 244/1280 of screenHeight tall, e.g. 244 px at 1280.
        FrameLayout.LayoutParams backgroundLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ScreenConfig.screenHeight * 244 / 1280, Gravity.TOP);
        backgroundView = new ImageView(context);
        backgroundView.setBackgroundDrawable(new BitmapDrawable(ResourceUtil.loadBitmap(context, R.drawable.switcher_bg)));
        addView(backgroundView, backgroundLayoutParams);
        
        // Register the receiver.
		IntentFilter filter = new IntentFilter();
		int length = SwitchActions.ACTIONS.length;
		for (int i = 0; i < length; i++) {
			filter.addAction(SwitchActions.ACTIONS[i]);
		}
		stateReceiver = new SwitchStateReceiver(this);
		context.registerReceiver(stateReceiver, filter);
		
		// Register failure receiver.
		filter = new IntentFilter();
		filter.addAction("triangle_failed_wifi_change");
		filter.addAction("triangle_failed_apn_change");
		filter.addAction("triangle_failed_bluth_change");
		filter.addAction("triangle_failed_ring_change");
		failureReceiver = new SwitchFailureReceiver(this);
        context.registerReceiver(failureReceiver, filter);
		
        // Each toggle gets a fifth of the screen width, e.g. 144 px cells on a 720 px screen.
        itemWidth = ScreenConfig.screenWidth / 5;

		// Set the layout of host.
		setLayoutParams(new LayoutParams(itemWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		
        // Wifi
		int width = ResourceUtil.scale(68);
		int height = ResourceUtil.scale(62);
        wifiToggle = new SwitchToggleView(this, getContext(),R.drawable.wifi_off, R.drawable.wifi_on);
        // IDs double as switch_state values. The icons run wifiToggle, bluetoothToggle, apnToggle,
        // ringerToggle, flashlightToggle from left to right, but their IDs run 1, 2, 4, 3, 5, so a
        // reorder must keep each ID with its icon.
        wifiToggle.setId(1);
        FrameLayout.LayoutParams wifiLayoutParams = new FrameLayout.LayoutParams(width,height, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Centers a slot screenWidth * 68 / 720 wide in each cell. At width 720 that slot is 68
        // px, so this margin is (144 - 68) / 2 = 38, and each later margin adds one cell: 38, 182,
        // 326, 470, 614.
        wifiLayoutParams.leftMargin = (itemWidth - ScreenConfig.screenWidth * 68 / 720) / 2;
        // Lifts each icon by 10/1280 of screenHeight, e.g. 10 px at 1280.
        wifiLayoutParams.bottomMargin = ScreenConfig.screenHeight * 10 / 1280;
        addView(wifiToggle, wifiLayoutParams);
        
        /**** Bluetooth ****/
        bluetoothToggle = new SwitchToggleView(this, getContext(),R.drawable.bluth_off, R.drawable.bluth_on);
        bluetoothToggle.setId(2);
        FrameLayout.LayoutParams bluetoothLayoutParams = new FrameLayout.LayoutParams(width,height, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        bluetoothLayoutParams.leftMargin = itemWidth  +  (itemWidth - ScreenConfig.screenWidth * 68 / 720) / 2;
        bluetoothLayoutParams.bottomMargin = ScreenConfig.screenHeight * 10 / 1280;
        addView(bluetoothToggle, bluetoothLayoutParams);
        
        /**** APN ****/
        apnToggle = new SwitchToggleView(this, getContext(),R.drawable.apn_off, R.drawable.apn_on);
        apnToggle.setId(4);
        FrameLayout.LayoutParams apnLayoutParams = new FrameLayout.LayoutParams(width,height, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        apnLayoutParams.leftMargin = itemWidth * 2  + (itemWidth - ScreenConfig.screenWidth * 68 / 720) / 2;
        apnLayoutParams.bottomMargin = ScreenConfig.screenHeight * 10 / 1280;
        addView(apnToggle, apnLayoutParams);
        
        /**** Ringer ****/
        ringerToggle = new SwitchToggleView(this, getContext(), R.drawable.rington_off, R.drawable.rington_on);
        ringerToggle.setId(3);
        FrameLayout.LayoutParams ringerLayoutParams = new FrameLayout.LayoutParams(width,height, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ringerLayoutParams.leftMargin = itemWidth * 3  + (itemWidth - ScreenConfig.screenWidth * 68 / 720) / 2;
        ringerLayoutParams.bottomMargin = ScreenConfig.screenHeight * 10 / 1280;
        addView(ringerToggle, ringerLayoutParams);
        
        /**** Flash Light ****/
        flashlightToggle =  new SwitchToggleView(this, getContext(), R.drawable.flashlight_off, R.drawable.flashlight_on);
        flashlightToggle.setId(5);
        FrameLayout.LayoutParams flashLightLayoutParams = new FrameLayout.LayoutParams(width,height, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        flashLightLayoutParams.leftMargin = itemWidth * 4  + (itemWidth - ScreenConfig.screenWidth * 68 / 720) / 2;
        flashLightLayoutParams.bottomMargin = ScreenConfig.screenHeight * 10 / 1280;
        addView(flashlightToggle, flashLightLayoutParams);
    }

    @Override
    public void onShow() {
        // empty
    }

    /**
     * Asks for the current switch states. switch_state -1 marks a request rather than a switch ID,
     * and SwitchFailureReceiver and SwitchResetTask send the same request.
     */
    @Override
    public void onTrigger() {
        // Request for status.
		Intent intent = new Intent("com.evrotia.goscreenlock.theme.gosmstriangle.switch");
		Bundle bundle = new Bundle();
		bundle.putInt("switch_state", -1);
		intent.putExtras(bundle);
		getContext().sendBroadcast(intent);	
    }

    @Override
    public void onHide() {
        // empty
    }

    /**
     * Call once per instance: the fields are not cleared, and unregistering a receiver already
     * removed throws IllegalArgumentException.
     */
    @Override
    public void onRelease() {
        getContext().unregisterReceiver(stateReceiver);
        getContext().unregisterReceiver(failureReceiver);
    }
}
