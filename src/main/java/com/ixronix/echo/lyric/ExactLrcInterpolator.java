/*
 * Turns a row's elapsed fraction into a fraction of its units: it converts current into a time
 * within the row, counts the units that ended before that time, adds the part of the unit now
 * playing, and divides by the unit count.
 */
package com.ixronix.echo.lyric;

import com.ixronix.android.utils.Logs;

import java.util.LinkedList;

public class ExactLrcInterpolator implements LrcInterpolator {


    @Override
    public float interpolate(final LyricRow lyricRow, final float current) {
        return computeProgress(lyricRow, current);
    }

    private float computeProgress(final LyricRow lyricRow, final float current) {
        LinkedList<LyricUnit> lyricRow1 = lyricRow.getUnits();
        float currentTime = lyricRow.getDuration() * current;

        float total = 0;
        float currentRate = 0;
        LyricUnit lyricUnit = null;

        // The loop stops at the unit that contains the time or at the first unit that starts after
        // it, so a time in a gap adds no fraction. Example: duration 1000 with four 250 ms units
        // and current 0.6 gives time 600, total 2, rate (600 - 500) / 250 = 0.4 and result 2.4 / 4
        // = 0.6.
        for (LyricUnit unit : lyricRow1) {
            if (unit.getStartTime() <= currentTime && unit.getEndTime() > currentTime) {
                lyricUnit = unit;
                break;
            }
            if (unit.getStartTime() > currentTime) {
                break;
            }
            total++;
        }
        if (lyricUnit != null) {
            currentRate = (currentTime - lyricUnit.getStartTime()) / lyricUnit.getDuration();
        }

        float result = (total + currentRate) / lyricRow1.size();
        // Only logs, without changing the result, when a row reports completion before 90% of its
        // time.
        if (current < 0.90f && result == 1) {
            Logs.d("ExactLrcInterpolator", " current " + current + " result " + result + " total " +
                    total + " currentRate " + currentRate + " lyricRow " + lyricRow1.size());
        }
        return result;
    }
}
