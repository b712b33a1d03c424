/*
 * Draws a missed-call badge, a round icon with a count text centered over it. The constructor
 * leaves the count empty. onRestoreState and onTrigger both copy ScreenConfig.missedCallCount into
 * the text, so the number shown is whatever that field held at the most recent of those calls.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.gosmstriangle.R;

public final class MissedCallsView extends FrameLayout implements LifecycleListener, RestorableListener  {

    TextView countText;
    
    public MissedCallsView(Context context) {
        super(context);

        /**** MissedCall ****/
        FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(ScreenConfig.screenHeight * 33 / 1280, ScreenConfig.screenHeight * 33 / 1280);
        // The icon is square, with each side 33/1280 of screenHeight, e.g. 800 px gives 20 px.
        ImageView badgeIcon = new ImageView(context);
        badgeIcon.setBackgroundDrawable(new BitmapDrawable(ResourceUtil.loadBitmap(context, R.drawable.miss_round)));
        addView(badgeIcon, iconLayoutParams);
        
        FrameLayout.LayoutParams countLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        countText = new TextView(context);
        countText.setTextColor(Color.WHITE);
        // Text size is 25/1280 of screenHeight, e.g. 800 * 25 / 1280 = 15 px after integer
        // division.
        countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenConfig.screenHeight * 25 / 1280);
        addView(countText, countLayoutParams);
    }
    
    /**
     *  restore the count.
     */
    @Override
    public void onRestoreState(Bundle savedInstanceState){
        // The bundle is not read; the count always comes from ScreenConfig.
        countText.setText(String.valueOf(ScreenConfig.missedCallCount));
    }
    
    @Override
    public void onShow() {
    }

    @Override
    public void onTrigger() {
        countText.setText(String.valueOf(ScreenConfig.missedCallCount));
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRelease() {
    }

}
