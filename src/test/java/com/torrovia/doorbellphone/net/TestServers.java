package com.torrovia.doorbellphone.net;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torrovia.doorbellphone.net.constant.Constants;
import com.torrovia.doorbellphone.util.AppUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.AlarmGatewayServer;
import standin.IntercomServer;
import standin.PartnerServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-ins on 127.0.0.1 once per JVM and points the app's settings at them.
 * The settings are read when the app's network classes load, so tests call this first.
 */
public final class TestServers {
    private TestServers() {
    }

    /** Each call after the first puts the stand-ins back to their seed, so tests do not see each other's changes. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("intercom.baseurl") == null) {
            String intercom = IntercomServer.start(0);
            System.setProperty("intercom.baseurl", intercom);
            // The Life tab's partner paths and the photo uploads go to the intercom stand-in too.
            System.setProperty("smartdoor.api", intercom);
            System.setProperty("qiniu.uphost", intercom.substring("http://".length(), intercom.length() - 1));
            String partner = PartnerServer.start(0);
            System.setProperty("intercom.thirdparty", partner);
            System.setProperty("intercom.partner", partner);
            System.setProperty("kingdee.api", partner);
        } else {
            reset(System.getProperty("intercom.baseurl"));
        }
        if (System.getProperty("alarm.gateway") == null) {
            System.setProperty("alarm.gateway", AlarmGatewayServer.start(0));
        } else {
            reset(System.getProperty("alarm.gateway"));
        }
        if (!Constants.BASEURL.equals(System.getProperty("intercom.baseurl"))) {
            throw new IllegalStateException("Constants was loaded before TestServers.start(): " + Constants.BASEURL);
        }
    }

    private static void reset(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url + "standin/reset").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        if (c.getResponseCode() != 200) {
            throw new IllegalStateException("stand-in at " + url + " did not reset");
        }
        c.disconnect();
    }

    /** What the intercom stand-in's test hook standin/NAME answers (what it holds or received). */
    public static String standin(String name) throws Exception {
        return post("standin/" + name, "");
    }

    /** What the intercom stand-in answers PATH for the signed-in user (the app's stored token). */
    public static JsonObject signedIn(String path) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("token", AppUtils.ReadSharedPerference("app", "token"));
        return JsonParser.parseString(post(path, body.toString())).getAsJsonObject();
    }

    private static String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("intercom.baseurl") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner answer = new Scanner(c.getInputStream(), "UTF-8")) {
            return answer.useDelimiter("\\A").next();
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
