package com.garleno.blelib.util;

import com.torrovia.doorbellphone.util.AppUtils;
import com.torrovia.doorbellphone.util.HexUtil;

/**
 * Hex helpers of the BLE code (the app's HexUtil) and its flags in the app's "app" preference
 * file.
 */
public class BleUseful {

    /** Upper-case hex, two digits a byte; "" for null. */
    public static String Bytes2HexString(byte[] bytes) {
        return bytes == null ? "" : HexUtil.ByteArrayToHexString(bytes);
    }

    /** Bytes of a hex text (either case); null for null or empty text. */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.length() == 0) {
            return null;
        }
        return HexUtil.HexStringToByteArray(hexString);
    }

    /** The UTF-8 bytes of the text as upper-case hex: "1" gives "31". */
    public static String str2HexStr(String str) {
        try {
            return Bytes2HexString(str.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            return Bytes2HexString(str.getBytes());
        }
    }

    public static void SharedAppPerferencesCreat(String key, String value) {
        AppUtils.SharedPerferencesCreat("app", key, value);
    }

    public static void clearAPPSpecialPreferences(String key) {
        AppUtils.clearSpecialPerfssences("app", key);
    }
}
