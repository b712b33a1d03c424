/*
 * Builds the charging triangle layer of the lock screen: an outline, two counter-rotating
 * triangles, a centre triangle, two charging triangles and a percentage label, all sized from
 * ScreenConfig.screenHeight, with a TriangleUnlockView on top. onRestoreState and onTrigger both
 * go through updateCharging. When switchState is 1, updateCharging shows the charging images and
 * the label; otherwise it hands over to showChargingState. The rotating views, their animations,
 * start times and timeout handlers are static, so the static methods that other views call act on
 * whichever instance was constructed last. At least one instance must exist before they are
 * called.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.gosmstriangle.R;

public final class ChargingTriangleView extends FrameLayout implements
		LifecycleListener, RestorableListener {

	/**
	 * Set by every constructor call, so they refer to the views of the latest instance, which the
	 * static methods below read.
	 */
	static ImageView triangleOutside;
	static ImageView rotateTriangleOne;
	static ImageView rotateTriangleTwo;
	static TextView percentText;
	static RotateAnimation bigSpin;
	static RotateAnimation smallSpin;

	/**
	 * The 300 ms snap animations built by startSpin; each call replaces both.
	 */
	static RotateAnimation bigSpinAnimation;
	static RotateAnimation smallSpinAnimation;
	/**
	 * Times in System.currentTimeMillis when each spin was last started or snapped; startSpin
	 * subtracts them to work out how far each triangle has turned.
	 */
	static long bigSpinStartTime = 0;
	static long smallSpinStartTime = 0;
	/**
	 * Created when the class is initialized, so they post to the looper of the thread that first
	 * touches the class.
	 */
	static Handler bigSpinHandler = new Handler();
	static Handler smallSpinHandler = new Handler();
	static Runnable bigSpinTimeout = new BigSpinTimeoutTask();
	static Runnable smallSpinTimeout = new SmallSpinTimeoutTask();
	
	boolean enabled = true;
	Handler monitorHandler = new Handler();
	/**
	 * Reset to 0 whenever updateCharging sees a switchState other than 1.
	 */
	int lastLevel = 0;
	Runnable monitorTask = new MonitorTask(this); // posted while charging

	ImageView centerTriangle;
	ImageView smallChargingTriangle;
	ImageView bigChargingTriangle;
	
	TriangleUnlockView triangleUnlockView;

	public ChargingTriangleView(Context context) {
		super(context);

		// The big spin turns clockwise once every 3000 ms and the small one counter-clockwise once
		// every 4000 ms; showChargingState and startSpin repeat these same figures, so all of them
		// must change together.
		final int spinDurationShort = 3000;
		final int spinDurationLong = 4000;
		final int startingAngle = 0;
		final int endingAngle = 360;

		// Both spins pivot at the horizontal centre and 65% of the way down the view, not at its
		// centre.
		bigSpin = new RotateAnimation(startingAngle, endingAngle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.65f);
		bigSpin.setDuration(spinDurationShort);
		bigSpin.setRepeatCount(Animation.INFINITE);
		bigSpin.setInterpolator(new LinearInterpolator());

		smallSpin = new RotateAnimation(endingAngle, startingAngle,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.65f);
		smallSpin.setDuration(spinDurationLong);
		smallSpin.setRepeatCount(Animation.INFINITE);
		smallSpin.setInterpolator(new LinearInterpolator());

		// Sizes and margins are given for a 1280 px tall screen and scaled with integer math,
		// multiplying before dividing: on a 720 px screen the width is 530 * 720 / 1280 = 298,
		// rounded down from 298.125.
		LayoutParams triangleOutsideParams = new FrameLayout.LayoutParams(
				530 * ScreenConfig.screenHeight / 1280,
				448 * ScreenConfig.screenHeight / 1280, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);
		triangleOutsideParams.bottomMargin = 225 * ScreenConfig.screenHeight / 1280;
		triangleOutside = new ImageView(context);
		triangleOutside.setBackgroundResource(R.drawable.triangle_outside);
		addView(triangleOutside, triangleOutsideParams);
		triangleOutside.setVisibility(View.VISIBLE);

		// The two rotators reuse the outline's LayoutParams, so all three occupy the same box;
		// they start hidden until showChargingState swaps them in.
		rotateTriangleOne = new ImageView(context);
		rotateTriangleOne.setBackgroundResource(R.drawable.rotate_triangle_1);
		addView(rotateTriangleOne, triangleOutsideParams);
		rotateTriangleOne.setVisibility(View.GONE);

		rotateTriangleTwo = new ImageView(context);
		rotateTriangleTwo.setBackgroundResource(R.drawable.rotate_triangle_2);
		addView(rotateTriangleTwo, triangleOutsideParams);
		rotateTriangleTwo.setVisibility(View.GONE);

		LayoutParams centerTriangleParams = new FrameLayout.LayoutParams(
				403 * ScreenConfig.screenHeight / 1280,
				337 * ScreenConfig.screenHeight / 1280, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);
		centerTriangleParams.bottomMargin = 269 * ScreenConfig.screenHeight / 1280;
		// Nothing in this class ever changes the centre triangle's visibility, so it shows in
		// every state.
		centerTriangle = new ImageView(context);
		centerTriangle.setBackgroundDrawable(new BitmapDrawable(ResourceUtil.loadBitmap(context,
				R.drawable.center_triangle_nomal)));
		addView(centerTriangle, centerTriangleParams);

		LayoutParams smallChargingTriangleParams = new FrameLayout.LayoutParams(
				403 * ScreenConfig.screenHeight / 1280,
				337 * ScreenConfig.screenHeight / 1280, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);
		smallChargingTriangleParams.bottomMargin = 269 * ScreenConfig.screenHeight / 1280;
		smallChargingTriangle = new ImageView(context);
		smallChargingTriangle.setBackgroundDrawable(new BitmapDrawable(ResourceUtil.loadBitmap(context,
				R.drawable.triangle_small_charging_high)));
		addView(smallChargingTriangle, smallChargingTriangleParams);
		smallChargingTriangle.setVisibility(View.GONE);

		LayoutParams bigChargingParams = new FrameLayout.LayoutParams(
				487 * ScreenConfig.screenHeight / 1280,
				407 * ScreenConfig.screenHeight / 1280, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);
		bigChargingParams.bottomMargin = 250 * ScreenConfig.screenHeight / 1280;
		bigChargingTriangle = new ImageView(context);
		bigChargingTriangle.setBackgroundDrawable(new BitmapDrawable(ResourceUtil.loadBitmap(context,
				R.drawable.triangle_big_charging_high)));
		addView(bigChargingTriangle, bigChargingParams);
		bigChargingTriangle.setVisibility(View.GONE);

		LayoutParams percentTextParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);
		percentTextParams.bottomMargin = 370 * ScreenConfig.screenHeight / 1280;
		percentText = new TextView(context);
		// Starts with ScreenConfig.maxCount and a percent sign; updateCharging rewrites it the
		// same way when switchState isn't 1.
		percentText.setText(String.valueOf(ScreenConfig.maxCount) + "%");
		// COMPLEX_UNIT_PX keeps the size in raw pixels so it scales with screen height like the
		// images: 60 px at 1280, 33 px at 720.
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				60 * ScreenConfig.screenHeight / 1280);
		percentText.setTextColor(Color.parseColor("#fdfcfc"));
		addView(percentText, percentTextParams);
		percentText.setVisibility(View.GONE);

		LayoutParams triangleUnlockParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, Gravity.CENTER);
		// Added last, so it is drawn above every triangle and the label.
		triangleUnlockView = new TriangleUnlockView(context);
		addView(triangleUnlockView, triangleUnlockParams);
	}

	/**
	 * Uses the high images when maxCount is above 10 and the low ones otherwise: 11 gives the high
	 * set, 10 the low. The bitmaps are reloaded on every call.
	 */
	void applyChargingImages(Context context) {
		if (ScreenConfig.maxCount > 10) {
			smallChargingTriangle
					.setBackgroundDrawable(new BitmapDrawable(ResourceUtil.loadBitmap(context,
							R.drawable.triangle_small_charging_high)));
			bigChargingTriangle
					.setBackgroundDrawable(new BitmapDrawable(ResourceUtil.loadBitmap(context,
							R.drawable.triangle_big_charging_high)));
		} else {
			smallChargingTriangle
					.setBackgroundDrawable(new BitmapDrawable(ResourceUtil.loadBitmap(context,
							R.drawable.triangle_small_charging_low)));
			bigChargingTriangle
					.setBackgroundDrawable(new BitmapDrawable(ResourceUtil.loadBitmap(context,
							R.drawable.triangle_big_charging_low)));
		}
	}

	/**
	 * When switchState is 1, refreshes the charging images, schedules monitorTask and snaps the
	 * spin. Otherwise it clears the charging display and lets showChargingState choose between a
	 * snap and a continuous spin.
	 */
	private void updateCharging(Context context) {
		if (ScreenConfig.switchState == 1) {
			applyChargingImages(context);

			// Removing before posting keeps at most one monitorTask pending on monitorHandler,
			// however often this runs.
			monitorHandler.removeCallbacks(monitorTask);
			monitorHandler.postDelayed(monitorTask, 150);

			percentText.setVisibility(View.VISIBLE);
			startSpin();
		} else {
			monitorHandler.removeCallbacks(monitorTask);
			lastLevel = 0;
			smallChargingTriangle.setVisibility(View.GONE);
			bigChargingTriangle.setVisibility(View.GONE);

			// The label text is reset before it is hidden, so a later showPercent displays the
			// current maxCount.
			percentText.setText(String.valueOf(ScreenConfig.maxCount) + "%");
			percentText.setVisibility(View.GONE);
			showChargingState();
		}
	}

	@Override
	public void onRestoreState(Bundle data) {
		Log.d("TriangleTheme", "big monitor");
		updateCharging(getContext());
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onTrigger() {
		updateCharging(getContext());
	}

	@Override
	public void onHide() {
		// startSpin runs first, so when its guard passes the start times are reset to now. The
		// animations it starts are cleared straight after, and removing the monitor and both
		// timeout callbacks leaves none pending while hidden.
		startSpin();
		rotateTriangleOne.clearAnimation();
		rotateTriangleTwo.clearAnimation();

		monitorHandler.removeCallbacks(monitorTask);
		
		bigSpinHandler.removeCallbacks(bigSpinTimeout);
		smallSpinHandler.removeCallbacks(smallSpinTimeout);
	}

	@Override
	public void onRelease() {
		// Clears only this view's own animation; onHide handles the rotators' animations.
		clearAnimation();
	}

	/**
	 * Any missed call or message hands over to startSpin. Otherwise the outline is swapped for the
	 * two rotators. They spin continuously only while switchState isn't 1 and the panel is hidden,
	 * and each timeout is posted after exactly one turn, replacing any still pending.
	 */
	public static void showChargingState() {
		if (ScreenConfig.missedCallCount > 0
				|| ScreenConfig.missedMessageCount > 0) {
			startSpin();
		} else {
			// The outline is hidden whenever the rotators show, and the else branch of startSpin
			// reverses this swap.
			triangleOutside.setVisibility(View.GONE);
			rotateTriangleOne.setVisibility(View.VISIBLE);
			rotateTriangleTwo.setVisibility(View.VISIBLE);

			if (ScreenConfig.switchState != 1 && !TriangleLockView.isContentVisible()) {
				rotateTriangleOne.startAnimation(bigSpin);
				// Recording the start time lets a later startSpin work out the current angle from
				// the elapsed time.
				bigSpinStartTime = System.currentTimeMillis();
				bigSpinHandler.removeCallbacks(bigSpinTimeout);
				bigSpinHandler.postDelayed(bigSpinTimeout, 3000);
				
				rotateTriangleTwo.startAnimation(smallSpin);
				smallSpinStartTime = System.currentTimeMillis();
				smallSpinHandler.removeCallbacks(smallSpinTimeout);
				smallSpinHandler.postDelayed(smallSpinTimeout, 4000);
			}
		}
	}

	public static void startSpin() {
		// This is the same guard as in showChargingState. When switchState is 1 or the panel is
		// open, the rotators are hidden and the outline comes back instead of a snap.
		if (ScreenConfig.switchState != 1 && !TriangleLockView.isContentVisible()) {
			// Cancelling the timeout and the current animation first leaves only the snap below
			// running on this view.
			bigSpinHandler.removeCallbacks(bigSpinTimeout);
			rotateTriangleOne.clearAnimation();
			
			// turn on from the current angle to the next multiple of 120 degrees
			final int bigSpinDuration = 3000;
			long bigTime = System.currentTimeMillis();
			long bigElapsed = bigTime - bigSpinStartTime;
			// Moving the start time to now makes the next call measure from this snap rather than
			// from the original spin.
			bigSpinStartTime = bigTime;
			// Examples: 1500 ms gives 180° and ends at 240°, while 1000 ms gives 120° and stays
			// put. Whole turns are dropped, so 4000 ms gives 120° as 1000 ms does. 0 ms gives a full
			// turn from 0°.
			float bigStartAngle = 360f * ((float) (bigElapsed % bigSpinDuration) / bigSpinDuration);
			float bigEndingAngle;
			// Each range is closed at the top, so an angle of 0 lies in none of them and falls to
			// the last branch.
			if (bigStartAngle > 0 && bigStartAngle <= 120) {
				bigEndingAngle = 120f;
			} else if (bigStartAngle > 120 && bigStartAngle <= 240) {
				bigEndingAngle = 240f;
			} else if (bigStartAngle > 240 && bigStartAngle <= 360) {
				bigEndingAngle = 360f;
			} else {
				bigEndingAngle = 360f;
			}
			bigSpinAnimation = new RotateAnimation(bigStartAngle, bigEndingAngle,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.65f);
			bigSpinAnimation.setAnimationListener(new BigSpinListener());
			// Every snap lasts 300 ms whatever its size, so 180° to 240° and 0° to 360° take the
			// same time at different speeds.
			bigSpinAnimation.setDuration(300);
			bigSpinAnimation.setRepeatCount(0);
			bigSpinAnimation.setInterpolator(new LinearInterpolator());
			rotateTriangleOne.startAnimation(bigSpinAnimation);

			smallSpinHandler.removeCallbacks(smallSpinTimeout);
			rotateTriangleTwo.clearAnimation();
			
			final int smallSpinDuration = 4000;
			long smallTime = System.currentTimeMillis();
			long smallElapsed = smallTime - smallSpinStartTime;
			smallSpinStartTime = smallTime;
			// The small angle counts down from 360. 1000 ms gives 270° and ends at 240°, while
			// 3000 ms gives 90° and ends at 0°. Whole turns are dropped, as for the big one.
			float smallStartAngle = 360f * (1f - (float)(smallElapsed % smallSpinDuration) / smallSpinDuration);
			float smallEndingAngle;
			// These ranges are closed at the bottom, so a start of 360 (0 ms elapsed) falls to the
			// last branch and turns all the way down to 0°.
			if (smallStartAngle < 360 && smallStartAngle >= 240) {
				smallEndingAngle = 240f;
			} else if (smallStartAngle < 240 && smallStartAngle >= 120) {
				smallEndingAngle = 120f;
			} else if (smallStartAngle < 120 && smallStartAngle >= 0) {
				smallEndingAngle = 0f;
			} else {
				smallEndingAngle = 0f;
			}
			smallSpinAnimation = new RotateAnimation(smallStartAngle, smallEndingAngle,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.65f);
			smallSpinAnimation.setAnimationListener(new SmallSpinListener());
			smallSpinAnimation.setDuration(300);
			smallSpinAnimation.setRepeatCount(0);
			smallSpinAnimation.setInterpolator(new LinearInterpolator());
			rotateTriangleTwo.startAnimation(smallSpinAnimation);
		} else {

			// Hides the rotators and shows the outline again, undoing the swap in
			// showChargingState.
			rotateTriangleOne.setVisibility(View.GONE);
			rotateTriangleOne.clearAnimation();
			rotateTriangleTwo.setVisibility(View.GONE);
			rotateTriangleTwo.clearAnimation();

			triangleOutside.setVisibility(View.VISIBLE);
		}
	}

	public static void showPercent() {
		percentText.setVisibility(View.VISIBLE);
	}

	public static void hidePercent() {
		percentText.setVisibility(View.GONE);
	}

	/**
	 * True while rotateTriangleOne has any animation attached, either the endless spin or a snap;
	 * clearAnimation makes it false.
	 */
	public static boolean isRotating() {
		return rotateTriangleOne.getAnimation() != null;
	}
}
