package com.garleno.blelib.interf;

import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.os.ParcelUuid;

/**
 * Two overloads. The first takes prebuilt settings and packets. The second takes raw fields, with
 * iBeaconMinor as varargs.
 */
public interface IOperationAdvertise {
    /**
     * @param advertiseMode app 端发送广播的模式
     * @param settings 广播包的模式一些设置
     * @param advertiseResponseData 广播的响应数据
     * @param advertiseData 广播数据
     */
    void startAdvertiseAction(int advertiseMode, AdvertiseSettings settings, AdvertiseData advertiseResponseData, AdvertiseData advertiseData);

    /**
     * @param manufacturerId  制造商ID
     * @param iBeaconPower ibeacon   信号发射功率
     * @param macAddData   物理mac地址
     * @param pUUID        自定义的UUID 服务的UUID
     * @param iBeaconMajor 服务的major
     * @param iBeaconMinor 服务的minor
     */
    void startAdvertiseAction(int manufacturerId, int iBeaconPower, byte[] macAddData, ParcelUuid pUUID, byte[] iBeaconMajor, ParcelUuid... iBeaconMinor);

    void stopAdvertiseAction();
}
