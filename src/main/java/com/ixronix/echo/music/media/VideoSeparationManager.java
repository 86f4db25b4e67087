/*
 * Drives a two-phase job: separate a clip's audio to PCM, then compose the processed audio back
 * into an MP4. Every intermediate file lives in one folder named by folderName under a shared
 * cache root. separateAudio runs the processor's cut step into temp.pcm and keeps the reported
 * MediaFormat, then converts the video into temp.mp4. composeVideo encodes whatever is at
 * result.pcm into temp.aac with that format and muxes it with temp.mp4 into result.mp4, so
 * separateAudio must finish first.
 */
package com.ixronix.echo.music.media;

import android.media.MediaFormat;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.ugc.utils.UgcFileCacheUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class VideoSeparationManager implements Serializable {

    private static final String TAG="VideoSeparationCompositionManager";
    private static final boolean DEBUG = false;
    /**
     * Passed unchanged to both separation steps; 1.0 unless setVolume is called.
     */
    private float volume=1.f;
    private final String audioPath;
    private String videoPath;
    private String tempMp4Path;
    private String tempPcmPath;
    private String resultPcmPath;
    private String tempDirPath;
    private String resultMp4Path;
    private String folderName;
    /**
     * Stays null until the cut step emits its final result; encodePcmToAudio uses it as the
     * encoding format.
     */
    MediaFormat outputFormat;
    SeparationProcessor processor;


    /**
     * Touches the file system: it creates the folder and deletes and recreates the temp files.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public VideoSeparationManager(String videoPath,String audioPath,String folderName) {
        this.videoPath = videoPath;
        this.audioPath=audioPath;
        this.folderName = folderName;
        processor=new DefaultSeparationProcessor();
        initPaths();
    }

    public VideoSeparationManager setVolume(float volume){
        this.volume=volume;
        return this;
    }

    /**
     * Recomputes every path under the new folder and resets the files there; files in the old
     * folder stay.
     */
    public VideoSeparationManager setFolderName(String folderName){
        this.folderName=folderName;
        initPaths();
        return this;
    }

    /**
     * result.pcm is assigned a path but is not deleted by the reset, so its old content survives a
     * folder change.
     */
    public void initPaths() {
        tempMp4Path = getFolderPath() + "/temp.mp4";
        tempPcmPath = getFolderPath() + "/temp.pcm";
        resultPcmPath = getFolderPath() + "/result.pcm";
        tempDirPath= getFolderPath() + "/temp.aac";
        resultMp4Path = getFolderPath() + "/result.mp4";
        resetTempFiles();
    }

    public synchronized String getResultMp4Path(){

        new File(resultMp4Path).length();

        return resultMp4Path;
    }

    public String getTempPcmPath(){

        new File(tempPcmPath).length();

        return tempPcmPath;
    }

    public String getTempDirPath() {
        new File(tempDirPath).length();

        return tempDirPath;
    }

    public String getTempMp4Path() {
        return tempMp4Path;
    }

    public String getResultPcmPath() {
        return resultPcmPath;
    }

    public MediaFormat getOutputFormat() {
        return outputFormat;
    }

    /**
     * 分离声音，如果有音频，处理音频，否则处理视频里的音频
     */
    public synchronized Observable<Boolean> separateAudio(final Action1<Float> progressListener) {

        // A null or empty audio path makes the video's own audio the source.
        String audioPath=TextUtils.isEmpty(this.audioPath)?videoPath:this.audioPath;

        // Maps conversion progress onto the second half: 0.4 becomes 0.7.
        Action1<Float> action1=new Action1<Float>() {
            @Override
            public void call(Float aFloat) {
                progressListener.call(0.5f+aFloat/2);
            }
        };
        return processor.processSeparation(audioPath, tempPcmPath, volume, 0, 0).filter(
                new Func1<AudioCutter.CutResult, Boolean>() {
                    @Override
                    public Boolean call(AudioCutter.CutResult result) {
                        // A null result still passes on, with progress reported as 0.5.
                        if(result==null){
                            progressListener.call(0.5f);
                            return true;
                        }
                        // Cut progress fills the first half, so 0.95 is reported as 0.475. Only a
                        // result whose progress is exactly 1 reaches flatMap; with the default
                        // processor that is the last emission only.
                        progressListener.call(result.getProgress() / 2.f);
                        return result.getProgress() == 1.f;
                    }
                }
        ).flatMap(new Func1<AudioCutter.CutResult, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(AudioCutter.CutResult cutResult) {

                if (cutResult != null) {
                    outputFormat = cutResult.getFormat();
                }

                // Only an emission of exactly 1.0 passes the filter, so the returned Observable
                // emits true once per finished conversion and never emits false.
                return processor.convertToPcm(videoPath,tempMp4Path, volume,action1).filter(
                        new Func1<Float, Boolean>() {
                            @Override
                            public Boolean call(Float aFloat) {
                                return aFloat == 1.f;
                            }
                        }
                ).map(
                        new Func1<Float, Boolean>() {
                            @Override
                            public Boolean call(Float aFloat) {
                                return aFloat == 1.f;
                            }
                        }
                );
            }
        });

    }

    /**
     * 合成视频
     */

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public synchronized Observable<Boolean> composeVideo(final Action1<Float> progressListener) {

        // Runs on whatever thread subscribes, since no scheduler is applied here.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    encodePcmToAudio();

                    File audioFile = new File(tempDirPath);
                    // A missing or empty encoded file ends the chain with onError before any
                    // muxing.
                    if (audioFile.length() == 0) {
                        throw new Exception("mp3 mMp4File not exist");
                    }

                    processor.composeMp4(tempMp4Path, tempDirPath,resultMp4Path,progressListener);
                }catch (Exception error)
                {
                    ThrowableExtension.printStackTrace(error);
                    // Any failure, including the composer's IOException after it reports -1,
                    // reaches onError; otherwise true is emitted and the stream completes.
                    subscriber.onError(error);
                    return;
                }

                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void encodePcmToAudio() throws IOException {
        PcmEncoder.encodePcm(resultPcmPath,tempDirPath,outputFormat);
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Deletes this manager's whole folder, including result.mp4.
     */
    public void clearFolder() {
        FileHelper.delete(getFolderPath());
    }

    /**
     * result.mp4 is deleted but not recreated, while the three temp files are recreated empty. A
     * creation failure is only logged.
     */
    private void resetTempFiles() {
        new File(tempMp4Path).delete();
        new File(tempPcmPath).delete();
        new File(tempDirPath).delete();
        new File(resultMp4Path).delete();
        try {
            new File(tempMp4Path).createNewFile();
        } catch (IOException error) {
            ThrowableExtension.printStackTrace(error);
        }
        try {
            new File(tempPcmPath).createNewFile();
        } catch (IOException error) {
            ThrowableExtension.printStackTrace(error);
        }
        try {
            new File(tempDirPath).createNewFile();
        } catch (IOException error) {
            ThrowableExtension.printStackTrace(error);
        }
    }

    /**
     * Read once when the class loads, and shared by every instance and by clearCache.
     */
    private static String videoRootDir = UgcFileCacheUtils.getVideoPath();

    /**
     * Creates the folder on each call if it is missing, so any path getter leaves the folder in
     * place.
     */
    private String getFolderPath() {
        File file = new File(videoRootDir + "/" + folderName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Removes the whole cache root, and so the folders of every manager.
     */
    public static void clearCache() {
        long start = System.currentTimeMillis();
        FileHelper.delete(videoRootDir);
    }

}
