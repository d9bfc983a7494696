/*
 * Runs a door monitor call from start to finish. A call-room server is started and the
 * WebSocketService is bound, then the door list loads its two doors. Clicking the first door
 * starts CallActivity for room m1-1, and the calls record must then include callee d3. A door
 * station joins the room and sends an offer and a candidate, which start the talk timer. Once the
 * app's HTTP requests have finished, the call must still be open. Hanging up empties the calls
 * list, and the door and room server are then closed.
 */
package com.torrovia.doorbellphone;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.torrovia.doorbellphone.apprtc.CallActivity;
import com.torrovia.doorbellphone.apprtc.CallActivityTest.DoorStation;
import com.torrovia.doorbellphone.net.TestServers;
import com.torrovia.doorbellphone.net.core.RequestApi;
import com.torrovia.smarthouse.zzw.commonlib.urls.ServerUrls;

import net.calvetra.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import garleno.services.WebSocketService;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import standin.CallRoomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A door monitored from the door list, answered, then hung up: the stand-in holds the monitor open during the talk and ends it on the hang-up. */
@RunWith(RobolectricTestRunner.class)
public class DoorMonitorActivityTest {

    @Test
    public void monitorsTheGateAndHangsUp() throws Exception {
        // The room server is started before anything else, and its returned address is set as the
        // callroom.url system property.
        System.setProperty("callroom.url", CallRoomServer.start(0, 0));
        UserSession.login("13800000001", "12345678");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WebSocketService service = Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1).get();
        // Binding to WebSocketService hands out the binder of the service built just above, so
        // screens that bind to it reach that instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebSocketService.class), service.onBind(null));
        DoorMonitorActivity doors = Robolectric.buildActivity(DoorMonitorActivity.class).setup().get();
        final RecyclerView list = doors.findViewById(R.id.rv_activitydoormonitor);
        TestServers.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_monitordoorlist).performClick();
        Intent monitor = shadowOf(doors).getNextStartedActivity();
        assertEquals("m1-1", monitor.getStringExtra("org.appspot.apprtc.ROOMID"));

        CallActivity call = Robolectric.buildActivity(CallActivity.class, monitor).setup().get();
        TestServers.waitFor(() -> TestServers.standin("calls").contains("\"calleeId\":\"d3\""));
        // The door answers: its offer and candidate begin the talk, which the app reports with cancelType 1.
        TestServers.waitFor(() -> CallRoomServer.members("m1-1").size() == 1);
        // The door joins through the same call URL base as the app, with the room id followed by
        // the door's path.
        DoorStation door = DoorStation.join("http://" + ServerUrls.getRquestCallUrl() + "m1-1/1/door");
        door.send(JSON.parseObject("{\"type\":\"offer\",\"sdp\":\"v=0\\r\\nm=video 9 UDP/TLS/RTP/SAVPF 96\\r\\na=mid:0\\r\\na=sendonly\\r\\n\"}"));
        door.send(JSON.parseObject("{\"type\":\"candidate\",\"id\":\"0\",\"label\":0,\"candidate\":\"candidate:1 1 udp 2130706431 127.0.0.1 40000 typ host\"}"));
        // The chronometer becoming visible marks the start of the talk.
        TestServers.waitFor(() -> call.findViewById(R.id.loading_chronometer_time).getVisibility() == View.VISIBLE);
        // That report has been answered once the app's HTTP client has no call running.
        Field client = RequestApi.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher requests = ((OkHttpClient) client.get(RequestApi.getInstance())).dispatcher();
        // Idling the main looper first runs any posted work, so the report request is in the
        // dispatcher before its running calls are counted.
        shadowOf(Looper.getMainLooper()).idle();
        TestServers.waitFor(() -> requests.runningCallsCount() == 0);
        // The monitor must still be listed for callee d3 while the talk goes on.
        assertTrue("open during the talk", TestServers.standin("calls").contains("\"calleeId\":\"d3\""));
        UserSession.tap(call.findViewById(R.id.tv_hungup));
        // After the hang-up the calls list must become empty.
        TestServers.waitFor(() -> TestServers.standin("calls").contains("\"list\":[]"));
        door.close();
        // The door's connection and the room server are shut down last.
        CallRoomServer.stop();
    }
}
