/*
 * Shows the current hour and minute in a large font loaded from assets, with the date and weekday
 * on a smaller line below. All sizes come from ScreenConfig.screenHeight scaled against a
 * 1280-pixel base, and they are read only at construction, so ScreenConfig must be set before a
 * ClockView is built. The constructor registers a TIME_TICK receiver and draws once. onShow
 * redraws on demand, and onRelease unregisters the receiver.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.gosmstriangle.DateFormatter;
import com.evrotia.goscreenlock.theme.gosmstriangle.util.UnlockUtils;

import java.util.Date;

public final class ClockView extends FrameLayout implements LifecycleListener {

    /**
     * Shared by every ClockView, so later instances reuse the first font loaded instead of reading
     * the asset again.
     */
    public static Typeface typeface = null;
    /**
     * Registered in the constructor and unregistered in onRelease, which then sets it to null so a
     * second release does nothing.
     */
    TimeTickReceiver timeReceiver = new TimeTickReceiver(this);
    
    TextView timeText;
    TextView dateText;
    
    /**
     * Hour font size.
     */
    private static final int HOUR_TEXT_FONT_SIZE = 145;
    /**
     * Date font size.
     */
    private static final int DATE_TEXT_FONT_SIZE = 36;
    
    public ClockView(Context context) {
        super(context);
        
        // Register time tick receiver.
        IntentFilter timeTickFilter = new IntentFilter();
        timeTickFilter.addAction(Intent.ACTION_TIME_TICK);
        context.registerReceiver(timeReceiver, timeTickFilter);
        
        /* Load the clock font once. */
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/alien5_3.ttf");
        }        
        
        /** Time . **/
        FrameLayout.LayoutParams timeLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        timeText = new TextView(context);
        addView(timeText, timeLayoutParams);
        // Pixel size scales with integer division, e.g. screenHeight 800 gives 800 * 145 / 1280 =
        // 90 px.
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenConfig.screenHeight * HOUR_TEXT_FONT_SIZE / 1280);
        timeText.setTextColor(Color.parseColor("#ffffff"));
        timeText.setTypeface(typeface);
        
        /** Date. **/
        FrameLayout.LayoutParams dateLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        // Pushes the date below the hour; at screenHeight 800 this is 800 * 140 / 1280 = 87 px.
        dateLayoutParams.topMargin = ScreenConfig.screenHeight * 140 / 1280;  
        
        dateText = new TextView(context);
        addView(dateText, dateLayoutParams);
        
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenConfig.screenHeight * DATE_TEXT_FONT_SIZE / 1280);
        dateText.setTextColor(Color.parseColor("#7b90af"));

        // refresh the time
        refreshTime();
    }

    /**
     * A ScreenConfig.dateFormat of null or "default" falls back to yyyy.MM.dd; any other value is
     * used as the pattern, followed by " , " and the weekday (EEEE).
     */
    void refreshTime() {
        timeText.setText(twoDigitHours() + ":" + twoDigitMinutes());        
        if(dateText != null)
        {
	        	// Date format, followed by the weekday.
	            dateText.setText(String.valueOf(UnlockUtils.formatTime(ScreenConfig.dateFormat == null || ScreenConfig.dateFormat.equals("default") ? 
	            		"yyyy.MM.dd" : ScreenConfig.dateFormat, getContext())) + " , " + UnlockUtils.formatTime("EEEE", getContext()));        
        }
    }
    
    /**
     * Transform hour to String.
     * @return Formatted time string.
     */
    private String twoDigitHours()
    {
    	 // hourFormatMode 1 picks the k pattern and any other value picks h; the result must parse
    	 // as an integer, or Integer.valueOf throws NumberFormatException.
    	 Integer hours = Integer.valueOf(DateFormatter.formatDate(ScreenConfig.hourFormatMode == 1 ? "k" : "h" , new Date(),getContext()).toString());
         
         // Splitting into tens and ones zero-pads a single digit: 7 becomes "0" + "7", giving
         // "07".
         int hoursTens = hours / 10;
         int hoursOnes = hours % 10;               
          return hoursTens + "" + hoursOnes;
    }

    
    
    /**
     * Transform minute to String.
     * @return Formatted time string.
     */
    private String twoDigitMinutes()
    {
    	// mm is already two digits, and re-splitting keeps that: "05" parses to 5, then gives "0"
    	// + "5".
    	Integer minutes = Integer.valueOf(DateFormatter.formatDate("mm" , new Date(),getContext()).toString());
        int minutesTens = minutes / 10;
        int minutesOnes = minutes % 10;
        return minutesTens + "" + minutesOnes;
    }

    @Override
    public void onShow() {
        
        // Redraws at once rather than waiting for the next minute tick.
        refreshTime();
    }

    @Override
    public void onTrigger() {
        
    }

    @Override
    public void onHide() {
        
    }

    @Override
    public void onRelease() {
        
        // Unregistering the same receiver twice would throw IllegalArgumentException, so this
        // guard is what makes repeat calls harmless.
        if (timeReceiver != null) {
            getContext().unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
    }
    
}
