package com.ixronix.echo.ui.widget.record.path;

import com.ixronix.android.utils.FilePathManager;

import java.io.File;

/**
 * Where the camera recorders write their videos: a "record" folder in the app's files. The default
 * path is one fixed file there; newOutputPath gives a new file named by the time, so a new session
 * never overwrites an earlier one.
 */
public class OutputPaths {
    private static final String DIR = FilePathManager.getFilepath() + File.separator + "record";

    public static String getDefaultOutputPath() {
        ensureDir();
        return DIR + File.separator + "record.mp4";
    }

    public static String newOutputPath() {
        ensureDir();
        return DIR + File.separator + System.currentTimeMillis() + ".mp4";
    }

    private static void ensureDir() {
        File dir = new File(DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
