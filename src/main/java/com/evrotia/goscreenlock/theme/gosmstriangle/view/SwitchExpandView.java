/*
 * Shows one expand image centered at the top of its frame; it has no listeners or state.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.gosmstriangle.R;

public final class SwitchExpandView extends FrameLayout {
    ImageView expandIcon;

    public SwitchExpandView(Context context) {
        super(context);
        
        /**** Expand ****/
        FrameLayout.LayoutParams expandLayoutParams = new FrameLayout.LayoutParams(ScreenConfig.screenHeight * 73 / 1280, ScreenConfig.screenHeight * 25 / 1280, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // Both sides scale from screenHeight, so the 73:25 shape holds on any width, e.g. 45 by 15
        // px at 800.
        expandIcon = new ImageView(context);
        expandIcon.setBackgroundDrawable(new BitmapDrawable(ResourceUtil.loadBitmap(context, R.drawable.switcher_expend)));
        addView(expandIcon, expandLayoutParams);
        
    }
}
