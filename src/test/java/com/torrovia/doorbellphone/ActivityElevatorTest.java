package com.torrovia.doorbellphone;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.widget.TextView;

import com.ble.ble.BleService;
import com.torrovia.doorbellphone.diywidget.dialog.ConfirmDialog2;
import com.torrovia.doorbellphone.diywidget.dialog.PromptDialog;
import com.torrovia.doorbellphone.net.TestServers;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calling the elevator up, a second call refused within 30 s, then down, as the door/elevatorControl requests the stand-in received. */
@RunWith(RobolectricTestRunner.class)
public class ActivityElevatorTest {

    /** Presses the button, confirms, and returns the text of the result dialog. */
    private static String call(ActivityElevator screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog2);
        confirm.findViewById(R.id.tv_right).performClick();
        TestServers.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void callsTheElevatorUpThenDown() throws Exception {
        UserSession.login("13800000001", "12345678");
        // Robolectric binds only services registered with it: BleProxy binds the BLE module's BleService.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
                Robolectric.setupService(BleService.class).onBind(null));
        // Opened as SmartDoorActivity and LifeFragment open it: no extras.
        ActivityElevator screen = Robolectric.buildActivity(ActivityElevator.class).setup().get();

        assertEquals("Elevator opened to floor 01", call(screen, R.id.btn_call_up));
        assertTrue(TestServers.standin("elevatorCalls").contains("\"buildId\":\"b1\",\"cellId\":\"c1\",\"opt\":\"up\""));

        screen.findViewById(R.id.btn_call_down).performClick();
        assertEquals(screen.getString(R.string.frequently_await), ShadowToast.getTextOfLatestToast());

        // 30 s later another call is allowed.
        ReflectionHelpers.setStaticField(ActivityElevator.class, "lastCallTime", System.currentTimeMillis() - 30001);
        ShadowDialog.reset();
        assertEquals("Elevator opened to floor 01", call(screen, R.id.btn_call_down));
        assertTrue(TestServers.standin("elevatorCalls").contains("\"opt\":\"down\""));
    }
}
