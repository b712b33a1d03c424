/*
 * Helpers for lock-view tests that stand in for the locker. config fills ScreenConfig. show builds
 * a TriangleLockView, attaches it in a plain Activity, pauses the choreographer, restores a type
 * and param Bundle, then shows, triggers and lays the view out at screen size. Touch points are
 * pairs of an x code and units of 1280 above the bottom. drag sends DOWN on the handle, a MOVE
 * over each point and UP on the last. Because frames are paused, idle must move the clock for
 * animations and delayed messages to run; sent, finish and colour then read the results.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Test helper that plays the locker app's part, as the README's example does.
 */
final class LockScreen {
    static final String UNLOCK = "com.evrotia.goscreenlock.unlock";
    static final String SWITCH = "com.evrotia.goscreenlock.theme.gosmstriangle.switch";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Resets what the locker writes before it loads the view. */
    static void config(int switchState, int calls, int messages, int level) {
        // The screen size is set first because layout(), x() and y() all read it.
        ScreenConfig.updateScreenSize(app());
        ScreenConfig.switchState = switchState;
        ScreenConfig.missedCallCount = calls;
        ScreenConfig.missedMessageCount = messages;
        ScreenConfig.maxCount = level;
        // Fixed clock settings give every test the same starting point, whatever an earlier test
        // left in the static fields.
        ScreenConfig.hourFormatMode = 1;
        ScreenConfig.dateFormat = "default";
    }

    static TriangleLockView show(String type, int param) {
        TriangleLockView lock = new TriangleLockView(app());
        // The locker shows the view in its lock window.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(lock);
        shadowOf(Looper.getMainLooper()).idle();
        // Once shown, the background layers pulse for ever: frames then run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        Bundle state = new Bundle();
        state.putString("type", type);
        state.putInt("param", param);
        lock.onRestoreState(state);
        lock.onShow();
        lock.onTrigger();
        // Layout comes last, after config has set the screen size.
        layout(lock);
        return lock;
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(ScreenConfig.screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ScreenConfig.screenHeight, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
    }

    /** Moves the clock, so that frames and the messages queued behind them run. */
    static void idle(long millis) {
        // idleFor advances the main looper clock. With the choreographer paused, this is the only
        // way frames and delayed messages run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A point at y units of 1280 above the bottom, as the view's own rects place them. */
    static int y(int unitsAboveBottom) {
        // With height 800, y(406) = 800 - 324800/1280 = 800 - 253 = 547, and y(231) = 800 - 144 =
        // 656, each with integer division.
        return ScreenConfig.screenHeight - ScreenConfig.screenHeight * unitsAboveBottom / 1280;
    }

    /**
     * An x of -1 means the centre, a positive x is taken as it is, and a negative x counts in from
     * the right edge.
     */
    static final int[] HANDLE = {-1, 406};
    static final int[] HOME = {-1, 720};
    static final int[] ELSEWHERE = {-1, 500};
    static final int[] PHONE = {30, 231};
    static final int[] SMS = {-30, 231};

    /**
     * With width 480, HANDLE gives 240, PHONE gives 30 and SMS gives 450. An x of 0 is not above
     * 0, so it maps to 480 + 0, the right edge.
     */
    static int x(int[] p) {
        return p[0] == -1 ? ScreenConfig.screenWidth / 2
                : p[0] > 0 ? p[0] : ScreenConfig.screenWidth + p[0];
    }

    static void touch(View v, int action, int[] p) {
        // Down time and event time are both now, and nothing moves the clock during a drag, so all
        // of a drag's events share one timestamp.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x(p), y(p[1]), 0));
    }

    /** DOWN on the handle, MOVEs over each point, UP on the last one. */
    static void drag(View v, int[]... points) {
        // At least one point is required; with none, points[points.length - 1] throws.
        touch(v, MotionEvent.ACTION_DOWN, HANDLE);
        for (int[] p : points) {
            touch(v, MotionEvent.ACTION_MOVE, p);
        }
        touch(v, MotionEvent.ACTION_UP, points[points.length - 1]);
    }

    static List<Intent> sent(String action) {
        // Idles 100 ms first so posted broadcasts go out. Recordings are not cleared, so the
        // result holds every matching broadcast sent since the test began.
        idle(100);
        List<Intent> found = new ArrayList<>();
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                found.add(i);
            }
        }
        return found;
    }

    /** Runs a view animation to its end, as drawing frames would. */
    static void finish(Animation a) {
        long t = SystemClock.uptimeMillis();
        Transformation tr = new Transformation();
        // The first call starts the animation at t; the second lands past its duration, so the
        // animation reaches its end state and its end handling runs.
        a.getTransformation(t, tr);
        a.getTransformation(t + a.getDuration() + 1, tr);
    }

    /** The colour inside a background picture's shape, to four bits a channel. */
    static int colour(View v) {
        // The pixel is read at the horizontal centre, three quarters of the way down. The mask
        // keeps the top four bits of red, green and blue and drops alpha, so 0xFF3A7C1E reads as
        // 0x307010. The cast throws if the background is not a BitmapDrawable.
        Bitmap b = ((BitmapDrawable) v.getBackground()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() * 3 / 4) & 0xF0F0F0;
    }
}
