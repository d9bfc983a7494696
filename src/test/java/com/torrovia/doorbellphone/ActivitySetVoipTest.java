/*
 * Signs in and opens the call-forwarding screen, waiting until call_number has been stored.
 * Turning the switch on shows the login phone and makes the forwarding row visible. That row opens
 * SetTurnPhoneActivity, where an empty number is refused with the input_phone toast and another
 * number is saved, which finishes the screen. After a pause and resume the forwarding screen shows
 * the new number, and the row is still visible.
 */
package com.torrovia.doorbellphone;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torrovia.doorbellphone.net.TestServers;
import com.torrovia.doorbellphone.util.AppUtils;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Call forwarding switched on to the login phone, then to another number (an empty one refused). */
@RunWith(RobolectricTestRunner.class)
public class ActivitySetVoipTest {

    @Test
    public void forwardsCallsToTheChosenNumber() throws Exception {
        UserSession.login("13800000002", "87654321");
        // The controller is kept for the pause().resume() that later reloads the screen.
        ActivityController<ActivitySetVoip> controller = Robolectric.buildActivity(ActivitySetVoip.class).setup();
        ActivitySetVoip voip = controller.get();
        final TextView phone = voip.findViewById(R.id.tv_activitysetvoip_phone);
        View forwardRow = voip.findViewById(R.id.rv_activitysetvoip);
        // call_number leaving "none" shows the screen's first load is done, so the switch is
        // clicked on loaded state.
        TestServers.waitFor(() -> !"none".equals(AppUtils.ReadSharedPerference("app", "call_number")));

        voip.findViewById(R.id.ssv_activitysetvoip_switch).performClick();
        TestServers.waitFor(() -> "13800000002".contentEquals(phone.getText()));
        assertEquals(View.VISIBLE, forwardRow.getVisibility());

        forwardRow.performClick();
        Intent next = shadowOf(voip).getNextStartedActivity();
        SetTurnPhoneActivity edit = Robolectric.buildActivity(SetTurnPhoneActivity.class, next).setup().get();
        EditText number = edit.findViewById(R.id.et_setturnphone_phone);
        // An empty number must be refused before any save.
        number.setText("");
        edit.findViewById(R.id.btn_setturnphone_save).performClick();
        assertEquals(edit.getString(R.string.input_phone), ShadowToast.getTextOfLatestToast());
        number.setText("13900000003");
        edit.findViewById(R.id.btn_setturnphone_save).performClick();
        // Saving the number finishes the edit screen, and only then is the forwarding screen
        // resumed.
        TestServers.waitFor(edit::isFinishing);

        controller.pause().resume();
        // phone is the TextView found before the pause, so the new number must appear in that same
        // view.
        TestServers.waitFor(() -> "13900000003".contentEquals(phone.getText()));
        assertEquals(View.VISIBLE, forwardRow.getVisibility());
    }
}
