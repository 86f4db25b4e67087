/*
 * Stand-in for FFmpegAndroid's "ffmpeg is not supported on this device" exception
 * (com.github.hiteshsondhi88.libffmpeg), which the app catches under its ProGuard name.
 */
package com.github.hiteshsondhi88.libffmpeg.a;

public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
