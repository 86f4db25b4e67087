/*
 * Builds FFmpeg arguments that overlay the image at logoPath onto the input video, placed by the
 * overlay position expression given in location.
 */
package com.ixronix.echo.music.media.ffmpeg;

public class WatermarkCommand extends FFmpegCommand {

    public WatermarkCommand(String inputPath, String outputPath, String logoPath, String location) {
        super(outputPath);
        String waterMarkFilter = " -vf movie=" + logoPath
                + "[logo];[in][logo]overlay=" + location + "[out] ";
        command = "-i " + inputPath + defaultOptions + waterMarkFilter + outputPath;
    }

}
