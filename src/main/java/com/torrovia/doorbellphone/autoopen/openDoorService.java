/*
 * A foreground service that toggles a repeating Wi-Fi connection attempt on each start command.
 * When started, it shows a notification, creates a WifiConnector and schedules a TimerTask every
 * 30 seconds that reads the shared static openState. State 1 calls connectWifi with wifiSsid and
 * serverDomain, and any other state is held for up to two ticks and then set back to 1. The next
 * start command cancels the timer, resets the counters and switches the notification to its
 * stopped form.
 */
package com.torrovia.doorbellphone.autoopen;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.Timer;
import java.util.TimerTask;

import net.calvetra.smarthome.R;

public class openDoorService extends Service {
    /**
     * Public and static, so the SSID handed to connectWifi can be read or replaced from outside
     * the service before the next tick.
     */
    public static String wifiSsid = "hua";
    String serverDomain = "door.example";
    /**
     * The period between timer ticks in milliseconds. A state other than 1 lasts up to two
     * periods, about 60 seconds, before a connection is tried again.
     */
    private int intervalMillis = 30000;
    private TimerTask timerTask;
    /**
     * Case 2 and the default branch share this count. It restarts only when the hold ends or the
     * service is stopped.
     */
    private int retryCount = 0;
    // 1: 连接wifi，其他状态等待一次后重置为1
    public static int openState = 1;
    private LocalBinder binder = new LocalBinder();
    private Timer timer = new Timer();
    /**
     * Tells the next onStartCommand which half of the toggle to perform.
     */
    private boolean running = false;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are checked for null because stopping sets timer to null, and timerTask exists only
        // after the first start.
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }


    private WifiConnector wifiConnector;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("从notification启动了service");
        // Every start command flips the state. The intent and its STOP action are not inspected,
        // so the notification button and any other start both toggle.
        if (running) {
            System.out.println("STOP");
            timerTask.cancel();
            timer.cancel();
            // A cancelled Timer cannot schedule again, so it is dropped here and a new one is made
            // on the next start.
            timer = null;
            retryCount = 0;
            openState = 1;
            updateNotification(getApplicationContext(), false);
            running = false;
        } else {
            System.out.println("start");

            updateNotification(getApplicationContext(), true);
            wifiConnector = new WifiConnector(getApplicationContext());
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    switch (openState) {
                        case 1:
                            wifiConnector.connectWifi(wifiSsid, serverDomain);
                            break;
                        case 2:
                            System.out.println("等待发送指令");
                            // Worked case: with openState 2 and retryCount 0, the first tick sets
                            // retryCount to 1. The next tick resets openState to 1 and retryCount
                            // to 0, and the tick after that connects.
                            if (retryCount < 1) {
                                retryCount++;
                            } else {
                                openState = 1;
                                retryCount = 0;
                            }
                            break;
                        default:
                            System.out.println("等");
                            if (retryCount < 1) {
                                retryCount++;
                            } else {
                                openState = 1;
                                retryCount = 0;
                            }
                            break;
                    }
                }
            };
            timer = new Timer();
            // The first run comes after 100 ms, then one every intervalMillis.
            timer.schedule(timerTask, 100, intervalMillis);
            running = true;
        }

        return super.onStartCommand(intent, flags, startId);
    }


    public class LocalBinder extends Binder {

    }

    /**
     * 更新通知栏
     *
     * @param context
     * @param cur     true表示开门服务已启动,false表示已停止
     */
    private void updateNotification(Context context, boolean cur) {
        // 更新通知
        String tickerText = getString(R.string.near_door_openlock_launched);
        int icon = R.drawable.appicon; // icon from resources
        long when = System.currentTimeMillis(); // send time
        Notification notification = new Notification(icon, tickerText, when);
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.open_door_notification);
        contentView.setImageViewResource(com.cmcm.cmgame.R.id.image, R.drawable.appicon);
        if (cur) {
            contentView.setTextViewText(com.cmcm.cmgame.R.id.title, getString(R.string.door_sensor_opening));
            contentView.setImageViewResource(R.id.button_switch, R.drawable.notification_stop);
        } else {
            contentView.setTextViewText(com.cmcm.cmgame.R.id.title, getString(R.string.stop_door_sensor));
            contentView.setImageViewResource(R.id.button_switch, R.drawable.notification_play);
        }
        // The button's intent restarts this service, which leads back into onStartCommand and
        // toggles it. Request code 0 and flags 0 are used on every update.
        Intent startServiceIntent = new Intent(context, openDoorService.class);
        startServiceIntent.setAction("STOP");
        PendingIntent pIntent = PendingIntent.getService(context, 0, startServiceIntent, 0);
        contentView.setOnClickPendingIntent(R.id.button_switch, pIntent);

        notification.contentView = contentView;
        // Using notification id 1 on every call replaces the same foreground notification instead
        // of adding another.
        startForeground(1, notification);
    }


}
