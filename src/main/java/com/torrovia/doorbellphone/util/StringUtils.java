package com.torrovia.doorbellphone.util;

/**
 * Text helpers.
 */
public class StringUtils {

    public static String join(String[] parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    /** The number in decimal, padded with leading zeros to length digits: (12, 4) gives "0012". */
    public static String frontCompWithZore(int value, int length) {
        return String.format("%0" + length + "d", value);
    }
}
