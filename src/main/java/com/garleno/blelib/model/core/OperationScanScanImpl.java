/*
 * Singleton front for BLE scanning that passes start and stop requests to its own
 * OperationScanResolver. The JVM creates the instance lazily, and thread-safely, when the holder
 * class is first loaded on the first create call. The single-argument start passes a null UUID
 * array, which the resolver turns into an unfiltered scan.
 */
package com.garleno.blelib.model.core;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

import com.garleno.blelib.interf.IOperationScan;

import java.util.UUID;

/**
 * 执行蓝牙的扫描事件
 * 单例模式的静态内部类模式
 */

public class OperationScanScanImpl implements IOperationScan{
    private OperationScanResolver operationResolver;

    /**
     * 静态内部类
     */
    private static class MyClassHolder{
        private static final OperationScanScanImpl instance=new OperationScanScanImpl();
    }

    /**
     * 静态内部类的方式获取实例
     * @return
     */
    public static IOperationScan create(){
        return MyClassHolder.instance;
    }

    private OperationScanScanImpl(){
        operationResolver = new OperationScanResolver();
    }



    /**
     * Request BLE start scan action
     */
    @Override
    public void startLeScan(BluetoothAdapter.LeScanCallback callback) {
        // Passing null instead of an empty array relies on the resolver's null check to choose the
        // unfiltered scan.
        startLeScan(null,callback);
    }

    @Override
    public void startLeScan(UUID[] uuids, BluetoothAdapter.LeScanCallback callback) {
        Log.d("ossi","开启蓝牙扫描8");
        if (null == operationResolver) {
            throw new NullPointerException("执行者为null");
        }
        operationResolver.startLeSacn(callback, uuids);
    }

    /**
     * Request BLE stop scan action
     *
     * @param callback the scan callback want to stop
     */
    @Override
    public void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        if (null == operationResolver) {
            throw new NullPointerException("执行者为null");
        }
        operationResolver.stopLeScan(callback);

    }
}
