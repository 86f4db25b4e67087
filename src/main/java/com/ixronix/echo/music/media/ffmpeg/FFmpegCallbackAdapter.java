/*
 * Gives every FFmpeg execute callback an empty body, so listeners such as ProgressListener and the
 * duration probe override only the events they need.
 */
package com.ixronix.echo.music.media.ffmpeg;

import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;

public class FFmpegCallbackAdapter implements FFmpegExecuteResponseHandler {
    @Override
    public void onSuccess(String message) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(String message) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFailure(String message) {

    }


}
