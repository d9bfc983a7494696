/*
 * Drives BLE advertising through Android's BluetoothLeAdvertiser as one process-wide instance.
 * init stores the application context and adapter once. Each start call then runs on a new thread
 * that fetches the advertiser, switches Bluetooth on, polls until it is enabled, builds settings
 * and data, and starts advertising. Results arrive asynchronously in mAdvertiseCallback, which
 * reports success or the error code as a local broadcast. A timed start sleeps on its thread and
 * then calls stopAction, which stops advertising on another new thread and resets both counters.
 */
package com.garleno.blelib.model.core;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.garleno.blelib.logging.LogUtilBLE;
import com.garleno.blelib.util.ToastUtils;

/**
 * 这是蓝牙的发送广播到原生的接口
 */

class ZBluetoothAd {

    /**
     * The short startAction overload passes this as durationMillis, so advertising runs until stopAction.
     */
    private static final int ADVERTISE_UNTIL_STOPPED = 0;
    private static final String TAG = "ZBluetoothAd";
    private Context mContext;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser;
    /**
     * Limits the polling in checkBlue to 10 one-second waits, about 10 s in all. The counter is
     * reset only in stopAction, so once the checks are used up, later starts stop waiting for
     * Bluetooth to turn on.
     */
    private static final int MAX_ENABLE_CHECKS = 10;
    /**
     * Up to 4 further attempts, 500 ms apart, while the advertiser is still null; each attempt
     * runs on a new thread.
     */
    private static final int MAX_SEND_RETRIES = 4;
    /**
     * Shared by every start thread. It is reset when the advertiser is found, after the last
     * retry, and in stopAction.
     */
    private int trySendCount = 0;
    private int tryCheckBlueToothStatusCount = 0;

