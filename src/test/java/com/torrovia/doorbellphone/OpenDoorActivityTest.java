package com.torrovia.doorbellphone;

import android.content.Intent;
import android.widget.EditText;

import com.torrovia.doorbellphone.net.TestServers;
import com.torrovia.doorbellphone.util.AppUtils;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the door password from the login shown, changed on the server (an empty one refused), shown again. */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorActivityTest {

    private static String[] shown(OpenDoorActivity screen) {
        return ReflectionHelpers.getField(screen.findViewById(R.id.msahp_activityopendoor), "password");
    }

    @Test
    public void showsAndChangesTheDoorPassword() throws Exception {
        JobsSession.login("13800000001", "12345678");
        OpenDoorActivity screen = Robolectric.buildActivity(OpenDoorActivity.class).setup().get();
        assertArrayEquals("246810".split(""), shown(screen));

        screen.findViewById(R.id.btn_activityopendoor_update).performClick();
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        final UpdateOpenDoorPsw update = Robolectric.buildActivity(UpdateOpenDoorPsw.class, next).setup().get();
        EditText psw = update.findViewById(R.id.et_activityupdatepsw);
        psw.setText("");
        update.findViewById(R.id.btn_activityupdateopendoorpsw).performClick();
        assertEquals(update.getString(R.string.input_psw), ShadowToast.getTextOfLatestToast());
        psw.setText("135790");
        update.findViewById(R.id.btn_activityupdateopendoorpsw).performClick();
        TestServers.waitFor(update::isFinishing);
        assertEquals(118, shadowOf(update).getResultCode());
        assertEquals("135790", AppUtils.ReadSharedPerference("app", "openpsw"));

        shadowOf(screen).receiveResult(next, 118, shadowOf(update).getResultIntent());
        assertArrayEquals("135790".split(""), shown(screen));
        JobsSession.login("13800000001", "12345678");
        assertEquals("135790", AppUtils.ReadSharedPerference("app", "openpsw"));
    }
}
