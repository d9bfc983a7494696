/*
 * Worker service for the AbsWorkService keep-alive framework, doing no work of its own beyond
 * logging. The static stopped flag is the shared state: stopService sets it and cancels the
 * framework's job alarm, and shouldStopService reports it back to the framework. Only assignments
 * set it to true, so once stopped it stays stopped for the life of the process. On Android 8.0 and
 * later, onCreate promotes the service to the foreground with a blank notification.
 */
package com.torrovia.doorbellphone.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.keeplive.zzwdaemon.service.AbsWorkService;
import com.torrovia.doorbellphone.util.LogUtil2;

import net.calvetra.smarthome.R;

public class KeepLiveService extends AbsWorkService {
    public static boolean stopped = false;

    public static void stopService(){
        stopped = true;
        AbsWorkService.cancelJobAlarmSub();//取消JobScheduler
    }

    //是否 任务完成, 不再需要服务运行?
    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        LogUtil2.i("KeepLiveService", "shouldStopService");
        // The framework asks this on each start, so after stopService or stopWork every later
        // start reports that the service should stop.
        return stopped;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.i("AbsWorkService", "onStartCommand: 8.0+");
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // From API 26 a notification must name an existing channel, so channel "5" is created
            // before the builder references it.
            NotificationChannel mChannel = new NotificationChannel("5", getString(R.string.keep_alive), NotificationManager.IMPORTANCE_DEFAULT);
            if (nm != null) {
                nm.createNotificationChannel(mChannel);
                Notification notification = new NotificationCompat.Builder(this, "5").build();
                // startForeground needs a nonzero notification id; 1 is used, and if the
                // NotificationManager is null the service stays in the background.
                startForeground(1, notification);
                Log.i("zzw", "onCreate: startForeground()");
            } else {
                Log.i("zzw", "onCreate: nm==null  startForeground() fail");
            }
        }

    }

    //任务是否正在运行?
    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        LogUtil2.i("KeepLiveService", "isWorkRunning");
        return null;
    }

    @Override
    public IBinder onBind(Intent intent, Void v) {
        LogUtil2.i("KeepLiveService", "onBind");
        return null;
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {
        LogUtil2.i("KeepLiveService", "onServiceKilled");
    }

    //若在Service运行期间, 会多次调用该方法
    @Override
    public void startWork(Intent intent, int flags, int startId) {
        LogUtil2.i("KeepLiveService", "startWork");
    }

    //任务结束，则该方法会被调用, 服务即将停止
    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        // Sets the static flag, so the framework's next shouldStopService check returns true.
        stopService();
        LogUtil2.i("KeepLiveService", "startWork");
    }
}
