package com.torrovia.smarthouse.zzw.commonlib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts the app exchanges: "yyyyMMddHHmmss" for its own time stamps (login time, the BLE
 * time advertising, QR codes), "yyyyMMdd" for day numbers compared as longs, and
 * "yyyy-MM-dd HH:mm:ss" for the server's dates.
 */
public class DateUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT = DEFAULT_PATTERN;
    public static final String PATTERN_2 = "yyyyMMddHHmmss";
    public static final String PATTERN_DAY = "yyyyMMdd";

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Now as "yyyyMMddHHmmss". */
    public static String getNowString2() {
        return format(new Date(), PATTERN_2);
    }

    /** Today as "yyyyMMdd", e.g. 20240131. */
    public static String getNowString2yyyyMMdd() {
        return format(new Date(), PATTERN_DAY);
    }

    /** Milliseconds since 1970 as "yyyy-MM-dd HH:mm:ss". */
    public static String timeLong2Str(long millis) {
        return format(new Date(millis), DEFAULT_PATTERN);
    }

    public static String timeLong2Str(String millis) {
        return timeLong2Str(Long.parseLong(millis.trim()));
    }

    /** The text read with the pattern, in milliseconds; -1 when it does not parse. */
    public static long string2Millis(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /**
     * Compares two "yyyyMMddHHmmss" times: 1 when end is before start, 2 when they are equal, 3
     * when end is after start, 0 when either does not parse.
     */
    public static int timeCompare(String start, String end) {
        long s = string2Millis(start, PATTERN_2);
        long e = string2Millis(end, PATTERN_2);
        if (s == -1 || e == -1) {
            return 0;
        }
        if (e < s) {
            return 1;
        } else if (e == s) {
            return 2;
        }
        return 3;
    }
}
