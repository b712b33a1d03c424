/*
 * Tests PageScroller on its own, against a Host that only records the scroll offset and page
 * changes, with three pages of 480 by 800. Touch events carry a hand-kept clock advanced per
 * event, so speed is set by the gaps between them: 2000 ms gives a slow drag and 10 ms a fast one.
 * The tests read and set scrollPos, minScroll, maxScroll, endX and startTime directly to check
 * rounding, overscroll limits, snapping and flinging.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.preview.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageScrollerTest {

    /** A host that only records what the scroller asks of it. */
    static final class Host implements ScrollHost {
        /**
         * Changes only through scrollBy, so it holds the sum of every delta the scroller has
         * applied.
         */
        int scrollX;
        final List<Integer> pages = new ArrayList<>();

        public void scrollBy(int x, int y) { scrollX += x; }
        public int getScrollX() { return scrollX; }
        public int getScrollY() { return 0; }
        public void postInvalidate() { }
        public void onPageChanged(int current, int previous) { pages.add(current); }
        public PageView getPageView(int n) { return null; }
    }

    private final Host host = new Host();
    private final PageScroller scroller = new PageScroller(host);
    /**
     * Starts at the current uptime and only grows through touch(), so event times stay ordered.
     */
    private long time = SystemClock.uptimeMillis();

    private PageScroller threePages() {
        scroller.setPageCount(3);
        scroller.setSize(480, 800);
        return scroller;
    }

    private void touch(int action, int x, long after) {
        time += after;
        // y stays at 10, so only horizontal movement matters; the action is also passed separately
        // as the scroller's second argument.
        scroller.onTouch(MotionEvent.obtain(time, time, action, x, 10, 0), action);
    }

    @Test
    public void scrollRoundsToTheNearestPage() {
        threePages();
        // A page the host has not made yet is drawn as nothing.
        assertTrue(scroller.drawScene(new Canvas()));
        // A drag from 400 to 161 moves 239 px, just under half of 480, so the position follows but
        // no page change is reported. One more pixel reaches 240, half a page, which rounds to
        // page 1 and moves the host by 240.
        touch(MotionEvent.ACTION_DOWN, 400, 0);
        touch(MotionEvent.ACTION_MOVE, 161, 2000);
        assertEquals(239, scroller.scrollPos);
        assertTrue(host.pages.isEmpty());
        touch(MotionEvent.ACTION_MOVE, 160, 2000);
        assertEquals(240, host.scrollX);
        assertEquals(1, (int) host.pages.get(0));
    }

    @Test
    public void overscrollMovesAtHalfSpeedWithinLimits() {
        threePages();
        // Overscroll reaches half a page past either end: 0 - 240 = -240, and 2*480 + 240 - 1 =
        // 1199.
        assertEquals(-240, scroller.minScroll);
        assertEquals(1199, scroller.maxScroll);
        touch(MotionEvent.ACTION_DOWN, 100, 0);
        // The finger moves 200 px right, but the position moves only -100, half speed past the
        // first page; a far larger move is clamped at minScroll.
        touch(MotionEvent.ACTION_MOVE, 300, 2000);
        assertEquals(-100, scroller.scrollPos);
        touch(MotionEvent.ACTION_MOVE, 1300, 2000);
        assertEquals(-240, scroller.scrollPos);
        // Released past the first page, it settles back on page 0.
        touch(MotionEvent.ACTION_UP, 1300, 2000);
        assertFalse(scroller.isFinished());
        assertEquals(0, scroller.endX);
    }

    @Test
    public void slowReleaseSnapsAndFastReleaseFlings() {
        threePages();
        touch(MotionEvent.ACTION_DOWN, 400, 0);
        // A 100 px drag over 2000 ms is slow and under half a page, so the release snaps back to
        // page 0.
        touch(MotionEvent.ACTION_MOVE, 300, 2000);
        touch(MotionEvent.ACTION_UP, 300, 2000);
        assertEquals(0, scroller.getTargetPage());
        assertEquals(0, scroller.endX);

        // A start time far in the past makes update() treat the settle as complete, which puts the
        // host back at 0.
        scroller.startTime = -100000;
        scroller.update();
        assertEquals(0, host.scrollX);
        // A 100 px drag in 20 ms is fast enough that the release flings to page 1, although it
        // covers less than half a page.
        touch(MotionEvent.ACTION_DOWN, 400, 0);
        touch(MotionEvent.ACTION_MOVE, 380, 10);
        touch(MotionEvent.ACTION_UP, 300, 10);
        assertEquals(1, scroller.getTargetPage());
        assertEquals(480, scroller.endX);
        // The move runs to its end on later frames.
        scroller.startTime = -100000;
        assertTrue(scroller.update());
        assertEquals(480, host.scrollX);
        assertTrue(scroller.isFinished());
    }
}
