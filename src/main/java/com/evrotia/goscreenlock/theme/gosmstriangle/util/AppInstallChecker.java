/*
 * Reports whether fixed packages are installed by asking PackageManager for their package info; a
 * NameNotFoundException means the package is not installed.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public final class AppInstallChecker {

    public static boolean hasGoSms(Context context) {
        boolean hasGoSms = false;
        PackageManager pm = context.getPackageManager();
        try {
            // Only whether the lookup succeeds matters: the returned info is discarded, and flags
            // 0 ask for no extra details.
            pm.getPackageInfo("com.jb.gosms", 0);
            hasGoSms = true;
        } catch (NameNotFoundException e) {
            hasGoSms = false;
        }

        return hasGoSms;
    }

    public static boolean hasGoScreenLock(Context context) {
        boolean hasGoScreenLock = false;
        PackageManager pm = context.getPackageManager();
        try {
            // Same lookup as above, for a different fixed package name.
            pm.getPackageInfo("com.evrotia.goscreenlock", 0);
            hasGoScreenLock = true;
        } catch (NameNotFoundException e) {
            hasGoScreenLock = false;
        }
        return hasGoScreenLock;
    }
}
