/*
 * Base for preview pages: its final no-op refresh stops CacheFrameLayout from building child
 * drawing caches, and the static lifecycle hooks are empty.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.preview;

import android.content.Context;

public class PreviewFrameLayout extends CacheFrameLayout {
    public PreviewFrameLayout(Context context) {
        super(context);
    }

    /**
     * Final, so no subclass can bring back the cache-building refresh.
     */
    @Override
    public final void refresh() {
    }

    protected static void onBindPreview() {

    }

    protected static void onStartPreview() {

    }

    protected static void onStopPreview() {

    }

    protected static void onReleasePreview() {

    }

    protected static void onInitPreview() {

    }

    protected static void onRefreshPreview() {

    }

    protected static void onPausePreview() {

    }

    protected static void onResumePreview() {

    }
}
