/*
 * Stand-in for FFmpegAndroid's
 * com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException: ffmpeg can't run on
 * this device.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
