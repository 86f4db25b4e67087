/*
 * Turns FFmpeg progress output into a Float stream for one subscriber. It remembers the input
 * duration from the "Duration:" line, then emits elapsed time over the expected output length for
 * each "time=" stamp, at most once per 100 ms. Success and failure both emit 1 and complete, so
 * the subscriber cannot tell them apart.
 */
package com.ixronix.echo.music.media.ffmpeg;

import com.ixronix.android.utils.Logs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;

class ProgressListener extends FFmpegCallbackAdapter {
    public long duration;
    /**
     * Time of the last emit in ms. It starts at 0, so the first match emits at once.
     */
    public long lastTick;

    final CommandSubscribe commandSubscribe;
    final Subscriber subscriber;

    ProgressListener(CommandSubscribe commandSubscribe, Subscriber subscriber) {
        this.commandSubscribe = commandSubscribe;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(String message) {
        super.onSuccess(message);
        subscriber.onNext(1f);
        subscriber.onCompleted();
    }

    @Override
    public void onFailure(String message) {
        super.onFailure(message);
        subscriber.onNext(1f);
        subscriber.onCompleted();
    }

    @Override
    public void onProgress(String message) {
        super.onProgress(message);
        long d = DurationCommand.parseDuration(message);
        if (0 != d) {
            duration = d;
        }
        Pattern p = Pattern.compile("time=\\d{2}:\\d{2}:\\d{2}.\\d{2}");
        Matcher m = p.matcher(message);
        if (m.find()) {
            long time = DurationCommand.parseTimestamp(m.group(0).split("=")[1]);
            // A duration is needed first. For example, a 10000 ms input at speed 2 expects 5000 ms
            // of output, so time=00:00:02.50 gives 2500/5000 = 0.5.
            if (0 != duration && System.currentTimeMillis() - lastTick > 100) {
                // Processed time against the input duration scaled by the command's speed.
                float progress = 1f * time / (duration / commandSubscribe.command.speed);
                Logs.e(FFmpegManager.TAG + " process " + progress);
                lastTick = System.currentTimeMillis();
                subscriber.onNext(progress);
            }
        }
    }
}
