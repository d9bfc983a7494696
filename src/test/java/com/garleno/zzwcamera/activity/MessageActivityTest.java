/*
 * Robolectric test of the alarm message list. Twelve alarms from one camera are raised through
 * NorvivikCloud.cameraAlarm, and the list is opened from the main screen's alarm entry. The test
 * checks paging, the title, and that no receiver declared inside MessageActivity is still
 * registered once the screen is destroyed.
 */
package com.garleno.zzwcamera.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.CameraTestSupport;
import com.norvivik.SDKCommonDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

import standin.NorvivikCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Runs after every test, handing teardown of what the test opened through CameraTestSupport
     * back to that helper.
     */
    @org.junit.After
    public void close() throws InterruptedException {
        CameraTestSupport.closeAll();
    }


    @Test
    public void alarmEventsOfTheCamerasAreListedPageByPage() {
        CameraTestSupport.appPrefs("1");
        String addressId = CameraTestSupport.accountWithAddress();
        CameraTestSupport.boundCamera(addressId, "A1B2C3D4", "Yard");
        // Alarm types alternate by index: even i gives a motion alarm and odd i a smoke alarm, six
        // of each across the 12.
        for (int i = 0; i < 12; i++)
            NorvivikCloud.cameraAlarm("A1B2C3D4", i % 2 == 0 ? SDKCommonDef.EAlarmType.E_ALARM_MOTION_DECTCH : SDKCommonDef.EAlarmType.E_ALARM_SMOKE_DETECTOR, null, null);

        ActivityMain main = CameraTestSupport.openMain(CameraTestSupport.PHONE, CameraTestSupport.PWD, addressId).get();
        main.findViewById(R.id.tv_messagefragment_alarm).performClick();
        Intent events = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), events.getComponent().getClassName());
        // The default of 0 passed to getIntExtra means a missing extra fails this check.
        assertEquals(1, events.getIntExtra("activityType", 0));

        ActivityController<MessageActivity> opened = Robolectric.buildActivity(MessageActivity.class, events).setup();
        final MessageActivity activity = opened.get();
        final ListView list = (ListView) activity.findViewById(R.id.MyListView);
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // a page of ten rows and the "load more" footer
                return list.getAdapter() != null && list.getAdapter().getCount() == 11;
            }
        });
        // With 12 alarms, the first page gives 10 rows plus the footer, 11 in all; row 10 is that
        // footer. After the load, all 12 rows plus the footer make 13.
        list.getAdapter().getView(10, null, list).findViewById(R.id.load).performClick();
        CameraTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // the next page brings the two rows left, none skipped
                return list.getAdapter().getCount() == 13;
            }
        });
        assertEquals(activity.getString(R.string.device_warm), ((TextView) activity.findViewById(R.id.tv_fragmengmessage_title)).getText().toString());

        // Closed, the screen no longer listens for network changes.
        opened.pause().stop().destroy();
        // getEnclosingClass is null for top-level receiver classes, so only receivers declared
        // inside MessageActivity can fail this check.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertNotEquals(MessageActivity.class, receiver.getBroadcastReceiver().getClass().getEnclosingClass());
        }
    }
}
