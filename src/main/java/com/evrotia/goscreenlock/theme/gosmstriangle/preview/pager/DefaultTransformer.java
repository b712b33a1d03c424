/*
 * Draws the two neighbouring pages flat, one page size apart along the scroll axis, over the
 * scroller's background unless the caller already drew it.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.preview.pager;

import android.graphics.Canvas;
import android.widget.LinearLayout;

final class DefaultTransformer implements PageTransformer {

	/**
	 * Translates by the scroll position plus the page offset to place the page in content
	 * coordinates, clips to one view size and restores the canvas; a null page is skipped.
	 */
	private final static void drawPage(
			final Canvas canvas,
			final PageScroller scroller,
			final int pos,
			final PageView page) {
		if (page != null) {
			int orientation = scroller.orientation;
			int scrollPos = scroller.scrollPos;
			int width = scroller.viewWidth;
			int height = scroller.viewHeight;
			canvas.save();
			if (orientation == LinearLayout.HORIZONTAL) {
				canvas.translate(scrollPos + pos, 0);
			} else {
				canvas.translate(0, scrollPos + pos);
			}
			canvas.clipRect(0, 0, width, height);
			page.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Clears the draw flag, drops the offscreen limit to 0 and reapplies the default overshoot
	 * tension.
	 */
	@Override
	public final void onScrollStart(PageScroller scroller) {
		scroller.clearDrawFlag();
		scroller.setMaxChildren(0);
		scroller.setOvershootTension(scroller.overshootTension);
	}

	@Override
	public final boolean transformPages(
			final Canvas canvas,
			final PageScroller scroller,
			final boolean background,
			final PageView page0,
			final PageView page1,
			final int pos) {

		final int pageSize = scroller.pageSize;

		if (!background) {
			scroller.drawBackground(canvas);
		}

		drawPage(canvas, scroller, pos, page0);
		drawPage(canvas, scroller, pageSize + pos, page1);

		return false;
	}

}
