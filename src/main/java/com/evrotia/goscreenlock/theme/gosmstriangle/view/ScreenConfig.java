/*
 * Holds process-wide static settings that the views read while building and refreshing: screen
 * size, date and hour formats, missed counts and the switch state. updateScreenSize fills the
 * width and height from the display metrics. It subtracts the status bar height unless fullScreen
 * is set, so it must run before any view that sizes itself from these fields.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.content.Context;
import android.util.DisplayMetrics;

import com.evrotia.goscreenlock.theme.gosmstriangle.util.UnlockUtils;

import java.lang.reflect.Field;

public final class ScreenConfig {
  // Device screen width
  public static int screenWidth = 480;
  // Device screen height
  public static int screenHeight = 800;
  // Status bar height
  public static int statusBarHeight = 0;
  public static boolean enabled = true;
  // Date format
  public static String dateFormat = "yyyy-MM-dd";
  public static boolean debugMode = false;
  public static boolean visibleFlag = true;
  public static boolean touchEnabled = true;
  // Hour format; 1 selects the 24-hour clock
  public static int hourFormatMode = 1;
  // Missed calls count
  public static int missedCallCount = 0;
  // Missed messages count
  public static int missedMessageCount = 0;
  // Full screen flag
  public static boolean fullScreen = false;
  // Switch state
  public static int switchState = 0;
  
  public static int maxCount = 50;
  
  /**
   * Reads the internal status_bar_height dimension by reflection and caches it. A result of 0,
   * including one after a failed lookup, is not cached, so the lookup repeats on the next call.
   */
  private static int getStatusBarHeight(Context context) {
	  if (statusBarHeight > 0) {
		return statusBarHeight;
	  }
	  try {
		  Class<?> c = Class.forName("com.android.internal.R$dimen");
		  Object obj = c.newInstance();
		  Field field = c.getField("status_bar_height");
		  int h = Integer.parseInt(field.get(obj).toString());		  
		  statusBarHeight = context.getResources().getDimensionPixelSize(h);
	  } catch (Exception e1) {
		  e1.printStackTrace();
	  }
	  return statusBarHeight;
  }
  
  public static void updateScreenSize(Context context) {
	  // init width & height
	  DisplayMetrics dm = context.getResources().getDisplayMetrics();
	  UnlockUtils.defaultWidth = dm.widthPixels;
	  UnlockUtils.defaultHeight = dm.heightPixels;
	  ScreenConfig.screenWidth = UnlockUtils.defaultWidth;
	  
	  if (fullScreen) {
		  ScreenConfig.screenHeight = UnlockUtils.defaultHeight;
	  } else {
		  // E.g. heightPixels 1280 with a 50 px status bar gives screenHeight 1230; if the lookup
		  // failed, the full 1280 is kept.
		  ScreenConfig.screenHeight = UnlockUtils.defaultHeight - getStatusBarHeight(context);
	  }	  
  }
}
