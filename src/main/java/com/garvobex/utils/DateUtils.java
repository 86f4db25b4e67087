package com.garvobex.utils;

import java.util.Date;

/**
 * Date texts of the old library; the formats come from com.ixronix.android.utils.DateUtils.
 */
public class DateUtils {

    /** "yyyy-MM-dd HH:mm" of an epoch-seconds string. */
    public static String formatTime(String seconds) {
        return TimeUtils.formatTime(seconds);
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(Date date) {
        return com.ixronix.android.utils.DateUtils.formatDate(date);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getToday() {
        return com.ixronix.android.utils.DateUtils.formatToday();
    }

    /** Milliseconds of an epoch-seconds string. */
    public static long parseTime(String seconds) {
        return TimeUtils.parseTime(seconds);
    }
}
