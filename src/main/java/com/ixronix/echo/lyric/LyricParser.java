/*
 * Turns lyric text into a LyricInfo using regular expressions. The artist, title, total and offset
 * header tags are read first. The text is then scanned for karaoke lines, a [start,duration]
 * header followed by <start,duration,silent>word tags, and only if none exist, for timed lines of
 * the form [mm:ss.xx]text. Karaoke lines become rows built from units, while timed lines become
 * rows with only a start time and text. Numbers and times that cannot be read become 0 instead of
 * failing the parse.
 */
package com.ixronix.echo.lyric;

import java.lang.reflect.Array;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LyricParser {
    public static final String ARTIST_PATTERN = "\\[ar:(.*)?\\]";
    public static final String TITLE_PATTERN = "\\[ti:(.*)?\\]";
    public static final String ALBUM_PATTERN = "\\[al:(.*)?\\]";
    public static final String TOTAL_PATTERN = "\\[total:([0-9]*)?\\]";
    public static final String OFFSET_PATTERN = "\\[offset:(.*)?\\]";
    public static final String KARAOKE_LINE_PATTERN = "\\[[0-9]*,[0-9]*?\\].*[^\\[]";
    public static final String KARAOKE_WORD_PATTERN = "<[0-9]*,[0-9]*,[0-9]*>[^<]*";
    public static final String KARAOKE_WORD_GROUP_PATTERN = "<([0-9]{1,}),([0-9]{1,}),([0-9]{1,})>([^<|^\\[|^\\]]*)";
    public static final String WORD_DURATION_PATTERN = "\\[([0-9]{1,}),([0-9]{1,})\\]";
    public static final String LINE_TIME_PATTERN = "\\[([0-9]{2}:[0-9]{2}[\\.|:][0-9]{2,})\\](.*[^\\[|\\n])";

    public static LyricInfo parse(String text) {
        LyricInfo info = parseLyricInfo(text);
        return info;
    }

    private static LyricInfo parseLyricInfo(String source) {
        LyricInfo info = new LyricInfo();
        // A one-slot array reused for each single-group tag. findMatchesWithGroups writes the
        // group of the last match into it and leaves it untouched when the tag is absent, which is
        // why it is reset to null before most reads.
        String[] groups = new String[1];

        // artist
        findMatchesWithGroups(source, ARTIST_PATTERN, groups);
        info.setArtist(groups[0]);

        // title
        groups[0] = null;
        findMatchesWithGroups(source, TITLE_PATTERN, groups);
        info.setTitle(groups[0]);

        // album
        findMatchesWithGroups(source, ALBUM_PATTERN, groups);

        // total
        groups[0] = null;
        findMatchesWithGroups(source, TOTAL_PATTERN, groups);
        info.setTotalTime(parseLong(groups[0]));

        // offset
        groups[0] = null;
        findMatchesWithGroups(source, OFFSET_PATTERN, groups);
        info.setOffset(parseLong(groups[0]));

        // detect karaoke lyric or not
        LinkedList<String> matches = findMatches(source, KARAOKE_LINE_PATTERN);
        // The type is chosen by presence: a single [start,duration] line makes the whole text
        // karaoke, and plain timed lines are searched only when none matches.
        if (matches.size() == 0) {
            matches = findMatches(source, LINE_TIME_PATTERN);
            info.setType(LyricInfo.TYPE_LINE);
            info.setRows(buildLineRows(matches));
        } else {
            info.setType(LyricInfo.TYPE_WORD);
            info.setRows(buildKaraokeRows(matches));
        }
        return info;
    }

    private static LinkedList<String> findMatches(String source, String pattern) {
        return findMatchesWithGroups(source, pattern, null);
    }

    /**
     * Returns the full text of every match, in order. When groups is given, each match overwrites
     * it with that match's capturing groups, so the caller sees the groups of the last match. The
     * array must not be longer than the pattern's group count, because group(i + 1) is read for
     * every slot.
     */
    private static LinkedList<String> findMatchesWithGroups(String source, String pattern, String[] groups) {
        Matcher matcher = Pattern.compile(pattern).matcher(source);
        LinkedList<String> list = new LinkedList<>();
        while (matcher.find()) {
            list.add(matcher.group());
            if (groups == null) {
                continue;
            }
            if (groups.length < matcher.groupCount()) {
                groups = (String[]) Array.newInstance(groups.getClass().getComponentType(), matcher.groupCount());
            }
            for (int i = 0; i < groups.length; i++) {
                groups[i] = matcher.group(i + 1);
            }
        }
        return list;
    }

    /**
     * Reads a word tag such as <1200,300,0>love into start 1200, duration 300, silent time 0 and
     * text love. With several tags the last one wins, and with none the unit keeps zero times and
     * null text.
     */
    private static LyricUnit parseUnit(String source) {
        Matcher matcher = Pattern.compile(KARAOKE_WORD_GROUP_PATTERN).matcher(source);
        LyricUnit unit = new LyricUnit();
        while (matcher.find()) {
            if (matcher.groupCount() >= 4) {
                unit.setStartTime(parseLong(matcher.group(1)));
                unit.setDuration(parseLong(matcher.group(2)));
                unit.setSilentTime(parseLong(matcher.group(3)));
                unit.setText(matcher.group(4));
            }
        }
        return unit;
    }

    /**
     * Takes the start and duration from the row's [start,duration] header. If there is no header,
     * the row keeps its existing values.
     */
    private static void parseRowTimes(LyricRow row, String source) {
        Matcher matched = Pattern.compile(WORD_DURATION_PATTERN).matcher(source);
        while (matched.find()) {
            if (matched.groupCount() >= 2) {
                row.setStartTime(parseLong(matched.group(1)));
                row.setDuration(parseLong(matched.group(2)));
            }
        }
    }

    private static List<LyricRow> buildKaraokeRows(LinkedList<String> matches) {

        List<LyricRow> result = new ArrayList<>();
        for (String l : matches) {
            LyricRow row = buildKaraokeRow(l);
            result.add(row);
        }

        return result;
    }

    private static List<LyricRow> buildLineRows(LinkedList<String> matches) {
        List<LyricRow> result = new ArrayList<>();
        for (String lineText : matches) {
            String[] groups = new String[2];
            findMatchesWithGroups(lineText, LINE_TIME_PATTERN, groups);
            LyricRow row = new LyricRow();
            row.setStartTime(parseLineTime(groups[0]));
            row.setText(groups[1]);
            result.add(row);
        }
        return result;
    }

    /**
     * Joins the word texts in order to form the row text. The duration is the larger of the header
     * value and the sum of the word durations: a header of 2000 with words of 800, 900 and 500
     * gives 2200.
     */
    private static LyricRow buildKaraokeRow(String source) {
        LyricRow row = new LyricRow();
        LinkedList<LyricUnit> units = new LinkedList<>();
        LinkedList<String> wordMatches = findMatches(source, KARAOKE_WORD_PATTERN);
        StringBuilder rowText = new StringBuilder("");
        if (wordMatches == null) {
            return null;
        }
        long duration = 0;
        for (String wordText : wordMatches) {
            LyricUnit unit = parseUnit(wordText);
            rowText.append(unit.getText());
            duration += unit.getDuration();
            units.add(unit);
        }
        row.setUnits(units);
        parseRowTimes(row, source);
        row.setDuration(Math.max(row.getDuration(),duration));
        row.setText(rowText.toString());
        return row;
    }

    private static long parseLong(String source) {
        long t = 0L;
        try {
            t = Long.valueOf(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Tries the dot format first and uses the colon format only when the result is 0. For example,
     * 01:23:456 fails the first format and gives 83000 from the second.
     */
    private static long parseLineTime(String timeStr) {
        long result = parseTime(timeStr, "mm:ss.SS");
        if (result == 0) {
            result = parseTime(timeStr, "mm:ss:SSS");
        }
        return result;
    }

    private static long parseTime(String timeStr, String parttern) {
        long result = 0L;
        DateFormat format = new SimpleDateFormat(parttern);
        try {
            Date time = format.parse(timeStr);
            // Only the minutes and seconds of the parsed Date are used, so 01:23.45 gives 83000
            // and the fractional part is dropped.
            result = time.getMinutes() * 60 * 1000 + time.getSeconds() * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
