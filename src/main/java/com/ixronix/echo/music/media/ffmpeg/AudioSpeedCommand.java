/*
 * Builds FFmpeg arguments that write the input's audio track to outputPath as mono with no video.
 * At speed 1 the codec is copied, and at any other speed the atempo filter is applied.
 */
package com.ixronix.echo.music.media.ffmpeg;

public class AudioSpeedCommand extends FFmpegCommand {


    public AudioSpeedCommand(String inputPath, String outputPath, float speed, long start, long duration) {
        super(outputPath);
        this.speed = speed;
        // Only this branch trims with -ss and -t; the other branch converts the whole input.
        if (speed == 1.0f && duration > 0) {
            command = "-i " + inputPath
                    + " -ss " + start
                    + " -t " + duration
                    + " -ar 44100 -ac 1"
                    + " -acodec copy"
                    + " -y -vn " + outputPath;

        } else {
            command = "-i " + inputPath
                    + defaultOptions
                    + (speed == 1.0f ? " -acodec copy " : " -filter:a atempo=" + speed)
                    + " -ac 1 -vn " + outputPath;
        }
    }

}
