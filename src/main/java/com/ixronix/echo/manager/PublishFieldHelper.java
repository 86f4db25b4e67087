/*
 * Maps a list of per-kind counters to the string resource naming the first publishing credit kind
 * present.
 */
package com.ixronix.echo.manager;

import android.support.annotation.StringRes;

import com.ixronix.echo.R;

import java.util.ArrayList;

public class PublishFieldHelper {

    /** 原作者 */
    public static final int KIND_ORIGIN_AUTHOR = 0;
    /** 演唱 */
    public static final int KIND_COVER_SINGER = 1;
    /** 编曲 */
    public static final int KIND_RE_ARRANGER = 2;
    /** 3D 作者 */
    public static final int KIND_3D_AUTHOR = 3;

    public static int STRING_IDS[] = new int[]{
            R.string.publish_content_origin_author,
                R.string.publish_cover_singer,
                R.string.publish_music_re_arranger,
                R.string.echo_editor_3d_author};

    /**
     * Only indices 3 to 6 are checked, and the first non-zero index minus 3 is returned as a KIND_
     * value; for [0,0,0,0,2,0,0] it returns 1. A list shorter than 7, or one with all four zero,
     * gives -1.
     */
    public static int findFirstNonZeroIndex(ArrayList<Integer> input) {
        if (input == null || input.size() < 7) {
            return -1;
        }
        int index = -1;
        for (int i = 3; i < 7; i++) {
            if (input.get(i) != 0) {
                index = i - 3;
                break;
            }
        }
        return index;
    }

    /**
     * return -1 for invalid
     */
    @StringRes
    public static int getStringResId(ArrayList<Integer> input) {
        int kind = findFirstNonZeroIndex(input);
        if(kind==-1){
            return -1;
        }
        // kind is 0 to 3 here, matching the order of STRING_IDS.
        return STRING_IDS[kind];
    }
}
