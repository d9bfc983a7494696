/*
 * Checks a scan request and passes it to the ZBluetoothScan singleton. It picks the unfiltered
 * scan when no service UUIDs are given and the UUID-filtered scan otherwise. A null callback is
 * reported with a toast carrying error code 1, and no scan starts.
 */
package com.garleno.blelib.model.core;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

import com.garleno.blelib.util.ToastUtils;

import java.util.UUID;

/**
 * BLE蓝牙扫描处理类
 */

class OperationScanResolver {

    /**
     * 开启扫描
     *
     * @param serviceUUIDs       指定服务的uuids
     * @param callback           回调
     *                           因为传入了一个数组，所以使用了可变参数
     */
    public void startLeSacn(BluetoothAdapter.LeScanCallback callback, UUID... serviceUUIDs) {

        Log.d("osr", "开启蓝牙扫描9");
        if (callback == null) {
            ToastUtils.showToast("开启扫描失败errorCode :" + ErrorCode.SCANCALLBACK_IS_NULL);
            return;
        }
        /**
         *  serviceUUIDs 当用户直接使用startLescan(callback)时，
         *  为了避免空指针所以加一个判断，默认serviceUUIDs为null
         *  因为下面的startLeScan(serviceUUIDs,callback)
         *  需要判断传入的serviceUUIDs是否为空
         */
        if (null == serviceUUIDs || serviceUUIDs.length == 0) {
            // A null array and an empty varargs array both land here; for example, startLeSacn(cb)
            // with no UUIDs gives an empty array.
            ZBluetoothScan.getInstance().startLeScan(callback);
            return;
        }
        if (serviceUUIDs.length > 0) {  //默认serviceUUIDs一定是大于0的，所以加了一个条件判断
            ZBluetoothScan.getInstance().startLeScan(serviceUUIDs, callback);
        }
    }

    /**
     * 停止扫描
     *
     * @param callback 回调接口
     */
    public void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        // Stop is forwarded as it is, without the null check that start performs.
        ZBluetoothScan.getInstance().stopLeScan(callback);
    }


    /**
     * ErrorCode for BLE
     */
    interface ErrorCode {

        short SCANCALLBACK_IS_NULL = 1;
    }

}
