/*
 * Base scan callback that wraps each raw scan result as a timestamped BluetoothLeDevice for
 * subclasses. It drives one scan period through a ZBluetoothScan that the caller sets. scan()
 * starts or stops depending on isScan. When starting with a positive timeout, it posts a
 * main-thread task that marks the scan finished, sets SCAN_TIMEOUT, stops the scan and calls
 * scanTimeout(). Setters return this, so configuration can be chained before scan().
 */
package com.garleno.blelib.model.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.garleno.blelib.model.State;
import com.garleno.blelib.util.BluetoothLeDevice;

/**
 * 扫描回调
 */

public abstract class PeriodScanCallback implements BluetoothAdapter.LeScanCallback {
    private static final String TAG = "PeriodScanCallback";

    protected  Handler handler;

    protected  ZBluetoothScan zBluetooth;

    protected  int scanTimeout;

    protected  boolean isScan;
    protected  boolean isScanning;

    public PeriodScanCallback() {
        handler = new Handler(Looper.getMainLooper());
        // -1 means no timeout, because scan only schedules the stop when scanTimeout is above
        // zero.
        scanTimeout = -1;
        isScan = true;
        isScanning = false;
    }

    public int getScanTimeout() {
        return scanTimeout;
    }

    public ZBluetoothScan getViseBluetooth() {
        return zBluetooth;
    }

    public boolean isScanning() {
        return isScanning;
    }


    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi,byte[] scanRecord) {
        // The timestamp is the wall-clock time in milliseconds at which this callback ran.
        onDeviceFound(new BluetoothLeDevice(bluetoothDevice, rssi, scanRecord, System.currentTimeMillis()));
    }

    public abstract void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);

    public abstract  void onLocalOpenTimeout();//就是手机开启蓝牙超时


    public PeriodScanCallback removeHandlerMsg() {
        // A null token removes every pending callback and message on this handler, including a
        // scheduled timeout stop.
        handler.removeCallbacksAndMessages(null);
        return this;
    }

    public void scan() {
        if (isScan) {
            if (isScanning) {
                // A second scan call while already scanning is ignored, so no second timeout task
                // is posted.
                return;
            }
            if (scanTimeout > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isScanning = false;
                        if (zBluetooth != null) {
                            zBluetooth.setState(State.SCAN_TIMEOUT);
                            zBluetooth.stopLeScan(PeriodScanCallback.this);
                        }
                        scanTimeout();
                    }
                }, scanTimeout);
            }
            isScanning = true;
            if (zBluetooth != null) {
                zBluetooth.startLeScan(this);
            }
        } else {
            isScanning = false;
            if (zBluetooth != null) {
                zBluetooth.stopLeScan(this);
            }
        }
    }

    public abstract void scanTimeout();

    public PeriodScanCallback setScan(boolean scan) {
        isScan = scan;
        return this;
    }

    public PeriodScanCallback setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    public PeriodScanCallback setViseBluetooth(ZBluetoothScan viseBluetooth) {
        this.zBluetooth = viseBluetooth;
        return this;
    }

}
