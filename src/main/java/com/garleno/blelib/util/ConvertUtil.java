package com.garleno.blelib.util;

public class ConvertUtil {

    /** The byte read as unsigned, 0..255. */
    public static int getIntFromByte(byte b) {
        return b & 0xFF;
    }
}
