/*
 * Broadcast receiver that handles the launcher start action by reading the apply_current_theme
 * flag from the private theme preferences. When the flag is true, it broadcasts an apply request
 * carrying type 1 and this package's name, then calls ThemePrefs.clearApplyTheme. The
 * inactive_apply_theme_flag action only calls clearApplyTheme, and every other action is ignored.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evrotia.goscreenlock.theme.gosmstriangle.util.ThemePrefs;

public class ThemeControlReceiver extends BroadcastReceiver {
	
	private static final String LAUNCHER_START = "com.evrotia.intent.action.LAUNCHER_START";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (LAUNCHER_START.equals(action)) {
			SharedPreferences shareP = context.getSharedPreferences("theme",
					Context.MODE_PRIVATE);
			// A missing flag reads as false, so nothing is broadcast until something stores true
			// under that key.
			boolean hasApply = shareP.getBoolean("apply_current_theme", false);
			if (hasApply) {
				Intent apply = new Intent("com.gau.go.launcherex.MyThemes.mythemeaction");
				apply.putExtra("type", 1);
				apply.putExtra("pkgname", context.getPackageName());
				context.sendBroadcast(apply);
				ThemePrefs.clearApplyTheme(context);
			}

		} else if ("com.gau.go.launcherex.action.inactive_apply_theme_flag"
				.equals(action)) {
			ThemePrefs.clearApplyTheme(context);
		}
	}

}
