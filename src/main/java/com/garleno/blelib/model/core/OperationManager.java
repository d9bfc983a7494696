/*
 * Static entry point that hands out the advertise and scan implementations; each getter returns
 * the same singleton on every call.
 */
package com.garleno.blelib.model.core;

import com.garleno.blelib.interf.IOperationAdvertise;
import com.garleno.blelib.interf.IOperationScan;

public class OperationManager {
    /**
     * 蓝牙广播
     */
    public static IOperationAdvertise getIOperationAdvertise() {

        return OperationAdvertiseImp.create();
    }



    /**
     * 蓝牙扫描
     */
    public static IOperationScan getIOperationScan() {

        return OperationScanScanImpl.create();
    }

}
