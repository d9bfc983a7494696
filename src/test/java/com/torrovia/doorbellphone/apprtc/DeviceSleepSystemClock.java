package com.torrovia.doorbellphone.apprtc;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep as on a device: the calling thread waits. Robolectric's paused clock turns
 * sleep into a clock jump, which makes the call manager's wait-for-service loop
 * (SystemClock.sleep(1000) until WebSocketService is bound) race the main looper's timeouts.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class DeviceSleepSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
