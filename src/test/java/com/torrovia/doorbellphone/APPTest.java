/*
 * Opens a BaseActivity and sends it to the background, then opens ActivityLoginOther on top of it.
 * Idling the main looper delivers the broadcast, after which only the screen behind is finishing.
 * Clicking the new screen's text finishes it as well and starts ActivityLogin.
 */
package com.torrovia.doorbellphone;

import android.os.Looper;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "logged in elsewhere" screen: its FINISH broadcast closes the screens behind it, and its button exits through APP to the login. */
@RunWith(RobolectricTestRunner.class)
public class APPTest {

    @Test
    public void loginElsewhereClosesTheScreensBehindAndItsButtonExitsToTheLogin() {
        ActivityController<BaseActivity> behind = Robolectric.buildActivity(BaseActivity.class).setup();
        // Pausing and stopping keeps the first screen alive but no longer in front.
        behind.pause().stop();

        ActivityLoginOther other = Robolectric.buildActivity(ActivityLoginOther.class).setup().get();
        // Runs pending main-thread work, so the broadcast reaches the screen behind before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(behind.get().isFinishing());
        assertFalse(other.isFinishing());

        other.findViewById(R.id.tv_activityotherlogin).performClick();
        assertTrue(other.isFinishing());
        assertEquals(ActivityLogin.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }
}
