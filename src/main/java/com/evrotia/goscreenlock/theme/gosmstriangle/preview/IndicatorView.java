/*
 * Row of dot images that marks which page is shown. setCount rebuilds the dots, all with the
 * unfocused drawable, and lays them out left to right. setFocusedIndex then swaps the drawables of
 * the old and new dot. Spacing is read only when the dots are laid out.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.gosmstriangle.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IndicatorView extends LinearLayout {
    private List dots;

    private int unfocusedDrawable = R.drawable.theme_preview_indicator_unfocus;

    private int focusedDrawable = R.drawable.theme_preview_indicator_focus;

    private int focusedIndex;

    private int spacing = 0;

    private int count;
    private Context context;

    public IndicatorView(Context context) {
        super(context);
        this.context = context;
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Takes effect at the next setCount, which lays the dots out again with 4 pixels of left and
     * right margin.
     */
    public final void setDefaultSpacing() {
        spacing = 4;
    }

    /**
     * Replaces every dot with a fresh unfocused one; focusedIndex starts over at 0.
     */
    public final void setCount(int count) {
        this.count = count;
        focusedIndex = 0;

        if (dots != null) {
            dots.clear();
        } else {
            dots = new ArrayList();
        }

        for (int i = 0; i < count; ++i) {
            ImageView iv = new ImageView(context);
            iv.setBackgroundResource(unfocusedDrawable);
            dots.add(iv);
        }

        layoutDots();
    }

    /**
     * Must follow setCount, which creates the list, and index must lie in 0 to count-1; with count
     * 5 and focus on 0, setFocusedIndex(3) resets dot 0 and highlights dot 3.
     */
    public final void setFocusedIndex(int index) {
        if (dots.size() > 0) {
            ((ImageView) dots.get(focusedIndex)).setBackgroundResource(unfocusedDrawable);
            ((ImageView) dots.get(index)).setBackgroundResource(focusedDrawable);
            focusedIndex = index;
        }
    }

    private void layoutDots() {
        // Drops the old dots first, so each rebuild shows only the new list.
        removeAllViews();
        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(spacing, 0, spacing, 0);
        for (Iterator iterator = dots.iterator(); iterator.hasNext();) {
            ImageView v = (ImageView) iterator.next();
            addView(v, lp);
        }
    }
}
