/*
 * Caches display metrics in static fields so other code can read them without a Context.
 * resetDensity must be called with a valid Context before the values mean anything. Until then
 * density is 1.0, touchSlop is 15 and the other fields are 0 or -1.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class DensityUtils {
    public static float density = 1.0f;
    public static float scaledDensity;
    public static int screenHeight;
    public static int screenWidth;
    public static int statusBarHeight;
    public static int densityDpi;
    public static int touchSlop = 15;
    
    private static Class dimenClass = null;
    private static Method getDimenMethod = null;
    private static Method setDimenMethod = null;

    public static float xdpi = -1.0f;
    public static float ydpi = -1.0f;

    public static void resetDensity(Context context) {
        // A null Context or missing resources leaves every cached value as it was.
        if (context == null || context.getResources() == null)
            return;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        densityDpi = dm.densityDpi;

        // Only Errors are caught here; exceptions from the status bar lookup are handled inside
        // loadStatusBarHeight.
        try {
            ViewConfiguration conf = ViewConfiguration.get(context);
            if (conf != null) {
                touchSlop = conf.getScaledTouchSlop();
            }

            loadStatusBarHeight(context);
        } catch (Error e) {
            Log.i("DrawUtils", "resetDensity has error" + e.getMessage());
        }
    }

    // ================ statusbar ====================
   
    private static int loadStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        try {
            // Reads the platform's internal status_bar_height resource id by reflection, then
            // converts it to pixels with getDimensionPixelSize; any failure is printed and
            // statusBarHeight keeps its old value.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
            statusBarHeight = sbar;

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;

    }
}
