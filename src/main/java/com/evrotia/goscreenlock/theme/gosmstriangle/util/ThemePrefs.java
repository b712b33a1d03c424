package com.evrotia.goscreenlock.theme.gosmstriangle.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class ThemePrefs {
    public static void clearApplyTheme(Context context) {
        // commit writes synchronously, so the flag is false once this returns.
        SharedPreferences pref = context.getSharedPreferences("theme",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("apply_current_theme", false);
        editor.commit();
    }

}
