package com.torrovia.doorbellphone.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torrovia.doorbellphone.APP;
import com.torrovia.doorbellphone.util.CommunityConfigSync;
import com.torrovia.doorbellphone.util.PushManager;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import standin.IntercomServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the push and sync tests share: the intercom stand-in, the push client's delivery of a
 * message, and the app's singletons pointed at the test's application.
 */
public final class PushTestHost {

    private PushTestHost() {
    }

    /**
     * Starts the intercom stand-in afresh from its seed. The app reads its server address once per
     * JVM, so a stand-in already named by the setting is restarted on the same port; it is left
     * running for the test classes after this one.
     */
    public static String startServer() throws Exception {
        String prior = System.getProperty("intercom.baseurl");
        int port = prior == null || !prior.startsWith("http://127.0.0.1:") ? 0 : URI.create(prior).getPort();
        String url = IntercomServer.start(port);
        System.setProperty("intercom.baseurl", url);
        return url;
    }

    /** Logs in at the stand-in as the app's login screen does and returns the session token. */
    public static String login(String phone, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("intercom.baseurl") + "user/login").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(("{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
        }
        String token = com.alibaba.fastjson.JSON.parseObject(out.toString("UTF-8")).getString("token");
        if (token == null) {
            fail("login refused: " + out);
        }
        return token;
    }

    /** Points the app-wide singletons at this test's application and its fresh database. */
    public static Application resetApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        set(APP.class, null, "daoSession", null);
        com.torrovia.smarthouse.zzw.commonlib.push.PushManager lib =
                com.torrovia.smarthouse.zzw.commonlib.push.PushManager.getInstance();
        set(lib.getClass(), lib, "context", null);
        PushManager push = PushManager.getInstance();
        set(PushManager.class, push, "context", app);
        push.initContext(app);
        set(CommunityConfigSync.class, CommunityConfigSync.getInstance(), "isSyncing", false);
        return app;
    }

    private static void set(Class<?> c, Object target, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Hands a custom message to the app the way the push client does: a broadcast to its receiver. */
    public static void deliver(String extras, String alert) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(JPushInterface.EXTRA_TITLE, "");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
