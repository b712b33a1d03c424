/*
 * Stacks the switch bar at the top with a click icon over its lower edge; clicking the icon runs
 * SwitchClickListener.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.gosmstriangle.R;

public final class SwitchPanelView extends FrameLayout {
    ImageView clickIcon;

    public SwitchPanelView(Context context) {
        super(context);

        /**** Toggles ****/
        FrameLayout.LayoutParams switchLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ScreenConfig.screenHeight * 251 / 1280, Gravity.TOP);
        // The bar area is 251/1280 of screenHeight, slightly taller than the bar's 244/1280
        // background.
        addView(new SwitchBarView(context), switchLayoutParams);
        
        /**** Click ****/
        FrameLayout.LayoutParams clickLayoutParams = new FrameLayout.LayoutParams(ScreenConfig.screenWidth * 140 / 720, ScreenConfig.screenHeight * 71 / 1280, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // A top of 173 plus a height of 71 per 1280 ends at 244, the bottom of the bar background;
        // e.g. at 1280 px the icon spans 173 to 244.
        clickLayoutParams.topMargin = ScreenConfig.screenHeight * 173 / 1280;
        clickIcon = new ImageView(context);
        clickIcon.setBackgroundDrawable(new BitmapDrawable(ResourceUtil.loadBitmap(context, R.drawable.switcher_click)));
        addView(clickIcon, clickLayoutParams);
        
        clickIcon.setOnClickListener(new SwitchClickListener(this));
    }
}
