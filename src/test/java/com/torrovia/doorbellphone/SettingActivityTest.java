package com.torrovia.doorbellphone;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.torrovia.doorbellphone.net.TestServers;
import com.torrovia.doorbellphone.util.AppUtils;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: the login password changed from the settings (a mismatch refused), then logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static ActivityChangePsw change(SettingActivity settings, String old, String psw, String again) throws Exception {
        settings.findViewById(R.id.tv_activitysetting_changepsw).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        ActivityChangePsw screen = Robolectric.buildActivity(ActivityChangePsw.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.et_activitychangepsw_old)).setText(old);
        ((EditText) screen.findViewById(R.id.et_activitychangepsw_new)).setText(psw);
        ((EditText) screen.findViewById(R.id.et_activitychangepsw_again)).setText(again);
        ShadowDialog.reset();
        screen.findViewById(R.id.btn_activitychangepsw_update).performClick();
        return screen;
    }

    private static void changed(SettingActivity settings, String old, String psw) throws Exception {
        final ActivityChangePsw screen = change(settings, old, psw, psw);
        TestServers.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_know) != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.new_psw) + psw,
                ((android.widget.TextView) tip.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void changesThePasswordAndLogsOut() throws Exception {
        JobsSession.login("13800000002", "87654321");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        ActivityChangePsw mismatch = change(settings, "87654321", "55667788", "55667789");
        assertEquals(mismatch.getString(R.string.twice_newpsw_different), ShadowToast.getTextOfLatestToast());
        changed(settings, "87654321", "55667788");
        changed(settings, "55667788", "87654321");

        settings.findViewById(R.id.tv_activitysetting_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("none", AppUtils.ReadSharedPerference("app", "token"));
        assertEquals("0", AppUtils.ReadSharedPerference("app", "open_direct"));
    }
}
