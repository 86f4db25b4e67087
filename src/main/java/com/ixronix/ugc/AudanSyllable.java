package com.ixronix.ugc;

/**
 * One syllable found by Ugc.audan_syllable_segment (filled in by the native code): where it starts
 * and ends in the signal, in samples.
 */
public class AudanSyllable {
    public int start;
    public int end;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
