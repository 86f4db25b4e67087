package com.garvobex.utils;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.Collection;

/**
 * Builds coloured texts from parts and measures texts in display units, where a CJK (non-ASCII)
 * character counts as one unit and an ASCII character as half a unit (rounded up).
 *
 * The colour builders take the text parts followed by one colour per part: for example
 * ("共", "12", "份", c1, c2, c3) gives "共12份" with each part in its colour. Parts may hold simple
 * markup such as "&lt;br&gt;", since the result is built through Html.fromHtml.
 */
public class SpanUtils {

    // ---- colour builders: parts then colours ----

    public static SpannableStringBuilder buildColorText(Object... partsThenColors) {
        return fromPartsThenColors(partsThenColors);
    }

    public static SpannableStringBuilder buildColoredText(Object... partsThenColors) {
        return fromPartsThenColors(partsThenColors);
    }

    public static SpannableStringBuilder buildStyledText(Object... partsThenColors) {
        return fromPartsThenColors(partsThenColors);
    }

    public static SpannableStringBuilder buildHighlightText(Object... partsThenColors) {
        return fromPartsThenColors(partsThenColors);
    }

    public static SpannableStringBuilder colorTwoParts(Object first, Object second, String firstColor, String secondColor) {
        return fromPartsThenColors(first, second, firstColor, secondColor);
    }

    public static SpannableStringBuilder colorThreeParts(Object first, Object second, Object third,
                                                         String firstColor, String secondColor, String thirdColor) {
        return fromPartsThenColors(first, second, third, firstColor, secondColor, thirdColor);
    }

    public static SpannableStringBuilder colorPrefix(Object prefix, Object rest, String prefixColor, String restColor) {
        return fromPartsThenColors(prefix, rest, prefixColor, restColor);
    }

    public static SpannableStringBuilder colorSpan(Object first, Object second, String firstColor, String secondColor) {
        return fromPartsThenColors(first, second, firstColor, secondColor);
    }

    public static SpannableStringBuilder getColoredText(Object first, Object second, String firstColor, String secondColor) {
        return fromPartsThenColors(first, second, firstColor, secondColor);
    }

    public static SpannableStringBuilder colorText(Object first, Object second, String firstColor, String secondColor) {
        return fromPartsThenColors(first, second, firstColor, secondColor);
    }

    public static SpannableStringBuilder formatColoredHtml(Object... partsThenColors) {
        return fromPartsThenColors(partsThenColors);
    }

    /**
     * {text, colour}: the whole text in one colour.
     */
    public static SpannableStringBuilder colorText(String[] textAndColor) {
        return toSpanned(textAndColor);
    }

    public static SpannableStringBuilder toSpanned(String[] textAndColor) {
        if (textAndColor == null || textAndColor.length == 0) {
            return new SpannableStringBuilder();
        }
        String color = textAndColor.length > 1 ? textAndColor[1] : null;
        return fromHtml(font(textAndColor[0], color));
    }

    // ---- colour builders: plain texts with coloured inserts between them ----

    /**
     * texts[0] + inserts[0] + texts[1] + inserts[1] + ...; only the inserts are coloured.
     */
    public static SpannableStringBuilder colorInserts(String[] texts, String[] inserts, String insertColor) {
        return fromHtml(interleave(texts, inserts, insertColor));
    }

    public static SpannableStringBuilder buildColoredText(String[] texts, String[] inserts, String insertColor) {
        return colorInserts(texts, inserts, insertColor);
    }

    public static SpannableStringBuilder toColorSpanned(String[] texts, String[] inserts, String insertColor) {
        return colorInserts(texts, inserts, insertColor);
    }

