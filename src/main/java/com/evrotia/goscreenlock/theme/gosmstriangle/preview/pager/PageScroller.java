/*
 * Turns touch drags into a pixel scroll position along one axis, settles on a page with a timed
 * animation when the finger lifts, and draws the one or two visible pages each frame through a
 * PageTransformer. Every position change passes through moveScrollTo, which moves the ScrollHost
 * by the difference and reports page changes. setSize and setPageCount derive the page size,
 * scroll bounds and background offsets, and drags and draws read those derived values. The
 * inherited state is 0 when idle, 1 while settling and 2 while dragging.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.preview.pager;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

public final class PageScroller extends TimedAnimation {

	private static final PageTransformer DEFAULT_TRANSFORMER = new DefaultTransformer();

	protected PageTransformer transformer = PageScroller.DEFAULT_TRANSFORMER;
	protected PageTransformer[] transformers;

	protected Drawable backgroundDrawable;

	protected ScrollHost host;

	protected int orientation;

	protected int currentPage;
	/**
	 * Pixel offset along the scroll axis; the host's scroll is kept equal to it by passing each
	 * change through scrollBy, and setSize zeroes both.
	 */
	protected int scrollPos;
	protected int pageCount = 1;
	protected int pageSize = 1;

	int currentTension;
	int overshootTension;

	protected float invPageCount;
	protected int totalSize;

	/**
	 * Drag limits in pixels, which may pass 0 and maxScrollOffset for overscroll; maxScrollOffset
	 * is the scroll offset of the last page.
	 */
	protected int minScroll;
	protected int maxScroll;
	protected int maxScrollOffset;

	protected int viewWidth;
	protected int viewHeight;

	protected int backgroundWidth;
	protected int backgroundHeight;
	protected int backgroundOffsetY;
	protected int backgroundBaseY;
	protected float overscrollFactor = 0.5f;
	protected float invScrollRange;
	protected float invTotalSize;

	protected boolean background;
	protected boolean drawBackgroundFlag;
	boolean childCacheEnabled = true;

	protected int targetPage;

	protected int touchX;
	protected int touchY;
	protected int startPage;
	protected int touchStartScroll;
	protected int touchStartPos;
	protected int lastTouchPos;

	protected int defaultDuration = 450;
	protected int slowDuration = 600;

	protected VelocityTracker velocityTracker;

	protected int prevScrollPos;

	boolean backgroundFollows = true;
	/**
	 * Set while pages are refreshed inside drawScene, so a nested drawScene call returns at once.
	 */
	boolean inDrawChild;

	protected Interpolator interpolator;
	protected Interpolator scrollInterpolator;

	protected boolean restorable;

	int maxOffscreenLimit;
	int maxChildren;

	public PageScroller(ScrollHost host) {
		this.interpolator =
		this.scrollInterpolator = TimedAnimation.OVERSHOOT_INTERPOLATOR;
		this.overshootTension = 50;

		this.applyMaxChildren(2);

		this.host = host;
	}

	public final void setSize(int width, int height) {
		this.state = 0;

		if (this.viewWidth != width || this.viewHeight != height) {
			if (width > 0 && height > 0) {
				this.viewWidth = width;
				this.viewHeight = height;

				int o = this.orientation;
				// Setting orientation to -1 makes the comparison below true for any orientation
				// other than -1, so a real size change resets the scroll to 0, takes the page size
				// from the matching view side and rebuilds the page bounds.
				this.orientation = -1;

				this.state = 0;
				if (o != this.orientation) {
					this.orientation = o;
					this.scrollPos = 0;
					this.host.scrollBy(-this.host.getScrollX(), -this.host.getScrollY());
					if (this.orientation == LinearLayout.HORIZONTAL) {
						this.startY = this.lastY = this.endY = 0;
						this.pageSize = this.viewWidth;
					} else {
						this.startX = this.lastX = this.endX = 0;
						this.pageSize = this.viewHeight;
					}
					int pageCount = this.pageCount;
					this.pageCount = -1;
					this.setPageCount(pageCount);
					if (this.transformer != null) {
						this.transformer.onScrollStart(this);
					}
				}
				this.updateBackgroundY();
			}
		}
	}

	/**
	 * Counts of 0 or less and unchanged counts are ignored. Example: pageSize 480, 3 pages and
	 * factor 0.5 give maxScrollOffset 960, minScroll -240, maxScroll 1199 and invScrollRange
	 * 1/1439; the scroll then jumps to targetPage's offset.
	 */
	public final void setPageCount(int pageCount) {
		this.state = 0;
		if (this.pageCount != pageCount && pageCount > 0) {
			this.pageCount = pageCount;
			this.invPageCount = this.pageCount > 0 ? 1f / this.pageCount : 0;
			this.maxScrollOffset = this.pageSize * (this.pageCount - 1);
			this.totalSize = this.pageSize * this.pageCount;
			this.invTotalSize = this.totalSize > 0 ? 1f / this.totalSize : 0;

			float over = this.overscrollFactor;
			// With the -1 marker the block below runs for any stored factor other than -1; the
			// stored factor is clamped to 0..0.5 and each bound reaches past its end by the factor
			// times a page, limited to half a page.
			this.overscrollFactor = -1;

			this.state = 0;
			if (this.overscrollFactor != over) {
				this.overscrollFactor = Math.max(0, Math.min(over, 0.5f));
				this.minScroll = Math.max(-(int)(this.pageSize * over), -this.pageSize / 2);
				this.maxScroll =
					Math.max(
						this.minScroll,
						Math.min((int)(this.pageSize * over) + this.maxScrollOffset, this.maxScrollOffset + this.pageSize / 2 - 1));
				this.invScrollRange = this.maxScroll > this.minScroll ? 1f / (this.maxScroll - this.minScroll) : 0;
				this.moveScrollTo(this.targetPage * this.pageSize);
			}
		}
	}

	/**
	 * Single path for scroll changes: it records the old position for onStep, moves the host only
	 * by the difference, and fires onPageChanged when the rounded page changes; an equal position
	 * does nothing.
	 */
	private void moveScrollTo(int pos) {
		this.prevScrollPos = this.scrollPos;
		this.scrollPos = pos;
		if (this.scrollPos != this.prevScrollPos) {
			if (this.orientation == LinearLayout.HORIZONTAL) {
				this.host.scrollBy(this.scrollPos - this.prevScrollPos, 0);
			} else {
				this.host.scrollBy(0, this.scrollPos - this.prevScrollPos);
			}

			// Figure out what page we're on
			int current = this.currentPage;
			this.currentPage = this.pageAt(this.scrollPos);
			if (this.currentPage != current) {
				this.host.onPageChanged(this.currentPage, current);
			}
		}
	}

	public final void setScrollInterpolator(Interpolator interpolator) {
		this.scrollInterpolator =
		this.interpolator = interpolator != null ? interpolator : TimedAnimation.OVERSHOOT_INTERPOLATOR;
	}

	public final void setDefaultDuration(int duration) {
		this.defaultDuration = Math.max(1, duration);
	}

	public final void setTransformer(PageTransformer transformer) {
		if (transformer != null) {
			this.transformer = transformer;
		} else {
			this.transformer = PageScroller.DEFAULT_TRANSFORMER;
		}
		this.transformer.onScrollStart(this);
	}

	/**
	 * Jumps without animating and sets state 0. Page 0 at scroll 0 needs no move, so currentPage
	 * is reset and reported here, because moveScrollTo reports only when the position changes.
	 */
	public final void setCurrentPage(int page) {
		this.state = 0;

		this.targetPage = page;

		if (this.targetPage == 0 && this.scrollPos == 0) {
			int current = this.currentPage;
			this.currentPage = 0;
			if (this.currentPage != current) {
				this.host.onPageChanged(this.currentPage, current);
			}
		} else {
			this.moveScrollTo(this.targetPage * this.pageSize);
		}
	}

	/**
	 * Chooses the settle target. At or past the last page's offset, or for a page past the end, it
	 * goes to the last page; with a negative scroll or page it goes to page 0; both cases use
	 * slowDuration and the decelerating curve. The target is clamped, a zero distance just sets
	 * state 0, and otherwise the animation starts at scrollPos on the active axis.
	 */
	private void animateToPage(int page, int duration) {
		Interpolator i = this.interpolator;
		if (this.scrollPos >= 0 && page >= 0) {
			if (this.scrollPos >= this.maxScrollOffset || page >= this.pageCount) {
				duration = this.slowDuration;
				i = TimedAnimation.DECELERATE_INTERPOLATOR;
				page = this.pageCount - 1;
			}
		} else {
			page = 0;
			duration = this.slowDuration;
			i = TimedAnimation.DECELERATE_INTERPOLATOR;
		}

		this.scrollInterpolator = i != null ? i : TimedAnimation.OVERSHOOT_INTERPOLATOR;
		this.targetPage = this.clampPage(page);

		final int delta = this.targetPage * this.pageSize - this.scrollPos;
		if (delta == 0) {
			this.state = 0;
		} else {
			if (this.orientation == LinearLayout.HORIZONTAL) {
				this.start(this.scrollPos, 0, delta, 0, duration);
			} else {
				this.start(0, this.scrollPos, 0, delta, duration);
			}
			this.applyMaxChildren(0);
			this.host.postInvalidate();
		}
	}

	private int clampPage(int page) {
		return Math.max(0, Math.min(page, this.pageCount - 1));
	}

	/**
	 * Returns the configured interpolator, not the one animateToPage picked for the current
	 * settle.
	 */
	public final Interpolator getScrollInterpolator() {
		return this.interpolator;
	}

	public final int getTargetPage() {
		return this.targetPage;
	}

	/**
	 * Rounds to the nearest page: with pageSize 480, pos 250 gives (250 + 240) / 480 = 1. Integer
	 * division truncates toward zero, so positions down to -719 give 0.
	 */
	private int pageAt(int pos) {
		return (pos + this.pageSize / 2) / this.pageSize;
	}

	private PageView getPageView(int i) {
		if (i >= 0 && i < this.pageCount) {
			PageView v = this.host.getPageView(i);
			boolean visible = v != null && v.getVisibility() == View.VISIBLE;
			if (visible) {
				return v;
			}
		}
		return null;
	}

	@Override
	public final boolean onTouch(MotionEvent ev, int action) {
		this.touchX = (int)ev.getX();
		this.touchY = (int)ev.getY();

		final int touchPos = this.orientation == LinearLayout.HORIZONTAL ? this.touchX : this.touchY;
		final int prevTouchPos = this.lastTouchPos;
		this.lastTouchPos = touchPos;
		final int delta = prevTouchPos - touchPos;

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				this.recycleVelocityTracker();
				this.velocityTracker = VelocityTracker.obtain();
				this.velocityTracker.addMovement(ev);
				this.touchStartPos = this.lastTouchPos;
				this.touchStartScroll = this.scrollPos;
				this.startPage = this.currentPage;
				// A touch during a settle sets state 2, so update stops advancing the animation.
				if (this.state != 0) {
					this.state = 2;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (this.velocityTracker == null) {
					this.velocityTracker = VelocityTracker.obtain();
				}
				this.velocityTracker.addMovement(ev);

				final int newPos = this.scrollPos + delta;
				int dx;
				// Outside the page range the drag moves at half speed within minScroll and
				// maxScroll. Example: scrollPos -200, delta -100, minScroll -240: half is -50 but
				// only -40 fits, so dx is -40.
				if (newPos < 0 || newPos >= this.maxScrollOffset) {
					final int half = delta / 2;
					dx = Math.max(this.minScroll - this.scrollPos, Math.min(half, this.maxScroll - this.scrollPos));
				} else {
					dx = delta;
				}

				if (dx != 0) {
					if (this.state == 0) {
						this.state = 2;
						this.applyMaxChildren(2);
					}
					this.moveScrollTo(this.scrollPos + dx);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (this.velocityTracker == null) {
					this.velocityTracker = VelocityTracker.obtain();
				}
				this.velocityTracker.addMovement(ev);
				// Pixels per second, capped at 1000 in either direction.
				this.velocityTracker.computeCurrentVelocity(1000, 1000);

				final int velocityX =
					(int)(this.orientation == LinearLayout.HORIZONTAL
						? this.velocityTracker.getXVelocity()
						: this.velocityTracker.getYVelocity());

				this.recycleVelocityTracker();
				// A fling over 500 px/s counts only if the whole drag went the same way; positive
				// velocity means the finger moved toward higher coordinates, so it goes back one
				// page from the page at touch down. Slower releases settle on the nearest page.
				if (velocityX > 500 && this.touchStartPos < touchPos) {
					this.animateToPage(this.startPage - 1, this.defaultDuration);
				} else if (velocityX < -500 && this.touchStartPos > touchPos) {
					this.animateToPage(this.startPage + 1, this.defaultDuration);
				} else {
					this.animateToPage(this.pageAt(this.scrollPos), this.defaultDuration);
				}
				break;
			default:
				return false;
		}
		return true;
	}

	@Override
	public final boolean drawScene(Canvas canvas) {
		// Returns true at once when there are no pages or during a nested call from a page
		// refresh.
		if (this.pageCount <= 0 || this.inDrawChild) {
			return true;
		}

		int screen = this.currentPage;
		// pos is how far the current page's start lies past the scroll position. Positive means
		// the previous page and this one are on screen, and subtracting a page size gives the
		// previous page's offset. Example: pageSize 480, page 1, scrollPos 400: pos 80 becomes
		// -400, so DefaultTransformer puts page 0 at 0 and page 1 at 480.
		int pos = this.currentPage * this.pageSize - this.scrollPos;

		PageView left;
		PageView right;
		if (pos > 0) {
			left = this.getPageView(screen - 1);
			right = this.getPageView(screen);
			pos -= this.pageSize;
		} else if (pos == 0) {
			final boolean bg = this.background;
			final PageView v = this.getPageView(this.currentPage);
			if (v != null) {
				canvas.save();
				if (this.orientation == LinearLayout.HORIZONTAL) {
					canvas.translate(this.scrollPos, 0);
				} else {
					canvas.translate(0, this.scrollPos);
				}
				if (!bg) {
					final int page = this.currentPage;
					if (!this.background && this.backgroundDrawable != null) {
						// The canvas already follows the scroll position
						int x = -this.backgroundOffsetFor(this.clampPage(page) * this.pageSize);
						int y = -this.backgroundOffsetY;
						canvas.translate(x, y);
						this.backgroundDrawable.draw(canvas);
						canvas.translate(-x, -y);
					}
				}
				if (this.isFinished() && this.childCacheEnabled) {
					v.setChildrenDrawnWithCacheEnabled(false);
				}
				try {
					v.draw(canvas);
				} catch (RuntimeException e) {
				}
				canvas.restore();
			}
			return true;
		} else {
			left = this.getPageView(screen);
			right = this.getPageView(screen + 1);
		}

		// Between two pages: let both of them refresh before drawing
		if (this.childCacheEnabled) {
			this.inDrawChild = true;
			if (left != null) {
				left.refresh();
			}
			if (right != null) {
				right.refresh();
			}
			this.inDrawChild = false;
		}

		// When the background is drawn here, the transformer is told it exists so it does not draw
		// it a second time.
		if (!this.drawBackgroundFlag) {
			this.drawBackground(canvas);
			try {
				this.transformer.transformPages(canvas, this, this.background || this.backgroundDrawable != null, left, right, pos);
			} catch (RuntimeException e) {
			}
		} else {
			try {
				this.transformer.transformPages(canvas, this, this.background, left, right, pos);
			} catch (RuntimeException e) {
			}
		}
		return false;
	}

	@Override
	protected final void onStep(int elapsed) {
		final float interpolation = this.scrollInterpolator.getInterpolation(elapsed * this.invDuration);
		final int pos;
		if (this.orientation == LinearLayout.HORIZONTAL) {
			if (this.isFinished()) {
				pos = this.endX;
			} else {
				pos = this.startX + Math.round(this.deltaX * interpolation);
			}
		} else {
			if (this.isFinished()) {
				pos = this.endY;
			} else {
				pos = this.startY + Math.round(this.deltaY * interpolation);
			}
		}

		this.moveScrollTo(pos);
		if (this.isFinished()) {
			if (this.transformers != null) {
				// prevScrollPos holds the position before the final move, so a new random
				// transformer is chosen only when that lay inside the page range.
				if (this.prevScrollPos >= 0 && this.prevScrollPos < this.maxScrollOffset) {
					final int which = (int)(Math.random() * this.transformers.length);
					this.setTransformer(this.transformers[which]);
				}
			}
		}
		this.host.postInvalidate();
	}

	public final void setBackground(Drawable drawable) {
		this.backgroundDrawable = drawable;
		if (this.backgroundDrawable != null) {
			this.backgroundWidth = this.backgroundDrawable.getIntrinsicWidth();
			this.backgroundHeight = this.backgroundDrawable.getIntrinsicHeight();
			this.backgroundDrawable.setBounds(0, 0, this.backgroundWidth, this.backgroundHeight);
			this.updateBackgroundY();
		}
	}

	public final void setBackgroundFollows(boolean follows) {
		this.backgroundFollows = follows;
	}

	private void updateBackgroundY() {
		this.backgroundOffsetY = (this.backgroundBaseY + this.backgroundHeight - this.viewHeight) / 2;
	}

	private int backgroundOffsetFor(int pos) {
		// When following, maps pos linearly from minScroll..maxScroll onto 0..(backgroundWidth -
		// viewWidth), rounded. Example: widths 960 and 480, minScroll -240, range 1439: pos 0
		// gives 480 * 240 / 1439 + 0.5, about 80. Otherwise the offset stays centred at 240.
		return this.backgroundFollows
			? (int)((this.backgroundWidth - this.viewWidth) * (pos - this.minScroll) * this.invScrollRange + 0.5f)
			: (this.backgroundWidth - this.viewWidth) / 2;
	}

	public final void drawBackground(Canvas canvas) {
		if (!this.background && this.backgroundDrawable != null) {
			// Adding scrollPos cancels the host scroll, so the background is placed relative to
			// the view and moves only by its own offset; the translation is undone after drawing.
			int x = -this.backgroundOffsetFor(this.scrollPos);
			int y = -this.backgroundOffsetY;
			if (this.orientation == LinearLayout.HORIZONTAL) {
				x += this.scrollPos;
			} else {
				y += this.scrollPos;
			}
			canvas.translate(x, y);
			this.backgroundDrawable.draw(canvas);
			canvas.translate(-x, -y);
		}
	}

	public final void clearDrawFlag() {
		this.drawBackgroundFlag = false;
	}

	/**
	 * Caps tension at the default and at 49 and rebuilds the interpolator only when the capped
	 * value changes; 0 or less selects the non-overshooting curve.
	 */
	public final void setOvershootTension(int tension) {
		tension = Math.min(tension, this.overshootTension);

		int t = Math.min(tension, 49);
		if (this.currentTension != t) {
			this.currentTension = t;
			if (t <= 0) {
				this.setScrollInterpolator(TimedAnimation.OVERSHOOT_INTERPOLATOR);
			} else {
				final float[] vals = new float[] {
					0f, 1.1652954f, 1.7015402f, 2.1642938f, 2.5923889f, 3f, 3.3940518f, 3.7784798f, 4.155745f, 4.5274878f, 4.8948593f };
				t = Math.max(0, Math.min(t, 49));
				final int base = t / 5;
				// Interpolates linearly between entries five tension steps apart: t 12 gives base
				// 2 and weight 0.4, so v = vals[2] + 0.4 * (vals[3] - vals[2]). The cap of 49
				// keeps base + 1 at most 10, inside the table.
				final float v = vals[base] + ((t / 5f - base) * (vals[base + 1] - vals[base]));
				this.setScrollInterpolator(new OvershootInterpolator(v));
			}
		}
	}

	public final void setOvershootTensionDefault(int tension) {
		this.overshootTension = Math.max(0, tension);
		this.setOvershootTension(this.overshootTension);
	}

	public final void setBackgroundDrawing(boolean background) {
		this.background = background;
	}

	public final void setMaxChildren(int m) {
		this.maxOffscreenLimit = Math.max(0, m);
		this.applyMaxChildren(this.maxOffscreenLimit);
	}

	private void applyMaxChildren(int m) {
		m = Math.min(m, this.maxOffscreenLimit);
		if (this.maxChildren != m) {
			this.maxChildren = m;
		}
	}

	private void recycleVelocityTracker() {
		if (this.velocityTracker != null) {
			this.velocityTracker.recycle();
			this.velocityTracker = null;
		}
	}

	final void recycleTracker() {
		this.recycleVelocityTracker();
	}

}
