/*
 * Robolectric tests of the launcher preview: five picture pages with a dot indicator, a download
 * button that leads to the locker's store page, and the hand-offs made when companion apps are
 * installed. launch finds the package's single launcher activity through the package manager and
 * builds it. assertPages and assertPagerKeepsPage are static and package-visible, so other tests
 * in the package can use them.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import static com.evrotia.goscreenlock.theme.gosmstriangle.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.gosmstriangle.preview.IndicatorView;
import com.evrotia.goscreenlock.theme.gosmstriangle.preview.ThemeActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LockThemePreviewActivityTest {
    private static final String LOCKER_WEB = "https://play.google.com/store/apps/details?id=com.evrotia.goscreenlock";

    private static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher entry must resolve; bothInstalledHidesIconAndShowsBigThemeNotice
        // shows that the entry can be disabled.
        assertEquals(1, found.size());
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name)
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // Idling runs work posted during setup before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Every page holds its picture, and the dots follow. */
    static void assertPages(Activity activity, int focused) {
        ViewGroup pager = activity.findViewById(R.id.scrollview);
        ViewGroup dots = activity.findViewById(R.id.indicator);
        assertEquals(5, pager.getChildCount());
        assertEquals(5, dots.getChildCount());
        for (int i = 0; i < 5; i++) {
            // Each page's first child must be an ImageView that already holds a drawable.
            assertNotNull(((ImageView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0)).getDrawable());
            assertEquals(i == focused ? R.drawable.theme_preview_indicator_focus
                    : R.drawable.theme_preview_indicator_unfocus, focusedDot((ImageView) dots.getChildAt(i)));
        }
    }

    @Test
    public void launcherIntentOpensFivePagesWithFiveDots() throws Exception {
        Activity activity = launch();
        assertPages(activity, 0);
        assertEquals(app().getString(R.string.download_file_name_lock),
                ((TextView) activity.findViewById(R.id.download)).getText().toString());
        assertEquals(app().getString(R.string.dialogContent_install_lock),
                ((TextView) activity.findViewById(R.id.tips1)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tips_layout).getVisibility());
    }

    @Test
    public void downloadOpensLockerStorePage() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.download).performClick();
        Intent store = started(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(store.getDataString().startsWith("market://details?id=com.evrotia.goscreenlock&referrer="));
        assertTrue(store.getDataString().contains("LockerSMS2in1Trangle2"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadFallsBackToWebPageAndSmsAppChangesReferrer() throws Exception {
        noStoreApp(LOCKER_WEB);
        Activity activity = launch();
        activity.findViewById(R.id.download).performClick();
        assertEquals(LOCKER_WEB, started(activity).getDataString());
        assertTrue(activity.isFinishing());

        // Turns off Robolectric's check that started activities resolve, before the second launch.
        shadowOf(app()).checkActivities(false);
        install(SMS);
        activity = launch();
        activity.findViewById(R.id.download).performClick();
        // With the SMS app also installed, the referrer carries a different tag.
        assertTrue(started(activity).getDataString().contains("LockerSMS2in1Triangle%26"));
    }

    @Test
    public void lockerInstalledHandsOverToSmsPreview() throws Exception {
        install(LOCKER);
        Activity activity = launch();
        assertEquals(SMSThemePreviewActivity.class.getName(), started(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bothInstalledHidesIconAndShowsBigThemeNotice() throws Exception {
        install(LOCKER);
        install(SMS);
        Activity activity = launch();
        assertEquals(GOBigThemeInstallDialog.class.getName(), started(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // With both companions installed, the launcher entry is disabled, so its icon is gone.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app(), LockThemePreviewActivity.class)));
    }

    /** Drags the pager more than half a page to the left, then recreates the screen. */
    static void assertPagerKeepsPage(Class<? extends ThemeActivity> cls) {
        ActivityController<? extends ThemeActivity> controller = Robolectric.buildActivity(cls).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View pager = controller.get().findViewById(R.id.scrollview);
        int width = pager.getWidth();
        long t = SystemClock.uptimeMillis();
        // With a width of 480, the drag goes from x 470 through 220 to 144. That is 326 px to the
        // left, more than the 240 px of half a page, so the pager settles on page 1.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width - 10, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, width / 2 - 20, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, width * 3 / 10, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, width * 3 / 10, 50, 0));
        assertEquals(1, controller.get().currentTab);
        assertPages(controller.get(), 1);

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, controller.get().currentTab);
        // Page 1 sits at x = width, as in ThemeContainerView.onLayout, so the restored scroll
        // equals one page width.
        assertEquals(width, controller.get().findViewById(R.id.scrollview).getScrollX());
        assertPages(controller.get(), 1);
    }

    @Test
    public void pagerFollowsDragAndKeepsPageOnRecreate() {
        assertPagerKeepsPage(LockThemePreviewActivity.class);
    }

    @Test
    public void indicatorFocusesOneDot() {
        IndicatorView indicator = new IndicatorView(app());
        indicator.setCount(3);
        indicator.setFocusedIndex(2);
        // Focusing 1 after 2 must unfocus 2, so exactly one dot stays focused.
        indicator.setFocusedIndex(1);
        int focused = 0;
        for (int i = 0; i < 3; i++) {
            if (focusedDot((ImageView) indicator.getChildAt(i)) == R.drawable.theme_preview_indicator_focus) {
                focused++;
            }
        }
        assertEquals(1, focused);
        assertEquals(R.drawable.theme_preview_indicator_focus, focusedDot((ImageView) indicator.getChildAt(1)));
        // Shrinking to 2 leaves dot 1 unfocused, so focus does not survive setCount.
        indicator.setCount(2);
        assertEquals(R.drawable.theme_preview_indicator_unfocus, focusedDot((ImageView) indicator.getChildAt(1)));
        // Fewer dots than the old focused index: focusing one of them still works.
        indicator.setCount(1);
        indicator.setFocusedIndex(0);
        assertEquals(R.drawable.theme_preview_indicator_focus, focusedDot((ImageView) indicator.getChildAt(0)));
    }
}