    private AdvertiseCallback mAdvertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            Log.v(TAG, "send broadcast success");
            // Success and failure use the same action string; the status extra tells them apart
            // and carries the error code on failure.
            Intent intent = new Intent("ZZWBLEManager_SEND_BROADCAST_ACTION");
            intent.putExtra("status", ZZWBLEManager.ScanStateReceiver.SEND_SUCCESS);  //广播发送成功
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }

        //BluetoothLeAdvertiser 发送广播只有开和关两个状态
        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            Log.e(TAG, "send broadcast error :" + errorCode);
            Intent intent = new Intent("ZZWBLEManager_SEND_BROADCAST_ACTION");
            intent.putExtra("status", errorCode);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }

    };

    /**
     * 静态内部类持有单例
     */
    private static class ZBluetoothAdClassHolder {
        /**
         * Built when the holder class first loads, on the first getInstance call; the JVM makes
         * that creation thread-safe.
         */
        private static final ZBluetoothAd ourInstance = new ZBluetoothAd();
    }

    public static ZBluetoothAd getInstance() {
        return ZBluetoothAdClassHolder.ourInstance;
    }
    private ZBluetoothAd() {
    }

    /**
     * 高于Android 5.0版本的设备
     * 创建一个要广播的BLE广播设置
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdvertiseSettings createAdvSettings(boolean connectable, int timeoutMillis) {
        AdvertiseSettings.Builder builder = new AdvertiseSettings.Builder();
        builder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
        builder.setConnectable(connectable);
        // The timeout is in milliseconds, and 0 means no limit. The framework rejects values above
        // 180000 ms by throwing, and the start thread's catch turns that into a toast.
        builder.setTimeout(timeoutMillis);
        builder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
        return builder.build();
    }

    /**
     * 高于Android 5.0版本的设备
     * 创建BLE广播
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdvertiseData createAdvertiseData(int manufacturerId, byte[] manufacturerData, ParcelUuid serviceDataUuid, byte[] serviceData, ParcelUuid... parcelUuidArray) {
        AdvertiseData.Builder mDataBuilder = new AdvertiseData.Builder();
        //设置服务uuid
        if (parcelUuidArray != null && parcelUuidArray.length > 0) {
            for (int i = 0; i < parcelUuidArray.length; i++) {
                mDataBuilder.addServiceUuid(parcelUuidArray[i]);
            }
        }
        //该参数属于选填
        if (serviceDataUuid != null && serviceData != null) {
            //添加服务数据
            mDataBuilder.addServiceData(serviceDataUuid, serviceData);
        }

        // -1 marks manufacturer data as absent. The data is added only when both the id and the
        // bytes are given, just as service data needs both its UUID and its bytes.
        if (manufacturerId != -1 && manufacturerData != null) {
            //添加厂商ID和厂商自定义数据
            mDataBuilder.addManufacturerData(manufacturerId, manufacturerData);
        }
        return mDataBuilder.build();
    }

    /**
     * 初始化蓝牙适配器,高于Android 5.0版本
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void init(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Only the first init takes effect, and later calls with another context are ignored. The
        // application context is kept so that no activity is held.
        if (mContext == null) {
            Log.d(TAG, "初始化");
            mContext = context.getApplicationContext();
            bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    /**
     * 初始化蓝牙广播适配器
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initAdvertiser(boolean isHasEnable) {
        if (bluetoothAdapter != null) {
            if (mBluetoothLeAdvertiser == null) {
                // Requested once and then cached. If the adapter returns null here, the next call
                // asks again.
                mBluetoothLeAdvertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
            }
            if (isHasEnable) {
                // enable() only requests the switch; checkBlue then blocks this background thread
                // until the adapter reports enabled or the checks run out.
                bluetoothAdapter.enable();
                checkBlue();
            }
        }
    }

    public void startAction(int manufacturerId, byte[] manufacturerData, ParcelUuid serviceDataUuid, byte[] serviceData, ParcelUuid... parcelUuidArray) {
        startAction(ADVERTISE_UNTIL_STOPPED, manufacturerId, manufacturerData, serviceDataUuid, serviceData, parcelUuidArray);
    }

    /**
     * 检查BLE蓝牙有没有成功开启
     */
    private void checkBlue() {
        if (null != bluetoothAdapter && !bluetoothAdapter.isEnabled()) {
            if (tryCheckBlueToothStatusCount < MAX_ENABLE_CHECKS) {
                tryCheckBlueToothStatusCount += 1;
                // Recursion with a one-second pause. For example, if Bluetooth turns on after 3.5
                // s, four pauses pass before the check at 4 s ends the loop.
                SystemClock.sleep(1000);
                checkBlue();
            }
        }

    }

    public void stopAction() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // false here, so stopping never switches Bluetooth on; this call only fetches the
                // advertiser if it was not cached yet.
                initAdvertiser(false);
                if (null != mBluetoothLeAdvertiser) {
                    try {
                        // The same callback object used to start must be passed, because the
                        // framework matches the advertising to stop by its callback.
                        mBluetoothLeAdvertiser.stopAdvertising(mAdvertiseCallback);
                    } catch (IllegalStateException e){
                        Log.e(TAG, "stop broadcast error IllegalStateException");
                    }
                }
                tryCheckBlueToothStatusCount=0;
                trySendCount=0;
            }
        }).start();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startAction(final int durationMillis, final int manufacturerId,
                            final byte[] manufacturerData, final ParcelUuid serviceDataUuid,
                            final byte[] serverUUIDData, final ParcelUuid... serverUuids) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                initAdvertiser(true);
                if (null != mBluetoothLeAdvertiser) {
                    // Reset once the advertiser is available, so a later missing advertiser gets a
                    // fresh set of retries.
                    trySendCount = 0;
                    try {
                        //默认timeOut单位为毫秒
                        //TIP:该处发送广播为异步
                        mBluetoothLeAdvertiser.startAdvertising(
                                createAdvSettings(false, durationMillis),
                                createAdvertiseData(manufacturerId,
                                        manufacturerData, serviceDataUuid,
                                        serverUUIDData, serverUuids),
                                mAdvertiseCallback);

                    } catch (Exception e) {
                        Log.e(TAG, "send broadcast fail ", e);
                        ToastUtils.showToast("指令发送失败，请检查蓝牙权限");
                    }
                    //TIP:发送广播是异步操作，so----->线程延迟durationMillis好停止广播
                    // startAdvertising is asynchronous, so the thread sleeps durationMillis
                    // milliseconds before stopping. For example, 3000 keeps advertising for about
                    // 3 s, and 0 keeps advertising until stopAction is called.
                    if (durationMillis > 0) {
                        SystemClock.sleep(durationMillis);
                        stopAction();
                    }
                } else {
                    Log.e(TAG, "send fail try again. BluetoothLeAdvertiser is null !!!");
                    if (trySendCount < MAX_SEND_RETRIES) {
                        //广播器为空时延迟后重试
                        trySendCount += 1;
                        SystemClock.sleep(500);
                        // Calls start again, which spawns another thread; the current thread ends
                        // after this call.
                        startAction(durationMillis, manufacturerId, manufacturerData, serviceDataUuid, serverUUIDData, serverUuids);
                    } else {
                        trySendCount = 0;
                    }
                }
            }
        }).start();


    }


    /**
     * 根据自定义数据开启广播
     *
     * @param durationMillis        广播的时间
     * @param advertiseSettings  广播设置
     * @param advertiseData      广播数据
     * @param scanResponse       响应数据
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startAction(final int durationMillis,
                            final AdvertiseSettings advertiseSettings,
                            final AdvertiseData advertiseData, final AdvertiseData scanResponse) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                initAdvertiser(true);
                if (null != mBluetoothLeAdvertiser) {
                    trySendCount = 0;
                    try {
                        // The caller's settings are used as they are. Here durationMillis only sets
                        // the sleep before stopAction, not the advertise timeout.
                        mBluetoothLeAdvertiser.startAdvertising(
                                advertiseSettings,
                                advertiseData,
                                scanResponse,
                                mAdvertiseCallback);

                    } catch (Exception e) {
                        LogUtilBLE.e(TAG, "send broadcast fail,e:" + e);
                        ToastUtils.showToast("指令发送失败，请检查蓝牙权限");
                    }
                    // 广播持续durationMillis后停止
                    SystemClock.sleep(durationMillis);
                    // Unlike the other overload, this one has no positive check: with a duration
                    // of 0, stopAction follows right after the asynchronous start request.
                    stopAction();
                } else {
                    Log.e(TAG, "send fail try again. BluetoothLeAdvertiser is null !!!");
                    if (trySendCount < MAX_SEND_RETRIES) {
                        //广播器为空时延迟后重试
                        trySendCount += 1;
                        SystemClock.sleep(500);
                        // Same retry scheme as the other overload: each attempt waits 500 ms and
                        // starts a new thread with the same arguments.
                        startAction(durationMillis, advertiseSettings, advertiseData, scanResponse);
                    } else {
                        trySendCount = 0;
                    }
                }
            }
        }).start();
    }
}
