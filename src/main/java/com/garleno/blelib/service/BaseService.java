/*
 * Base for services that, on each start command on Android O and later, create a low-importance
 * notification channel and run in the foreground. The channel is keyed by the subclass's getId,
 * and the foreground notification has no content. Subclasses supply only getId, and binding
 * returns null unless overridden.
 */
package com.garleno.blelib.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

public abstract class BaseService extends Service {

    protected abstract int getId();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below O there is no channel and no foreground call, so the service runs as an ordinary
        // started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // With getId returning 10026, the channel id and channel name are both "10026" and the
        // notification id is 10026. Creating an existing channel again does not add a second one.
        String channelId = String.valueOf(getId());
        NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
        Notification notification = new Notification.Builder(this, channelId)
                .setChannelId(channelId).build();
        // Called on every start command on O and later, not just the first.
        startForeground(getId(), notification);
    }
}
