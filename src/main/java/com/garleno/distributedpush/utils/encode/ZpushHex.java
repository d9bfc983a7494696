package com.garleno.distributedpush.utils.encode;

/**
 * Hex text of the push client's XTEA output: lower-case digits, two per byte.
 */
public class ZpushHex {

    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    public static String encodeHexStr(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0, j = 0; i < data.length; i++) {
            out[j++] = DIGITS[(data[i] & 0xF0) >>> 4];
            out[j++] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }

    /** Throws for an odd length or a character that is not a hex digit. */
    public static byte[] decodeHex(char[] data) {
        if ((data.length & 1) != 0) {
            throw new RuntimeException("Odd number of characters.");
        }
        byte[] out = new byte[data.length / 2];
        for (int i = 0, j = 0; j < data.length; i++) {
            int f = toDigit(data[j++]) << 4;
            f |= toDigit(data[j++]);
            out[i] = (byte) (f & 0xFF);
        }
        return out;
    }

    private static int toDigit(char ch) {
        int digit = Character.digit(ch, 16);
        if (digit == -1) {
            throw new RuntimeException("Illegal hexadecimal character " + ch);
        }
        return digit;
    }
}
