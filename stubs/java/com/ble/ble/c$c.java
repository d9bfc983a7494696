// Stand-in for the BLE module SDK's GATT characteristic lookup (com.ble.ble, obfuscated name kept; not served).
package com.ble.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class c$c {
    public static BluetoothGattCharacteristic a(BluetoothGatt gatt, UUID service, UUID characteristic) {
        if (gatt == null) {
            return null;
        }
        BluetoothGattService gattService = gatt.getService(service);
        return gattService == null ? null : gattService.getCharacteristic(characteristic);
    }
}
