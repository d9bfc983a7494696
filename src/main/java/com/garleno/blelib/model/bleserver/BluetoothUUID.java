/*
 * Holds the service, characteristic and descriptor UUIDs that the GATT server setup uses;
 * interface constants are implicitly public static final.
 */
package com.garleno.blelib.model.bleserver;

import java.util.UUID;

public interface BluetoothUUID {
    UUID bleServerUUID = UUID.fromString("0000001-0000-1000-8000-00805f9b34fb");
    UUID bleServerUUID2 = UUID.fromString("00000002-0000-1000-8000-00805f9b34fb");
    UUID readDataUUID = UUID.fromString("00000003-0000-1000-8000-00805f9b34fb");
    UUID writeDataUUID = UUID.fromString("00000004-0000-1000-8000-00805f9b34fb");
    /**
     * These two are kept as raw strings, unlike the parsed UUID fields above.
     */
    String DOORBELL_UUID_STR = "00000001-0000-1000-8000-00805f9b34fb";
    String ENCOURSE_UUID_STR = "0000000a-0000-1000-8000-00805f9b34fb";
    UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString(BluetoothLeService.CLIENT_CHARACTERISTIC_CONFIG);
}
