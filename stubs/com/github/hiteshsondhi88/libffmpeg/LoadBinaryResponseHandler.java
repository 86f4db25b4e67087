/*
 * Stand-in for FFmpegAndroid's com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler: the
 * answer to FFmpeg.loadBinary. onFailure(): the ffmpeg binary could not be loaded on this device;
 * onSuccess(): it is ready. Subclasses override what they need.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onFailure() {
    }

    public void onSuccess() {
    }

    public void onStart() {
    }

    public void onFinish() {
    }
}
