package com.torrovia.doorbellphone.net;

import android.app.Activity;

import com.torrovia.doorbellphone.callback.HttpCallback;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The alarm gateway's form field and reply through JsonCodec (make on the way out, enmake on the
 * way back) against the gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.start();
    }

    private static class Reply implements HttpCallback {
        JSONObject obj;
        boolean failed;

        @Override
        public void success(JSONObject obj) {
            this.obj = obj;
        }

        @Override
        public void faile() {
            failed = true;
        }

        boolean done() {
            return obj != null || failed;
        }
    }

    /** A host of its own for this run: the stand-in keeps each user's host for the JVM's life. */
    private final String user = "gw-" + System.nanoTime();

    private Reply call(Activity activity, String what) throws Exception {
        final Reply reply = new Reply();
        HttpResponseHandler handler = new HttpResponseHandler(activity, reply);
        if (what.equals("state")) {
            HttpClient.getDevicesState(user, handler);
        } else {
            HttpClient.control("mark-1", user, "1", "0", "0", what, handler);
        }
        TestServers.waitFor(reply::done);
        return reply;
    }

    @Test
    public void armingWithTheMainPasswordChangesTheHostState() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(5, call(activity, "state").obj.getInt("deviceStatu"));
        assertEquals(true, call(activity, "0000").failed);
        assertEquals(5, call(activity, "state").obj.getInt("deviceStatu"));
        assertEquals("0", call(activity, "1234").obj.getString("error"));
        assertEquals(4, call(activity, "state").obj.getInt("deviceStatu"));
    }
}
