package com.ixronix.android.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * Two decimals, for progress and money texts.
     */
    public static final DecimalFormat sDecimalFormat0_00 = new DecimalFormat("0.00");

    private static final DecimalFormat sDecimalFormat0_0 = new DecimalFormat("0.#");

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    private static final Pattern COLOR = Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");

    /**
     * An item that contributes one piece of text when a list is joined by appendString.
     */
    public interface StringAppendable {
        String getAppendString();
    }

    // ------------------------------------------------------------------ emptiness

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0 || "null".equals(s.toString());
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * True only when every argument is non-empty.
     */
    public static boolean areNotEmpty(CharSequence... values) {
        if (values == null || values.length == 0) {
            return false;
        }
        for (CharSequence v : values) {
            if (isEmpty(v)) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ numbers

    /**
     * Parses an int; null, empty or malformed text gives 0.
     */
    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static long parseLong(String s) {
        if (s == null) {
            return 0L;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static float parseFloat(String s) {
        if (s == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Two digits at least: 5 gives "05", 12 gives "12".
     */
    public static String addPrefixZero(int n) {
        return n < 10 && n >= 0 ? "0" + n : String.valueOf(n);
    }

    /**
     * Counts of 1000 and more in K with one decimal: 1234 gives "1.2K"; smaller counts as they are.
     */
    public static String getCountByK(int count) {
        if (count >= 1000) {
            return sDecimalFormat0_0.format(count / 1000.0) + "K";
        }
        return String.valueOf(count);
    }

    /**
     * Like getCountByK, with millions in M: 2500000 gives "2.5M".
     */
    public static String getCountByKByM(int count) {
        if (count >= 1000000) {
            return sDecimalFormat0_0.format(count / 1000000.0) + "M";
        }
        return getCountByK(count);
    }

    /**
     * Counts of 10000 and more in units of ten thousand with one decimal and the unit text of
     * unitRes: 12345 gives "1.2" + unit; smaller counts as they are.
     */
    public static String getCountString(int count, @StringRes int unitRes) {
        if (count >= 10000) {
            Context app = AppProxy.getApp();
            String unit = app == null ? "" : app.getString(unitRes);
            return sDecimalFormat0_0.format(count / 10000.0) + unit;
        }
        return String.valueOf(count);
    }

    /**
     * Label followed by the count, the count drawn in color.
     */
    public static Spannable getCountSpannable(String label, int count, int color) {
        String label2 = label == null ? "" : label;
        String number = getCountByKByM(count);
        SpannableString span = new SpannableString(label2 + number);
        span.setSpan(new ForegroundColorSpan(color), label2.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Byte count in B, KB, MB or GB with two decimals above bytes: 1536 gives "1.50KB".
     */
    public static String prettyBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int i = -1;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return sDecimalFormat0_00.format(value) + units[i];
    }

    // ------------------------------------------------------------------ length in half-width units

    /**
     * Length in half-width units: an ASCII character counts 1, any other character 2. So "ab"
     * counts 2 and two CJK characters count 4.
     */
    public static int calculateLength(CharSequence s) {
        if (s == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += s.charAt(i) < 128 ? 1 : 2;
        }
        return len;
    }

    /**
     * Number of characters of s that fit in maxLength half-width units.
     */
    public static int calculatePosition(CharSequence s, int maxLength) {
        if (s == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += s.charAt(i) < 128 ? 1 : 2;
            if (len > maxLength) {
                return i;
            }
        }
        return s.length();
    }

    /**
     * The start of s that fits in maxLength half-width units.
     */
    public static String subChar(String s, int maxLength) {
        if (s == null) {
            return "";
        }
        return s.substring(0, calculatePosition(s, maxLength));
    }

    /**
     * s cut to maxLength half-width units with "..." appended when it was longer.
     */
    public static String splitString(String s, int maxLength) {
        if (s == null) {
            return "";
        }
        if (calculateLength(s) <= maxLength) {
            return s;
        }
        return subChar(s, maxLength) + "...";
    }

    // ------------------------------------------------------------------ joining

    public static String join(Collection<?> values, String separator) {
        if (values == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<?> it = values.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * Joins the text of each element (String.valueOf), e.g. ids 1 and 2 give "1,2".
     */
    public static String commaInt(Object[] values, String separator) {
        if (values == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public static String commaInt(List<?> values, String separator) {
        return join(values, separator);
    }

    /**
     * Joins getAppendString() of each item; null items are skipped.
     */
    public static String appendString(List<? extends StringAppendable> list, String separator) {
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (StringAppendable item : list) {
            if (item == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item.getAppendString());
        }
        return sb.toString();
    }

    /**
     * Turns written-out line breaks ("\n" as two characters) and CR-LF pairs into plain line
     * breaks.
     */
    public static String replaceEnter(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\\r\\n", "\n").replace("\\n", "\n").replace("\r\n", "\n");
    }

    // ------------------------------------------------------------------ checks

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    /**
     * A "#RRGGBB" or "#AARRGGBB" color text.
     */
    public static boolean isColor(String s) {
        return s != null && COLOR.matcher(s).matches();
    }

    /**
     * A "yyyy-MM-dd" date that exists.
     */
    public static boolean isDate(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            format.parse(s);
            ParsePosition position = new ParsePosition(0);
            format.parse(s, position);
            return position.getIndex() == s.length();
        } catch (ParseException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ colored html

    /**
     * text wrapped in a font tag of the given color.
     */
    public static String getHtmlColorString(String color, String text) {
        return "<font color='" + color + "'>" + (text == null ? "" : TextUtils.htmlEncode(text)) + "</font>";
    }

    /**
     * First half of the arguments are texts, second half their colors, in the same order:
     * getHtmlString("a", "b", "#111111", "#222222") colors "a" and "b". With a single color for
     * several texts, every text takes that color.
     */
    public static Spanned getHtmlString(String... args) {
        if (args == null || args.length == 0) {
            return Html.fromHtml("");
        }
        int half = (args.length + 1) / 2;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < half; i++) {
            int colorIndex = half + i < args.length ? half + i : args.length - 1;
            String color = args.length == 1 ? null : args[colorIndex];
            if (color == null) {
                sb.append(args[i] == null ? "" : TextUtils.htmlEncode(args[i]));
            } else {
                sb.append(getHtmlColorString(color, args[i]));
            }
        }
        return Html.fromHtml(sb.toString());
    }

    /**
     * Alternates plain texts and highlighted texts, starting with a plain one:
     * plain[0] highlight[0] plain[1] highlight[1] ... The highlighted ones take highlightColor.
     */
    public static Spanned getHtmlString(String[] plain, String[] highlight, String highlightColor) {
        StringBuilder sb = new StringBuilder();
        int n = Math.max(plain == null ? 0 : plain.length, highlight == null ? 0 : highlight.length);
        for (int i = 0; i < n; i++) {
            if (plain != null && i < plain.length && plain[i] != null) {
                sb.append(TextUtils.htmlEncode(plain[i]));
            }
            if (highlight != null && i < highlight.length) {
                sb.append(getHtmlColorString(highlightColor, highlight[i]));
            }
        }
        return Html.fromHtml(sb.toString());
    }
}
