package com.garleno.distributedpush.push;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void obtainReadsTheTypeAndStampsTheMessage() throws Exception {
        PushMessage pm = PushMessage.obtain("{\"t\":7,\"body\":\"call\"}");
        assertEquals(7, pm.t);
        JSONObject jo = new JSONObject(pm.msg);
        assertEquals(pm.millis, jo.getLong("num"));
        assertEquals("call", jo.getString("body"));

        PushMessage plain = PushMessage.obtain("not json");
        assertEquals(0, plain.t);
        assertEquals("not json", plain.msg);
    }
}
