/*
 * Duplicates a restorable PageScroller for the same host; null gives null and a non-restorable
 * scroller is returned as is. A copy shares the host, transformer array, drawable and interpolator
 * objects, and the source's velocity tracker is released.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.preview.pager;

public final class PageScrollerCopier {

	public static PageScroller copyScroller(final PageScroller scroller) {
		if (scroller == null) return null;
		if (!scroller.restorable) return scroller;

		PageScroller other = new PageScroller(scroller.host);
		other.scrollPos = scroller.scrollPos;
		other.transformers = scroller.transformers;
		other.backgroundBaseY = scroller.backgroundBaseY;
		other.overscrollFactor = scroller.overscrollFactor;
		other.pageCount = scroller.pageCount;
		// Raw fields go in before setSize, whose reset rebuilds page bounds from the copied count
		// and orientation and zeroes the scroll; setCurrentPage then jumps to the source's target
		// page.
		other.orientation = scroller.orientation;
		other.setSize(scroller.viewWidth, scroller.viewHeight);
		other.setCurrentPage(scroller.getTargetPage());
		other.setScrollInterpolator(scroller.getScrollInterpolator());
		other.setDefaultDuration(scroller.defaultDuration);
		other.setTransformer(scroller.transformer);
		other.setBackground(scroller.backgroundDrawable);
		other.setBackgroundDrawing(scroller.background);
		other.setMaxChildren(scroller.maxOffscreenLimit);
		other.setOvershootTensionDefault(scroller.overshootTension);
		other.setBackgroundFollows(scroller.backgroundFollows);

		scroller.recycleTracker();

		return other;
	}

}
