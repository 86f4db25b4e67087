/*
 * Base for the FFmpeg jobs: subclasses fill command with a space-separated argument string, and
 * getArgs splits it into the array passed to FFmpeg. The constructor deletes any old output file
 * and creates its folder. execute wraps the command in an Observable that queues it on
 * FFmpegManager.
 */
package com.ixronix.echo.music.media.ffmpeg;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class FFmpegCommand {
    public String outputPath;
    public String command;
    public FFmpegCallbackAdapter listener;
    public static final String SEPARATOR = " ";
    /**
     * For CutCommand this gives "CutCommand " plus the separator, which toString uses in log
     * lines.
     */
    private final String prefix = getClass().getSimpleName().replace("Command", "Command ") + SEPARATOR;
    public static String defaultOptions = " -threads 5 -preset ultrafast -strict -2 ";
    public float speed = 1f;
    private boolean finished;

    public FFmpegCommand(String outputPath) {
        if (outputPath != null) {
            this.outputPath = outputPath;
            File out = new File(outputPath);
            out.delete();
            if (!out.getParentFile().exists()) {
                out.getParentFile().mkdirs();
            }
        }
    }

    public FFmpegCommand setListener(FFmpegCallbackAdapter l) {
        listener = l;
        return this;
    }

    public String[] getArgs() {
        if (command == null) return null;
        // The builders pad parts with spaces on both sides, so each two-space run is first turned
        // into one; "a  b" then splits into two arguments.
        return command.replace("  ", SEPARATOR).split(SEPARATOR);
    }

    public String toString() {
        return prefix + command + SEPARATOR;
    }

    public Observable<Float> execute() {
        return FFmpegManager.getInstance().createObservable(this)
                .observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }
}
