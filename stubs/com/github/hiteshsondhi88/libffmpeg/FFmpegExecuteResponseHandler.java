/*
 * Stand-in for the command response handler of FFmpegAndroid
 * (com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler, with onStart/onFinish of its
 * ResponseHandler): onStart() the command started; onProgress(line) a line of ffmpeg output;
 * onSuccess(output) it succeeded; onFailure(output) it failed; onFinish() it ended either way.
 */
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegExecuteResponseHandler {
    void onSuccess(String message);

    void onProgress(String message);

    void onFailure(String message);

    void onStart();

    void onFinish();
}
