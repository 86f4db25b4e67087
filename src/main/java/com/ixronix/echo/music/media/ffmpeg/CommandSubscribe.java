/*
 * Turns an FFmpegCommand into an Observable source. On each subscription it attaches a
 * ProgressListener bound to that subscriber, then hands the command to the manager's queue.
 */
package com.ixronix.echo.music.media.ffmpeg;

import rx.Observable;
import rx.Subscriber;

class CommandSubscribe implements Observable.OnSubscribe<Float> {
    final FFmpegManager manager;
    final FFmpegCommand command;

    CommandSubscribe(FFmpegManager manager, FFmpegCommand command) {
        this.manager = manager;
        this.command = command;
    }

    @Override
    public void call(final Subscriber<? super Float> subscriber) {
        command.setListener(new ProgressListener(this, subscriber));
        manager.enqueue(command);
    }

}
