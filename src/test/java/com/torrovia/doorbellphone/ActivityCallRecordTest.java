package com.torrovia.doorbellphone;

import android.widget.ListView;

import com.torrovia.doorbellphone.net.TestServers;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Job 14: the call log of the house listed, all selected and deleted after confirming. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCallRecordTest {

    @Test
    public void listsAndDeletesCallRecords() throws Exception {
        JobsSession.login("13800000001", "12345678");
        ActivityCallRecord screen = Robolectric.buildActivity(ActivityCallRecord.class).setup().get();
        final ListView list = screen.findViewById(R.id.list_record_alarm);
        TestServers.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);

        screen.findViewById(R.id.iv_activityrecord_del).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        screen.findViewById(R.id.btn_more).performClick();
        screen.findViewById(R.id.tv_activitycallrecord_all).performClick();
        screen.findViewById(R.id.iv_activityrecord_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        TestServers.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 0);
    }
}
