/*
 * Runs as a started service that keeps a BLEScreenReceiver registered for screen on and off from
 * onCreate until onDestroy; on Android 8 and later it first makes itself a foreground service with
 * a low-importance notification.
 */
package com.garleno.blelib.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.garleno.blelib.receiver.BLEScreenReceiver;

/**
 * The library's demo service: keeps a BLEScreenReceiver registered for screen on and off while
 * it runs.
 */
public class BLELibAdService extends Service {

    private BLEScreenReceiver screenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The demo starts this with startForegroundService from Android 8 on, which requires it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The channel must exist before a notification naming it is posted; creating a channel
            // whose id already exists changes nothing.
            manager.createNotificationChannel(new NotificationChannel("blelib_ad", "BLE",
                    NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(this, "blelib_ad")
                    .setSmallIcon(getApplicationInfo().icon).build());
        }
        screenReceiver = new BLEScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BLEScreenReceiver.SCREEN_ACTION_ON);
        filter.addAction(BLEScreenReceiver.SCREEN_ACTION_OFF);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (screenReceiver != null) {
            // Unregistering the same receiver twice throws, so the field is cleared after the
            // first call.
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }
}
