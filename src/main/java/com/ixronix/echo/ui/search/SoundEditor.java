/*
 * Keeps the editing state of one background sound inside an MBackgroundSound and exposes it
 * through getters and setters. That state covers the chosen voice, the start, current and end
 * times, the original and cut file paths, and the sample rate. Editors are looked up by key: key 0
 * returns a shared default, and each other key gets its own editor, created on first use.
 * loadBackgroundSound resolves and downloads a voice's source, runs it through the separation
 * processor into a .pcm file beside it, and fills a new MBackgroundSound with the sample rate and
 * duration. cutAudio then runs the chosen range of the original file into the cut path.
 */
package com.ixronix.echo.ui.search;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.DigestUtils;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.MediaFormatUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.data.api2.ApiDownload;
import com.ixronix.echo.data.model2.soundrecord.MBackgroundSound;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.media.DefaultSeparationProcessor;
import com.ixronix.echo.music.media.AudioCutter.CutResult;
import com.ixronix.echo.music.media.ffmpeg.TaskLooper;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class SoundEditor {

    public interface ProgressListener {
        void onProgress(float progress);
    }

    private MBackgroundSound sound = new MBackgroundSound();
    /**
     * Created on the first lookup with a non-zero key. No code here removes entries, so every
     * later call with a key returns the same editor.
     */
    private static SparseArray<SoundEditor> editors;
    private static final int DEFAULT_KEY = 1;
    private static final String LOG_TAG = "SoundEditor";

    private static class SingletonHolder {
        private static final SoundEditor INSTANCE = new SoundEditor();
    }

    public MBackgroundSound getSound() {
        return sound;
    }

    public void setSound(MBackgroundSound sound) {
        this.sound = sound;
    }

    public void setVoice(MVoiceDetails voice) {
        sound.setCurrentVoice(voice);
    }

    public MVoiceDetails getVoice() {
        return sound.getCurrentVoice();
    }

    private String buildTempPath() {
        Uri parse = Uri.parse(sound.getCurrentVoice().getSource());
        String query = parse.getQueryParameter("version");
        // Unlike the cache name in BackgroundSoundFile, the host is included in the hashed text
        // here.
        String source = parse.getHost() + parse.getPath() + (TextUtils.isEmpty(query) ? "" : query);
        return FilePathManager.getFilepath() + "/background_sound/" + sound.getCurrentVoice().getId() + "/" + DigestUtils.md5String(source) + ".temp";
    }

    public void reset() {
        // Replaces the state with a new empty MBackgroundSound instead of clearing fields, so a
        // reference obtained earlier from getSound keeps the old values.
        sound = new MBackgroundSound();
        MusicManager.stopService();
    }

    public String getCutFilePath() {
        return sound.getCutFilePath();
    }

    public void setCutFilePath(String cutFilePath) {
        sound.setCutFilePath(cutFilePath);
    }

    public String getOriginFilePath() {
        return sound.getOriginFilePath();
    }

    public void setOriginFilePath(String originFilePath) {
        sound.setOriginFilePath(originFilePath);
    }

    public static SoundEditor getInstance(int key) {
        // Key 0 and DEFAULT_KEY are separate: 0 maps to the singleton, while 1 gets its own editor
        // from the map.
        if (key == 0) {
            return getDefault();
        }
        if (editors == null) {
            editors = new SparseArray<SoundEditor>();
        }
        SoundEditor editor = editors.get(key);
        if (editor == null) {
            editor = new SoundEditor();
            editors.put(key, editor);
        }
        return editor;
    }

    public static SoundEditor getDefault() {
        return SingletonHolder.INSTANCE;
    }

    public long getStartTime() {
        return sound.getStartTime();
    }

    public void setStartTime(long startTime) {
        sound.setStartTime(startTime);
    }

    public long getCurrentTime() {
        return sound.getCurrentTime();
    }

    public void setCurrentTime(long currentTime) {
        sound.setCurrentTime(currentTime);
    }

    public long getEndTime() {
        return sound.getEndTime();
    }

    public void setEndTime(long endTime) {
        sound.setEndTime(endTime);
    }

    /**
     * 剪辑音频 根据 startTime 和 endTime 截取 originFilePath， 生成 cutFilePath。
     */
    public Observable<Float> cutAudio() {
        // The times are divided by 1000 and rounded half up by adding 0.5 before the cast. For
        // start 1,500,400 and end 4,000,000, the start becomes 1500 and the duration 4000 - 1500.4
        // + 0.5 = 2500.1, which casts to 2500.
        Observable<Float> OriginSource = cutMp3(getOriginFilePath(), sound.getCutFilePath(), (long) (getStartTime() / 1000f + 0.5f),
                (long) (getEndTime() / 1000f - getStartTime() / 1000f + 0.5f)).map(
                        new Func1<CutResult, Float>() {
                            @Override
                            public Float call(CutResult cutResult) {
                                Logs.d(LOG_TAG, "cut mp3 success " + sound.getCutFilePath() + " " + new File(sound.getCutFilePath()).exists());
                                // Only a result with progress 1 or more has its format read: its
                                // sample rate is stored on the sound and exactly 1 is emitted.
                                // Earlier results pass their progress through unchanged.
                                if (cutResult.getProgress() >= 1) {
                                    MediaFormat format = cutResult.getFormat();
                                    sound.setSampleRate(format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
                                    Logs.d(LOG_TAG, "cut mp3 success " + sound.getCutFilePath() + " " + new File(sound.getCutFilePath()).exists());
                                    return 1f;
                                } else {
                                    return cutResult.getProgress();
                                }
                            }
                        });
        // Wraps the stream in a task tagged with the current sound before handing it to
        // TaskLooper.
        return new CutTask(OriginSource, sound).create(true);
    }

    class CutTask extends TaskLooper.Task<MBackgroundSound, Float> {

        public CutTask(Observable<Float> observable, MBackgroundSound tag) {
            super(observable, tag);
        }
    }

    private long computeFilePos(long timeUs, float volumePcmToMp3Ratio) {
        // Scales the time by the ratio and doubles it, then lowers an odd result by one so the
        // position is even. For example, time 5 with ratio 0.75 gives 7.5, which casts to 7 and
        // becomes 6.
        long pos = (long) (timeUs * volumePcmToMp3Ratio * 2);
        if (pos % 2 != 0) {
            pos -= 1;
        }
        Log.d(LOG_TAG, "time = " + timeUs + ", filePos = " + pos);
        return pos;
    }

    private static Observable<CutResult> cutMp3(String originSource, String targetSource, long startTime, long duration) {
        return new DefaultSeparationProcessor().processSeparation(originSource, targetSource, 1, startTime, duration);
    }

    public static Observable<MBackgroundSound> loadBackgroundSound(MVoiceDetails voice) {
        String id = voice.getId();
        // A type 2 voice is replaced by a bare voice that carries only the parent id and picture,
        // so the source lookup, the download and the cache path all use the parent.
        if (voice.getType() == 2) {
            id = voice.getParent_id();
            String pic = voice.getPic();
            voice = new MVoiceDetails();
            voice.setId(id);
            voice.setPic(pic);
        }
        MBackgroundSound result = new MBackgroundSound();
        result.setCurrentVoice(voice);
        // These copies exist because voice and id are reassigned above, and lambdas may capture
        // only effectively final variables.
        MVoiceDetails detailsFinal = voice;
        String openId = id;
        return downloadBackgroundSource(voice)
                .flatMap(source -> {
                    detailsFinal.setBackground_source(source);
                    return BackgroundSoundFile.downloadWithProgress(openId, source);
                })
                .filter(progress -> progress.floatValue() == 1)
                .flatMap(aFloat -> {
                    String originSource = BackgroundSoundFile.getCacheFilePath(openId, detailsFinal.getBackground_source());
                    String cutFilePath = originSource + ".pcm";
                    result.setCutFilePath(cutFilePath);
                    result.setOriginFilePath(originSource);
                    // Start and duration are both 0 here. The resulting format then supplies the
                    // sample rate and the duration that is stored as the end time.
                    return cutMp3(originSource, cutFilePath, 0, 0);
                })
                .filter(cutResult -> cutResult.getProgress() >= 1)
                .map(cutResult -> {
                    MediaFormat format = cutResult.getFormat();
                    result.setSampleRate(MediaFormatUtils.getSampleRate(format));
                    result.setEndTime(MediaFormatUtils.getDurationUs(format));
                    return result;
                });
    }

    private static Observable<String> downloadBackgroundSource(MVoiceDetails voice) {
        // A source already set on the voice is used without a network request; otherwise the
        // download API is asked for it by id.
        if (!TextUtils.isEmpty(voice.getBackground_source())) {
            return Observable.just(voice.getBackground_source());
        }
        return RetrofitApi.create2(ApiDownload.class)
                .downloadSound(voice.getId())
                .compose(RxUtils.observeIoToMain())
                .map(respDownloadBackgroundSound -> respDownloadBackgroundSound.getResult().getSource());
    }
}
