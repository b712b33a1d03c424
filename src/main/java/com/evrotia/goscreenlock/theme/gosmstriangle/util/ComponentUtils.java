/*
 * Static helpers that switch a named app component on or off through PackageManager, and read a
 * short identifier string from a raw resource.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.evrotia.goscreenlock.theme.gosmstriangle.R;

import java.io.IOException;
import java.io.InputStream;

public final class ComponentUtils {
    public static void disableComponent(Context context, String pkgName, String className) {
        ComponentName componentName = new ComponentName(pkgName, className);
        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP keeps the owning app's process running while the component state changes.
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void enableComponent(Context context, String pkgName, String className) {
        ComponentName componentName = new ComponentName(pkgName, className);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static String readUid(Context context) {
        InputStream is = context.getResources().openRawResource(R.raw.uid);
        String version = null;
        // Reads once, up to 64 bytes; longer content is not read.
        byte[] buffer = new byte[64];
        try {
            int len = is.read(buffer);
            // Copies only the bytes actually read, so the string gets no trailing zero bytes; trim
            // then removes surrounding whitespace such as a final newline.
            byte[] btVersion = new byte[len];
            for (int i = 0; i < len; i++) {
                btVersion[i] = buffer[i];
            }
            version = new String(btVersion);
            version = version.trim();
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error the fixed fallback string is returned, and the finally block still
            // closes the stream.
            return "200";
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return version;
    }
}
