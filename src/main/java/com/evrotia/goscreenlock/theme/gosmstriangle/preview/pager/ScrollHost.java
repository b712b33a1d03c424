/*
 * The view behind the scroller: it applies scroll deltas, repaints, supplies pages by index and
 * hears page changes.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.preview.pager;

public interface ScrollHost {

	public void scrollBy(int x, int y);

	public int getScrollX();

	public int getScrollY();

	public void postInvalidate();

	public void onPageChanged(int current, int previous);

	public PageView getPageView(int n);

}
