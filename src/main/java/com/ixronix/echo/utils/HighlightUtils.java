/*
 * Colors every case-insensitive match of a list of keyword patterns inside a text. findMatchRanges
 * collects start and end offsets for each match of each keyword, and applyHighlightColor lays a
 * ForegroundColorSpan over each range on a SpannableString copy of the text. highlightKeywords
 * chains the two and returns the text unchanged when the text or keyword list is empty or nothing
 * matches.
 */
package com.ixronix.echo.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.garvobex.utils.Range;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 高亮显示关键字
 */
public final class HighlightUtils {

    private HighlightUtils() {
    }

    public static CharSequence highlightKeywords(CharSequence text, List<String> keywords) {
        if (!TextUtils.isEmpty(text) && !SettingsUtils.isCollectionEmpty(keywords)) {
            List<Range> ranges = findMatchRanges(text, keywords);
            if (ranges != null && ranges.size() > 0) {
                return applyHighlight(text, ranges);
            }
        }
        return text;
    }

    public static List<Range> findMatchRanges(CharSequence input, List<String> keywords) {
        List<Range> ranges = new ArrayList<>();
        for (String pattern : keywords) {
            // Each keyword is compiled as a regular expression, so characters such as '.' or '('
            // act as regex syntax and an invalid pattern throws PatternSyntaxException.
            Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = p.matcher(input);
            while (matcher.find()) {
                ranges.add(new Range(matcher.start(), matcher.end()));
            }
        }
        return ranges;
    }

    public static CharSequence applyHighlight(CharSequence text, List<Range> ranges) {
        return applyHighlightColor(text, ranges, 0xff6ed56c);
    }

    public static CharSequence applyHighlightColor(CharSequence text, List<Range> ranges, int colorValue) {
        SpannableString spannable = new SpannableString(text);
        // Overlapping ranges from different keywords each get their own span; applyHighlight
        // always passes its one fixed ARGB color.
        for (Range range : ranges) {
            spannable.setSpan(new ForegroundColorSpan(colorValue), range.start, range.end,
                              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
