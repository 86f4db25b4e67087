/*
 * Fetches a cover song's original-song file and its accompaniment into the UGC cache and reports
 * one combined progress value from 0 to 1. download reuses a live PublishSubject from sMap, so
 * concurrent callers share one fetch, and createDownload merges the two per-file streams and
 * averages them. When the accompaniment download finishes, mp3toPcm converts it to PCM and tracks
 * that conversion in sPcmMap with a BehaviorSubject, so late subscribers still get the latest
 * progress. Both maps are static and keyed by MCoverSongInfo, so lookups depend on how that class
 * defines equals and hashCode.
 */
package com.ixronix.echo.ui2.ugc.manager;

import android.os.Build;

import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.echo.music.media.DefaultSeparationProcessor;
import com.ixronix.echo.music.media.SeparationProcessor;
import com.ixronix.echo.music.media.AudioCutter;
import com.ixronix.ugc.utils.UgcFileCacheUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * <pre>
 * 对初次进入和中途需要用到的歌曲文件进行下载
 * 再使用一个map放入pub,解决并发
 * </pre>
 **/

public class RecordFileManager extends UgcFileCacheUtils {
    /**
     * These tags on DownloadProgress tell createDownload which file's stored progress to update.
     */
    private static final int TYPE_DOWNLOAD_ACCOMPANY = 1;
    private static final int TYPE_DOWNLOAD_ORIGIN_SONG = 2;
    /**
     * Holds the combined download per song. Entries stay after they complete or fail and are
     * replaced by the next download call.
     */
    private static Map<MCoverSongInfo, PublishSubject<Float>> sMap = new HashMap<>();
    /**
     * Holds the latest PCM conversion per song. A completed or failed entry is replaced when
     * mp3toPcm starts a new conversion.
     */
    private static Map<MCoverSongInfo,BehaviorSubject<Float>> sPcmMap=new HashMap<>();
    private RecordFileManager() {
    }

    public static Observable<Float> download(final MCoverSongInfo info) {
        PublishSubject<Float> subject = sMap.get(info);
        // A missing, completed or failed subject starts a new download. Otherwise the caller joins the one
        // in flight, and as a PublishSubject it only sees progress emitted after subscribing.
        if (subject == null || subject.hasCompleted() || subject.hasThrowable()) {
            return createDownload(info);
        }
        return subject.asObservable();
    }

    /**
     * The fetch starts here at once, before the caller subscribes, because the merged stream is
     * subscribed to the subject inside this method. Progress emitted before the caller subscribes
     * is lost to that caller. Calling this directly replaces any live entry in sMap.
     */
    public static Observable<Float> createDownload(final MCoverSongInfo info) {
        final PublishSubject<Float> subject = PublishSubject.create();
        // Both downloads are merged, and the map keeps the latest value of each. Example: origin
        // 0.4 and accompaniment 0.8 give 0.6 when an original track exists. A file already cached
        // emits nothing, so it counts as fully downloaded from the start.
        Observable.merge(downloadOriginSong(info), downloadAccompany(info)).map(new Func1<DownloadProgress, Float>() {
            private float originProgress = isExistsOriginSongFile(info) ? 1 : 0;
            private float accompanyProgress = isExistsAccompanyFile(info) ? 1 : 0;

            @Override
            public Float call(DownloadProgress downloadProgress) {
                if (downloadProgress.type == TYPE_DOWNLOAD_ACCOMPANY) {
                    accompanyProgress = downloadProgress.progress;
                }
                if (downloadProgress.type == TYPE_DOWNLOAD_ORIGIN_SONG) {
                    originProgress = downloadProgress.progress;
                }
                // Without an original track only the accompaniment counts. An accompaniment at 0.3
                // therefore gives 0.3 instead of 0.15.
                if (info.haveOriginalSingSouce()) {
                    return (originProgress + accompanyProgress) * 0.5f;
                } else {
                    return accompanyProgress;

                }
            }
        }).subscribe(subject);

        // The subject is stored after the subscription is made, so a download call that arrives
        // from now on joins it.
        sMap.put(info, subject);
        return subject.asObservable();

    }

    /**
     * Emits progress for the original-song file. It completes at once when the song has no
     * original track or the file is already cached. onCompleted is sent after WebUtils.download
     * returns. onBackpressureLatest keeps only the newest progress when the consumer falls behind.
     */
    private static Observable<DownloadProgress> downloadOriginSong(final MCoverSongInfo info) {
        return Observable.create(new Observable.OnSubscribe<DownloadProgress>() {

            @Override
            public void call(final Subscriber<? super DownloadProgress> subscriber) {
                if (!info.haveOriginalSingSouce()) {
                    subscriber.onCompleted();
                    return;
                }
                if (!isExistsOriginSongFile(info)) {
                    WebUtils.download(info.getOriginal_sing(), getOriginSongFilePath(info), new WebUtils.ProgressCallback() {

                        private float lastProgress;

                        @Override
                        public long onProgress(long curr, long total) {
                            // A finished transfer reports exactly 1. This includes a zero-length
                            // file, where curr and total are both 0.
                            if (curr == total) {
                                subscriber.onNext(new DownloadProgress(1, TYPE_DOWNLOAD_ORIGIN_SONG));
                                return 1;
                            }
                            // Progress is sent only after it has risen by at least 0.01 since the
                            // last value sent. Example: with total 1000, curr 5 gives 0.005 and is
                            // dropped, while curr 12 gives 0.012 and is sent, becoming
                            // lastProgress.
                            float progress = curr / (float) total;
                            float progressPercent = progress - lastProgress;
                            if (progressPercent >= 0.01f) {
                                subscriber.onNext(new DownloadProgress(progress, TYPE_DOWNLOAD_ORIGIN_SONG));
                                lastProgress = progress;
                            }
                            return 1;
                        }
                    });
                }
                subscriber.onCompleted();
            }
        }).onBackpressureLatest().compose(RxUtils.<DownloadProgress>observeIoToMain());

    }

