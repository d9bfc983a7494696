package com.garleno.blelib.interf;

import android.bluetooth.BluetoothAdapter;

import java.util.UUID;

/**
 * Both overloads use the LeScanCallback form. Pass the same callback instance to stopLeScan to end
 * that scan.
 */
public interface IOperationScan {
    /**
     * @param scanCallback 扫描结果回调
     */
    void startLeScan(BluetoothAdapter.LeScanCallback scanCallback);

    /**
     * 构建扫描的过滤条件
     *
     * @param serviceUuid 要扫描的服务UUID
     * @param mLeNewScanCallback 扫描结果回调
     */
    void startLeScan(UUID[] serviceUuid, BluetoothAdapter.LeScanCallback mLeNewScanCallback);
    //结束注册回调
    void stopLeScan(BluetoothAdapter.LeScanCallback scanCallback);
}
