/*
 * Draws the pair of pages shown between page stops; onScrollStart runs on install and on each size
 * change.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.preview.pager;

import android.graphics.Canvas;

public interface PageTransformer {

	public void onScrollStart(PageScroller scroller);

	public boolean transformPages(Canvas canvas, PageScroller scroller, boolean background, PageView page0, PageView page1, int pos);

}
