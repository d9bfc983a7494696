package com.garleno.blelib.model.bleserver;

/**
 * GATT names of the BLE server.
 */
public class BluetoothLeService {

    /** The client characteristic configuration descriptor (notifications on/off). */
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
