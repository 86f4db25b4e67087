/*
 * Contract for the three stages that VideoSeparationManager drives: audio cut to PCM with
 * CutResult progress, video-to-audio conversion, and final MP4 composition. It is Serializable so
 * a manager holding it can be serialized.
 */
package com.ixronix.echo.music.media;

import java.io.Serializable;

import rx.Observable;
import rx.functions.Action1;

public interface SeparationProcessor extends Serializable {

    Observable<AudioCutter.CutResult> processSeparation(String audioPath, String resultPcmPath,final float volume, long start,long end);
    Observable<Float> convertToPcm(String videoPath, String audioPath, float targetVolume, Action1<Float> progressListener);
    void composeMp4(String srcPath,String pcmPath,String mp4Path,Action1<Float> progressListener)throws Exception;
}
