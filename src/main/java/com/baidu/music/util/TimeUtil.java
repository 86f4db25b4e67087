/*
 * Parses the API's time strings by trying the full date-time pattern first and falling back to a
 * date-only pattern.
 */
package com.baidu.music.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the music API writes them ("2018-03-01 12:00:00", or a date only).
 */
public class TimeUtil {

    public static Date strToDate(String str) throws ParseException {
        if (str == null) {
            throw new ParseException("null date", 0);
        }
        String s = str.trim();
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s);
        } catch (ParseException e) {
            // Reached only when the full pattern fails. For example "2018-03-01" gives midnight of
            // that day; if this also fails, its ParseException goes to the caller.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(s);
        }
    }
}
