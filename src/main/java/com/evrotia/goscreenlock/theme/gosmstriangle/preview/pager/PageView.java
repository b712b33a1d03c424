/*
 * A page the scroller can refresh and draw; only pages reporting View.VISIBLE are drawn.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.preview.pager;

import android.graphics.Canvas;

public interface PageView {

	public void refresh();

	public void draw(Canvas canvas);

	public int getVisibility();

	public void setChildrenDrawnWithCacheEnabled(boolean enabled);

}
