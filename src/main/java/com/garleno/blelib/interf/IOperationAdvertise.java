package com.garleno.blelib.interf;

import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.os.ParcelUuid;

/**
 * Two overloads. The first takes prebuilt settings and packets. The second takes raw fields, with
 * serviceUuids as varargs.
 */
public interface IOperationAdvertise {
    /**
     * @param durationMillis 广播持续的时间（毫秒）
     * @param settings 广播包的模式一些设置
     * @param advertiseData 广播数据
     * @param scanResponse 广播的响应数据
     */
    void startAdvertiseAction(int durationMillis, AdvertiseSettings settings, AdvertiseData advertiseData, AdvertiseData scanResponse);

    /**
     * @param durationMillis  广播持续的时间（毫秒）
     * @param manufacturerId  制造商ID
     * @param manufacturerData   厂商自定义数据
     * @param serviceDataUuid        服务数据的UUID
     * @param serviceData 服务数据
     * @param serviceUuids 服务的UUID
     */
    void startAdvertiseAction(int durationMillis, int manufacturerId, byte[] manufacturerData, ParcelUuid serviceDataUuid, byte[] serviceData, ParcelUuid... serviceUuids);

    void stopAdvertiseAction();
}
