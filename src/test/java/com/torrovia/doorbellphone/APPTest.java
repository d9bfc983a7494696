package com.torrovia.doorbellphone;

import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class APPTest {

    @Test
    public void oneApplicationDoesBothSetUps() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof APP);
        assertSame(RuntimeEnvironment.getApplication(), APP.getContext());
        assertSame(APP.getContext(), com.garleno.zzwcamera.BaseApplication.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void finishBroadcastClosesTheScreensBehindAndExitClosesTheRest() {
        ActivityController<BaseActivity> behind = Robolectric.buildActivity(BaseActivity.class).setup();
        behind.pause().stop();
        ActivityController<BaseActivity> front = Robolectric.buildActivity(BaseActivity.class).setup();

        front.get().sendBroadcast(new Intent(BaseActivity.ACTION_FINISH));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(behind.get().isFinishing());
        assertFalse(front.get().isFinishing());

        APP.exit();
        assertTrue(front.get().isFinishing());
    }
}
