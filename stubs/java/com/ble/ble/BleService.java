// Stand-in for the BLE module SDK's BleService (com.ble.ble, a device SDK; not served): plain, it binds and connects to nothing.
package com.ble.ble;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class BleService extends Service {
    private final f_2 binder = new f_2();
    private b_2 callback;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class f_2 extends Binder {
        public BleService a(b_2 callback) {
            BleService.this.callback = callback;
            return BleService.this;
        }
    }

    /** Sets the connect timeout count; nothing to connect here. */
    public void a(int value) {
    }

    /** Sets the scan period; nothing to scan here. */
    public void b(int value) {
    }

    /** Initializes the module; no module here. */
    public void a() {
    }

    /** Discovers services after a delay; no connection here, so nothing is discovered. */
    public void b(String address, int delayMillis) {
    }

    /** Connects to the peripheral; no module here, so it is never connected. */
    public boolean a(String address, boolean autoConnect) {
        return false;
    }

    public void d(String address) {
        if (callback != null) {
            callback.onDisconnected(address);
        }
    }

    public int a(String address) {
        return BluetoothProfile.STATE_DISCONNECTED;
    }

    public BluetoothGatt b(String address) {
        return null;
    }

    public List<BluetoothDevice> b() {
        return new ArrayList<>();
    }

    public boolean a(String address, int mtu) {
        return false;
    }

    public boolean a(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        return false;
    }

    public boolean a(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, boolean encrypt) {
        return false;
    }

    /** Switches encryption of writes; nothing is written here. */
    public void a(boolean encrypted) {
    }
}
