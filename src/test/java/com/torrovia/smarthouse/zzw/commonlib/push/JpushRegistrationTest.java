/*
 * Checks that the push library registers an alias and 700 tags with the JPush client and that all
 * 700 tags reach it. setUp uses reflection to clear the singleton manager's context, stops the
 * JPush channel, and initialises the manager with JPush alone, so each run starts as in a fresh
 * process. Each tag "cl_%07d" is 10 characters, so 700 of them make 7000 bytes, which is over the
 * 5000-byte figure in the test name. The test waits until the client's stored tag set holds all
 * 700 and the manager reports JPush as set up.
 */
package com.torrovia.smarthouse.zzw.commonlib.push;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.torrovia.smarthouse.zzw.commonlib.model.push.internal.PushFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push library's registration with the push client when the tags run past the client's
 * limit (the plain alias-and-tags case is PushManagerTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class JpushRegistrationTest {

    private Application app;
    private PushManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        manager = PushManager.getInstance();
        // The singleton outlives each test, so its private context from an earlier init is set
        // back to null before init runs again.
        Field f = PushManager.class.getDeclaredField("context");
        f.setAccessible(true);
        f.set(manager, null);
        // The JPush channel starts idle, as in a fresh process.
        PushFactory.getAbstractPush((short) 1).stopPush(app);
        manager.init(new PushConfig.Builder().setInitJPush(true).setInitZZWPush(false).build());
    }

    private SharedPreferences client() {
        return app.getSharedPreferences("cn.jpush.android.standin", Context.MODE_PRIVATE);
    }

    /**
     * Polls the condition, idling the main looper so that posted work such as the client's answer
     * broadcasts can run. It sleeps 20 ms per round and fails after 10 seconds.
     */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void tagsOverFiveThousandBytesAreCleanedThenAddedInBatches() throws Exception {
        Set<String> tags = new HashSet<>();
        for (int i = 0; i < 700; i++) {
            // Zero padding gives every tag the same 10 characters, for example cl_0000042, so the
            // total size is exactly 700 × 10 bytes.
            tags.add(String.format("cl_%07d", i));
        }
        manager.setPushAlaisAndTags("13800000002", tags).initPush(app);
        // The client's stored set grows as each request is answered, so the test waits for the
        // full count of 700, not just any change.
        waitFor("all batches", () -> client().getStringSet("tags", new HashSet<String>()).size() == 700);
        waitFor("tags recorded", () -> manager.jPushIsInit());
        assertTrue(client().getStringSet("tags", null).containsAll(tags));
    }
}
