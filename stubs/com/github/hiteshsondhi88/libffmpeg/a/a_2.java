/*
 * Stand-in for FFmpegAndroid's "a command is already running" exception
 * (com.github.hiteshsondhi88.libffmpeg), which the app catches under its ProGuard name.
 */
package com.github.hiteshsondhi88.libffmpeg.a;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
