/*
 * Static helpers that shape the phone around the app through Robolectric shadows. They register
 * package entries, make activity starts strict so that only one web link resolves, pop the next
 * activity an activity started, and report which drawable resource a view background was inflated
 * from. All of them act on the one shared application, so their effects last for the rest of the
 * test that calls them.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper for what the phone around the app holds: companion apps, store and web handlers.
 */
final class Phone {
    static final String LOCKER = "com.evrotia.goscreenlock";
    static final String SMS = "com.jb.gosms";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only the package name is set, which is enough for lookups by name; no activities or
        // receivers are registered for the package.
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Only resolvable activities start; a browser takes the web page link. */
    static void noStoreApp(String webUrl) {
        // With activity checks on, a start whose intent resolves to nothing throws. Only an
        // ACTION_VIEW of exactly this URL resolves here, to the fake browser, so a store intent
        // fails and the app has to fall back to the web link.
        shadowOf(app()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)), browser);
    }

    /**
     * Idles first so that work posted by a click has run; getNextStartedActivity removes the
     * intent it returns, so a second call yields the following start, or null.
     */
    static Intent started(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns the resource id the background drawable was created from, so a test can tell which
     * dot drawable is set on a dot.
     */
    static int focusedDot(ImageView dot) {
        return shadowOf(dot.getBackground()).getCreatedFromResId();
    }
}