    /**
     * Works like downloadOriginSong, but for the accompaniment. A finished transfer here also
     * starts the PCM conversion, and the subject that conversion returns is not kept here.
     */
    public static Observable<DownloadProgress> downloadAccompany(final MCoverSongInfo info) {
        return Observable.create(new Observable.OnSubscribe<DownloadProgress>() {

            @Override
            public void call(final Subscriber<? super DownloadProgress> subscriber) {

                if (!info.haveAccompanySouce()) {
                    subscriber.onCompleted();
                    return;
                }
                if (!isExistsAccompanyFile(info)) {//伴奏文件不存在
                    final String mp3Path = getAccompanyFilePath(info);


                    WebUtils.download(info.getAccompany(), mp3Path, new WebUtils.ProgressCallback() {

                        private float lastProgress;

                        @Override
                        public long onProgress(long curr, long total) {
                            if (curr == total) {
                                subscriber.onNext(new DownloadProgress(1, TYPE_DOWNLOAD_ACCOMPANY));
                                // This runs after the final 1 is emitted, inside the download
                                // callback, and only when this call downloaded the file. A cached
                                // accompaniment is not converted here.
                                mp3toPcm(info);
                                return 1;
                            }
                            float progress = curr / (float) total;
                            float progressPercent = progress - lastProgress;
                            if (progressPercent >= 0.01f) {
                                subscriber.onNext(new DownloadProgress(progress, TYPE_DOWNLOAD_ACCOMPANY));
                                lastProgress = progress;
                            }
                            return 1;
                        }
                    });
                }
                subscriber.onCompleted();
            }
        }).onBackpressureLatest().compose(RxUtils.<DownloadProgress>observeIoToMain());

    }

    /**
     * mp3转成pcm格式
     * @return BehaviorSubject 返回1f代表转换成功
     */
    public static BehaviorSubject<Float> mp3toPcm(MCoverSongInfo info){
        // Returns null for a null song, on platform levels below Jelly Bean MR2, and when any
        // later step throws.
        if (info == null||Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) return null;
        try{
            String mp3FilePath = UgcFileCacheUtils.getAccompanyFilePath(info);
            final String pcmFilePath = UgcFileCacheUtils.getAccompanyPcmFilePath(info);
            SeparationProcessor separationProcessor = new DefaultSeparationProcessor();
            // An existing PCM file yields a fresh subject that already holds 1f. That subject is
            // not stored in sPcmMap.
            if (new File(pcmFilePath).exists()){//已经有file
                BehaviorSubject<Float> behaviorSubject = BehaviorSubject.create();
                behaviorSubject.onNext(1f);
                return behaviorSubject;
            }
            // Conversion runs only when the mp3 exists and no conversion for this song is running.
            // Otherwise this returns any earlier conversion subject for this song, or null.
            BehaviorSubject<Float> running = sPcmMap.get(info);
            if (new File(mp3FilePath).exists() && (running == null || running.hasCompleted() || running.hasThrowable())){
                BehaviorSubject<Float> behaviorSubject = BehaviorSubject.create();
                // Each CutResult is mapped to its progress value. Because the target is a
                // BehaviorSubject, a late subscriber first receives the latest value.
                separationProcessor.processSeparation(mp3FilePath,pcmFilePath,1f,0L,0L)
                        .compose(RxFunctions.<AudioCutter.CutResult>applyNetSchedulers())
                        .map(separationProgress->separationProgress.getProgress())
                        .subscribe(behaviorSubject);
                sPcmMap.put(info,behaviorSubject);
            }
            // With no mp3 file and no earlier entry this returns null, so callers must check for
            // null.
            return sPcmMap.get(info);
        }catch (Exception e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Carries one progress update for a single file. The one-argument constructor leaves type at
     * 0, which matches neither type constant, so createDownload keeps both stored values and only
     * recomputes the result.
     */
    private static class DownloadProgress {
        private int type;
        public float progress;

        private DownloadProgress(float progress) {
            this.progress = progress;
        }

        private DownloadProgress(float progressInfo, int type) {
            this.progress = progressInfo;
            this.type = type;
        }
    }
}
