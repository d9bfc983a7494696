/*
 * Static helpers that split a raw BLE advertisement into length-type-data records and read fields
 * out of single records. The four parse methods walk the same byte layout and differ only in the
 * container they return. Every getter except getRecordDataAsString checks the record's type code
 * and returns null when the record is null or of another type. Codes 255, 22 and 2/3 are the
 * standard AD types for manufacturer specific data, 16-bit service data and 16-bit service UUID
 * lists.
 */
package com.garleno.blelib.model.record;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.garleno.blelib.util.BleUseful;
import com.garleno.blelib.util.ConvertUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class AdRecordUtil {

    private static final String TAG = "AdRecordUtil";

    private AdRecordUtil() {
    }

    /**
     * Skips the first two data bytes and returns a copy of the rest; data of two bytes or fewer
     * gives null.
     */
    public static byte[] getManufacturerIdAsByteArray(AdRecord adRecord) {
        if (adRecord == null) return null;
        if (adRecord.getType() != 255) return null;
        byte[] manufacturer = adRecord.getData();
        if (manufacturer != null && manufacturer.length > 2) {
            return Arrays.copyOfRange(manufacturer, 2, manufacturer.length);
        }
        return null;
    }

    /**
     * Reverses the first two data bytes, which are stored low byte first, and decodes them with
     * the platform default charset; needs at least three data bytes, so a two-byte record gives
     * null.
     */
    public static String getManufacturerIdAsString(AdRecord adRecord) {
        if (adRecord == null) return null;
        if (adRecord.getType() != 255) return null;
        byte[] manufacturer = adRecord.getData();
        if (manufacturer != null && manufacturer.length > 2) {
            byte[] manufacturer2Bytes = {manufacturer[1], manufacturer[0]};
            return new String(manufacturer2Bytes);
        }
        return null;
    }

    /**
     * No length check: an index equal to the data length yields an empty array, and a larger one
     * makes copyOfRange throw.
     */
    public static byte[] getManufacturerSpecificData(final int index, AdRecord adRecord) {
        if (adRecord == null) return null;
        if (adRecord.getType() != 255) return null;
        byte[] manufacturer = adRecord.getData();
        return Arrays.copyOfRange(manufacturer, index, manufacturer.length);
    }

    public static String getManufacturerSpecificDataAsString(final int index, AdRecord adRecord) {
        if (adRecord == null) return null;
        if (adRecord.getType() != 255) return null;
        byte[] manufacturer = adRecord.getData();
        byte[] manufacturerData = Arrays.copyOfRange(manufacturer, index, manufacturer.length);
        return new String(manufacturerData);
    }


    public static String getRecordDataAsString(AdRecord record) {
        if (record == null) return "";
        return new String(record.getData(), Charset.defaultCharset());
    }

    /**
     * Drops the two leading service UUID bytes; exactly two data bytes give an empty array, fewer
     * give null.
     */
    public static byte[] getServiceData(AdRecord adRecord) {
        if (adRecord == null) return null;
        if (adRecord.getType() != 22) return null;
        byte[] serviceData = adRecord.getData();
        if (serviceData.length < 2) return null;
        return Arrays.copyOfRange(serviceData, 2, serviceData.length);
    }

    public static String getServiceDataAsString(AdRecord adRecord) {
        if (adRecord == null) return null;
        if (adRecord.getType() != 22) return null;
        byte[] serviceData = adRecord.getData();
        if (serviceData.length < 2) return null;
        return new String(Arrays.copyOfRange(serviceData, 2, serviceData.length));
    }

    /**
     * Unlike getServiceData this needs more than two bytes. For data {0x0D, 0x18, ...} the bytes
     * are reordered to {0x18, 0x0D} before hex conversion.
     */
    public static String getServiceDataUuid(AdRecord adRecord) {
        if (adRecord == null) return null;
        if (adRecord.getType() != 22) return null;
        byte[] serviceData = adRecord.getData();
        if (serviceData != null && serviceData.length > 2) {
            byte[] servceUUid = {serviceData[1], serviceData[0]};
            return BleUseful.Bytes2HexString(servceUUid);
        }
        return null;
    }

    public static List<String> getServiceUUIDAsString(AdRecord adRecord) {
        if (adRecord == null) return null;
        if (adRecord.getType() != 3
                && adRecord.getType() != 2) return null;
        byte[] data = adRecord.getData();
        // Swap each byte pair (little-endian to big-endian 16-bit UUIDs)
        for (int i = 0; i < data.length; i++) {
            // Acts only on odd indexes, so each pair is swapped once; with an odd data length the
            // last byte stays put. The swap writes into the array that getData returned.
            if ((i & 1) != 0) {
                byte temp = data[i];
                data[i] = data[i - 1];
                data[i - 1] = temp;
            }
        }
        String str = BleUseful.Bytes2HexString(data);
        Log.d(TAG, "raw str:" + str);
        if (TextUtils.isEmpty(str)) return null;
        List<String> results = new ArrayList<>();
        // Each 16-bit UUID is four hex characters and a tail shorter than four is dropped, so
        // "180D180F" gives ["180D", "180F"] and a string under four characters returns null.
        String[] servceUUIDS = new String[str.length() / 4];
        int length = servceUUIDS.length;
        if (length == 0) return null;
        for (int i = 0; i < length; i++) {
            servceUUIDS[i] = str.substring(0, 4);
            results.add(servceUUIDS[i]);
            str = str.substring(4);
        }
        return results;
    }

    /**
     * Each structure is a length byte, a type byte, then length - 1 data bytes. Example: {0x02,
     * 0x01, 0x06, 0x03, 0x03, 0x0D, 0x18} yields type 1 with data {0x06}, index moves from 1 to 3,
     * then type 3 with data {0x0D, 0x18}, ending at index 7.
     */
    public static List<AdRecord> parseScanRecordAsList(byte[] scanRecord) {
        List<AdRecord> records = new ArrayList<>();

        int index = 0;
        while (index < scanRecord.length) {
            // The length byte is read signed, so values 0x80 and above become negative and end
            // parsing just like a zero padding byte.
            int length = scanRecord[index++];
            //Done once we run out of records
            if (length <= 0 || index >= scanRecord.length) break;
            int type = ConvertUtil.getIntFromByte(scanRecord[index]);
            //Done if our record isn't a valid type
            if (type == 0) break;
            // If the declared length runs past the end of scanRecord, copyOfRange pads the missing
            // bytes with zeros instead of failing.
            byte[] data = Arrays.copyOfRange(scanRecord, index + 1, index + length);
            records.add(new AdRecord(length, type, data));
            //Advance
            index += length;
        }
        return Collections.unmodifiableList(records);
    }

    /**
     * Same walk as parseScanRecordAsList, keyed by type: a later record of the same type replaces
     * an earlier one.
     */
    public static Map<Integer, AdRecord> parseScanRecordAsMap(byte[] scanRecord) {
        Map<Integer, AdRecord> records = new HashMap<>();
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index++];
            //Done once we run out of records
            if (length <= 0 || index >= scanRecord.length) break;
            int type = ConvertUtil.getIntFromByte(scanRecord[index]);
            //Done if our record isn't a valid type
            if (type == 0) break;
            byte[] data = Arrays.copyOfRange(scanRecord, index + 1, index + length);
            records.put(type, new AdRecord(length, type, data));

            //Advance
            index += length;
        }
        return Collections.unmodifiableMap(records);
    }

    /**
     * Same walk and same last-wins rule per type as parseScanRecordAsMap, but the returned
     * SparseArray can be modified.
     */
    public static SparseArray<AdRecord> parseScanRecordAsSparseArray(byte[] scanRecord) {
        SparseArray<AdRecord> records = new SparseArray<>();
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index++];
            //Done once we run out of records
            if (length <= 0 || index >= scanRecord.length) break;

            int type = ConvertUtil.getIntFromByte(scanRecord[index]);
            //Done if our record isn't a valid type
            if (type == 0) break;

            byte[] data = Arrays.copyOfRange(scanRecord, index + 1, index + length);
            records.put(type, new AdRecord(length, type, data));

            //Advance
            index += length;
        }
        return records;
    }

    /**
     * Same as parseScanRecordAsList except the ArrayList is returned directly and can be modified.
     */
    public static ArrayList<AdRecord> parseScanRecordList(byte[] scanRecord) {
        ArrayList<AdRecord> records = new ArrayList<>();
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index++];
            //Done once we run out of records
            if (length <= 0 || index >= scanRecord.length) break;

            int type = ConvertUtil.getIntFromByte(scanRecord[index]);
            //Done if our record isn't a valid type
            if (type == 0) break;

            byte[] data = Arrays.copyOfRange(scanRecord, index + 1, index + length);
            records.add(new AdRecord(length, type, data));

            //Advance
            index += length;
        }
        return records;
    }
}