    static String interleave(String[] texts, String[] inserts, String insertColor) {
        StringBuilder html = new StringBuilder();
        int n = Math.max(texts == null ? 0 : texts.length, inserts == null ? 0 : inserts.length);
        for (int i = 0; i < n; i++) {
            if (texts != null && i < texts.length && texts[i] != null) {
                html.append(texts[i]);
            }
            if (inserts != null && i < inserts.length) {
                html.append(font(inserts[i], insertColor));
            }
        }
        return html.toString();
    }

    static SpannableStringBuilder fromPartsThenColors(Object... args) {
        return fromHtml(htmlFromPartsThenColors(args));
    }

    /**
     * The first half of the arguments are the parts, the second half their colours. An odd count
     * leaves the last part without a colour.
     */
    static String htmlFromPartsThenColors(Object... args) {
        if (args == null || args.length == 0) {
            return "";
        }
        int parts = (args.length + 1) / 2;
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < parts; i++) {
            int colorIndex = parts + i;
            String color = colorIndex < args.length && args[colorIndex] != null ? args[colorIndex].toString() : null;
            html.append(font(args[i] == null ? "" : String.valueOf(args[i]), color));
        }
        return html.toString();
    }

    static String font(String text, String color) {
        if (text == null) {
            text = "";
        }
        if (TextUtils.isEmpty(color)) {
            return text;
        }
        return "<font color='" + color + "'>" + text + "</font>";
    }

    @SuppressWarnings("deprecation")
    static SpannableStringBuilder fromHtml(String html) {
        return new SpannableStringBuilder(Html.fromHtml(html == null ? "" : html));
    }

    // ---- checks and parsing ----

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static boolean isValidColor(String color) {
        return isColor(color);
    }

    /** The number in the text, 0 when it is empty or not a number ("12.5" gives 12). */
    public static int toInt(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** A count for display: below 10000 as is, above as tens of thousands with one decimal ("1.2万"). */
    public static String formatCount(Object count) {
        long n;
        try {
            n = count == null ? 0 : Long.parseLong(count.toString().trim());
        } catch (NumberFormatException e) {
            return count == null ? "0" : count.toString();
        }
        if (n < 10000) {
            return String.valueOf(n);
        }
        long tenths = n / 1000;
        return (tenths / 10) + (tenths % 10 == 0 ? "" : "." + (tenths % 10)) + "万";
    }

    /**
     * Makes a server error body readable in the log: \\uXXXX escapes become characters.
     */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u') {
                try {
                    out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    // ---- display length ----

    /** Half-units: 2 for a non-ASCII character, 1 for an ASCII one. */
    static int halfUnits(CharSequence text) {
        if (text == null) {
            return 0;
        }
        int units = 0;
        for (int i = 0; i < text.length(); i++) {
            units += text.charAt(i) < 128 ? 1 : 2;
        }
        return units;
    }

    /** Display length in units, rounded up: "ab" is 1, "abc" 2, "回声" 2. */
    public static int getLength(CharSequence text) {
        return (halfUnits(text) + 1) / 2;
    }

    public static int getDisplayLength(CharSequence text) {
        return getLength(text);
    }

    public static int getTextLength(CharSequence text) {
        return getLength(text);
    }

    public static int getCharCount(CharSequence text) {
        return getLength(text);
    }

    /**
     * The char index where the text reaches maxUnits display units: text.subSequence(0, index)
     * has at most maxUnits units.
     */
    public static int getIndexForCharCount(CharSequence text, int maxUnits) {
        if (text == null) {
            return 0;
        }
        int limit = maxUnits * 2;
        int units = 0;
        for (int i = 0; i < text.length(); i++) {
            units += text.charAt(i) < 128 ? 1 : 2;
            if (units > limit) {
                return i;
            }
        }
        return text.length();
    }

    /** The longest prefix of at most maxUnits display units. */
    public static String cut(String text, int maxUnits) {
        if (text == null) {
            return "";
        }
        return text.substring(0, getIndexForCharCount(text, maxUnits));
    }

    public static String truncate(String text, int maxUnits) {
        return cut(text, maxUnits);
    }
}
