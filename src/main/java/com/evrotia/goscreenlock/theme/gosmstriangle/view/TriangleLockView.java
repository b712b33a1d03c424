/*
 * Builds the full lock screen as layers added bottom to top: a background, three fading images,
 * the switch button, its panel, the charging triangles, the clock and a preview spinner. Each
 * fading image loops because onAnimationEnd swaps its fade-in and fade-out. Every lifecycle call
 * does its own work and then passes a numeric code to dispatchAction. dispatchAction walks all
 * descendants and forwards the call to those implementing LifecycleListener, or RestorableListener
 * for a restore. The switch, panel and clock fields are static, so TriangleSwitchListener,
 * ChargingTriangleView and resetLayout can reach them, and each new instance replaces them.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.gosmstriangle.R;

public final class TriangleLockView extends FrameLayout implements
		Animation.AnimationListener, LifecycleListener, RestorableListener {

	static SwitchExpandView switchView;
	static SwitchPanelView contentView;
	static ClockView clockView;
	static FrameLayout.LayoutParams clockParams;
	/**
	 * Only the code-5 check in dispatchAction reads storedBundle.
	 */
	private Bundle storedBundle;
	/**
	 * Holds the data last passed to onRestoreState; code 6 forwards nothing while it is null.
	 */
	private Bundle bundle;
	/**
	 * Set by the first spinner tap and cleared in onTrigger; PreviewClickListener sends the unlock
	 * broadcast only when it is already true.
	 */
	boolean previewRequested = false;

	AlphaAnimation fadeInShort;
	AlphaAnimation fadeOutShort;
	AlphaAnimation fadeInMid;
	AlphaAnimation fadeOutMid;
	AlphaAnimation fadeInLong;
	AlphaAnimation fadeOutLong;
	ImageView backgroundImageOne;
	ImageView backgroundImageTwo;
	ImageView backgroundImageThree;
	ChargingTriangleView chargingView;
	ImageView spinnerImage;
	RotateAnimation spinAnimation;

	public TriangleLockView(Context context) {
		super(context);

		// set lock screen background
		setBackgroundDrawable(new BitmapDrawable(ResourceUtil.loadBitmap(context, R.drawable.bg)));

		// set background animation
		int alphaDurationShort = 1000;
		// Each image fades in and then out over its own duration, so full cycles last 2, 3 and 4
		// seconds and the three realign every 12 seconds.
		int alphaDurationMid = 1500;
		int alphaDurationLong = 2000;

		fadeInShort = new AlphaAnimation(0f, 1f);
		fadeInShort.setDuration(alphaDurationShort);
		fadeInShort.setRepeatCount(0);
		// This view listens to all six fades, and onAnimationEnd tells them apart by identity to
		// chain the next one.
		fadeInShort.setAnimationListener(this);

		fadeOutShort = new AlphaAnimation(1f, 0f);
		fadeOutShort.setDuration(alphaDurationShort);
		fadeOutShort.setRepeatCount(0);
		fadeOutShort.setAnimationListener(this);

		fadeInMid = new AlphaAnimation(0f, 1f);
		fadeInMid.setDuration(alphaDurationMid);
		fadeInMid.setRepeatCount(0);
		fadeInMid.setAnimationListener(this);

		fadeOutMid = new AlphaAnimation(1f, 0f);
		fadeOutMid.setDuration(alphaDurationMid);
		fadeOutMid.setRepeatCount(0);
		fadeOutMid.setAnimationListener(this);

		fadeInLong = new AlphaAnimation(0f, 1f);
		fadeInLong.setDuration(alphaDurationLong);
		fadeInLong.setRepeatCount(0);
		fadeInLong.setAnimationListener(this);

		fadeOutLong = new AlphaAnimation(1f, 0f);
		fadeOutLong.setDuration(alphaDurationLong);
		fadeOutLong.setRepeatCount(0);
		fadeOutLong.setAnimationListener(this);

		// add background
		LayoutParams backgroundParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		backgroundImageOne = new ImageView(context);
		backgroundImageOne.setBackgroundDrawable(new BitmapDrawable(ResourceUtil.loadBitmap(context,
				R.drawable.anim_bg_1)));
		backgroundImageTwo = new ImageView(context);
		backgroundImageTwo.setBackgroundDrawable(new BitmapDrawable(ResourceUtil.loadBitmap(context,
				R.drawable.anim_bg_2)));
		backgroundImageThree = new ImageView(context);
		backgroundImageThree.setBackgroundDrawable(new BitmapDrawable(ResourceUtil.loadBitmap(context,
				R.drawable.anim_bg_3)));

		// Children added later draw on top, so the fading images sit over the bg background and
		// under everything added after them.
		addView(backgroundImageOne, backgroundParams);
		addView(backgroundImageTwo, backgroundParams);
		addView(backgroundImageThree, backgroundParams);

		// add switch view
		FrameLayout.LayoutParams triangleParams = new FrameLayout.LayoutParams(
				100 * ScreenConfig.screenHeight / 1280,
				100 * ScreenConfig.screenHeight / 1280, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		triangleParams.topMargin = 100 * ScreenConfig.screenHeight / 1280;
		switchView = new SwitchExpandView(context);
		addView(switchView, triangleParams);
		switchView.setVisibility(View.VISIBLE);
		// The listener holds this view so it can reach the panel and the clock.
		switchView.setOnClickListener(new TriangleSwitchListener(this));

		// add panel view, hidden until the switch view is tapped
		LayoutParams contentParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,
				Gravity.CENTER);
		contentView = new SwitchPanelView(context);
		addView(contentView, contentParams);
		// Hidden at start. isContentVisible reports this visibility, and ChargingTriangleView
		// spins the rotators only while the panel is not VISIBLE.
		contentView.setVisibility(GONE);

		// add charging triangle view
		LayoutParams chargingParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,
				Gravity.CENTER);
		chargingView = new ChargingTriangleView(context);
		addView(chargingView, chargingParams);

		// add clock view
		clockParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				200 * ScreenConfig.screenHeight / 1280, Gravity.TOP);
		// 220 on a 1280 px screen; TriangleSwitchListener later sets 250 and resetLayout sets 200.
		clockParams.topMargin = 220 * ScreenConfig.screenHeight / 1280;
		clockView = new ClockView(context);
		addView(clockView, clockParams);

		// add preview spinner
		spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		spinAnimation.setDuration(1500);
		spinAnimation.setRepeatCount(Animation.INFINITE);
		spinAnimation.setInterpolator(new LinearInterpolator());

		FrameLayout.LayoutParams spinnerParams = new FrameLayout.LayoutParams(
				63 * ScreenConfig.screenHeight / 1280,
				63 * ScreenConfig.screenHeight / 1280, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		spinnerParams.topMargin = 450 * ScreenConfig.screenHeight / 1280;
		// Added last, so the spinner sits above every other layer.
		spinnerImage = new ImageView(context);
		spinnerImage.setOnClickListener(new PreviewClickListener(this));
		spinnerImage.startAnimation(spinAnimation);
		addView(spinnerImage, spinnerParams);
		spinnerImage.setVisibility(View.GONE);
	}

	public static void resetLayout() {
		// Showing the switch and hiding the panel lets the panel check in ChargingTriangleView's
		// spin guard pass again; the clock margin becomes 200 scaled, which is 112 px on a 720 px
		// screen.
		switchView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);

		clockParams.topMargin = 200 * ScreenConfig.screenHeight / 1280;
		clockView.setLayoutParams(clockParams);
	}

	public static boolean isContentVisible() {
		return contentView.getVisibility() == View.VISIBLE;
	}

	@Override
	public final void onRestoreState(Bundle data) {
		// Preview Lock Screen Restore
		if (data.getString("type").equals("themepreview")
				&& data.getInt("param") != 0) {
			spinnerImage.setVisibility(View.VISIBLE);
			spinnerImage
					.setBackgroundDrawable(new BitmapDrawable(ResourceUtil.loadBitmap(
							getContext(), R.drawable.juhua_before)));
		}
		// Stored before dispatching because code 6 reads the field, not the argument.
		bundle = data;
		dispatchAction(this, 6);// Restore state
	}

	@Override
	public final void onShow() {
		dispatchAction(this, 1);
	}

	@Override
	public final void onTrigger() {
		previewRequested = false;
		// Only a spinner already made visible by a preview restore is reset, and it gets the
		// before image back so the next tap starts the two-tap sequence over.
		if (spinnerImage.getVisibility() == View.VISIBLE) {
			spinnerImage.setVisibility(View.VISIBLE);
			spinnerImage
					.setBackgroundDrawable(new BitmapDrawable(ResourceUtil.loadBitmap(
							getContext(), R.drawable.juhua_before)));
			// onHide stops the spin, so it starts again here.
			spinnerImage.startAnimation(spinAnimation);
		}

		// start the background animations
		backgroundImageOne.startAnimation(fadeInShort);
		backgroundImageTwo.startAnimation(fadeInMid);
		backgroundImageThree.startAnimation(fadeInLong);

		dispatchAction(this, 2);
	}

	@Override
	public final void onHide() {
		// stop the background and spinner animations
		backgroundImageOne.clearAnimation();
		backgroundImageTwo.clearAnimation();
		backgroundImageThree.clearAnimation();
		spinnerImage.clearAnimation();
		dispatchAction(this, 3);
	}

	@Override
	public final void onRelease() {
		// Clears only this view's own animation before forwarding release to the children.
		clearAnimation();
		dispatchAction(this, 4);
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

	// loop the animation when the previous one animation end
	@Override
	public final void onAnimationEnd(Animation animation) {

		// Matching by identity keeps each image alternating within its own pair, so the three
		// loops never mix.
		if (animation.equals(fadeInShort)) {
			backgroundImageOne.startAnimation(fadeOutShort);
		} else if (animation.equals(fadeOutShort)) {
			backgroundImageOne.startAnimation(fadeInShort);
		} else if (animation.equals(fadeInMid)) {
			backgroundImageTwo.startAnimation(fadeOutMid);
		} else if (animation.equals(fadeOutMid)) {
			backgroundImageTwo.startAnimation(fadeInMid);
		} else if (animation.equals(fadeInLong)) {
			backgroundImageThree.startAnimation(fadeOutLong);
		} else if (animation.equals(fadeOutLong)) {
			backgroundImageThree.startAnimation(fadeInLong);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Walks every descendant depth first: each child is handled and then searched if it is a
	 * ViewGroup. A listener nested inside another listener is therefore called as well. The codes
	 * are 1 show, 2 trigger, 3 hide, 4 release and 6 restore.
	 */
	private void dispatchAction(ViewGroup parent, int action) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			final View child = parent.getChildAt(i);
			// An exception from one child is swallowed, so later children and that child's own
			// descendants still get the action.
			try {
				switch (action) {
				case 1:
					if (child instanceof LifecycleListener) {
						((LifecycleListener) child).onShow();
					} else if (child instanceof Refreshable) {
						// Do nothing
					}
					break;
				case 2:
					if (child instanceof LifecycleListener) {
						((LifecycleListener) child).onTrigger();
					} else if (child instanceof Dismissable) {
						// Do nothing
					}
					break;
				case 3:
					if (child instanceof LifecycleListener) {
						((LifecycleListener) child).onHide();
					} else if (child instanceof Observer) {
						// Do nothing
					}
					break;
				case 4:
					if (child instanceof LifecycleListener) {
						((LifecycleListener) child).onRelease();
					} else if (child instanceof Marker) {
						// Do nothing
					}
					break;
				// Code 5 ends up doing exactly what 6 does, since its own check has no effect.
				case 5:
					if (child instanceof Resettable && storedBundle != null) {
						// Do nothing
					}
					// falls through to the restore dispatch
				case 6:
					// Nothing is forwarded while bundle is null, that is, before the first
					// onRestoreState.
					if (child instanceof RestorableListener && bundle != null) {
						((RestorableListener) child).onRestoreState(bundle);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Do nothing
			}
			if (child instanceof ViewGroup) {
				dispatchAction((ViewGroup) child, action);
			}
		}
	}
}
