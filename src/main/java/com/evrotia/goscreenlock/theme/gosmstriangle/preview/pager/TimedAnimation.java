/*
 * Base for a timed animation along two axes: start records start, end and delta and sets state 1,
 * and each update measures elapsed time from the first update's timestamp and passes it to onStep.
 * State 0 means idle; only state 1 advances, so setting any other value halts the animation.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.preview.pager;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

abstract class TimedAnimation {

	/**
	 * Tension 0 gives an ease-out curve with no overshoot.
	 */
	protected static final Interpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(0f);
	protected static final Interpolator DECELERATE_INTERPOLATOR = new SettleInterpolator();

	protected long startTime;
	protected int duration;
	protected float invDuration;
	protected int elapsed;

	protected int lastX;
	protected int lastY;

	protected int endX;
	protected int endY;

	protected int startX;
	protected int startY;

	protected float deltaX;
	protected float deltaY;

	protected int state;

	public final boolean isFinished() {
		return this.state == 0;
	}

	protected final void start(final int startX, final int startY, final int dX, final int dY, final int duration) {
		this.state = 1;
		this.duration = duration;
		this.startTime = -1;
		this.startX = startX;
		this.startY = startY;
		this.endX = startX + dX;
		this.endY = startY + dY;
		this.deltaX = dX;
		this.deltaY = dY;
		this.invDuration = 1f / this.duration;
	}

	protected void onStep(int elapsed) {}

	public boolean update() {
		switch (this.state) {
			case 1:
				if (this.startTime == -1) {
					this.startTime = AnimationUtils.currentAnimationTimeMillis();
					this.elapsed = 0;
				} else {
					this.elapsed = (int)(AnimationUtils.currentAnimationTimeMillis() - this.startTime);
				}
				// The last step is delivered with elapsed equal to duration after state turns 0,
				// so onStep sees isFinished and can snap to the end.
				if (this.elapsed >= this.duration) {
					this.elapsed = this.duration;
					this.state = 0;
				}
				this.onStep(this.elapsed);
				return true;
		}
		return false;
	}

	public boolean onTouch(MotionEvent ev, int action) {
		return false;
	}

	public boolean drawScene(Canvas canvas) {
		return false;
	}

}
