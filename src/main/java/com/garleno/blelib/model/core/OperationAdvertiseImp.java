package com.garleno.blelib.model.core;

import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.os.ParcelUuid;

import com.garleno.blelib.interf.IOperationAdvertise;

/**
 * 执行蓝牙的广播事件
 */

public class OperationAdvertiseImp implements IOperationAdvertise {

    private OperationAdvertiseResolver operationAdvertiseResolver;
    private static OperationAdvertiseImp instance = null;

    private OperationAdvertiseImp() {
        operationAdvertiseResolver = new OperationAdvertiseResolver();
    }

    /**
     * Creates one shared instance lazily behind a class lock. Every caller gets the same object
     * and therefore the same resolver.
     */
    public static IOperationAdvertise create() {
        if (instance == null) {
            synchronized (OperationAdvertiseImp.class) {
                if (instance == null) {
                    instance = new OperationAdvertiseImp();
                }
            }
        }
        return instance;

    }

    /**
     * Request BLE start advertising action
     */
    @Override
    public void startAdvertiseAction(int durationMillis, int manufacturerId, byte[] manufacturerData, ParcelUuid serviceDataUuid, byte[] serviceData, ParcelUuid... parcelUuids) {
        // durationMillis is passed through unchanged. Further down it is used as milliseconds, both
        // for the advertise timeout and for the sleep before stopping.
        operationAdvertiseResolver.startAdvertiseAction(durationMillis, manufacturerId, manufacturerData, serviceDataUuid, serviceData, parcelUuids);
    }

    /**
     * Request BLE stop advertising action
     */
    @Override
    public void stopAdvertiseAction() {
        // The stop runs on a new thread, so advertising may still be active when this returns.
        operationAdvertiseResolver.stopAdvertiseAction();
    }


    /**
     *        开启一个广播
     *
     * @param  durationMillis    the length of the broadcast time
     * @param  settings       the advertise settings
     * @param  advertiseData  the advertise data
     * @param  scanResponse   the scan response data
     */
    @Override
    public void startAdvertiseAction(int durationMillis, AdvertiseSettings settings,
                                     AdvertiseData advertiseData, AdvertiseData scanResponse) {
        operationAdvertiseResolver.startAdvertiseAction(durationMillis,settings,advertiseData,scanResponse);
    }
}
