package com.torrovia.doorbellphone;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garleno.zzwcamera.scan.CaptureActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: an alarm host bound to the house by its typed code, then its password set (a short one refused); a scanned code. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDevLoginTest {

    @Test
    public void bindsTheAlarmHostAndSetsItsPassword() throws Exception {
        JobsSession.login("13800000001", "12345678");
        ActivityDevLogin login = Robolectric.buildActivity(ActivityDevLogin.class).setup().get();
        EditText code = login.findViewById(R.id.et_activitydevlogin_input_num);
        code.setText("GW1");
        login.findViewById(R.id.but_change).performClick();
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
        code.setText("GW12345678");
        login.findViewById(R.id.but_change).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(false, next.getBooleanExtra("isQR", true));

        final ActivityBandDevice band = Robolectric.buildActivity(ActivityBandDevice.class, next).setup().get();
        ((EditText) band.findViewById(R.id.edit_old_toband)).setText("045678");
        band.findViewById(R.id.but_band).performClick();
        TestServers.waitFor(() -> "12345678".equals(AppUtils.ReadSharedPerference("app", "alert")));

        EditText newPsw = band.findViewById(R.id.edit_new_update);
        newPsw.setText("1234");
        band.findViewById(R.id.but_change).performClick();
        assertEquals(band.getString(R.string.input_six_num), ShadowToast.getTextOfLatestToast());
        newPsw.setText("654321");
        band.findViewById(R.id.but_change).performClick();
        TestServers.waitFor(band::isFinishing);
        assertTrue(band.isFinishing());
    }

    @Test
    public void theScannedGatewayCodeGoesToTheBinding() throws Exception {
        JobsSession.login("13800000001", "12345678");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivitySecurity security = Robolectric.buildActivity(ActivitySecurity.class).setup().get();
        security.findViewById(R.id.tv_fragmentsecutiry_saoma).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(security).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(security).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "GW-00A1B2C3D4E5"));
        Intent band = shadowOf(security).getNextStartedActivity();
        assertEquals(ActivityBandDevice.class.getName(), band.getComponent().getClassName());
        assertEquals("GW-00A1B2C3D4E5", band.getStringExtra("code"));
        assertTrue(band.getBooleanExtra("isQR", false));
    }
}
