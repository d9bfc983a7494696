package com.torrovia.doorbellphone.net;

import android.os.Looper;

import com.torrovia.doorbellphone.net.constant.Constants;

import java.util.concurrent.Callable;

import standin.AlarmGatewayServer;
import standin.IntercomServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-ins on 127.0.0.1 once per JVM and points the app's settings at them.
 * The settings are read when the app's network classes load, so tests call this first.
 */
public final class TestServers {
    private TestServers() {
    }

    public static synchronized void start() throws Exception {
        // On a device Retrofit hands replies to the main thread; it tells a device by the VM name,
        // so its platform is chosen here as on a device (OkHttp keeps the JVM's).
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestServers.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        if (System.getProperty("intercom.baseurl") == null) {
            System.setProperty("intercom.baseurl", IntercomServer.start(0));
        }
        if (System.getProperty("alarm.gateway") == null) {
            System.setProperty("alarm.gateway", AlarmGatewayServer.start(0));
        }
        if (!Constants.BASEURL.equals(System.getProperty("intercom.baseurl"))) {
            throw new IllegalStateException("Constants was loaded before TestServers.start(): " + Constants.BASEURL);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply within 15 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
