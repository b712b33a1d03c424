/*
 * Static helpers for an unlock theme: format the current time, broadcast an unlock intent carrying
 * this package's name, and give a short vibration.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.util;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.evrotia.goscreenlock.theme.gosmstriangle.DateFormatter;

import java.util.Date;

public final class UnlockUtils {
    public static int defaultWidth = 480;
    public static int defaultHeight = 800;

    public static float scale = 1f;
    public static int offset = 25;

    public static boolean enabled = false;

    public static String formatTime(String format, Context context) {
        return DateFormatter.formatDate(format, new Date(), context).toString();
    }

    public static void sendUnlockBroadcast(Context context, String action) {
        Intent intent = new Intent("com.evrotia.goscreenlock.unlock");
        intent.putExtra("theme", context.getPackageName());
        // type is 0 when action is null and 1 otherwise; the pkgname and classname extras are
        // always sent as null.
        int type = 0;
        if (action != null) {
            type = 1;
        }
        intent.putExtra("type", type);
        intent.putExtra("action", action);
        intent.putExtra("pkgname", (String) null);
        intent.putExtra("classname", (String) null);

        context.sendBroadcast(intent);
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 50 ms and then vibrates for 50 ms; repeat index -1 plays it once.
        long[] pattern = {
                50, 50
        };
        vibrator.vibrate(pattern, -1);
    }
}
