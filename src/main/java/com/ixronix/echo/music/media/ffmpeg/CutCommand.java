/*
 * Builds FFmpeg arguments that copy the span starting at startTime and lasting duration from the
 * input into outputPath, with the audio and video streams copied as they are.
 */
package com.ixronix.echo.music.media.ffmpeg;

public class CutCommand extends FFmpegCommand {

    public CutCommand(String inputPath, String outputPath, long startTime, long duration) {
        super(outputPath);
        command = "-i " + inputPath
                + " -ss " + startTime
                + " -t " + duration
                + defaultOptions
                + " -acodec copy -vcodec copy " + outputPath;
    }

}
