/*
 * Stand-in for the binary-load response handler of FFmpegAndroid
 * (com.github.hiteshsondhi88.libffmpeg), used by the app only under its ProGuard name. c(): the
 * ffmpeg binary could not be loaded on this device. Subclasses override what they need.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class m {
    public void c() {
    }
}
