/*
 * Turns a scanned device into either an iBeacon bean or a bean of its parsed advertising records,
 * filtering both through two subclass hooks. initScanUUids fills a list of four-character 16-bit
 * UUID strings that subclasses read through getScanfilters. praseIbeaconAdrecord pattern-matches
 * the raw scan bytes, while praseNormalAdrecord works from the device's already parsed record
 * store.
 */
package com.garleno.blelib.model.resolver;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.garleno.blelib.bean.AdRecordBean;
import com.garleno.blelib.bean.IbeaconAdRecordBean;
import com.garleno.blelib.bean.ScanServicerUUID;
import com.garleno.blelib.logging.LogUtilBLE;
import com.garleno.blelib.model.record.AdRecord;
import com.garleno.blelib.util.BleUseful;
import com.garleno.blelib.util.BluetoothLeDevice;
import com.garleno.blelib.util.ConvertUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public abstract class AbsScanRecordResolver {

    private static final String TAG = "AbsScanRecordResolver";

    private List<String> scanfilters;

    /**
     * Distance estimate: ratio = rssi / txPower, then ratio^10 below 1.0, else 0.89976 *
     * ratio^7.7095 + 0.111. With txPower -59, rssi -59 gives ratio 1.0 and about 1.01; rssi -70
     * gives ratio about 1.19 and about 3.47. An rssi of 0 returns -1.
     */
    private double calculateAccuracy(int txPower, double rssi) {
        if (rssi == 0) {
            return -1; // 如果无法计算，则返回-1;
        }
        double ratio = rssi * 1.0 / txPower;
        if (ratio < 1.0) {
            return Math.pow(ratio, 10);
        } else {
            double accuracy = (0.89976) * Math.pow(ratio, 7.7095) + 0.111;
            return accuracy;
        }
    }

    /**
     * Clears rather than appends, so each initScanUUids call replaces the previous filters.
     */
    private void initScanFilterList() {
        if (scanfilters == null) {
            scanfilters = new ArrayList<>();
        } else {
            scanfilters.clear();
        }
    }

    private IbeaconAdRecordBean resolveScanBeacon(byte[] scanRecord, BluetoothDevice device, int rssi) {
        int startByte = 2;
        boolean patternFound = false;
        while (startByte <= 5 && startByte + 3 < scanRecord.length) {
            if (((int) scanRecord[startByte + 2] & 0xff) == 0x02 && //Identifies an iBeacon
                    ((int) scanRecord[startByte + 3] & 0xff) == 0x15) { //Identifies correct data length
                patternFound = true;
                break;
            }
            startByte++;
        }
        // Requires the bytes through startByte + 26: UUID at +4..+19, major +20..+21, minor
        // +22..+23, tx power at +24, then the length and type bytes of the next structure at +25
        // and +26.
        if (patternFound && scanRecord.length > startByte + 24 + 2) {
            LogUtilBLE.d(TAG, "找到了苹果beacon设备");
            //Convert to hex String
            byte[] uuidBytes = new byte[16];
            System.arraycopy(scanRecord, startByte + 4, uuidBytes, 0, 16);
            String uuid = BleUseful.Bytes2HexString(uuidBytes);

            //Here is your UUID
            String uuidnew = uuid.substring(0, 8) + "-" +
                    uuid.substring(8, 12) + "-" +
                    uuid.substring(12, 16) + "-" +
                    uuid.substring(16, 20) + "-" +
                    uuid.substring(20, 32);

            // The filter runs on the 8-4-4-4-12 formatted UUID before major, minor or name are
            // read, so rejected beacons return null early.
            if (!checkIsIbeaconFilter(uuidnew)) {
                LogUtilBLE.d(TAG, "不符合过滤规则的ibeacon设备");
                return null;
            }
            //Here is your Major value
            int major = ((int) scanRecord[startByte + 20] & 0xff) * 0x100 + ((int) scanRecord[startByte + 21] & 0xff);

            //Here is your Minor value
            int minor = ((int) scanRecord[startByte + 22] & 0xff) * 0x100 + ((int) scanRecord[startByte + 23] & 0xff);

            // Only a complete local name structure directly after the tx power byte yields a bean;
            // any other following type returns null.
            int nameLen = ConvertUtil.getIntFromByte(scanRecord[startByte + 24 + 1]);
            int type = ConvertUtil.getIntFromByte(scanRecord[startByte + 24 + 2]);
            // 9 = complete local name
            if (type == 9 && nameLen >= 1) {
                // The name length counts its type byte, so nameLen 5 copies the four bytes from
                // startByte + 27 to startByte + 30.
                byte[] nameBytes = Arrays.copyOfRange(scanRecord, startByte + 24 + 3, startByte + 24 + 2 + nameLen);
                String name = new String(nameBytes);
                String address = device.getAddress();
                // Kept as a signed byte, so 0xC5 reads as -59 and is widened unchanged when passed
                // to calculateAccuracy.
                byte power = scanRecord[startByte + 24];
                //Print out the above
                LogUtilBLE.d(TAG, BleUseful.Bytes2HexString(scanRecord));
                LogUtilBLE.d(TAG, "Name：" + name + "\nMac：" + address + " \nUUID：" + uuidnew +
                        "\nMajor：" + major +
                        "\nMinor：" + minor +
                        "\nTxPower：" + power +
                        "\nrssi：" + rssi);

                return new IbeaconAdRecordBean(name, address, uuidnew,
                        major, minor, power, rssi, calculateAccuracy(power, rssi));
            } else {
                Log.e(TAG, "type error");
                return null;
            }
        }
        return null;
    }

    protected List<String> getScanfilters() {
        return scanfilters;
    }

    public void initScanUUids(ScanServicerUUID scanServicerUUID) {
        // A null argument or null UUID array returns before the list is cleared, keeping the
        // previous filters.
        if (scanServicerUUID == null) return;
        UUID[] uuids = scanServicerUUID.getUuids();
        if (uuids == null) return;

        initScanFilterList();
        for (UUID uuid : uuids) {
            String uuidStr = uuid.toString();
            // Keeps only characters 4 to 8 of the UUID text, upper-cased:
            // 0000180d-0000-1000-8000-00805f9b34fb becomes 180D.
            scanfilters.add(uuidStr.substring(4, 8).toUpperCase());
        }
        Log.d(TAG, "list:" + scanfilters.toString());
    }

    public IbeaconAdRecordBean praseIbeaconAdrecord(BluetoothLeDevice device) {
        return resolveScanBeacon(device.getScanRecord(),
                device.getDevice(), device.getRssi());
    }
    /**
     * Returns null unless at least one record passes checkIsNormalFilter, so a device with no
     * records also gives null; a returned bean holds every record, not just the matching ones.
     */
    public AdRecordBean praseNormalAdrecord(BluetoothLeDevice device) {
        Collection<AdRecord> records = device.getAdRecordStore().getRecordsAsCollection();
        boolean isRightAdrecord = false;
        ArrayList<AdRecord> resolverdRecords = new ArrayList<>();
        for (AdRecord record : records) {
            if (checkIsNormalFilter(record)) {
                isRightAdrecord = true;
            }
            resolverdRecords.add(record);
        }
        if (!isRightAdrecord) return null;

        LogUtilBLE.i(TAG, "数据:" + resolverdRecords);
        return new AdRecordBean(device.getAddress(), device.getRssi(), resolverdRecords);
    }

    protected abstract boolean checkIsIbeaconFilter(String serviceUUIDAsString);

    protected abstract boolean checkIsNormalFilter(AdRecord record);
}
