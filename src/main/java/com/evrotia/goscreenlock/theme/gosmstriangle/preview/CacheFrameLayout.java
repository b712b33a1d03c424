/*
 * Frame layout used as a pager page: the first time refresh runs, it turns on cached drawing of
 * its children and builds each child's drawing cache.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.preview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.gosmstriangle.preview.pager.PageView;

public class CacheFrameLayout extends FrameLayout implements PageView {
    private boolean childCacheEnabled;
    private boolean cacheBuilt;

    public CacheFrameLayout(Context context) {
        super(context);
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        // Keeps its own copy of the flag so refresh can skip enabling it again.
        childCacheEnabled = enabled;
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }
    
    @Override
    public void refresh() {
        if (!childCacheEnabled) {
            setChildrenDrawnWithCacheEnabled(true);
        }
        // Runs once per instance, so children added after the first refresh get no cache built
        // here.
        if (!cacheBuilt) {
            for (int i = 0, count = getChildCount(); i < count; i++) {
                View v = getChildAt(i);
                v.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_AUTO);
                v.setDrawingCacheEnabled(true);
                v.buildDrawingCache(true/* autoscale */);
            }
            cacheBuilt = true;
        }
    }
}
