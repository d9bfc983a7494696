/*
 * Receives broadcasts and, on every fifth one, schedules a health check to run five seconds later
 * on a pooled scheduler. The check looks for the scan service among the running services. If it is
 * absent, the check stores a killed flag in preferences and broadcasts SCAN_KILLED locally. If it
 * is present, the check clears that flag. A RE_SCAN broadcast follows every check, and the
 * broadcast counter then restarts from zero.
 */
package com.garleno.blelib.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.garleno.blelib.model.core.ZZWBLEManager;
import com.garleno.blelib.util.BleUseful;
import com.garleno.blelib.util.thread.MyCacheThreadPoolUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * @Description 弃用
 */
@Deprecated
public class BLELibProtectReceiver extends BroadcastReceiver {
    private static final String TAG = BLELibProtectReceiver.class.getSimpleName();
    private static final String SCAN_SERVICE_NAME = "com.garleno.blelib.service.BLELibScanService";
    /**
     * Static, so the count carries across receiver instances. It keeps growing while a check is
     * pending and is reset only when a check runs.
     */
    private static int timeCount = 0;
    private Context mContext;
    private boolean scan_service_is_running = false;
    private ActivityManager activityManager;
    private Disposable checkDis = null;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.e(TAG, "收到推送--异步处理任务--");
        mContext = context;
        // Cleared before each round because checkServices only ever sets it to true, when the
        // service is found.
        scan_service_is_running = false;
        ++timeCount;
        // Broadcasts 1 to 4 return here; at count 5, 5 % 5 == 0 and the check proceeds.
        if (timeCount % 5 != 0) {
            return;
        }
        // While a check on this instance is still pending, a further multiple of five (such as
        // count 10) does not schedule a second one.
        if (checkDis != null && !checkDis.isDisposed()) {
            return;
        }
        // The 5000 ms timer fires once, and the work runs on MyCacheThreadPoolUtils' scheduler
        // rather than the broadcast thread. Errors are only logged.
        checkDis = Observable.timer(5000, TimeUnit.MILLISECONDS).observeOn(MyCacheThreadPoolUtils.getScheduler()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                checkServices();
                // RE_SCAN is sent even when checkServices returned early or found the service
                // running.
                reScan();
                // After the reset, the next check needs five more broadcasts.
                timeCount = 0;
                Log.e(TAG, "ble check finish !");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.d("error:" + throwable);
            }
        });
    }

    private void checkServices() {
        if (activityManager == null) {
            activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        }
        if (activityManager == null) {
            Log.e(TAG, "activity manager is null");
            return;
        }
        // At most 60 running services are returned, so the scan service is only detected if it is
        // among them.
        ArrayList<ActivityManager.RunningServiceInfo> serviceList =
                (ArrayList<ActivityManager.RunningServiceInfo>) activityManager
                        .getRunningServices(60);
        if (serviceList == null) {
            Log.e(TAG, "running service is null");
            return;
        }
        //判断服务时候开启
        for (ActivityManager.RunningServiceInfo serviceInfo :
                serviceList) {
            // Matched by the fully qualified class name in SCAN_SERVICE_NAME.
            if (serviceInfo.service.getClassName().equals(SCAN_SERVICE_NAME)) {
                scan_service_is_running = true;
                break;
            }
        }
        if (!scan_service_is_running) {
            Log.e(TAG, "scan server be killed");
            // The "SAN_IS_KILL" flag is set to "1" here and removed again in the else branch once
            // the service is seen running.
            BleUseful.SharedAppPerferencesCreat("SAN_IS_KILL", "1");
            Intent intent = new Intent("ZZWBLEManager_SCAN_STATE_ACTION");
            intent.putExtra("status", ZZWBLEManager.ScanStateReceiver.SCAN_KILLED);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else {
            Log.v(TAG, "scan server is running");
            BleUseful.clearAPPSpecialPreferences("SAN_IS_KILL");
        }
    }

    private void reScan() {
        Intent intent = new Intent("ZZWBLEManager_SCAN_STATE_ACTION");
        intent.putExtra("status", ZZWBLEManager.ScanStateReceiver.RE_SCAN);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
