/*
 * Turns push message objects into system notifications and, for device warnings, into the
 * full-screen alarm. dealPushMsg matches each message_name to type 0, 1 or 2 and hands it to
 * showNotification, which posts a custom-layout notification that opens MessageActivity. Type 0
 * also calls intentAlarmAcitivty, which wakes the screen, disables the keyguard and starts
 * ActivityAlarm. mNotifyManager is set in onCreate and must exist before any notification is
 * posted. The keyguard lock taken in showScreen is kept in a field so onDestroy can re-enable it.
 */
package com.garleno.zzwcamera.push;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.norvivik.SDKCommonDef;
import com.garleno.zzwcamear.R;
import com.garleno.zzwcamera.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class PushService extends Service {
    private int mAlarmMsgCount;
    /**
     * Assigned in onCreate. showNotification relies on it, so no message may be handled before
     * onCreate has run.
     */
    private NotificationManager mNotifyManager;
    private boolean mIsPush;
    private PowerManager pm; // 电源管理对象
    /**
     * Replaced on every showScreen call. Each wake lock is acquired and released at once, so none
     * stays held.
     */
    private PowerManager.WakeLock wakeLock;
    KeyguardManager mKeyguardManager = null;
    /**
     * Created on the first alarm and reused after that. disableKeyguard is called on each alarm,
     * and reenableKeyguard is called only in onDestroy.
     */
    private KeyguardManager.KeyguardLock mKeyguardLock = null;
    private ArrayList<SDKCommonDef.AJBPushMessageObject> ajbPushMessageObjects = null;

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients can start this service but cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Uses the default Service return value and reads nothing from the intent.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Gives the lock screen back only if an alarm disabled it. If no alarm ran, the lock is
        // still null.
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
        }
        super.onDestroy();
    }

    private void startPush() {

    }

    private void dealPushMsg(ArrayList<SDKCommonDef.AJBPushMessageObject> ajbPushMessageObjects) {
        try {
            // Messages are handled in list order, and names other than the three known ones are
            // skipped. The try covers the whole loop, so a null list, a null message_name or a
            // failure in one message stops every message after it.
            for (SDKCommonDef.AJBPushMessageObject m:ajbPushMessageObjects) {
                if (m.message_name.equals("AJBIpcWarnInfo")) {
                    showNotification(m.message_object, 0, getApplicationContext());
                } else if (m.message_name.equals("IpcOnlineStatus")) {
                    showNotification(m.message_object, 1, getApplicationContext());
                } else if (m.message_name.equals("SensorOnlineStatus")) {
                    showNotification(m.message_object, 2, getApplicationContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intentAlarmAcitivty(Context appContext, String msg) {
        // showScreen runs first so the screen is on and the keyguard is off when the activity
        // starts. FLAG_ACTIVITY_NEW_TASK is needed because the context is not an activity.
        // ActivityAlarm.onCreate reads and displays the "mes" extra.
        showScreen(appContext);
        Intent intent = new Intent(appContext, ActivityAlarm.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("mes", msg);
        appContext.startActivity(intent);
    }

    private void showNotification(Object object, int nType, Context appContext) {
        try {
            // These builder settings apply to every type: the notification cancels itself on tap
            // and uses the default sound, vibration and lights. Each case then builds the
            // notification and swaps in a custom RemoteViews layout with icon, title, HH:mm time
            // and text, replacing the view the builder produced.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext);
            builder.setSmallIcon(R.mipmap.notice_push_a);
            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_ALL);
            Notification n = null;
            PendingIntent pending = null;
            switch (nType) {

                case 0: {
                    // Every type uses request code 0 with the same MessageActivity intent, so one
                    // PendingIntent is shared and updated in place by FLAG_UPDATE_CURRENT.
                    pending = PendingIntent.getActivity(appContext, 0, new Intent(getApplication(),
                            MessageActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(pending);
                    builder.setLights(0xFF00FF00, 0, 1);
                    builder.setContentTitle(getString(R.string.title_name));
                    // The count comes from BaseApplication, not from this service, and is turned
                    // into a string for the device_warm format. The object argument is not read in
                    // this case.
                    builder.setTicker(String.format(getString(R.string.device_warm),
                            ((BaseApplication.mAlarmMsgCount) + ""))); // 通知上方滚动的消息
                    n = builder.build();
                    n.contentView = new RemoteViews(getPackageName(), R.layout.notification_content_view);
                    n.contentView.setImageViewResource(R.id.notification_content_view_text_icon,
                            R.mipmap.notice_push_a);
                    n.contentView.setTextViewText(R.id.notification_content_view_text_title, getString(R.string.title_name));
                    n.contentView.setTextViewText(R.id.notification_content_view_text_time,
                            new SimpleDateFormat("HH:mm").format(System.currentTimeMillis()));
                    n.contentView.setTextViewText(R.id.notification_content_view_text_content,
                            String.format(getString(R.string.device_warm), ((BaseApplication.mAlarmMsgCount) + "")));
                    n.contentIntent = pending;
                    // The fixed id 2005 means a new device warning replaces the previous one
                    // instead of stacking.
                    mNotifyManager.notify(2005, n);
                    // Only device warnings open the alarm screen. The text passed is a fixed
                    // string, not taken from the push object.
                    intentAlarmAcitivty(getApplication(), "设备报警");
                }
                    break;
                case 1: {

                    pending = PendingIntent.getActivity(appContext, 0, new Intent(getApplication(),
                            MessageActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(pending);
                    builder.setLights(0xFF00FF00, 0, 1);
                    builder.setContentTitle(getString(R.string.title_name));
                    // The payload must be an IpcOnlineStatus. Any other type throws
                    // ClassCastException, which the outer catch swallows, so no notification is
                    // posted.
                    SDKCommonDef.IpcOnlineStatus ipcOnlineStatus = (SDKCommonDef.IpcOnlineStatus) object;
                    builder.setTicker(getString(R.string.device_warm) + ipcOnlineStatus.ipc_name
                            + (ipcOnlineStatus.isOnline ? getString(R.string.online) : getString(R.string.exit_line))); // 通知上方滚动的消息
                    n = builder.build();
                    n.icon = R.mipmap.notice_push_a;
                    n.contentView = new RemoteViews(getPackageName(), R.layout.notification_content_view);
                    n.contentView.setImageViewResource(R.id.notification_content_view_text_icon, R.mipmap.notice_push_a);
                    n.contentView.setTextViewText(R.id.notification_content_view_text_title, getString(R.string.title_name));
                    n.contentView.setTextViewText(R.id.notification_content_view_text_time,
                            new SimpleDateFormat("HH:mm").format(System.currentTimeMillis()));
                    n.contentView
                            .setTextViewText(R.id.notification_content_view_text_content, getString(R.string.device_warm)
                                    + ipcOnlineStatus.ipc_name
                                    + (ipcOnlineStatus.isOnline ? getString(R.string.online) : getString(R.string.exit_line)));
                    n.contentIntent = pending;
                    // Id 10010 is shared with case 2, so camera and sensor status notices replace
                    // each other and only the latest status stays visible.
                    mNotifyManager.notify(10010, n);
                }
                break;
                case 2: {

                    pending = PendingIntent.getActivity(appContext, 0, new Intent(getApplication(),
                            MessageActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(pending);
                    builder.setLights(0xFF00FF00, 0, 1);
                    builder.setContentTitle(getString(R.string.title_name));
                    // Sensor status is read through the same IpcOnlineStatus type and produces the
                    // same text and layout as case 1.
                    SDKCommonDef.IpcOnlineStatus ipcOnlineStatus = (SDKCommonDef.IpcOnlineStatus) object;
                    builder.setTicker(getString(R.string.device_warm) + ipcOnlineStatus.ipc_name
                            + (ipcOnlineStatus.isOnline ? getString(R.string.online) : getString(R.string.exit_line))); // 通知上方滚动的消息
                    n = builder.build();
                    n.icon = R.mipmap.notice_push_a;
                    n.contentView = new RemoteViews(getPackageName(), R.layout.notification_content_view);
                    n.contentView.setImageViewResource(R.id.notification_content_view_text_icon, R.mipmap.notice_push_a);
                    n.contentView.setTextViewText(R.id.notification_content_view_text_title, getString(R.string.title_name));
                    n.contentView.setTextViewText(R.id.notification_content_view_text_time,
                            new SimpleDateFormat("HH:mm").format(System.currentTimeMillis()));
                    n.contentView
                            .setTextViewText(R.id.notification_content_view_text_content, getString(R.string.device_warm)
                                    + ipcOnlineStatus.ipc_name
                                    + (ipcOnlineStatus.isOnline ? getString(R.string.online) : getString(R.string.exit_line)));
                    n.contentIntent = pending;
                    mNotifyManager.notify(10010, n);
                }
                break;
                default: {

                }
                // Unknown types post nothing.
                return;
            }
        } catch (Exception e) {
            // Any failure while building or posting is printed and swallowed, so the caller never
            // sees it.
            e.printStackTrace();
            return;
        }
    }

    // 点亮屏幕并解除锁屏
    private void showScreen(Context context) {
        pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The lock is
        // released straight away, so the screen then follows its normal timeout instead of being
        // held on.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "My Tag");
        wakeLock.acquire();
        wakeLock.release();

        mKeyguardManager = (KeyguardManager) context
                .getSystemService(context.KEYGUARD_SERVICE);
        // One lock for every alarm, so onDestroy can give the lock screen back.
        if (mKeyguardLock == null) {
            mKeyguardLock = mKeyguardManager.newKeyguardLock("");
        }
        // Called on every alarm, even when this same lock has already disabled the keyguard.
        mKeyguardLock.disableKeyguard();
    }

}
