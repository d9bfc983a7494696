package com.torrovia.doorbellphone;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torrovia.doorbellphone.apprtc.CallActivity;
import com.torrovia.doorbellphone.net.TestServers;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import garleno.services.WebSocketService;
import standin.CallRoomServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: a door monitored from the door list, then hung up: the stand-in ends the monitor it holds open. */
@RunWith(RobolectricTestRunner.class)
public class DoorMonitorActivityTest {

    /** The calls and monitors the intercom stand-in holds open. */
    private static String openCalls() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("intercom.baseurl") + "standin/calls").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void monitorsTheGateAndHangsUp() throws Exception {
        System.setProperty("callroom.url", CallRoomServer.start(0, 0));
        JobsSession.login("13800000001", "12345678");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WebSocketService service = Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebSocketService.class), service.onBind(null));
        DoorMonitorActivity doors = Robolectric.buildActivity(DoorMonitorActivity.class).setup().get();
        final RecyclerView list = doors.findViewById(R.id.rv_activitydoormonitor);
        TestServers.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_monitordoorlist).performClick();
        Intent monitor = shadowOf(doors).getNextStartedActivity();
        assertEquals("m1-1", monitor.getStringExtra("org.appspot.apprtc.ROOMID"));

        CallActivity call = Robolectric.buildActivity(CallActivity.class, monitor).setup().get();
        TestServers.waitFor(() -> openCalls().contains("\"calleeId\":\"d3\""));
        call.findViewById(R.id.tv_hungup).performClick();
        TestServers.waitFor(() -> openCalls().contains("\"list\":[]"));
        CallRoomServer.stop();
    }
}
