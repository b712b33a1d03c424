/*
 * Runs the app end to end in one JUnit method under Robolectric with native graphics. First it
 * resolves the launcher activity from the manifest, starts it, prints its title, tips, button text
 * and pager counts, and saves the whole window as a PNG. Then it plays the locker. It fills the
 * static ScreenConfig fields before building a TriangleLockView, restores a "lockscreen" state,
 * and shows, triggers and lays out the view at screen size. It saves that view as a second PNG and
 * drags the handle onto three targets, while a registered receiver prints each unlock broadcast.
 * Last, it prints the clock text and releases everything in reverse order.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.gosmstriangle.view.ClockView;
import com.evrotia.goscreenlock.theme.gosmstriangle.view.ScreenConfig;
import com.evrotia.goscreenlock.theme.gosmstriangle.view.TriangleLockView;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start example, not a test: Robolectric stands in for the phone, and this class for the
 * locker app that loads the lock-screen view. Run it with: mvn -B test -Dtest=LockerExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockerExample {

    @Test
    public void start() throws Exception {
        // The application Robolectric builds from the app's own manifest; every lookup and
        // broadcast below goes through it.
        Application app = RuntimeEnvironment.getApplication();

        // (a) The phone opens the app from its launcher icon.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Only activities of this package that match MAIN plus LAUNCHER are returned; get(0)
        // throws if the manifest declares none, and with several only the first is started.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        String name = launchers.get(0).activityInfo.name;
        // setup() takes the activity through create, start, resume and making it visible, so its
        // views exist and have been laid out; the launcher intent becomes the activity's intent.
        Activity activity = Robolectric.buildActivity(
                Class.forName(name).asSubclass(Activity.class), main).setup().get();
        // Runs whatever the activity posted to the main looper during setup, so the views are read
        // after that work is done.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pager = activity.findViewById(R.id.scrollview);
        // Each direct child of the pager is taken as a page and its own children as pictures, so
        // this counts grandchildren; the cast throws if a page is not a ViewGroup.
        int pictures = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            pictures += ((ViewGroup) pager.getChildAt(i)).getChildCount();
        }
        System.out.println("Launcher activity: " + name);
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.title)).getText());
        System.out.println("Tips: " + ((TextView) activity.findViewById(R.id.tips1)).getText());
        System.out.println("Button: " + ((Button) activity.findViewById(R.id.download)).getText());
        System.out.println("Pages: " + pager.getChildCount() + ", pages with a picture: " + pictures
                + ", dots: " + ((ViewGroup) activity.findViewById(R.id.indicator)).getChildCount());
        // The decor view spans the whole window, so the first PNG shows everything setup laid out,
        // at the size that layout gave it.
        View decor = activity.getWindow().getDecorView();
        writePng(decor, decor.getWidth(), decor.getHeight(), "target/launcher-screen.png");

        // (b) The locker app loads the lock screen and drags the handle onto each target. The background
        // layers pulse for ever, so frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        Context context = app;
        // Prints the "action" and "theme" extras of each broadcast carrying the unlock action. It
        // is registered before the view is shown, so unlocks caused by the drags below are seen
        // once the looper idles.
        BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                System.out.println("Unlock broadcast: action=" + intent.getStringExtra("action")
                        + " theme=" + intent.getStringExtra("theme"));
            }
        };
        context.registerReceiver(unlockReceiver, new IntentFilter("com.evrotia.goscreenlock.unlock"));
        // w and h are read from ScreenConfig only after this call, and they size the measure, the
        // layout, the PNG and every touch point below.
        ScreenConfig.updateScreenSize(context);
        ScreenConfig.missedCallCount = 2;
        ScreenConfig.missedMessageCount = 3;
        ScreenConfig.switchState = 0;
        ScreenConfig.maxCount = 80;
        int w = ScreenConfig.screenWidth;
        int h = ScreenConfig.screenHeight;
        TriangleLockView lock = new TriangleLockView(context);
        // The state goes in through onRestoreState before onShow and onTrigger, the same order
        // LockScreen.show keeps.
        Bundle state = new Bundle();
        state.putString("type", "lockscreen");
        lock.onRestoreState(state);
        lock.onShow();
        lock.onTrigger();
        // Runs the messages that onShow and onTrigger posted, without moving the clock, so the
        // paused frames stay paused.
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring EXACTLY at w by h and laying out at the origin gives the view the full-screen
        // size. Without this its size stays 0, and the touch points, which are computed from w and
        // h, would not line up with what the view draws.
        lock.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        lock.layout(0, 0, w, h);
        writePng(lock, w, h, "target/lock-screen.png");

        // The handle rests at the centre; home sits above it, phone and sms at the lower corners.
        int[][] targets = {{w / 2, h - h * 720 / 1280}, {30, h - h * 231 / 1280}, {w - 30, h - h * 231 / 1280}};
        // Targets are in units of 1280 above the bottom edge. With h = 800, home lies at y = 800 -
        // 800*720/1280 = 350, and phone and sms lie at y = 800 - 144 = 656.
        for (int[] target : targets) {
            // Every event of one gesture shares this down time, so the view sees a single drag.
            long down = SystemClock.uptimeMillis();
            int x = w / 2;
            // The handle start point: with h = 800 this is 800 - 324800/1280 = 800 - 253 = 547,
            // with the fraction dropped by integer division.
            int y = h - h * 406 / 1280;
            lock.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            // Four MOVEs 20 ms apart step linearly from the handle to the target; at i = 4 the
            // point equals the target, so the last MOVE and the UP fall on the same spot.
            for (int i = 1; i <= 4; i++) {
                lock.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE,
                        x + (target[0] - x) * i / 4, y + (target[1] - y) * i / 4, 0));
            }
            lock.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, target[0], target[1], 0));
            // Delivers this drag's unlock broadcast, if any, before the next drag starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Clock: " + clockText(lock));

        // onHide and onRelease undo onShow and the setup, and the receiver is unregistered last,
        // so any broadcast sent while releasing is still printed.
        lock.onHide();
        lock.onRelease();
        context.unregisterReceiver(unlockReceiver);
    }

    /**
     * Searches the view tree depth first and returns the text of the first ClockView's first two
     * children, joined by two spaces, or null if no ClockView is found. The ClockView test comes
     * before the ViewGroup test, so a clock's own children are never searched. The casts throw if
     * those children are not TextViews.
     */
    private static String clockText(View v) {
        if (v instanceof ClockView) {
            ViewGroup clock = (ViewGroup) v;
            return ((TextView) clock.getChildAt(0)).getText() + "  " + ((TextView) clock.getChildAt(1)).getText();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String text = clockText(((ViewGroup) v).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Draws the view with View.draw into a new w by h ARGB_8888 bitmap, so the view must already
     * be laid out. PNG is lossless, so the quality of 100 has no effect. The path is relative to
     * the working directory, and FileOutputStream throws if the folder does not exist.
     */
    private static void writePng(View view, int w, int h, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + path);
    }
}
