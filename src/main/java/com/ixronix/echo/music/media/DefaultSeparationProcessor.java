/*
 * Produces the audio pieces of the separation pipeline by chaining command objects, and muxes the
 * final MP4. processSeparation runs three steps in order on each subscription: a speed or cut step
 * writes resultPcmPath plus ".mp4", a PCM conversion reads that file, and a duration probe reads
 * the same intermediate file. One CutResult and its MediaFormat are mutated and re-emitted at
 * every step, so progress climbs 0 to 0.5, then 0.5 to 0.95, then 1. composeMp4 runs
 * Mp4TrackComposer synchronously and reports 1 or -1 to the listener.
 */
package com.ixronix.echo.music.media;

import android.media.MediaFormat;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ixronix.echo.music.media.ffmpeg.AudioSpeedCommand;
import com.ixronix.echo.music.media.ffmpeg.DurationCommand;
import com.ixronix.echo.music.media.ffmpeg.PcmConvertCommand;
import com.ixronix.echo.music.media.ffmpeg.VideoCommand;
import com.ixronix.ugc.audio.AudioConfig;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DefaultSeparationProcessor implements SeparationProcessor {
    /**
     * Returns the video command's progress stream unchanged; the command reads videoPath and
     * writes audioPath at targetVolume.
     */
    @Override
    public Observable<Float> convertToPcm(String videoPath, String audioPath, float targetVolume,Action1<Float> progressListener) {
        return new VideoCommand(videoPath, audioPath, targetVolume).execute();
    }

    @Override
    public Observable<AudioCutter.CutResult> processSeparation(String audioPath,final String resultPcmPath, final float volume, long start,long end) {

        // The cut or speed-changed audio goes to its own file, which the PCM conversion then reads.
        final String f1=resultPcmPath+".mp4";

        // Every onNext carries this same instance, so a subscriber that stores it sees later
        // progress and format changes.
        final AudioCutter.CutResult result=new AudioCutter.CutResult();
        result.setProgress(1.f);

        // The format declares 44100 Hz and the default channel mode; the PCM conversion below is
        // given the same values, and KEY_DURATION is added only once probing succeeds.
        MediaFormat format = new MediaFormat();
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 44100);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, AudioConfig.getDefaultMode());

        result.setFormat(format);

        // Nothing runs until subscription, and each new subscription starts all three commands
        // again on the same file paths.
        return Observable.create(
                new Observable.OnSubscribe<AudioCutter.CutResult>() {
                    @Override
                    public void call(final Subscriber<? super AudioCutter.CutResult> subscriber) {
                        // An error in any of the three steps ends the whole separation with it.
                        final Action1<Throwable> onError = new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                subscriber.onError(e);
                            }
                        };

                        new AudioSpeedCommand(audioPath, f1, volume, start, end).execute().subscribe(
                                new Action1<Float>() {
                                    @Override
                                    public void call(Float aFloat) {
                                        // The first step fills the first half of progress, so a
                                        // command value of 0.6 is reported as 0.3.
                                        result.setProgress(aFloat * 0.5f);

                                        subscriber.onNext(result);

                                        // The next step starts only when the command emits exactly
                                        // 1.0; a stream that completes without that value leaves
                                        // this Observable neither completed nor failed.
                                        if (aFloat == 1.f) {

                                            new PcmConvertCommand(f1, resultPcmPath, AudioConfig.getDefaultMode(), 44100)
                                                    .execute()
                                                    .subscribe(
                                                            new Action1<Float>() {
                                                                @Override
                                                                public void call(Float aFloat) {
                                                                    // Conversion fills 0.5 to 0.95, so a value of 1.0
                                                                    // gives 0.95 and the last 0.05 is left for the
                                                                    // duration probe.
                                                                    result.setProgress(0.5f + aFloat * 0.45f);
                                                                    subscriber.onNext(result);
                                                                    if (aFloat == 1.f) {
                                                                        // Duration is probed on the intermediate file, not
                                                                        // on the PCM output.
                                                                        new DurationCommand(f1).probeDuration()
                                                                                .subscribe(
                                                                                        new Action1<Long>() {
                                                                                            @Override
                                                                                            public void call(Long aLong) {

                                                                                                // This writes into the format already attached to
                                                                                                // result, so the final emission carries the
                                                                                                // duration.
                                                                                                format.setLong(MediaFormat.KEY_DURATION, aLong);

                                                                                                result.setProgress(1.f);
                                                                                                subscriber.onNext(result);
                                                                                                // This is the only place onCompleted is called,
                                                                                                // always right after progress 1.
                                                                                                subscriber.onCompleted();
                                                                                            }
                                                                                        }, onError
                                                                                );
                                                                    }
                                                                }
                                                            }, onError
                                                    );
                                        }

                                    }
                                }, onError
                        );
                    }
                }
        );

    }


    /**
     * Runs on the caller's thread and always asks the composer to replace the audio. If the
     * composer itself throws an IOException, the listener is not called and the exception
     * propagates.
     */
    @Override
    public void composeMp4(String srcPath,String pcmPath,String mp4Path,Action1<Float> progressListener) throws IOException{
        Action1<Boolean> action1= new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // A null listener makes this throw a NullPointerException.
                progressListener.call(aBoolean?1.f:-1.f);
            }
        };

        boolean composed = new Mp4TrackComposer().composeMp4(srcPath, pcmPath, mp4Path, true);
        action1.call(composed);
        // The listener has already received -1 at this point, before the exception is thrown.
        if (!composed) {
            throw new IOException("mp4 compose failed: " + mp4Path);
        }

    }

}
