/*
 * Stateless helpers: a byte-to-hex encoder, its inverse and an array joiner.
 */
package com.torrovia.doorbellphone.util;

/**
 * Hex text of APDU bytes (upper case) for the NFC card service.
 */
public class HexUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String ByteArrayToHexString(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255: (byte)0xAB gives 171, high
            // nibble 10 -> 'A', low nibble 11 -> 'B'.
            int v = bytes[i] & 0xFF;
            out[i * 2] = HEX[v >>> 4];
            out[i * 2 + 1] = HEX[v & 0x0F];
        }
        return new String(out);
    }

    /** Throws IllegalArgumentException for an odd length. */
    public static byte[] HexStringToByteArray(String s) {
        int len = s.length();
        if (len % 2 == 1) {
            throw new IllegalArgumentException("Hex string must have even number of characters");
        }
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Each pair is high nibble then low: "1F" gives (1 << 4) + 15 = 31; Character.digit
            // also accepts lower-case letters.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    public static byte[] ConcatArrays(byte[] first, byte[]... rest) {
        // Totals all lengths first so a single array holds every part, copied in argument order.
        int total = first.length;
        for (byte[] array : rest) {
            total += array.length;
        }
        byte[] result = new byte[total];
        System.arraycopy(first, 0, result, 0, first.length);
        int offset = first.length;
        for (byte[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
}
