// Stand-in for the BLE module SDK's GATT callback (com.ble.ble, obfuscated name kept; not served).
package com.ble.ble;

import android.bluetooth.BluetoothGattCharacteristic;

public abstract class b_2 {
    public void onConnected(String address) {
    }

    public void onDisconnected(String address) {
    }

    public void onServicesDiscovered(String address) {
    }

    public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
    }

    public void onCharacteristicChanged(String address, byte[] data) {
    }

    public void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int status) {
    }
}
