/*
 * Turns timestamps into relative, localized labels using string resources read through
 * getAppString from DateUtils. getSharedFormat takes a seconds string and reports the largest
 * whole unit elapsed, from months down to seconds. formatDateTime takes milliseconds and, once a
 * day or more has passed, switches to a time, weekday or short date depending on where the moment
 * falls in the calendar.
 */
package com.ixronix.echo.utils;

import com.ixronix.android.utils.DateUtils;
import com.ixronix.echo.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeFormatUtils extends DateUtils {

    public static String getSharedFormat(String time) {
        try {
            if (time != null && !"".equals(time)) {
                long now = System.currentTimeMillis();
                // The string holds epoch seconds, scaled here to milliseconds; a non-numeric value
                // ends in the catch and the unknown label, as does a null or empty string.
                long s = Long.parseLong(time.trim());
                long inter = now - s * 1000L;
                if (inter <= 0) {
                    return getAppString(R.string.just_now);
                } else if (inter / (60L * 60L * 1000L * 24 * 30) > 0) {
                    return inter / (60L * 60L * 1000L * 24 * 30) + getAppString(R.string.month_ago);
                } else if (inter / (60L * 60L * 1000L * 24) > 0) {
                    return inter / (60L * 60L * 1000L * 24) + getAppString(R.string.day_ago);
                } else if (inter / (60L * 60L * 1000L) > 0) {
                    return inter / (60L * 60L * 1000L) + getAppString(R.string.hour_ago);
                } else if (inter / (60L * 1000L) > 0) {
                    return inter / (60L * 1000L) + getAppString(R.string.minute_ago);
                } else if (inter / 1000L > 0) {
                    return inter / (1000L) + getAppString(R.string.second_ago);
                } else {
                    return getAppString(R.string.just_now);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return getAppString(R.string.unknown);
    }

    public static CharSequence formatDateTime(long elapsedTime, boolean omitTimeHour, Locale locale) {
        GregorianCalendar current = new GregorianCalendar();
        long gap = System.currentTimeMillis() - elapsedTime;
        // The gap is split into whole days, leftover hours and leftover minutes: 3,900,000 ms
        // gives day 0, hour 1, minute 5. A future time makes the gap negative, so none is positive
        // and just_now is returned.
        long day = gap / (60L * 60L * 1000L * 24);
        long hour = (gap % (60L * 60L * 1000L * 24)) / (60L * 60L * 1000L);
        long minute = (gap % (60L * 60L * 1000L)) / (60L * 1000L);
        if (day > 0) {
            // Midnight at the start of the current day, used to place elapsedTime relative to
            // today.
            GregorianCalendar today = new GregorianCalendar(current.get(GregorianCalendar.YEAR),
                    current.get(GregorianCalendar.MONTH), current.get(GregorianCalendar.DAY_OF_MONTH));
            // A time after today's midnight and at most 24 hours later shows only the short time.
            if (elapsedTime - today.getTimeInMillis() > 0 && elapsedTime - today.getTimeInMillis() <= (24 * 60 * 60 * 1000L)) {
                return ""
                        + DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(elapsedTime);
            }

            // A time after yesterday's midnight and up to today's midnight returns the
            // tomorrow_blank string, followed by the short time unless omitTimeHour is set.
            if ((elapsedTime - today.getTimeInMillis() + (60 * 60 * 1000L * 24)) > 0
                    && (elapsedTime - today.getTimeInMillis() + (60 * 60 * 1000L * 24)) <= (24 * 60 * 60 * 1000L)) {
                return omitTimeHour ? getAppString(R.string.tomorrow_blank) : getAppString(R.string.tomorrow_blank) + " "
                        + DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(elapsedTime);
            }
            GregorianCalendar calendarDate = new GregorianCalendar();
            calendarDate.setTimeInMillis(elapsedTime);

            // Same year and same week number shows the weekday name. The short time is appended
            // after a space unless omitTimeHour is set.
            if (current.get(GregorianCalendar.YEAR) == calendarDate.get(GregorianCalendar.YEAR)
                    && current.get(GregorianCalendar.WEEK_OF_YEAR) == calendarDate.get(GregorianCalendar.WEEK_OF_YEAR)) {
                String weeks = "" + new SimpleDateFormat("E", locale).format(elapsedTime);
                if (omitTimeHour) {
                    return weeks;
                } else {
                    return weeks + " " + DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(elapsedTime);
                }
            } else if (current.get(GregorianCalendar.YEAR) == calendarDate.get(GregorianCalendar.YEAR)) {
                return omitTimeHour ? DateFormat.getDateInstance(DateFormat.SHORT, locale).format(elapsedTime) : DateFormat
                        .getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale).format(elapsedTime);
            } else {
                return omitTimeHour ? DateFormat.getDateInstance(DateFormat.SHORT, locale).format(elapsedTime) : DateFormat
                        .getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale).format(elapsedTime);
            }
        } else if (hour > 0) {
            // Locale.equals needs an exact match, so only a locale with language en and no country
            // or variant gets this phrase; the 65-minute gap above gives "an hour ago".
            if (Locale.ENGLISH.equals(locale) && hour == 1){
                return "an hour ago";
            }
            return hour + getAppString(R.string.hour_ago);
        } else if (minute > 0) {
            if (Locale.ENGLISH.equals(locale) && minute == 1){
                return "a min ago";
            }
            return minute + getAppString(R.string.min_ago);
        } else {
            return getAppString(R.string.just_now);
        }
    }
}
