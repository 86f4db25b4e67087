package com.ixronix.echo.music.media.ffmpeg;

import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.FileHelper;

import java.io.File;
import java.util.UUID;

public class ConcatCommand extends FFmpegCommand {

    /**
     * Writes one "file '<path>'" line per input into a list file. It is deleted first so appends
     * start empty; every ConcatCommand uses its own list path.
     */
    public ConcatCommand(String outputPath, String... paths) {
        super(outputPath);
        String listPath = FilePathManager.getFilepath() + "/temp/filelist_" + UUID.randomUUID() + ".txt";
        new File(listPath).delete();
        command = "-f concat -safe 0 -i " + listPath + " -vcodec copy -acodec copy " + defaultOptions + outputPath;
        if (!new File(listPath).getParentFile().exists()) {
            new File(listPath).getParentFile().mkdirs();
        }
        for (String path : paths) {
            FileHelper.appendText(listPath, "file \'" + path + "\'\n", true);
        }
    }
}
