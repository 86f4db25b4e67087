/*
 * Finds a media file's length by running FFmpeg with only an input and reading the "Duration:"
 * line it prints. probeDuration attaches a listener that keeps the last non-zero duration seen in
 * progress output, then enqueues itself on the shared FFmpegManager. Success and failure both emit
 * that value once and complete, so an unreadable file yields 0. The static parsers are also used
 * by ProgressListener to turn FFmpeg's timestamps into milliseconds.
 */
package com.ixronix.echo.music.media.ffmpeg;

import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;

import java.text.SimpleDateFormat;

import rx.Observable;
import rx.Subscriber;

public class DurationCommand extends FFmpegCommand {
    static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");

    public DurationCommand(String inputPath) {
        // With no output path, the base constructor deletes and creates nothing.
        super(null);
        command = "-i " + inputPath;
    }

    public Observable<Long> probeDuration() {
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(final Subscriber<? super Long> subscriber) {
                setListener(new FFmpegCallbackAdapter() {
                    long duration;

                    @Override
                    public void onProgress(String message) {
                        super.onProgress(message);
                        long d = parseDuration(message);
                        // Only lines containing "Duration" give a non-zero value, so other
                        // progress lines leave the stored result as it is.
                        if (0 != d) {
                            duration = d;
                        }
                    }

                    @Override
                    public void onSuccess(String message) {
                        super.onSuccess(message);
                        subscriber.onNext(duration);
                        subscriber.onCompleted();
                        Logs.d("FFMpegUtils onSuccess====>" + duration + DurationCommand.this);
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        subscriber.onNext(duration);
                        subscriber.onCompleted();
                        Logs.d("FFMpegUtils onFailure====>" + duration + DurationCommand.this);
                    }
                });
                // The listener has to be set before enqueueing, because the manager calls
                // current.listener without a null check.
                FFmpegManager.getInstance().enqueue(DurationCommand.this);
            }
        }).take(1);
    }


    public static long parseDuration(String message) {
        // For "  Duration: 00:03:20.45, start: 0.000000" the text before the first comma, minus
        // the label and trimmed, is "00:03:20.45". That parses to 200450.
        if (!message.contains("Duration")) return 0;
        return parseTimestamp(message.split(",")[0].replace("Duration:", "").trim());
    }

    public static long parseTimestamp(String timestampString) {
        long time = 0;
        try {
            String hour = timestampString.split(":")[0];
            String minute = timestampString.split(":")[1];
            String second = timestampString.split(":")[2].split("\\.")[0];
            // Appending "00" pads short fractions to three digits, so ".45" becomes 450. Longer
            // fractions such as ".123456" are cut to their first three digits, giving 123.
            String millisecond = (timestampString.split(":")[2].split("\\.")[1] + "00").substring(0, 3);
            int h = StringUtils.parseInt(hour);
            int m = StringUtils.parseInt(minute);
            int s = StringUtils.parseInt(second);
            int ms = StringUtils.parseInt(millisecond);
            // For 00:01:02.50: (0*3600 + 1*60 + 2)*1000 + 500 = 62500. The fraction digits are
            // read as a fraction of a second, so ".5" adds 500. Any malformed part yields 0
            // through the empty catch.
            time = (h * 60 * 60 + m * 60 + s) * 1000 + ms;
        } catch (Exception e) {
        }
        return time;
    }

}
