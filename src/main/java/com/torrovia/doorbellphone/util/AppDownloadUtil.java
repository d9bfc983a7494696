/*
 * Downloads an APK over HTTP, shows its progress in a system notification, and hands the
 * downloaded bytes to ApkInstaller. startDownApp builds an instance and calls startDown, which
 * sends the request through HttpClient.downloadAPK. The handler's onStart sets up the notification
 * manager and, on API 26 and later, a channel; onProgress feeds showNotificationProgress;
 * onSuccess or onFailure replace the progress notification with a result one and invoke the
 * optional ResultCallback. The downloading flag, the notification builder and the notification
 * manager are static and shared by every instance, so one download runs at a time per process and
 * all downloads post under the same notification id.
 */
package com.torrovia.doorbellphone.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.torrovia.doorbellphone.net.HttpClient;

import net.calvetra.smarthome.R;

import org.apache.http.Header;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.torrovia.doorbellphone.callback.ResultCallback;

public class AppDownloadUtil {

    private String url;
    private Context context;
    /**
     * Static, so the guard in startDown holds across instances; it is set before the request is
     * sent and cleared only in onSuccess and onFailure.
     */
    private static boolean downloading = false;

    /**
     * Created lazily by the first showNotificationProgress call that finds notificationManager
     * set, then reused for later progress updates, including those of later downloads.
     */
    private static NotificationCompat.Builder notificationBuilder;
    /**
     * Assigned in onStart; until then showNotificationProgress returns without posting, and
     * showResultNotification's cancel and channel deletion end in their empty catch blocks if it
     * is still null.
     */
    private static NotificationManager notificationManager;

    private String TAG = "AppDownloadManager";
    private ResultCallback callback;

    public AppDownloadUtil(Context context, String url , ResultCallback callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }



    /**
     * Last percent that onProgress actually posted, kept per instance and used to throttle
     * notification updates.
     */
    private int lastPercent = 0;
    /**
     * Posts or updates a determinate progress bar out of 100. It uses the same id for the channel
     * and the notification as showResultNotification, so the result notification later replaces
     * this one. Exceptions from build or notify are swallowed.
     */
    public static void showNotificationProgress(Context context,int progress ) {
        LogUtil2.i("AppDownloadManager",  "当前进度      :  " + progress);


        if (null == notificationManager) {
            return;
        }
        if (null == notificationBuilder) {

            String CHANNEL_ONE_ID = String.valueOf(66666);
            notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ONE_ID);

            notificationBuilder.setContentTitle(context.getString(R.string.smart_home)).setContentText(context.getString(R.string.app_downloading))
                    .setOnlyAlertOnce(true)
                    .setSmallIcon(R.drawable.appnotification_icon)
                    .setAutoCancel(true);
        }

        notificationBuilder.setProgress(100, progress, false);

        try {
            Notification notification = notificationBuilder.build();
            notificationManager.notify(66666, notification);

        } catch (Exception e) {

        }
    }

    public static void startDownApp(final Context context, String url) {
        startDownApp(context,url,null);
    }

    /**
     * Returns at once if any download is running or url is null or empty; otherwise marks
     * downloading before the request starts. The content-type list holds the regex ".*", so the
     * handler accepts a response of any type.
     */
    public void startDown() {
        if (downloading) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        downloading = true;
        String[] allowedContentTypes = new String[]{".*"};
        HttpClient.downloadAPK(context, url, new BinaryHttpResponseHandler(allowedContentTypes) {
            @Override
            public void onStart() {
                super.onStart();
                try {

                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Notification channels exist only from API 26; on older versions
                    // notifications are posted without one.
                    if (Build.VERSION.SDK_INT>=26) {
                        NotificationChannel channel;
                        String CHANNEL_ONE_ID = String.valueOf(66666);
                        // 普通notification使用的channel--channel1

                        String     CHANNEL_ONE_NAME = "Channel1";

                        channel = new NotificationChannel(CHANNEL_ONE_ID,
                                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(channel);
                    }


                } catch (Exception e) {

                }
                downloading = true;
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                downloading = true;

                // Percent of bytes received so far, for example 512000 of 2048000 bytes gives 25.
                int percent = (int) Math.abs(bytesWritten*100/totalSize);

                // Posts while lastPercent is still 0, then only after a jump of more than 10
                // points, and always at 100. Example: with lastPercent 14, a percent of 24 is
                // skipped (difference 10) and 25 is posted (difference 11).
                if (lastPercent == 0 || (lastPercent>0 && ((percent - lastPercent)>10) ) || percent == 100) {
                    showNotificationProgress(context,percent);

                    lastPercent = percent;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  final byte[] apkBytes) {
                LogUtil2.i(TAG, "下载完成");

                downloading = false;

                // The result notification is posted before the callback runs and before
                // installation starts.
                showResultNotification(context.getString(R.string.download_success));

                if (AppDownloadUtil.this.callback != null) {
                    AppDownloadUtil.this.callback.success();
                }

                HttpClient.cancelRequest(context);
                // The whole APK arrives in memory as apkBytes and is passed to
                // ApkInstaller.startInstall.
                new ApkInstaller(context).startInstall(apkBytes);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {
                showResultNotification(context.getString(R.string.download_fail));
                downloading = false;

                if (AppDownloadUtil.this.callback != null) {
                    AppDownloadUtil.this.callback.faile();
                }
            }
        });
    }

    /**
     * Creates a one-off instance and starts it. The callback may be null, in which case success
     * and failure show only in the notification.
     */
    public static void startDownApp(final Context context, String url ,ResultCallback callback){
        AppDownloadUtil appDownloadUtil = new AppDownloadUtil(context,url , callback);
        appDownloadUtil.startDown();
    }

    /**
     * Replaces the progress notification with a one-line result. It cancels the progress id,
     * deletes the channel on API 26 and later, then recreates a channel with the same id named
     * "download" and posts under the same id. Each stage has its own try block, so a failure in
     * one does not skip the next. The manager used for posting is fetched fresh from context, so
     * the result can be posted even when the static notificationManager was never set.
     */
    private void showResultNotification(String result) {

        try {
            notificationManager.cancel(66666);
        } catch (Exception e) {

        }
        if (Build.VERSION.SDK_INT>=26) {
            try {
                String CHANNEL_ONE_ID = String.valueOf(66666);
                notificationManager.deleteNotificationChannel(CHANNEL_ONE_ID);
            } catch (Exception e){

            }
        }

        try {
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            if (manager != null) {
                String CHANNEL_ONE_ID = String.valueOf(66666);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        NotificationChannel channel = new NotificationChannel(CHANNEL_ONE_ID, "download", NotificationManager.IMPORTANCE_DEFAULT);
                        manager.createNotificationChannel(channel);

                }

                CharSequence title = context.getString(R.string.smart_home);


                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,CHANNEL_ONE_ID);


                notificationBuilder.setContentTitle(title)
                        .setContentText(result)
                        .setOnlyAlertOnce(true)
                        .setSmallIcon(R.drawable.appnotification_icon)
                        .setAutoCancel(true);

                Notification notification = notificationBuilder.build();

                manager.notify(66666, notification);

            }
        } catch (Exception e) {


        }
    }
}
