/*
 * Builds FFmpeg arguments that change the speed of both streams, with setpts=1/speed*PTS on video
 * and atempo=speed on audio, so speed 2 gives 0.5*PTS. A negative duration skips trimming.
 */
package com.ixronix.echo.music.media.ffmpeg;

public class VideoSpeedCommand extends FFmpegCommand {

    public VideoSpeedCommand(String inputPath, String outputPath, float speed, long start, long duration) {
        super(outputPath);
        command = "-i " + inputPath
                + " -filter_complex [0:v]setpts=" + 1.0f / speed + "*PTS[v];[0:a]atempo=" + speed + "[a]"
                + " -map [v] -map [a] -threads 5 -preset ultrafast -strict 2 "
                + (duration < 0 ? "" : " -ss " + start + " -t " + duration + " ")
                + outputPath;
    }

}
