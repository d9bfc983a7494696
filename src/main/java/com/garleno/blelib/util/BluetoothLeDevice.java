package com.garleno.blelib.util;

import android.bluetooth.BluetoothDevice;

import com.garleno.blelib.model.record.AdRecord;
import com.garleno.blelib.model.record.AdRecordUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A device seen by a scan: the device, its signal strength, the raw scan record (parsed into AD
 * structures) and when it was seen.
 */
public class BluetoothLeDevice {

    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;
    private final long timestamp;
    private final AdRecordStore adRecordStore;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestamp = timestamp;
        this.adRecordStore = new AdRecordStore(scanRecord == null
                ? Collections.<AdRecord>emptyList() : AdRecordUtil.parseScanRecordAsList(scanRecord));
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public AdRecordStore getAdRecordStore() {
        return adRecordStore;
    }

    /** The AD structures of the scan record in their order. */
    public static class AdRecordStore {
        private final List<AdRecord> records;

        AdRecordStore(List<AdRecord> records) {
            this.records = records;
        }

        public Collection<AdRecord> getRecordsAsCollection() {
            return Collections.unmodifiableCollection(records);
        }
    }
}
