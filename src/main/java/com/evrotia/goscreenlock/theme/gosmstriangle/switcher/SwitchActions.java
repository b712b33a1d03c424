/*
 * Names the broadcast actions that carry a switch's new state. ACTIONS lists all five, so a
 * receiver can register for each of them.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.switcher;

/**
 * State-change actions that the lock screen's switch bar listens for; each carries an int STATUS.
 */
public final class SwitchActions {
    public static final String WIFI = "triangle_switch_wifi_change";
    public static final String GPRS = "triangle_switch_gprs_change";
    public static final String BLUETOOTH = "triangle_switch_blue_tooth_change";
    public static final String RINGER = "triangle_switch_ringer_change";
    public static final String FLASH_LIGHT = "triangle_flash_light_change";

    /**
     * The order here differs from SwitchReceiver's switch ids, which put BLUETOOTH second and GPRS
     * fourth.
     */
    public static final String[] ACTIONS = {
            WIFI, GPRS, BLUETOOTH, RINGER, FLASH_LIGHT
    };
}
