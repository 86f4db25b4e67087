/*
 * Builds FFmpeg arguments that write the input's video, without audio, as MP4 to outputPath, with
 * optional speed change, trim, rotation and resize.
 */
package com.ixronix.echo.music.media.ffmpeg;

import android.text.TextUtils;

public class VideoCommand extends FFmpegCommand {

    public VideoCommand(String inputPath, String outputPath, float speed) {
        super(outputPath);
        configure(inputPath, outputPath, speed, 0, 0, false, "");
    }

    public VideoCommand(String inputPath, String outputPath, float speed, long start, long duration, boolean isFront, String sizeStr) {
        super(outputPath);
        configure(inputPath, outputPath, speed, start, duration, isFront, sizeStr);
    }

    /**
     * A non-negative speed adds setpts=1/speed*PTS, so speed 2 gives setpts=0.5*PTS. A negative
     * speed skips that filter, and rotation then goes in a separate -vf. Trimming applies only
     * when duration > 0, so the short constructor's zeros mean no trim. An empty sizeStr keeps the
     * input size.
     */
    void configure(String inputPath, String outputPath, float speed, long start, long duration, boolean isFront, String sizeStr) {
        this.speed = speed;
        command = "-i " + inputPath
                + " " + (speed < 0 ? "" : "-filter:v setpts=" + 1.0f / speed + "*PTS" + (isFront ? ",transpose=1" : "") + " ")
                + (duration > 0 ? " -ss " + start + " -t " + duration : "")
                + (isFront && speed < 0 ? " -vf transpose=1 " : "")
                + (TextUtils.isEmpty(sizeStr) ? "" : " -s " + sizeStr + " ")
                + " -f mp4 "
                + defaultOptions + " -an " + outputPath;
    }

}
