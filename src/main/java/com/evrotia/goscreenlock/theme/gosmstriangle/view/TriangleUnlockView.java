/*
 * Builds the lock screen's icon layer and runs the unlock drag when ScreenConfig.switchState is 1.
 * The constructor adds each icon hidden, sized and placed from the bottom in units of
 * screenHeight/1280. It keeps views and animations in static fields so the static show and hide
 * methods can be called from UnlockHandleView; they need an instance built first, and each new
 * instance replaces the fields. A positive missed call or message count swaps the plain phone or
 * SMS frame for a spinning ring and a badge. Releasing over the home, phone or SMS rectangle sends
 * an unlock broadcast naming that target.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.gosmstriangle.R;
import com.evrotia.goscreenlock.theme.gosmstriangle.util.UnlockUtils;

public final class TriangleUnlockView extends FrameLayout implements
        LifecycleListener, RestorableListener {

    /**
     * Phone target views: resting frame, highlighted frame, icon, missed-call ring and the ring's
     * rotation. Like every static field here, they are set by the constructor and shared with the
     * static methods.
     */
    static ImageView smallPhoneView;
    static ImageView bigPhoneView;
    static ImageView phoneImageView;
    static ImageView missPhoneView;
    static RotateAnimation phoneRotateAnim;

    /**
     * SMS target views. By size, bigSmsView is the 122-unit resting frame and smallSmsView the
     * 152-unit highlighted one, the reverse of the phone and key pairs.
     */
    static ImageView bigSmsView;
    static ImageView smallSmsView;
    static ImageView smsImageView;
    static ImageView missSmsView;
    static RotateAnimation smsRotateAnim;

    /**
     * Home target views in the centre column: a 122-unit resting frame, a 152-unit highlighted
     * frame and the key icon.
     */
    static ImageView smallKeyView;
    static ImageView bigKeyView;
    static ImageView keyImageView;

    /**
     * Pulses for the three resting frames, started by startAnimations when a press begins a drag.
     */
    static ScaleAnimation keyPulseAnim;
    static ScaleAnimation smallPhonePulseAnim;
    static ScaleAnimation bigSmsPulseAnim;

    /**
     * The drag handle; unlike the icons it belongs to the instance, and it is moved by the layout
     * margins set in onTouchEvent.
     */
    UnlockHandleView unlockView;
    /**
     * Count badges beside the rings, made visible only while the matching missed count is
     * positive.
     */
    static MissedCallsView phoneBadge;
    static MissedMessagesView smsBadge;

    /**
     * Release and hover target for home: the key column widened by 45 units on each side. On 720
     * by 1280 it is (254, 425) to (466, 692), around the key frame at y 525 to 647. Like the other
     * rects it is computed once when the class loads, so ScreenConfig must hold the screen size by
     * then.
     */
    private static final Rect homeRect = new Rect(
            (ScreenConfig.screenWidth
                    - ScreenConfig.screenHeight * 122 / 1280)
                    / 2
                    - ScreenConfig.screenHeight * 45 / 1280,
            ScreenConfig.screenHeight - ScreenConfig.screenHeight * 855
                    / 1280,
            (ScreenConfig.screenWidth + ScreenConfig.screenHeight * 122 / 1280)
                    / 2 + ScreenConfig.screenHeight * 45 / 1280,
            ScreenConfig.screenHeight - ScreenConfig.screenHeight * 588
                    / 1280);

    /**
     * Phone target, from the left edge to 45 units past the phone column: (0, 943) to (192, 1155)
     * on 720 by 1280, around the phone frame at x 25 to 147.
     */
    private static final Rect phoneRect = new Rect(0, ScreenConfig.screenHeight
            - ScreenConfig.screenHeight * 337 / 1280, (ScreenConfig.screenWidth
            - ScreenConfig.screenHeight * 426 / 1280) / 2
            + ScreenConfig.screenHeight * 45 / 1280,
            ScreenConfig.screenHeight - ScreenConfig.screenHeight * 125 / 1280);

    /**
     * SMS target, mirroring phoneRect out to the right edge: (531, 943) to (720, 1155) on 720 by
     * 1280.
     */
    private static final Rect smsRect = new Rect((ScreenConfig.screenWidth
            + ScreenConfig.screenHeight * 433 / 1280) / 2
            - ScreenConfig.screenHeight * 45 / 1280,
            ScreenConfig.screenHeight - ScreenConfig.screenHeight * 337 / 1280,
            ScreenConfig.screenWidth,
            ScreenConfig.screenHeight - ScreenConfig.screenHeight * 125 / 1280);

    /**
     * Area where a press may start a drag: (95, 607) to (625, 1055) on 720 by 1280, a box around
     * the handle's rest spot at (314, 828) to (406, 920).
     */
    private static final Rect unlockArea = new Rect(
            (ScreenConfig.screenWidth - ScreenConfig.screenHeight * 530 / 1280) / 2,
            ScreenConfig.screenHeight - ScreenConfig.screenHeight * 673 / 1280,
            (ScreenConfig.screenWidth + ScreenConfig.screenHeight * 530 / 1280) / 2,
            ScreenConfig.screenHeight - ScreenConfig.screenHeight * 225 / 1280);

    /**
     * Builds the animations, then adds each icon hidden. FrameLayout draws later children on top,
     * so each icon image covers its frames and the handle, added last, covers everything.
     */
    public TriangleUnlockView(Context context) {
        super(context);

        // One 300 ms pulse from 1.0 to 1.4 about the view centre.
        // Fill-after is off, so a 122 px frame grows to about 171 and returns to its normal size.
        keyPulseAnim = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        keyPulseAnim.setDuration(300);
        keyPulseAnim.setRepeatCount(0);
        keyPulseAnim.setFillAfter(false);

        // Same pulse for the phone and SMS resting frames; each view has its own instance, so all
        // three can run at once.
        smallPhonePulseAnim = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        smallPhonePulseAnim.setDuration(300);
        smallPhonePulseAnim.setRepeatCount(0);
        smallPhonePulseAnim.setFillAfter(false);

        bigSmsPulseAnim = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bigSmsPulseAnim.setDuration(300);
        bigSmsPulseAnim.setRepeatCount(0);
        bigSmsPulseAnim.setFillAfter(false);

        // One turn every 3 s about the ring's centre at constant speed, repeating until cleared;
        // the SMS ring gets an identical copy.
        phoneRotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        phoneRotateAnim.setDuration(3000);
        phoneRotateAnim.setRepeatCount(Animation.INFINITE);
        phoneRotateAnim.setInterpolator(new LinearInterpolator());

        smsRotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        smsRotateAnim.setDuration(3000);
        smsRotateAnim.setRepeatCount(Animation.INFINITE);
        smsRotateAnim.setInterpolator(new LinearInterpolator());

        // Sizes and margins below are in units of screenHeight/1280, so on a 1280-high screen one
        // unit is one pixel. BOTTOM|LEFT gravity makes the margins count from the bottom-left
        // corner.
        FrameLayout.LayoutParams lp;

        // SMALL PHONE
        lp = new LayoutParams(ScreenConfig.screenHeight * 122 / 1280,
                ScreenConfig.screenHeight * 122 / 1280, Gravity.BOTTOM
                | Gravity.LEFT);
        // Phone column edge: (720 - 670) / 2 = 25 on a 720-wide screen, so this frame spans x 25
        // to 147 and y 988 to 1110.
        lp.leftMargin = (ScreenConfig.screenWidth
                - ScreenConfig.screenHeight * 670 / 1280)
                / 2;
        lp.bottomMargin = ScreenConfig.screenHeight * 170 / 1280;
        smallPhoneView = new ImageView(context);

        smallPhoneView.setBackgroundDrawable(new BitmapDrawable(
                ResourceUtil.loadBitmap(context, R.drawable.small_phone_rect)));

        addView(smallPhoneView, lp);
        smallPhoneView.setVisibility(View.GONE);
        // END SMALL PHONE

        // BIG PHONE
        lp = new LayoutParams(ScreenConfig.screenHeight * 152 / 1280,
                ScreenConfig.screenHeight * 152 / 1280, Gravity.BOTTOM
                | Gravity.LEFT);
        // Same bottom-left corner as the small frame, so when highlighted the 152-unit frame grows
        // 30 units up and to the right.
        lp.leftMargin = (ScreenConfig.screenWidth
                - ScreenConfig.screenHeight * 670 / 1280)
                / 2;
        lp.bottomMargin = ScreenConfig.screenHeight * 170 / 1280;
        bigPhoneView = new ImageView(context);

        bigPhoneView.setBackgroundDrawable(new BitmapDrawable(
                ResourceUtil.loadBitmap(context, R.drawable.big_phone_rect)));
        addView(bigPhoneView, lp);
        bigPhoneView.setVisibility(View.GONE);
        // END BIG PHONE

        // MISS PHONE
        lp = new LayoutParams(ScreenConfig.screenHeight * 150 / 1280,
                ScreenConfig.screenHeight * 150 / 1280, Gravity.BOTTOM
                | Gravity.LEFT);
        // 14 units left of and below the frames, so the 150-unit ring spans x 11 to 161 and y 974
        // to 1124, enclosing the 122 frame.
        lp.leftMargin = (ScreenConfig.screenWidth
                - ScreenConfig.screenHeight * 670 / 1280)
                / 2
                - ScreenConfig.screenHeight * 14 / 1280;
        lp.bottomMargin = ScreenConfig.screenHeight * 156 / 1280;
        missPhoneView = new ImageView(context);

        missPhoneView.setBackgroundDrawable(new BitmapDrawable(
                ResourceUtil.loadBitmap(context, R.drawable.miss_phone)));
        addView(missPhoneView, lp);
        missPhoneView.setVisibility(View.GONE);
        // END MISS PHONE

        // MISS CALLS COUNT
        lp = new LayoutParams(ScreenConfig.screenHeight * 33 / 1280,
                ScreenConfig.screenHeight * 33 / 1280, Gravity.BOTTOM
                | Gravity.LEFT);
        // 60 units right of the ring's left edge and 135 above its bottom: x 71 to 104 and y 956
        // to 989, overlapping the ring's top.
        lp.leftMargin = (ScreenConfig.screenWidth
                - ScreenConfig.screenHeight * 670 / 1280)
                / 2
                - ScreenConfig.screenHeight * 14 / 1280
                + ScreenConfig.screenHeight * 60 / 1280;
        lp.bottomMargin = ScreenConfig.screenHeight * 156 / 1280
                + ScreenConfig.screenHeight * 135 / 1280;
        phoneBadge = new MissedCallsView(context);

        addView(phoneBadge, lp);
        phoneBadge.setVisibility(View.GONE);
        // END MISS CALLS COUNT

        // PHONE IMAGE
        lp = new LayoutParams(ScreenConfig.screenHeight * 92 / 1280,
                ScreenConfig.screenHeight * 92 / 1280, Gravity.BOTTOM
                | Gravity.LEFT);
        // 15 units inside the frame on each side, since 122 - 92 = 30, so the icon is centred: x
        // 40 to 132.
        lp.leftMargin = (ScreenConfig.screenWidth
                - ScreenConfig.screenHeight * 670 / 1280)
                / 2
                + ScreenConfig.screenHeight * 15 / 1280;
        lp.bottomMargin = ScreenConfig.screenHeight * 185 / 1280;
        phoneImageView = new ImageView(context);

        phoneImageView.setBackgroundDrawable(new BitmapDrawable(
                ResourceUtil.loadBitmap(context, R.drawable.phone_img)));
        addView(phoneImageView, lp);
        phoneImageView.setVisibility(View.GONE);
        // END PHONE IMAGE

        // BIG SMS
        lp = new LayoutParams(ScreenConfig.screenHeight * 122 / 1280,
                ScreenConfig.screenHeight * 122 / 1280, Gravity.BOTTOM
                | Gravity.LEFT);
        // SMS column edge: (720 + 433) / 2 = 576, so this frame spans x 576 to 698.
        lp.leftMargin = (ScreenConfig.screenWidth + ScreenConfig.screenHeight * 433 / 1280) / 2;
        lp.bottomMargin = ScreenConfig.screenHeight * 170 / 1280;
        bigSmsView = new ImageView(context);

        bigSmsView.setBackgroundDrawable(new BitmapDrawable(
                ResourceUtil.loadBitmap(context, R.drawable.big_sms_rect)));

        addView(bigSmsView, lp);
        bigSmsView.setVisibility(View.GONE);
        // END BIG SMS

        // SMALL SMS
        lp = new LayoutParams(ScreenConfig.screenHeight * 152 / 1280,
                ScreenConfig.screenHeight * 152 / 1280, Gravity.BOTTOM
                | Gravity.LEFT);
        lp.leftMargin = (ScreenConfig.screenWidth + ScreenConfig.screenHeight * 433 / 1280) / 2;
        lp.bottomMargin = ScreenConfig.screenHeight * 170 / 1280;
        smallSmsView = new ImageView(context);

        smallSmsView.setBackgroundDrawable(new BitmapDrawable(
                ResourceUtil.loadBitmap(context, R.drawable.small_sms_rect)));

        addView(smallSmsView, lp);
        smallSmsView.setVisibility(View.GONE);
        // END SMALL SMS

        // MISS SMS
        lp = new LayoutParams(ScreenConfig.screenHeight * 150 / 1280,
                ScreenConfig.screenHeight * 150 / 1280, Gravity.BOTTOM
                | Gravity.LEFT);
        // The ring, badge and icon use the same offsets from the SMS column edge as their phone
        // counterparts.
        lp.leftMargin = (ScreenConfig.screenWidth + ScreenConfig.screenHeight * 433 / 1280) / 2
                - ScreenConfig.screenHeight * 14 / 1280;
        lp.bottomMargin = ScreenConfig.screenHeight * 156 / 1280;
        missSmsView = new ImageView(context);

        missSmsView.setBackgroundDrawable(new BitmapDrawable(
                ResourceUtil.loadBitmap(context, R.drawable.miss_sms)));
        addView(missSmsView, lp);
        missSmsView.setVisibility(View.GONE);
        // END MISS SMS

        // MISS MESSAGES COUNT
        lp = new LayoutParams(ScreenConfig.screenHeight * 33 / 1280,
                ScreenConfig.screenHeight * 33 / 1280, Gravity.BOTTOM
                | Gravity.LEFT);
        lp.leftMargin = (ScreenConfig.screenWidth + ScreenConfig.screenHeight * 433 / 1280) / 2
                - ScreenConfig.screenHeight * 14 / 1280
                + ScreenConfig.screenHeight * 60 / 1280;
        lp.bottomMargin = ScreenConfig.screenHeight * 156 / 1280
                + ScreenConfig.screenHeight * 135 / 1280;
        smsBadge = new MissedMessagesView(context);

        addView(smsBadge, lp);
        smsBadge.setVisibility(View.GONE);
        // END MISS MESSAGES COUNT

        // SMS IMAGE
        lp = new LayoutParams(ScreenConfig.screenHeight * 92 / 1280,
                ScreenConfig.screenHeight * 92 / 1280, Gravity.BOTTOM
                | Gravity.LEFT);
        lp.leftMargin = (ScreenConfig.screenWidth + ScreenConfig.screenHeight * 433 / 1280) / 2
                + ScreenConfig.screenHeight * 15 / 1280;
        lp.bottomMargin = ScreenConfig.screenHeight * 185 / 1280;
        smsImageView = new ImageView(context);

        smsImageView.setBackgroundDrawable(new BitmapDrawable(
                ResourceUtil.loadBitmap(context, R.drawable.sms_img)));
        addView(smsImageView, lp);
        smsImageView.setVisibility(View.GONE);
        // END SMS IMAGE

        // SMALL KEY
        lp = new LayoutParams(ScreenConfig.screenHeight * 122 / 1280,
                ScreenConfig.screenHeight * 122 / 1280, Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL);
        // Centred horizontally and 633 units up: y 525 to 647 on a 1280 screen, inside homeRect.
        lp.bottomMargin = ScreenConfig.screenHeight * 633 / 1280;
        smallKeyView = new ImageView(context);

        smallKeyView.setBackgroundDrawable(new BitmapDrawable(
                ResourceUtil.loadBitmap(context, R.drawable.small_key_rect)));
        addView(smallKeyView, lp);
        smallKeyView.setVisibility(View.GONE);
        // END SMALL KEY

        // BIG KEY
        lp = new LayoutParams(ScreenConfig.screenHeight * 152 / 1280,
                ScreenConfig.screenHeight * 152 / 1280, Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = ScreenConfig.screenHeight * 633 / 1280;
        bigKeyView = new ImageView(context);

        bigKeyView.setBackgroundDrawable(new BitmapDrawable(
                ResourceUtil.loadBitmap(context, R.drawable.big_key_rect)));
        addView(bigKeyView, lp);
        bigKeyView.setVisibility(View.GONE);
        // END BIG KEY

        // KEY IMAGE
        lp = new LayoutParams(ScreenConfig.screenHeight * 92 / 1280,
                ScreenConfig.screenHeight * 92 / 1280, Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL);
        // 633 + 15, so the 92-unit key icon is centred vertically in the 122 frame.
        lp.bottomMargin = ScreenConfig.screenHeight * 648 / 1280;
        keyImageView = new ImageView(context);

        keyImageView.setBackgroundDrawable(new BitmapDrawable(
                ResourceUtil.loadBitmap(context, R.drawable.key_img)));
        addView(keyImageView, lp);
        keyImageView.setVisibility(View.GONE);
        // END KEY IMAGE

        // UNLOCK
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT);
        // Zero margins leave the handle's drawn rest rect in place; onTouchEvent moves the whole
        // child by changing the margins.
        unlockView = new UnlockHandleView(context);
        this.addView(unlockView, layoutParams);

    }

    /**
     * Highlights the target under the finger: 0 is home, 1 is phone and 2 is SMS, and other values
     * do nothing. It shows the 152-unit frame and hides the resting frame and icon. When that
     * target has a missed count, no frame is shown and the ring stays. hideStage is called right
     * after to clear the other targets.
     */
    public static void applyStage(int stage) {
        if (stage == 0) {
            // home
            bigKeyView.setVisibility(View.VISIBLE);
            smallKeyView.setVisibility(View.GONE);
            keyImageView.setVisibility(View.GONE);

        } else if (stage == 1) {
            // phone
            if (ScreenConfig.missedCallCount <= 0) {
                bigPhoneView.setVisibility(View.VISIBLE);
            }
            smallPhoneView.setVisibility(View.GONE);
            phoneImageView.setVisibility(View.GONE);

        } else if (stage == 2) {
            // sms

            if (ScreenConfig.missedMessageCount <= 0) {
                smallSmsView.setVisibility(View.VISIBLE);
            }
            bigSmsView.setVisibility(View.GONE);
            smsImageView.setVisibility(View.GONE);

        }

    }

    /**
     * Puts every target back to its resting frame and icon. A plain phone or SMS frame returns
     * only when that side's count is zero.
     */
    public static void showIdleIcons() {

        // home
        bigKeyView.setVisibility(View.GONE);
        smallKeyView.setVisibility(View.VISIBLE);
        keyImageView.setVisibility(View.VISIBLE);

        // phone
        bigPhoneView.setVisibility(View.GONE);
        if (ScreenConfig.missedCallCount <= 0) {
            smallPhoneView.setVisibility(View.VISIBLE);
        }
        phoneImageView.setVisibility(View.VISIBLE);

        // sms
        smallSmsView.setVisibility(View.GONE);
        if (ScreenConfig.missedMessageCount <= 0) {
            bigSmsView.setVisibility(View.VISIBLE);
        }
        smsImageView.setVisibility(View.VISIBLE);

    }

    /**
     * Runs when a press starts a drag: shows the resting frames and icons and pulses them once.
     * With a missed count the plain frame is cleared and hidden instead, so only the ring shows on
     * that side.
     */
    public static void startAnimations() {
        // home
        smallKeyView.setVisibility(View.VISIBLE);
        smallKeyView.startAnimation(keyPulseAnim);
        keyImageView.setVisibility(View.VISIBLE);
        // phone
        if (ScreenConfig.missedCallCount <= 0) {
            smallPhoneView.setVisibility(View.VISIBLE);
            smallPhoneView.startAnimation(smallPhonePulseAnim);
        } else {
            smallPhoneView.clearAnimation();
            smallPhoneView.setVisibility(View.GONE);
        }
        phoneImageView.setVisibility(View.VISIBLE);

        // sms
        if (ScreenConfig.missedMessageCount <= 0) {
            bigSmsView.setVisibility(View.VISIBLE);
            bigSmsView.startAnimation(bigSmsPulseAnim);
        } else {
            bigSmsView.clearAnimation();
            bigSmsView.setVisibility(View.GONE);
        }
        smsImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all frames and the key after a release when nothing is missed. The phone and SMS icons
     * are hidden only when their count is zero, and rings and badges are left as they are.
     */
    public static void hideAll() {
        smallKeyView.setVisibility(View.GONE);
        keyImageView.setVisibility(View.GONE);
        bigKeyView.setVisibility(View.GONE);

        smallPhoneView.setVisibility(View.GONE);
        bigPhoneView.setVisibility(View.GONE);
        if (ScreenConfig.missedCallCount <= 0) {
            phoneImageView.setVisibility(View.GONE);
        }

        bigSmsView.setVisibility(View.GONE);
        smallSmsView.setVisibility(View.GONE);
        if (ScreenConfig.missedMessageCount <= 0) {
            smsImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after showIdleIcons while the finger is outside every target. It shows the resting
     * frames and icons, then for each positive count swaps the plain frame for the ring and badge.
     */
    public static void showActiveIcons() {

        smallKeyView.setVisibility(View.VISIBLE);
        keyImageView.setVisibility(View.VISIBLE);

        smallPhoneView.setVisibility(View.VISIBLE);
        phoneImageView.setVisibility(View.VISIBLE);

        bigSmsView.setVisibility(View.VISIBLE);
        smsImageView.setVisibility(View.VISIBLE);

        if (ScreenConfig.missedCallCount > 0) {
            phoneBadge.setVisibility(View.VISIBLE);
            missPhoneView.setVisibility(View.VISIBLE);

            // Starting only when no animation is attached keeps the 3 s spin from restarting on
            // every move event; a clearAnimation elsewhere lets the next call start it afresh.
            if (missPhoneView.getAnimation() == null) {
                missPhoneView.startAnimation(phoneRotateAnim);
            }

            smallPhoneView.setVisibility(View.GONE);
        }

        if (ScreenConfig.missedMessageCount > 0) {
            smsBadge.setVisibility(View.VISIBLE);
            missSmsView.setVisibility(View.VISIBLE);

            if (missSmsView.getAnimation() == null) {
                missSmsView.startAnimation(smsRotateAnim);
            }

            bigSmsView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the targets other than the given stage while the finger is over it, and stops their
     * rings so they restart when shown again. Stage 0 hides both side groups. Stages 1 and 2 hide
     * the key and the other side group, leaving that stage's own ring and badge.
     */
    public static void hideStage(int stage) {
        if (stage == 0) {
            // home: hide phone and sms
            smallPhoneView.setVisibility(View.GONE);
            phoneImageView.setVisibility(View.GONE);
            bigSmsView.setVisibility(View.GONE);
            smsImageView.setVisibility(View.GONE);

            missPhoneView.clearAnimation();
            missPhoneView.setVisibility(View.GONE);
            phoneBadge.setVisibility(View.GONE);

            missSmsView.clearAnimation();
            missSmsView.setVisibility(View.GONE);
            smsBadge.setVisibility(View.GONE);
        } else if (stage == 1) {
            // phone: hide home and sms
            smallKeyView.setVisibility(View.GONE);
            keyImageView.setVisibility(View.GONE);
            bigSmsView.setVisibility(View.GONE);
            smsImageView.setVisibility(View.GONE);

            missSmsView.clearAnimation();
            missSmsView.setVisibility(View.GONE);
            smsBadge.setVisibility(View.GONE);
        } else if (stage == 2) {
            // sms: hide home and phone
            smallKeyView.setVisibility(View.GONE);
            keyImageView.setVisibility(View.GONE);
            smallPhoneView.setVisibility(View.GONE);
            phoneImageView.setVisibility(View.GONE);

            missPhoneView.clearAnimation();
            missPhoneView.setVisibility(View.GONE);
            phoneBadge.setVisibility(View.GONE);

        }

    }

    @Override
    public final void onRestoreState(Bundle savedState) {
        // In switch state 1 the handle appears only once a press starts a drag in onTouchEvent.
        // Otherwise it stays shown and takes touches itself, since onTouchEvent passes them to
        // super.
        if (ScreenConfig.switchState == 1) {
            unlockView.setVisibility(View.GONE);
        } else {
            unlockView.setVisibility(View.VISIBLE);
        }
        refreshVisibility();
    }

    /**
     * Sets the resting layout from the missed counts alone. For example, 2 calls and 0 messages
     * shows the phone ring, badge and icon, the plain SMS frame and icon, and the key; 0 and 0
     * hides all three groups. Each positive count restarts its ring's rotation from the beginning.
     */
    public static void refreshVisibility() {
        // phone
        if (ScreenConfig.missedCallCount > 0) {
            smallPhoneView.setVisibility(View.GONE);
            phoneBadge.setVisibility(View.VISIBLE);

            missPhoneView.setVisibility(View.VISIBLE);
            missPhoneView.startAnimation(phoneRotateAnim);
            phoneImageView.setVisibility(View.VISIBLE);
        } else {
            phoneBadge.setVisibility(View.GONE);
            missPhoneView.setVisibility(View.GONE);
            missPhoneView.clearAnimation();
            // A plain phone frame shows only beside a missed-message ring; with both counts at
            // zero neither side frame shows.
            if (ScreenConfig.missedMessageCount > 0) {
                smallPhoneView.setVisibility(View.VISIBLE);
                phoneImageView.setVisibility(View.VISIBLE);
            } else {
                smallPhoneView.setVisibility(View.GONE);
                phoneImageView.setVisibility(View.GONE);
            }
        }

        // sms
        if (ScreenConfig.missedMessageCount > 0) {
            bigSmsView.setVisibility(View.GONE);
            smsBadge.setVisibility(View.VISIBLE);

            missSmsView.setVisibility(View.VISIBLE);
            missSmsView.startAnimation(smsRotateAnim);
            smsImageView.setVisibility(View.VISIBLE);
        } else {
            smsBadge.setVisibility(View.GONE);
            missSmsView.setVisibility(View.GONE);
            missSmsView.clearAnimation();
            if (ScreenConfig.missedCallCount > 0) {
                bigSmsView.setVisibility(View.VISIBLE);
                smsImageView.setVisibility(View.VISIBLE);
            } else {
                bigSmsView.setVisibility(View.GONE);
                smsImageView.setVisibility(View.GONE);
            }
        }

        // home
        if (ScreenConfig.missedCallCount <= 0
                && ScreenConfig.missedMessageCount <= 0) {
            // The key shows exactly when at least one count is positive.
            keyImageView.setVisibility(View.GONE);
            smallKeyView.setVisibility(View.GONE);

        } else {
            keyImageView.setVisibility(View.VISIBLE);
            smallKeyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onTrigger() {
        // Same handle and icon reset as onRestoreState.
        if (ScreenConfig.switchState == 1) {
            unlockView.setVisibility(View.GONE);
        } else {
            unlockView.setVisibility(View.VISIBLE);
        }
        refreshVisibility();
    }

    @Override
    public final void onHide() {
        // Clears the five animations this class starts: the two rings and the three pulses.
        missSmsView.clearAnimation();
        missPhoneView.clearAnimation();
        bigSmsView.clearAnimation();
        smallPhoneView.clearAnimation();
        smallKeyView.clearAnimation();
    }

    @Override
    public final void onRelease() {
        // Clears only this container's own animation; the child views' animations are left to
        // onHide.
        this.clearAnimation();
    }

    /**
     * Rebuilt on each handled event, so margins never carry over from an earlier one.
     */
    FrameLayout.LayoutParams touchParams;
    /**
     * Set once the finger is outside every target and cleared by the vibration on entering one. It
     * starts false and is not reset on release, so it carries into later gestures.
     */
    boolean dragging = false;
    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        // Drags are handled here only in switch state 1; otherwise the event goes to FrameLayout's
        // own handling.
        if (ScreenConfig.switchState != 1) {
            return super.onTouchEvent(e);
        }

        int xTouch = (int) e.getX();
        int yTouch = (int) e.getY();

        touchParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);

        // The handle's rest centre x is screenWidth / 2, so this margin puts its centre under the
        // finger: x 200 on a 720 screen gives -160.
        touchParams.leftMargin = xTouch - ScreenConfig.screenWidth / 2;

        // y is clamped to 532..1130 on a 1280 screen before anything uses it, including the
        // start-area and target tests.
        int topCap = ScreenConfig.screenHeight
                - ScreenConfig.screenHeight * 748 / 1280;
        int bottomCap = ScreenConfig.screenHeight
                - ScreenConfig.screenHeight * 150 / 1280;
        if (yTouch < topCap) {
            yTouch = topCap;
        } else if (yTouch > bottomCap) {
            yTouch = bottomCap;
        }

        // The rest centre y is (1280 - 452) + 46 = 874, so y 700 gives -174 and the handle's
        // centre lands at 700.
        touchParams.topMargin = yTouch
                - (ScreenConfig.screenHeight
                        - ScreenConfig.screenHeight * 452 / 1280) - ScreenConfig.screenHeight * 46 / 1280;

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside unlockArea is left to super. Inside it, the handle shows, the
                // resting icons pulse and the handle jumps under the finger.
                if (!unlockArea.contains(xTouch, yTouch)) {
                    return super.onTouchEvent(e);
                }

                ChargingTriangleView.hidePercent();
                unlockView.setVisibility(View.VISIBLE);

                TriangleUnlockView.startAnimations();
                ChargingTriangleView.startSpin();

                unlockView.setLayoutParams(touchParams);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel both end the drag; targets are tested in the order home,
                // phone, SMS, and the first match sends its broadcast.
                unlockView.setVisibility(View.GONE);
                boolean unlockbroadcast = false;

                if (homeRect.contains(xTouch, yTouch)) {
                    // unlock
                    UnlockUtils.sendUnlockBroadcast(this.getContext(), "home");
                    unlockbroadcast = true;
                } else if (phoneRect.contains(xTouch, yTouch)) {
                    // open phone
                    UnlockUtils.sendUnlockBroadcast(this.getContext(), "phone");
                    unlockbroadcast = true;
                } else if (smsRect.contains(xTouch, yTouch)) {
                    // open sms
                    UnlockUtils.sendUnlockBroadcast(this.getContext(), "sms");
                    unlockbroadcast = true;
                }

                // With nothing missed everything is hidden; otherwise the resting missed-call
                // layout is rebuilt, unless a broadcast was just sent.
                if (ScreenConfig.missedCallCount <= 0
                        && ScreenConfig.missedMessageCount <= 0) {
                    TriangleUnlockView.hideAll();
                } else {
                    if (unlockbroadcast == false) {
                        refreshVisibility();
                    }
                }

                if (ScreenConfig.switchState == 1) {
                    ChargingTriangleView.startSpin();
                    ChargingTriangleView.showPercent();
                } else {
                    if (ScreenConfig.missedCallCount <= 0
                            && ScreenConfig.missedMessageCount <= 0
                            && unlockbroadcast == false) {
                        ChargingTriangleView.showChargingState();
                    }

                }

                // Zero margins return the handle to its rest spot for the next press.
                touchParams.leftMargin = 0;
                touchParams.topMargin = 0;
                unlockView.setLayoutParams(touchParams);

                break;
            case MotionEvent.ACTION_MOVE:

                // Vibrates on the first move inside a target while dragging is true, that is,
                // after a move outside all of them; later moves inside the same target stay
                // silent.
                if ((homeRect.contains(xTouch, yTouch)
                        || phoneRect.contains(xTouch, yTouch) || smsRect
                            .contains(xTouch, yTouch)) && dragging) {
                    UnlockUtils.vibrate(this.getContext());
                    dragging = false;
                }

                // Each move inside a target re-highlights it and hides the others; moving out
                // restores the resting icons and then the missed-call rings.
                if (homeRect.contains(xTouch, yTouch)) {
                    // unlock
                    TriangleUnlockView.applyStage(0);
                    TriangleUnlockView.hideStage(0);
                } else if (phoneRect.contains(xTouch, yTouch)) {
                    // open phone
                    TriangleUnlockView.applyStage(1);
                    TriangleUnlockView.hideStage(1);
                } else if (smsRect.contains(xTouch, yTouch)) {
                    // open sms
                    TriangleUnlockView.applyStage(2);
                    TriangleUnlockView.hideStage(2);
                } else {
                    TriangleUnlockView.showIdleIcons();
                    TriangleUnlockView.showActiveIcons();
                    dragging = true;
                }

                // Applied on every move, so the handle follows the clamped finger position.
                unlockView.setLayoutParams(touchParams);
                break;
        }

        return true;
    }
}
