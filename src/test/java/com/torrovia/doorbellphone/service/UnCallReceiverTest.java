/*
 * Checks that the app's receivers for the custom actions "1001" and "1002" stop and restart the
 * push client. Pause is sent first, then resume, so the final false comes from "1002" and not from
 * the initial state.
 */
package com.torrovia.doorbellphone.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The broadcasts "1001" and "1002" pause and resume the push channel.
 */
@RunWith(RobolectricTestRunner.class)
public class UnCallReceiverTest {

    @Test
    public void pauseAndResumeThePushChannel() {
        Application app = RuntimeEnvironment.getApplication();
        // Addressed to the app's own package, and followed by an idle of the main looper so the
        // receiver has run before the assertion.
        app.sendBroadcast(new Intent("1001").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(JPushInterface.isPushStopped(app));

        app.sendBroadcast(new Intent("1002").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(JPushInterface.isPushStopped(app));
    }
}
