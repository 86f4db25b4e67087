/*
 * Converts between epoch timestamps, Date objects and text in fixed patterns, and adds a few
 * duration and clock helpers. Timestamps passed as strings are read as seconds and multiplied by
 * 1000 before formatting. Most pattern-based calls go through formatDateWithPattern and
 * parseDateWithPattern. Those two reuse one lazily created SimpleDateFormat fixed to GMT+8 and
 * re-apply the requested pattern before each use. Two more cached formatters serve minute:second
 * and month/day output, and the remaining methods build a fresh formatter on every call.
 */
package com.ixronix.android.utils;

import android.annotation.SuppressLint;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {
    /**
     * Derived as 24 × 60 × 60 × 1000 milliseconds.
     */
    public static long MILLIS_PER_DAY = 86400000;

    public static final String DAY_FORMAT = "dd";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String MONTH_FORMAT = "yyyy-MM";
    public static final String DOT_DATE_FORMAT = "yyyy.MM.dd";
    public static final String SLASH_DATE_FORMAT = "yyyy/MM/dd";
    public static final String MINUTE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String TIME_FORMAT = "HH:mm:ss";
    public static final String HOUR_MINUTE_FORMAT = "HH:mm";
    public static final String MINUTE_SECOND_FORMAT = "mm:ss";
    public static final String MONTH_DAY_FORMAT = "MM/dd";
    public static final String CHINESE_MONTH_DAY_TIME_FORMAT = "MM月dd日 HH:mm";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Created on first use by getSharedFormat and shared by every formatDateWithPattern and
     * parseDateWithPattern call; its pattern is replaced on each use while its GMT+8 zone stays.
     */
    private static SimpleDateFormat sharedFormat;
    /**
     * Cached by formatMinuteSecond on its first call.
     */
    private static SimpleDateFormat minuteSecondFormat;
    /**
     * Cached by formatMonthDay on its first call.
     */
    private static SimpleDateFormat monthDayFormat;

    /**
     * Returns the two-digit day of month in the device zone for a seconds timestamp. Null or
     * unparsable input falls back to the current time instead of failing, so "abc" gives today's
     * day.
     */
    public static String formatDayOfMonth(String distributon_date) {
        long old;
        try {
            if (distributon_date != null) {
                old = Long.parseLong(distributon_date) * 1000;
            } else {
                old = System.currentTimeMillis();
            }
        } catch (Exception ex) {
            old = System.currentTimeMillis();
        }
        return String.valueOf(DateFormat.format(DAY_FORMAT, old));
    }

    /**
     * Uses the same seconds-to-millis rule as formatDayOfMonth, but an empty string also means
     * now; android.text.format.DateFormat formats in the device time zone.
     */
    public static String formatTimestamp(String distributon_date, String format) {
        long old;
        if (!TextUtils.isEmpty(distributon_date)) {
            try {
                old = Long.parseLong(distributon_date) * 1000;
            } catch (Exception ex) {
                old = System.currentTimeMillis();
            }
        } else {
            old = System.currentTimeMillis();
        }
        return String.valueOf(DateFormat.format(format, old));
    }

    /**
     * Null or empty input yields "unknown", while non-numeric text is swallowed and yields an
     * empty string, so callers can tell the two cases apart.
     */
    public static String formatDateFromSeconds(String seconds) {
        String res = "";
        if (seconds == null || seconds.equals("")) {
            return "unknown";
        }
        try {
            Long timestamp = Long.parseLong(seconds) * 1000;
            Date date = new Date(timestamp);
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd");
            res = sdf.format(date);
        } catch (Exception ex) {

        }
        return res;
    }


    /**
     * 时间戳转日期
     *
     * @param timeStamp
     * @param format
     * @return
     */
    public static String formatTimestampWithPattern(String timeStamp, String format) {
        String date;
        if (StringUtils.isEmpty(timeStamp)) {
            return DATE_TIME_FORMAT;
        }
        // Unlike formatTimestamp, non-numeric input is not caught here: NumberFormatException
        // reaches the caller.
        Long time = Long.parseLong(timeStamp) * 1000;
        // A fresh formatter per call, in the device time zone.
        SimpleDateFormat sf = new SimpleDateFormat(format);// 要转换的时间格式
        date = sf.format(new Date(time));
        return date;
    }

    /**
     * 字符串转日期
     *
     * @param datetime
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static Date parseDate(String datetime) {
        if (StringUtils.isEmpty(datetime)) {
            datetime = DATE_TIME_FORMAT;
        }
        // DateFormat.parse(String) stops once the pattern is matched, so "2020-01-02 10:00:00"
        // still parses, to midnight of that day in GMT+8.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Date date = null;
        try {
            // On failure the exception is printed and null is returned, so callers must check for
            // null.
            date = sdf.parse(datetime);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return date;
    }

    public static Date parseDateTime(String datetime) {
        if (StringUtils.isEmpty(datetime)) {
            datetime = DATE_TIME_FORMAT;
        }
        // Needs the full date and time; a date-only string such as "2020-01-02" fails at the
        // missing time and yields null.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Date date = null;
        try {
            date = sdf.parse(datetime);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return date;
    }

    public static String formatDate(Date date) {
        if (date == null) {
            return DATE_TIME_FORMAT;
        }
        // Formats in the device zone, unlike formatDateOnly, which uses the shared GMT+8
        // formatter, so the two can print different days for the same instant.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        return sdf.format(date);
    }

    /**
     * A null date is replaced by the current time in the same pattern. Any formatting failure
     * yields an empty string rather than an exception.
     */
    public static String formatDateWithPattern(Date date, String pattern) {
        if (date == null) {
            return formatCurrentTime(pattern);
        }
        // The shared formatter's pattern is set inside getSharedFormat right before use, and the
        // output is in GMT+8.
        final SimpleDateFormat format = getSharedFormat(pattern);
        String dateString;
        try {
            dateString = format.format(date);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            dateString = "";
        }
        return dateString;
    }

    /**
     * Empty input is replaced by the current time rendered in the same pattern, so parsing it
     * gives now truncated to the pattern's precision; parse failures return null.
     */
    public static Date parseDateWithPattern(String strDate, String pattern) {
        if (TextUtils.isEmpty(strDate)) {
            strDate = formatCurrentTime(pattern);
        }
        final SimpleDateFormat format = getSharedFormat(pattern);
        Date date;
        try {
            date = format.parse(strDate);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            date = null;
        }
        return date;
    }

    /**
     * Treats the value as a duration. Formatting seconds × 1000 in GMT makes zero read as 00:00,
     * so 125 seconds with "mm:ss" gives "02:05". An invalid pattern yields an empty string.
     */
    public static String formatSecondsWithPattern(long second, String pattern) {
        final SimpleDateFormat format = new SimpleDateFormat();
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            format.applyPattern(pattern);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return "";
        }
        return format.format(second * 1000);
    }

    public static String formatHourMinute(Date date) {
        return formatDateWithPattern(date, HOUR_MINUTE_FORMAT);
    }


    /**
     * Builds the formatter once with the GMT+8 zone, then applies the requested pattern on every
     * call. If the pattern is rejected, the exception is printed and the formatter is still
     * returned.
     */
    private static SimpleDateFormat getSharedFormat(String pattern) {
        if (sharedFormat == null) {
            sharedFormat = new SimpleDateFormat();
            sharedFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        }
        try {
            sharedFormat.applyPattern(pattern);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return sharedFormat;
    }

    public static String formatToday() {
        return formatDateOnly(new Date());
    }

    public static String formatNowDateTime() {
        return formatDateTime(new Date());
    }

    public static String formatTomorrow() {
        // Calendar.add rolls over month and year, so Dec 31 becomes Jan 1. The day is counted in
        // the device zone and then printed in GMT+8.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        return formatDateOnly(cal.getTime());
    }

    public static String formatTomorrowDateTime() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        return formatDateTime(cal.getTime());
    }


    public static Date parseDayDate(String datetime) {
        return parseDateWithPattern(datetime, DATE_FORMAT);
    }

    public static Date parseDateTimeString(String datetime) {
        return parseDateWithPattern(datetime, DATE_TIME_FORMAT);
    }

    public static String formatDateOnly(Date date) {
        return formatDateWithPattern(date, DATE_FORMAT);
    }

    public static String formatDateTime(Date date) {
        return formatDateWithPattern(date, DATE_TIME_FORMAT);
    }

    private static String formatCurrentTime(String pattern) {
        return formatDateWithPattern(new Date(), pattern);
    }


    public static String formatDateTimeFromSeconds(String timestamp) {
        return formatTimestamp(timestamp, DATE_TIME_FORMAT);
    }

    /**
     * Looks up a string resource through the application object held by AppProxy.
     */
    public static String getAppString(@StringRes int resId) {
        return AppProxy.getApp().getString(resId);
    }

    /**
     * Takes the millisecond clock × 1000 and adds the microseconds that passed between the two
     * nanoTime reads around that call.
     */
    public static long currentMicros() {
        long nano = System.nanoTime();
        long micros = System.currentTimeMillis() * 1000;
        micros += (System.nanoTime() - nano) / 1000;
        return micros;
    }

    /**
     * 格式化分秒
     * 20:33:21 -> 33:21
     *
     * @param time
     * @return
     */
    public static String formatMinuteSecond(long time) {
        // Created lazily with the default locale. Formatted in GMT, so the minutes are not
        // shifted by the device zone: time 0 prints "00:00".
        if (minuteSecondFormat == null) {
            minuteSecondFormat = new SimpleDateFormat(MINUTE_SECOND_FORMAT, Locale.getDefault());
            minuteSecondFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return minuteSecondFormat.format(new Date(time));
    }

    /**
     * 格式化月天
     *
     * @param time
     * @return
     */
    public static String formatMonthDay(long time) {
        // Unlike the minute:second cache, this formatter keeps the device zone, so the month and
        // day follow local time.
        if (monthDayFormat == null) {
            monthDayFormat = new SimpleDateFormat(MONTH_DAY_FORMAT, Locale.getDefault());
        }
        return monthDayFormat.format(new Date(time));
    }

    /**
     * 时长格式化
     *
     * @param durationMs 时长，毫秒数
     * @return
     */
    public static String formatDuration(long durationMs) {
        // mm:ss and hours are computed separately, so hours are not capped at 24. For 3,725,000
        // ms: 3725 s gives "02:05" and 3,725,000 / 3,600,000 gives hour 1, which is joined in
        // front after StringUtils.addPrefixZero.
        String formatMinuteSecond = formatSecondsWithPattern(durationMs / 1000L, MINUTE_SECOND_FORMAT);
        int hours = (int) (durationMs / 3600000L);
        String ret = StringUtils.addPrefixZero(hours) + ":" + formatMinuteSecond;
        return ret;
    }

    /**
     * 格式化成英文的月天
     *
     * @param time 秒数，服务器给出的是秒数
     * @return
     */
    public static String formatMonthDayEnglish(String time) {
        // Locale.ENGLISH keeps abbreviated month names in English whatever the device language;
        // the time zone stays the device default.
        final SimpleDateFormat format = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
        // The server value is in seconds, read through StringUtils.parseLong and scaled to
        // milliseconds.
        long timeMs = StringUtils.parseLong(time) * 1000;
        return format.format(new Date(timeMs));
    }
}
