/*
 * Formats times for chat display. A message timestamp in microseconds becomes text for today,
 * yesterday or an older date. Durations given in seconds or milliseconds become colon-separated
 * hours, minutes and seconds. The duration methods share toTwoDigits for each part.
 */
package com.ixronix.chat.im.util;

import android.content.Context;

import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormatUtils {

    public static String formatMessageTime(long longMicro, Context context) {

        try {

            // Input is in microseconds: 1,700,000,000,000,000 becomes 1,700,000,000,000 ms.
            long longMilli = longMicro / 1000;
            Logs.d("microToStr", "milli=" + longMilli);
            // Day comparisons use the device's default time zone, while every format below uses a
            // fixed GMT+08:00, so near midnight the two can disagree.
            Calendar nowCalendar = Calendar.getInstance();
            Calendar updateCalendar = Calendar.getInstance();
            Calendar yestodayCalendar = Calendar.getInstance();
            yestodayCalendar.add(Calendar.DAY_OF_YEAR, -1);
            updateCalendar.setTime(new Date(longMilli));
            // The same calendar year and day of year as now means today.
            if (updateCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                    && updateCalendar.get(Calendar.DAY_OF_YEAR) == nowCalendar.get(Calendar.DAY_OF_YEAR)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.getDefault());
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                String dateStr = dateFormat.format(Long.valueOf(longMilli));
                // The first two characters of the formatted text are read as the hour. An hour of
                // 15 becomes 3, followed by characters 2 to 4, in the pm string. An hour of 12
                // keeps the whole text as pm, and anything below 12 is am.
                int h = Integer.parseInt(dateStr.substring(0, 2));
                if (h > 12) {
                    h -= 12;
                    return context.getString(R.string.pm, String.valueOf(h) + dateStr.substring(2, 5));
                } else {
                    if (h == 12) {
                        return context.getString(R.string.pm, dateStr);
                    } else {
                        return context.getString(R.string.am, dateStr);
                    }
                }

            } else if (updateCalendar.get(Calendar.YEAR) == yestodayCalendar.get(Calendar.YEAR)
                    && updateCalendar.get(Calendar.DAY_OF_YEAR) == yestodayCalendar.get(Calendar.DAY_OF_YEAR)) {
                // Yesterday: the same hour handling as today, using the yesterday_am and
                // yesterday_pm resources.
                SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.getDefault());
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                String dateStr = dateFormat.format(Long.valueOf(longMilli));
                int h = Integer.parseInt(dateStr.substring(0, 2));
                if (h > 12) {
                    h -= 12;
                    return context.getString(R.string.yesterday_pm, String.valueOf(h) + dateStr.substring(2, 5));
                } else {
                    if (h == 12) {
                        return context.getString(R.string.yesterday_pm, dateStr);
                    } else {
                        return context.getString(R.string.yesterday_am, dateStr);
                    }
                }
            } else {
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE HH:mm", Locale.getDefault());
                // Anything older than seven days (604,800,000 ms) switches from weekday and time
                // to a full date.
                if ((System.currentTimeMillis() - updateCalendar.getTimeInMillis()) > 7 * 24 * 60 * 60 * 1000L) {
                    dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                }
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                String dateStr = dateFormat.format(Long.valueOf(longMilli));
                return dateStr;
            }
        } catch (Exception e) {
            // Any failure, such as an unparsable hour, returns an empty string instead of
            // throwing.
            return "";
        }

    }

    /**
     * @param duration in seconds
     * @return Duration text in standard form [HH:]MM:SS
     */
    public static String formatDuration(int duration) {
        // Negative input is clamped to 0.
        if (duration < 0) {
            duration = 0;
        }
        // Under an hour gives minutes and seconds only. For example, 3725 seconds is past an hour,
        // giving 1 hour with a rest of 125, which splits into 2 minutes and 5 seconds.
        if (duration < 60 * 60) {
            return toTwoDigits(duration / 60) + ":" + toTwoDigits(duration % 60);
        } else {
            int rest = duration % (60 * 60);
            return toTwoDigits(duration / (60 * 60)) + ":" + toTwoDigits(rest / 60) + ":" + toTwoDigits(rest % 60);
        }
    }

    /**
     * @param duration in millis
     * @return Duration text in standard form [HH:]MM:SS
     */
    public static String formatMillis(int duration) {
        if (duration < 0) {
            duration = 0;
        }
        // Truncates to whole seconds (1999 ms becomes 1), then splits exactly like formatDuration.
        duration = duration / 1000;
        if (duration < 60 * 60) {
            return toTwoDigits(duration / 60) + ":" + toTwoDigits(duration % 60);
        } else {
            int rest = duration % (60 * 60);
            return toTwoDigits(duration / (60 * 60)) + ":" + toTwoDigits(rest / 60) + ":" + toTwoDigits(rest % 60);
        }
    }

    public static String toTwoDigits(int i) {
        return padWithPrefix(i, "");
    }

    public static String padWithPrefix(int i, String prefix) {
        // Values below 10 get the prefix in front; 10 and above are returned as plain digits
        // without it.
        if (i < 10)
            return prefix + i;
        else
            return String.valueOf(i);
    }

}
