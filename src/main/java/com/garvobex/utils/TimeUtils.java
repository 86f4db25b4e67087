package com.garvobex.utils;

import android.text.TextUtils;

/**
 * Times from the server are epoch seconds, given as strings or ints ("PHP" timestamps).
 */
public class TimeUtils {

    public static final String TIME_FORMAT = com.ixronix.android.utils.DateUtils.MINUTE_FORMAT;

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return com.ixronix.android.utils.DateUtils.formatNowDateTime();
    }

    /** Milliseconds of an epoch-seconds string; 0 when it is empty or not a number. */
    public static long toMillis(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return 0;
        }
        try {
            return Long.parseLong(seconds.trim()) * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseTime(String seconds) {
        return toMillis(seconds);
    }

    /** "yyyy-MM-dd HH:mm"; empty for a missing time. */
    public static String formatTime(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        return com.ixronix.android.utils.DateUtils.formatTimestamp(seconds, TIME_FORMAT);
    }

    public static String formatTime(long seconds) {
        return formatTime(String.valueOf(seconds));
    }

    public static String formatDate(String seconds, String pattern) {
        return com.ixronix.android.utils.DateUtils.formatTimestamp(seconds, pattern);
    }

    /** Day of the month, "dd". */
    public static String getDayFromPhpData(String seconds) {
        return com.ixronix.android.utils.DateUtils.formatDayOfMonth(seconds);
    }

    /** Two digits at least: 5 gives "05", 12 gives "12". */
    public static String addPrefixZero(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }
}
