package com.baidu.music.util;

/**
 * Small checks of the music SDK.
 */
public class Util {

    /**
     * Null, empty or only blanks.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
