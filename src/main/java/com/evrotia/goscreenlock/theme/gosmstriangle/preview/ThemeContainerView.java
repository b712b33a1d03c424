/*
 * Lays out PageView children side by side, each as wide as this view, and hands drawing, scrolling
 * and touch tracking to a PageScroller. setPages fills the children and, when there is more than
 * one page, replaces the scroller with a configured copy. onSizeChanged then gives the scroller
 * its page size and tells PreviewContainerView pages the new height. Touches first pass through
 * onInterceptTouchEvent, where the GestureDetector's onScroll decides whether a drag is horizontal
 * enough to take from the children. From then on onTouchEvent feeds every event to the scroller,
 * and the ScrollHost callback onPageChanged passes the new index to the listener.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evrotia.goscreenlock.theme.gosmstriangle.preview.pager.PageScroller;
import com.evrotia.goscreenlock.theme.gosmstriangle.preview.pager.PageScrollerCopier;
import com.evrotia.goscreenlock.theme.gosmstriangle.preview.pager.PageView;
import com.evrotia.goscreenlock.theme.gosmstriangle.preview.pager.ScrollHost;

/**
 * Horizontal pager in which each child is one view wide and PageScroller draws and animates the
 * pages.
 */
public class ThemeContainerView extends RelativeLayout implements GestureDetector.OnGestureListener, ScrollHost {
    private PageChangeListener listener;
    /**
     * The array last given to setPages, null until then; onSizeChanged walks this array, not the
     * children.
     */
    private PageView[] pages;
    /**
     * Set in the constructor, so it is never null after construction. setPages may swap in a copy,
     * so code must not hold on to an older reference.
     */
    private PageScroller scroller;
    protected GestureDetector gestureDetector;
    /**
     * Set by onScroll once a drag is mostly horizontal and cleared on each ACTION_DOWN;
     * onInterceptTouchEvent returns it.
     */
    private boolean horizontalScroll;

    public ThemeContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new PageScroller(this);
        // The detector reports to this view's OnGestureListener methods, and only onScroll does
        // any work.
        gestureDetector = new GestureDetector(this);
    }

    /**
     * A null array is ignored. Entries that are not Views are kept in pages but not added, so
     * child indices can differ from array indices.
     */
    public final void setPages(PageView pageViews[]) {
        if (pageViews != null) {
            // Old children go first, so a second call replaces the pages instead of appending to
            // them.
            removeAllViews();
            pages = pageViews;
            for (int i = 0, count = pageViews.length; i < count; i++) {
                PageView v = pageViews[i];
                if (v instanceof View) {
                    addView((View) v);
                }
            }

            // The scroller is swapped for a configured copy only when there is more than one page.
            if (pageViews.length > 1) {
                scroller = PageScrollerCopier.copyScroller(scroller);
                scroller.setDefaultDuration(450);
                // The count is the array length, which includes entries that were not added as
                // children.
                scroller.setPageCount(pageViews.length);
                scroller.setBackgroundDrawing(true);
                scroller.setOvershootTensionDefault(0);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured height becomes the largest of this view's own height and its children's
        // heights.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            int h = getChildAt(i).getMeasuredHeight();
            // For example, an own height of 300 and children of 280 and 420 give 420; the width
            // stays as measured.
            if (h > height) {
                height = h;
            }
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child i is placed at x = i * width; with width 480 the third child spans 960..1440, and
        // every child gets the full height.
        int width = r - l;
        int height = b - t;
        int x = 0;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            // Coordinates are relative to this view, so every child's top is 0 whatever t is.
            getChildAt(i).layout(x, 0, x + width, height);
            x += width;
        }
    }

    /**
     * super.dispatchDraw is never called, so children appear only through what drawScene draws.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The scroller draws the pages in place of the default child drawing.
        scroller.drawScene(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // Keeps the scroller's page size equal to this view's size.
        if (scroller != null) {
            scroller.setSize(width, height);
        }
        // Now that the height is known, each preview page adds its picture.
        for (int i = 0; pages != null && i < pages.length; i++) {
            if (pages[i] instanceof PreviewContainerView) {
                ((PreviewContainerView) pages[i]).scheduleLayout(height);
            }
        }
    }

    /**
     * Shows the restored page; it takes its place once setSize knows the page size.
     */
    public final void handleCreate(Bundle savedInstanceState, int currentTab) {
        scroller.setCurrentPage(currentTab);
    }

    /**
     * This hook and the other handle* hooks below are empty, so calling them has no effect.
     */
    public final void handleResume() {
    }

    public final void handlePause() {
    }

    public final void handleStart() {
    }

    public final void handleStop() {
    }

    public final void handleDestroy() {
    }

    public final void handleActivityResult() {
    }

    public final void handleSaveInstanceState() {
    }

    @Override
    public void computeScroll() {
        if (scroller != null) {
            // computeScroll runs during drawing, so each frame advances the scroller animation.
            scroller.update();
        }
    }

    /**
     * oldIndex is dropped, so listeners learn only the new page.
     */
    @Override
    public void onPageChanged(int newIndex, int oldIndex) {
        if (listener != null) {
            listener.onPageChanged(newIndex);
        }
    }

    /**
     * Set the listener that will be notified of page changes.
     * 
     * @param listener
     *            The listener to set. This replaces any currently set page
     *            change listener.
     */
    public final void setOnPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The index is a child index. It differs from the pages array index when some entries were not
     * Views.
     */
    @Override
    public final PageView getPageView(int index) {
        // Every child is expected to implement PageView, or this cast throws.
        return (PageView) getChildAt(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go to the scroller and are always consumed.
        scroller.onTouch(event, event.getAction());
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // While the scroller is still moving, every event is taken from the children.
        if (!scroller.isFinished()) {
            return true;
        }
        // The detector must see every event, DOWN included, so that onScroll can measure from the
        // first point.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            // DOWN clears the horizontal flag and starts scroller tracking, but is never
            // intercepted itself.
            case MotionEvent.ACTION_DOWN:
                horizontalScroll = false;
                // The scroller needs the DOWN here. The DOWN goes to the child, and only the later
                // events reach onTouchEvent once the drag is intercepted.
                scroller.onTouch(event, event.getAction());
            default:

                break;
        }
        // Intercepts only after onScroll has seen a drag that is mostly horizontal.
        return horizontalScroll;
    }

    /**
     * onInterceptTouchEvent ignores the detector's return values, so these callbacks matter only
     * for their side effects, and only onScroll has any.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        // Equal x and y travel counts as horizontal.
        if (Math.abs(e1.getY() - e2.getY()) > Math.abs(e1.getX() - e2.getX())) {
            return false;
        } else {
            // For example, from (100, 50) to (40, 80) is 60 across and 30 down, so the flag is set
            // and the next intercept call returns true.
            horizontalScroll = true;
            // Once the drag is claimed, a pending long press on a child is cancelled.
            cancelLongPress();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
