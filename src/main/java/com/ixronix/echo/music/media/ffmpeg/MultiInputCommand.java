/*
 * Builds FFmpeg arguments with an -i for each input path, copying the video codec into outputPath,
 * trimmed by -ss sTime and -t eTime. -r trim_len is added only when trim_len is non-zero. Unlike
 * the other commands, the listener is set at construction.
 */
package com.ixronix.echo.music.media.ffmpeg;

public class MultiInputCommand extends FFmpegCommand {

    public MultiInputCommand(FFmpegCallbackAdapter listener, int trim_len, long sTime, long eTime, String outputPath,
                             String... input) {
        super(outputPath);
        this.listener = listener;
        StringBuilder inputStr = new StringBuilder();
        for (String i : input) {
            inputStr.append("-i ");
            inputStr.append(i);
            inputStr.append(" ");
        }
        String trim = trim_len == 0 ? "" : " -r " + trim_len;
        String startStr = " -ss " + sTime + " -t " + eTime;
        command = inputStr + defaultOptions + trim + startStr + " -vcodec copy " + outputPath;
    }

}
