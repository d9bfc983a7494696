/*
 * Binds an alarm host by its code, from the device login screen through ActivityBandDevice: a
 * wrong gateway password is refused, and the right one stores the host. ActivitySecurity then
 * opens the zone screen, where the four zones start off. Arming needs the main password, and a
 * wrong one is refused. Switching one zone off also needs it, and the change is still there when
 * the screen is rebuilt. Two sensor alarms are raised, then the control and alarm logs are read
 * from the records screen. Unbinding needs the gateway password. A second test checks that a
 * scanned code opens the binding with that code and isQR set.
 */
package com.torrovia.doorbellphone;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garleno.zzwcamera.scan.CaptureActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.torrovia.doorbellphone.fragment.AlarmRecordFragment;
import com.torrovia.doorbellphone.fragment.ControllRecordFragment;
import com.torrovia.doorbellphone.net.TestServers;
import com.torrovia.doorbellphone.util.AppUtils;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.AlarmGatewayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An alarm host bound to the house by its code (a wrong gateway password refused), armed
 * from its zone screen (a wrong main password refused), one zone switched off and found so when
 * the screen is reopened, the control and alarm records opened, and the host unbound (a wrong
 * gateway password refused); a scanned host code goes to the binding.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySecurityTest {

    @Test
    public void bindsArmsSwitchesAZoneAndOpensTheRecords() throws Exception {
        UserSession.login("13800000001", "12345678");
        ActivityDevLogin login = Robolectric.buildActivity(ActivityDevLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.et_activitydevlogin_input_num)).setText("GW12345678");
        login.findViewById(R.id.but_change).performClick();
        // The binding screen is built from the intent that the device login screen started, so it
        // receives the typed code.
        final ActivityBandDevice band = Robolectric.buildActivity(ActivityBandDevice.class, shadowOf(login).getNextStartedActivity()).setup().get();
        EditText gatewayPsw = band.findViewById(R.id.edit_old_toband);
        gatewayPsw.setText("012345");
        band.findViewById(R.id.but_band).performClick();
        TestServers.waitFor(() -> band.getString(R.string.psw_error_or_other_cause).equals(ShadowToast.getTextOfLatestToast()));
        // After a refused binding, alert still reads "none", so nothing was stored.
        assertEquals("none", AppUtils.ReadSharedPerference("app", "alert"));
        gatewayPsw.setText("045678");
        band.findViewById(R.id.but_band).performClick();
        // mark changing from "none" shows the binding finished; alert then holds the code's digits
        // without its leading letters.
        TestServers.waitFor(() -> !"none".equals(AppUtils.ReadSharedPerference("app", "mark")));
        assertEquals("12345678", AppUtils.ReadSharedPerference("app", "alert"));

        final ActivitySecurity security = Robolectric.buildActivity(ActivitySecurity.class).setup().get();
        // The status list only becomes visible once the bound host's state has loaded.
        TestServers.waitFor(() -> security.findViewById(R.id.lv_dev_status).getVisibility() == View.VISIBLE);
        security.findViewById(R.id.tv_fragmentsecutiry_control).performClick();
        Intent zonesScreen = shadowOf(security).getNextStartedActivity();
        ActivitySecurityManager zones = Robolectric.buildActivity(ActivitySecurityManager.class, zonesScreen).setup().get();
        final ListView list = zones.findViewById(R.id.listview);
        // switches lists each row's switch in order; all four zones start off.
        TestServers.waitFor(() -> "[false, false, false, false]".equals(switches(list)));

        zones.findViewById(R.id.tv_fragmentsecurit_defence).performClick();
        enterPassword("000000");
        // The _300 toast is the refusal of the wrong main password; the line after it checks that
        // no zone was armed.
        TestServers.waitFor(() -> zones.getString(R.string._300).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[false, false, false, false]", switches(list));
        zones.findViewById(R.id.tv_fragmentsecurit_defence).performClick();
        enterPassword("123456");
        TestServers.waitFor(() -> "[true, true, true, true]".equals(switches(list)));
        ((SwitchButton) list.getChildAt(1).findViewById(R.id.sb_itemsecurity_switch)).setChecked(false);
        enterPassword("123456");
        TestServers.waitFor(() -> "[true, false, true, true]".equals(switches(list)));

        // A new screen built from the same intent loads the zones afresh, so the second zone being
        // off shows the change was kept and not only drawn.
        ActivitySecurityManager reopened = Robolectric.buildActivity(ActivitySecurityManager.class, zonesScreen).setup().get();
        final ListView again = reopened.findViewById(R.id.listview);
        TestServers.waitFor(() -> "[true, false, true, true]".equals(switches(again)));

        // The sensors of armed zone 1 and of zone 2, switched off, trip.
        AlarmGatewayServer.sensorAlarm(AppUtils.ReadSharedPerference("app", "a_user_id"), 1, 1, "Intrusion");
        AlarmGatewayServer.sensorAlarm(AppUtils.ReadSharedPerference("app", "a_user_id"), 1, 2, "Intrusion");
        security.findViewById(R.id.tv_fragmentsecutiry_record).performClick();
        // The records screen is another ActivitySecurityManager, built from the intent that the
        // record link started.
        ActivitySecurityManager records = Robolectric.buildActivity(ActivitySecurityManager.class, shadowOf(security).getNextStartedActivity()).setup().get();
        AlarmRecordFragment alarms = null;
        ControllRecordFragment control = null;
        // The two pages are nested in the records fragment, so they are in its child fragment manager.
        for (Fragment page : records.getSupportFragmentManager().getFragments()) {
            for (Object f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof ControllRecordFragment) {
                    control = (ControllRecordFragment) f;
                } else if (f instanceof AlarmRecordFragment) {
                    alarms = (AlarmRecordFragment) f;
                }
            }
        }
        // Both pages must be found by the loop above; otherwise the dereference here or at the
        // alarm list fails.
        final ListView log = control.getView().findViewById(R.id.list_record_alarm);
        // The wrong password, the arming and the zone switched off, newest first (the list ends in a load-more row).
        TestServers.waitFor(() -> log.getAdapter().getCount() == 4);
        shadowOf(log).populateItems();
        // Row 0 is the newest entry, the zone switched off, and its time must match the yyyy-MM-dd
        // HH:mm:ss pattern below.
        assertEquals("Zone 2", ((TextView) log.getChildAt(0).findViewById(R.id.tv_teraddr)).getText().toString());
        assertTrue(((TextView) log.getChildAt(0).findViewById(R.id.tv_recvdate)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        final ListView alarmLog = alarms.getView().findViewById(R.id.list_record_alarm);
        // The alarm log must reach two rows; its first row must name zone 1 with the Intrusion
        // type.
        TestServers.waitFor(() -> alarmLog.getAdapter().getCount() == 2);
        shadowOf(alarmLog).populateItems();
        assertEquals("Zone 1", ((TextView) alarmLog.getChildAt(0).findViewById(R.id.tv_teraddr)).getText().toString());
        assertEquals("Intrusion", ((TextView) alarmLog.getChildAt(0).findViewById(R.id.tv_armtype)).getText().toString());

        // Unbinding the host takes the gateway's password.
        security.findViewById(R.id.tv_fragmentsecutiry_mainbox).performClick();
        final ActivitySecurityManager mainbox = Robolectric.buildActivity(ActivitySecurityManager.class, shadowOf(security).getNextStartedActivity()).setup().get();
        // Clearing the toasts makes sure the _300 awaited next comes from this unbinding attempt
        // and not from the earlier arming refusal.
        ShadowToast.reset();
        mainbox.findViewById(R.id.tv_set_ip).performClick();
        enterPassword("000000");
        TestServers.waitFor(() -> mainbox.getString(R.string._300).equals(ShadowToast.getTextOfLatestToast()));
        mainbox.findViewById(R.id.tv_set_ip).performClick();
        // The right gateway password unbinds the host: the screen finishes and a_user_id becomes
        // empty.
        enterPassword("045678");
        TestServers.waitFor(mainbox::isFinishing);
        assertEquals("", AppUtils.ReadSharedPerference("app", "a_user_id"));
    }

    @Test
    public void theScannedGatewayCodeGoesToTheBinding() throws Exception {
        UserSession.login("13800000001", "12345678");
        // The camera permission is granted up front, so the scan click goes straight to
        // CaptureActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivitySecurity security = Robolectric.buildActivity(ActivitySecurity.class).setup().get();
        security.findViewById(R.id.tv_fragmentsecutiry_saoma).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(security).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan result is delivered as if CaptureActivity had returned RESULT_OK with the code
        // in its result extra.
        shadowOf(security).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "GW-00A1B2C3D4E5"));
        Intent band = shadowOf(security).getNextStartedActivity();
        assertEquals(ActivityBandDevice.class.getName(), band.getComponent().getClassName());
        assertEquals("GW-00A1B2C3D4E5", band.getStringExtra("code"));
        // isQR is read with false as its default, so the assertion fails if the extra is missing.
        assertTrue(band.getBooleanExtra("isQR", false));
    }

    /** Types the password into the keyboard popup and confirms it. */
    private static void enterPassword(String password) {
        // The latest popup is the one opened by the click just before the call, so this must
        // follow the click that shows it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.ed_input)).setText(password);
        popup.getContentView().findViewById(R.id.but_ok).performClick();
    }

    /** The zone switches as the list shows them. */
    private static String switches(ListView list) {
        // Rows exist as children only after populateItems. Boolean's List.toString then gives a
        // string such as "[true, false, true, true]" for the comparisons above.
        shadowOf(list).populateItems();
        List<Boolean> on = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            on.add(((SwitchButton) list.getChildAt(i).findViewById(R.id.sb_itemsecurity_switch)).isChecked());
        }
        return on.toString();
    }
}
