/*
 * Builds FFmpeg arguments that decode the input to raw signed 16-bit little-endian PCM at the
 * given sample rate and channel count.
 */
package com.ixronix.echo.music.media.ffmpeg;

public class PcmConvertCommand extends FFmpegCommand {

    public PcmConvertCommand(String inputPath, String outputPath, int channel, int frequence) {
        super(outputPath);
        command = "-i " + inputPath
                + " -f s16le -ar " + frequence
                + " -ac " + channel
                + " -acodec pcm_s16le "
                + outputPath;
    }

}
