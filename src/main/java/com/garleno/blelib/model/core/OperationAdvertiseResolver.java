/*
 * Forwards advertise start and stop requests to the ZBluetoothAd singleton, but only on API level
 * 21 (Lollipop) or higher, where the BLE advertiser API exists. On older systems a start request
 * shows a toast and a stop request does nothing. It keeps no state of its own.
 */
package com.garleno.blelib.model.core;

import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.os.Build;
import android.os.ParcelUuid;

import com.garleno.blelib.interf.IOperationAdvertise;
import com.garleno.blelib.util.ToastUtils;

/**
 * BLE广播处理器
 */

class OperationAdvertiseResolver implements IOperationAdvertise {

    /**
     * 开始广播
     */
    public void startAction(int manufacturerId, byte[] manufacturerData, ParcelUuid serviceDataUuid, byte[] serviceData, ParcelUuid... parcelUuids) {
        // Passes a duration of 0. Further down this becomes the advertise timeout, which 0
        // disables, so advertising runs until stopAction.
        startAdvertiseAction(0, manufacturerId, manufacturerData, serviceDataUuid, serviceData, parcelUuids);
    }

    @Override
    public void startAdvertiseAction(int durationMillis, int manufacturerId, byte[] manufacturerData
            , ParcelUuid serviceDataUuid, byte[] serviceData, ParcelUuid... parcelUuids) {
        // Both start overloads use the same version check. The actual work runs on a background
        // thread inside ZBluetoothAd, so this call returns right away and any failure arrives
        // later through the advertise callback or a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ZBluetoothAd.getInstance().startAction(durationMillis, manufacturerId, manufacturerData, serviceDataUuid, serviceData, parcelUuids);
        } else {
            ToastUtils.showToast("当前系统不支持BLE广播发送");
        }
    }

    /**
     * 结束一个广播
     */
    @Override
    public void stopAdvertiseAction() {
        // Stopping below Lollipop is silent, because no advertising can have been started there
        // through this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ZBluetoothAd.getInstance().stopAction();
        }
    }


    @Override
    public void startAdvertiseAction(int durationMillis, AdvertiseSettings settings, AdvertiseData advertiseData, AdvertiseData scanResponse) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ZBluetoothAd.getInstance().startAction(durationMillis, settings, advertiseData, scanResponse);
        } else {
            ToastUtils.showToast("当前系统不支持BLE广播发送");
        }
    }


}
