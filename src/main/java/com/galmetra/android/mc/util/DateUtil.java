/*
 * Thin wrappers over Date and SimpleDateFormat. formatDate builds a new formatter on every call,
 * so no formatter state is shared between calls, and it formats with the device locale; dateToLong
 * throws on a null date.
 */
package com.galmetra.android.mc.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers: a date as epoch milliseconds, and epoch milliseconds as text in a given pattern
 * (device time zone).
 */
public class DateUtil {

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * E.g. formatDate(0, "yyyy-MM-dd") gives "1970-01-01" in UTC.
     */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
