/*
 * Draws the unlock image inside unlockRect and drags that rect with the finger, keeping the press
 * offset so the image does not jump. It drives the icon layer through TriangleUnlockView's static
 * methods. On press it starts the pulses, and on move it highlights targets and vibrates. On
 * release it snaps back to rest, sends an unlock broadcast if over a target, and applies the same
 * icon reset the container uses. unlockRect is first set by onTrigger, which must run before
 * touches reach this view.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.goscreenlock.theme.gosmstriangle.R;
import com.evrotia.goscreenlock.theme.gosmstriangle.util.UnlockUtils;

public final class UnlockHandleView extends View implements LifecycleListener,
		RestorableListener {
	/**
	 * A 92-unit square, the size of the icon images.
	 */
	private static final int unlockWidth = ScreenConfig.screenHeight * 92
			/ 1280;
	private static final int unlockHeight = ScreenConfig.screenHeight * 92
			/ 1280;

	/**
	 * Same formulas as TriangleUnlockView's homeRect, phoneRect and smsRect, so both views
	 * hit-test the same spots.
	 */
	private static final Rect homeArea = new Rect((ScreenConfig.screenWidth - ScreenConfig.screenHeight
			* 122 / 1280) / 2 - ScreenConfig.screenHeight * 45 / 1280,
			ScreenConfig.screenHeight - ScreenConfig.screenHeight * 855 / 1280,
			(ScreenConfig.screenWidth + ScreenConfig.screenHeight * 122 / 1280) / 2
					+ ScreenConfig.screenHeight * 45 / 1280,
			ScreenConfig.screenHeight - ScreenConfig.screenHeight * 588 / 1280);

	private static final Rect phoneArea = new Rect(0,
			ScreenConfig.screenHeight - ScreenConfig.screenHeight * 337 / 1280,
			(ScreenConfig.screenWidth - ScreenConfig.screenHeight * 426 / 1280) / 2
					+ ScreenConfig.screenHeight * 45 / 1280,
			ScreenConfig.screenHeight - ScreenConfig.screenHeight * 125 / 1280);

	private static final Rect smsArea = new Rect((ScreenConfig.screenWidth
			+ ScreenConfig.screenHeight * 433 / 1280) / 2
			- ScreenConfig.screenHeight * 45 / 1280, ScreenConfig.screenHeight
			- ScreenConfig.screenHeight * 337 / 1280, ScreenConfig.screenWidth,
			ScreenConfig.screenHeight - ScreenConfig.screenHeight * 125 / 1280);

	public UnlockHandleView(Context context) {
		super(context);
	}

	/**
	 * Moved in place on each move event and replaced on release and in onTrigger.
	 */
	private Rect unlockRect;
	/**
	 * Finger position relative to the handle's top-left corner at press time.
	 */
	private int touchOffsetX;
	private int touchOffsetY;

	@Override
	protected final void onDraw(Canvas canvas) {
		try {
			// The bitmap is decoded on each draw and scaled into unlockRect.
			Bitmap unlock = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.unlock_img);
			canvas.drawBitmap(unlock, null, unlockRect, null);
		} catch (Exception e) {

		}
	}

	boolean dragging = false;

	@Override
	public final boolean onTouchEvent(MotionEvent e) {

		int xTouch = (int) e.getX();
		int yTouch = (int) e.getY();

		// Only y is clamped, to 532..1130 on a 1280 screen, so a drag stops vertically there while
		// x moves freely.
		int topCap = ScreenConfig.screenHeight
				- ScreenConfig.screenHeight * 748 / 1280;
		int bottomCap = ScreenConfig.screenHeight
				- ScreenConfig.screenHeight * 150 / 1280;
		if (yTouch < topCap) {
			yTouch = topCap;
		} else if (yTouch > bottomCap) {
			yTouch = bottomCap;
		}

		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Returning false for a press outside the handle means the later events of this
			// gesture are not sent here.
			if (!unlockRect.contains(xTouch, yTouch))
				return false;

			TriangleUnlockView.startAnimations();
			ChargingTriangleView.startSpin();

			// Example: with the rest rect at (314, 828), a press at (330, 850) gives offsets of 16
			// and 22.
			touchOffsetX = xTouch - unlockRect.left;
			touchOffsetY = yTouch - unlockRect.top;

			break;
		case MotionEvent.ACTION_UP:

			// Snaps back to rest: centred horizontally, 452 to 360 units above the bottom (828-920
			// on a 1280 screen). The old and new positions are both redrawn.
			Rect updateRect = new Rect(unlockRect);
			unlockRect = new Rect((ScreenConfig.screenWidth - ScreenConfig.screenHeight
					* 92 / 1280) / 2, ScreenConfig.screenHeight
					- ScreenConfig.screenHeight * 452 / 1280,
					(ScreenConfig.screenWidth + ScreenConfig.screenHeight * 92 / 1280) / 2,
					ScreenConfig.screenHeight - ScreenConfig.screenHeight
							* 360 / 1280);
			updateRect.union(unlockRect);
			invalidate(updateRect);

			boolean unlockbroadcast = false;

			// Targets are checked at the released, clamped position, in the order home, phone,
			// SMS.
			if (homeArea.contains(xTouch, yTouch)) {
				// unlock
				UnlockUtils.sendUnlockBroadcast(this.getContext(), "home");
				unlockbroadcast = true;
			} else if (phoneArea.contains(xTouch, yTouch)) {
				// open phone
				UnlockUtils.sendUnlockBroadcast(this.getContext(), "phone");
				unlockbroadcast = true;
			} else if (smsArea.contains(xTouch, yTouch)) {
				// open sms
				UnlockUtils.sendUnlockBroadcast(this.getContext(), "sms");
				unlockbroadcast = true;
			}

			if (ScreenConfig.missedCallCount <= 0
					&& ScreenConfig.missedMessageCount <= 0) {
				TriangleUnlockView.hideAll();
			} else {
				if (unlockbroadcast == false) {
					TriangleUnlockView.refreshVisibility();
				}
			}

			// In switch state 1 the spin is restarted; otherwise the charging state is restored
			// only if nothing is missed and no broadcast went out.
			if (ScreenConfig.switchState == 1) {

				ChargingTriangleView.startSpin();

			} else {

				if (ScreenConfig.missedCallCount <= 0
						&& ScreenConfig.missedMessageCount <= 0
						&& unlockbroadcast == false) {
					ChargingTriangleView.showChargingState();
				}

			}

			break;
		case MotionEvent.ACTION_MOVE:

			// dragging becomes true whenever the finger is outside every target, so each entry into
			// a target vibrates once; the stage below is re-applied on every move inside it.
			if ((homeArea.contains(xTouch, yTouch)
					|| phoneArea.contains(xTouch, yTouch) || smsArea.contains(
						xTouch, yTouch))
					&& dragging) {
				UnlockUtils.vibrate(this.getContext());
				dragging = false;
			}

			if (homeArea.contains(xTouch, yTouch)) {
				// home
				TriangleUnlockView.applyStage(0);
				TriangleUnlockView.hideStage(0);
			} else if (phoneArea.contains(xTouch, yTouch)) {
				// phone
				TriangleUnlockView.applyStage(1);
				TriangleUnlockView.hideStage(1);
			} else if (smsArea.contains(xTouch, yTouch)) {
				// sms
				TriangleUnlockView.applyStage(2);
				TriangleUnlockView.hideStage(2);
			} else {
				TriangleUnlockView.showIdleIcons();
				TriangleUnlockView.showActiveIcons();
				dragging = true;
			}

			// With offsets of 16 and 22, a move to (200, 700) sets the rect to (184, 678) to (276,
			// 770). The union of the old and new rects is redrawn so the old image is erased.
			updateRect = new Rect(unlockRect);
			unlockRect.left = xTouch - touchOffsetX;
			unlockRect.top = yTouch - touchOffsetY;
			unlockRect.right = unlockRect.left + unlockWidth;
			unlockRect.bottom = unlockRect.top + unlockHeight;
			updateRect.union(unlockRect);
			invalidate(updateRect);
			break;
		}

		return true;
	}

	@Override
	public final void onRestoreState(Bundle savedState) {

		// Restores the same ChargingTriangleView state that a release with nothing missed reaches.
		if (ScreenConfig.switchState == 1) {

			ChargingTriangleView.startSpin();

		} else {
			ChargingTriangleView.showChargingState();
		}
	}

	@Override
	public final void onShow() {

	}

	@Override
	public final void onTrigger() {

		// Rest position: a centred 92-unit square, x 314 to 406 on a 720-wide screen; only that
		// area is redrawn.
		unlockRect = new Rect((ScreenConfig.screenWidth - ScreenConfig.screenHeight
				* 92 / 1280) / 2, ScreenConfig.screenHeight
				- ScreenConfig.screenHeight * 452 / 1280,
				(ScreenConfig.screenWidth + ScreenConfig.screenHeight * 92 / 1280) / 2,
				ScreenConfig.screenHeight - ScreenConfig.screenHeight * 360
						/ 1280);
		invalidate(unlockRect);
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final void onRelease() {
	}
}
