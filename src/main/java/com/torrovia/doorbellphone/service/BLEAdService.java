/*
 * Runs a background service that, once created, registers a ScreenReceiver for one custom
 * broadcast action, but only on devices with Bluetooth LE and only in the app's main process.
 * onCreate checks the BLE feature, then compares the current process name, read from /proc, with
 * the package name before registering. The single screenReceiver field is the shared state:
 * registration always clears the previous receiver first, and onDestroy unregisters it.
 */
package com.torrovia.doorbellphone.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.torrovia.doorbellphone.receiver.ScreenReceiver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class BLEAdService extends Service {
    private ScreenReceiver screenReceiver;

    public BLEAdService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Devices without BLE get a log line and no receiver, so onDestroy later finds screenReceiver
     * null and does nothing.
     */
    private void startIfBleSupported(){
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.e("BLEAdService", "not support ble");
            return;
        }
        registerScreenReceiver();
    }


    private void registerScreenReceiver() {
        String packageName = getApplicationContext().getPackageName();
        String processName = readProcessName(Process.myPid());

        // A null name means /proc could not be read; that case is treated as the main process, so
        // the receiver is still registered.
        if (processName == null || processName.equals(packageName)) { //判断是否是主进程
            // Dropping any earlier receiver first keeps a repeat call from leaving two
            // registrations behind.
            unregisterScreenReceiver();
            screenReceiver = new ScreenReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.torrovia.smarthouse_screenreceiver_ble_broadcast");
            registerReceiver(screenReceiver, filter);
        }
    }

    private void unregisterScreenReceiver() {
        // The null check and the reset to null make a second call, or a call before any
        // registration, do nothing.
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        startIfBleSupported();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterScreenReceiver();
    }

    /**
     * 获取进程名，即包名
     */
    private String readProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // cmdline ends in NUL bytes, and trim() strips every leading and trailing char at
                // or below U+0020, NUL included, so the name can match the package name exactly.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
