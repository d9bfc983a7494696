/*
 * Callback for scan results, with one method each for connection status changes, iBeacon records
 * and other advertisement records.
 */
package com.garleno.blelib.interf;

import com.garleno.blelib.bean.AdRecordBean;
import com.garleno.blelib.bean.IbeaconAdRecordBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IScanDataCallBack {
    /**
     * Source retention only, so Status marks status ints for tooling and is gone after
     * compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Status {}

    int CONNECTED = 1;

    int DIS_CONNECTED = 2;

    int RE_CONNECT = 3;

    /**
     * 扫描的连接状态回调
     *
     * @param status 连接的状态
     */
    void connectedStatus(@Status int status);

    /**
     * ibeacon的数据
     *
     * @param message  ibeacon
     */
    void receiverIBeaconData(IbeaconAdRecordBean message);
    //扫描到的transmissionMood的数据
    void receiverData(AdRecordBean adRecordBean);
}
