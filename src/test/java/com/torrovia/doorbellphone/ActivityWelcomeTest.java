/*
 * Starts the app from its launcher entry, which must be ActivityWelcome. The welcome screen is
 * only created, and it must already be finishing with a next screen started. With only a token
 * stored, that screen is the guide. Once saveStatus(1, true) is also set, the same token leads to
 * MainActivity, started with isLoginIn false.
 */
package com.torrovia.doorbellphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrovia.doorbellphone.activity.GuideActivity;
import com.torrovia.doorbellphone.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's routing: first run → guide, stored token → main screen (no token → login is
 * AppStartTest's path).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityWelcomeTest {

    /** Starts the app from its launcher entry and returns the screen it opens. */
    private Intent launch() {
        // The launcher intent comes from the package manager, so the check covers the manifest
        // entry as well as the activity.
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launcher);
        assertEquals(ActivityWelcome.class.getName(), launcher.getComponent().getClassName());
        // Only create() runs, because the welcome screen has already routed and is finishing once
        // onCreate returns.
        Activity welcome = Robolectric.buildActivity(ActivityWelcome.class, launcher).create().get();
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void firstRunOpensTheGuide() {
        // saveStatus is not called, so the guide opens even though a token is stored.
        AppUtils.SharedPerferencesCreat("app", "token", "tk-1");
        assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void storedTokenOpensTheMainScreen() {
        AppUtils.saveStatus(1, true);
        AppUtils.SharedPerferencesCreat("app", "token", "tk-1");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so the assertion needs isLoginIn to be present and false.
        assertFalse(next.getBooleanExtra("isLoginIn", true));
    }
}
