/*
 * Builds one MP4 from a list of recorded clips and reports progress through an RxJava Observable.
 * compose picks one of three paths. When no PCM source is set and every speed is 1, it
 * concatenates the clips' original videos. When sourcePath and format are both set, it encodes the
 * PCM to AAC and muxes it onto the concatenated clips. Otherwise it re-muxes each clip to a temp
 * MP4 and concatenates those. Intermediate files go under the shared TEMP_DIR through
 * makeTempPrefix. Between stages the ComposeProgress name carries the file a stage produced.
 */
package com.ixronix.echo.music.media;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.MediaFormatUtils;
import com.ixronix.echo.music.media.ffmpeg.ConcatCommand;
import com.ixronix.ugc.audio.AudioConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action2;
import rx.functions.Func1;

public class ShortVideoComposer {
    /**
     * Computed once when the class loads, so every instance in the process shares this directory
     * and deleteTempFiles on any instance removes the temp files of all of them.
     */
    static File TEMP_DIR = new File(FilePathManager.getFilepath() + "/short-video/temp/" + DateUtils.currentMicros()
            + "/");
    private static final int MODE_SOURCE = 1;
    private static final int MODE_PROCESSED = 2;
    private static final int MODE_ORIGINAL = 3;
    private final List<ClipItem> clips;
    private final String sourcePath;
    private final String outputPath;

    private ComposeProgress progress = new ComposeProgress("", 1f);
    MediaFormat format;
    private String bgmPath, voicePath;

    public ShortVideoComposer(String sourcePath, MediaFormat format, List<ClipItem> clips, String outputPath) {
        this.sourcePath = sourcePath;
        this.clips = clips;
        this.outputPath = outputPath;
        this.format = format;
        // The log reminds callers to call deleteTempFiles when the composer is discarded, since
        // compose itself never removes TEMP_DIR.
        Logs.e("ShortVideoComposer new，记得销毁的时候调用deleteTempFile");
    }

    public ShortVideoComposer setBgmPath(String bgmPath) {
        this.bgmPath = bgmPath;
        return this;
    }

    public ShortVideoComposer setVoicePath(String voicePath) {
        this.voicePath = voicePath;
        return this;
    }

    /**
     * 如果都是正常速度，那么无需转码，直接合并
     */
    public Observable<ComposeProgress> compose() {
        Observable<ComposeProgress> composedMp4;
        // An empty clip list counts as all normal speed, so with no PCM source it goes straight to
        // ConcatCommand with zero paths.
        if (!hasPcmSource() && isAllNormalSpeed()) {
            composedMp4 = new ConcatCommand(outputPath, getPaths(MODE_ORIGINAL)).execute().map(aFloat -> new
                    ComposeProgress("compose", aFloat));
        } else if (hasPcmSource()) {
            String videoOrPcmPath = sourcePath;
            // The clip files named by label are concatenated into this temp MP4, and its path
            // comes back as the progress name that encodeAndMux reads as the video to mux with.
            String mp4Path = makeTempPrefix() + ".mp4";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Observable<ComposeProgress> aacMp4 = mixAudioFiles(getPaths(MODE_SOURCE), mp4Path, bgmPath, voicePath);
                return encodeAndMux(videoOrPcmPath, format, aacMp4, totalDuration(), outputPath);
            } else {
                // MediaMuxer needs API 18, so below it this branch returns null instead of an
                // Observable and callers must check for that.
                return null;
            }
        } else {
            // Only the progress-1 event from combineClips passes, so concatenating the
            // processedPath values starts after every clip has its temp MP4.
            composedMp4 = combineClips().filter(shortVideoCombineProgress -> shortVideoCombineProgress.progress == 1)
                    .flatMap(
                            shortVideoCombineProgress -> mixAudioFiles(getPaths(MODE_PROCESSED), outputPath, bgmPath,
                                    voicePath));
        }

        return composedMp4;
    }

    // step1 每个片段合成mp4，按时长剪裁
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private Observable<ComposeProgress> combineClips() {
        // Each clip reuses encodeAndMux with a one-item stream named by the clip label, so the
        // label must be the path of that clip's video, and the clip's own PCM is cut or looped to
        // its durationUs.
        return Observable.from(clips).flatMap(clipItem -> {
            String combinePath = makeTempPrefix() + ".mp4";
            return encodeAndMux(clipItem.sourcePath, clipItem.format, Observable.just(
                    new ComposeProgress(clipItem.label, 1f)), clipItem.durationUs, combinePath)
                    .filter(shortVideoCombineProgress -> shortVideoCombineProgress.progress == 1)
                    .map(p -> {
                        // processedPath is set as a side effect only once the clip's output
                        // reaches progress 1, and getPaths(MODE_PROCESSED) reads it afterwards.
                        clipItem.processedPath = combinePath;
                        return p;
                    });
        }).collect(() -> new ArrayList<>(),
                (Action2<ArrayList<Boolean>, ShortVideoComposer.ComposeProgress>) (booleen, progress1) ->
                        booleen.add(progress1.progress == 1))
                .map(o -> new ComposeProgress("clipMp4Combine", 1f));
    }

    private boolean isAllNormalSpeed() {
        boolean normalSpeed = true;
        for (ClipItem clipItem : clips) {
            normalSpeed &= clipItem.speed == 1;
        }
        return normalSpeed;
    }

    private boolean hasPcmSource() {
        return sourcePath != null && format != null;
    }

    /**
     * 音频是pcm，转码成aac后与视频合成mp4
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static Observable<ComposeProgress> encodeAndMux(String sourcePath, final MediaFormat format,
                                                            Observable<ComposeProgress> mixed, final long
                                                                    durationUs, final String outputPath) {
        // This first stage cuts the PCM at sourcePath to durationUs, encodes it to mono AAC at
        // format's sample rate as sourcePath plus ".aac", and emits that path, or null if anything
        // throws.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void call(Subscriber<? super String> subscriber) {

                try {
                    long startTime = System.currentTimeMillis();
                    String pcmAacPath = sourcePath + ".aac";

                    String path = extractPcm(sourcePath, durationUs);
                    AacEncoder.encodePcm(path,
                            pcmAacPath,
                            MediaFormatUtils.getSampleRate(format),
                            1,
                            MediaFormatUtils
                                    .getDurationUs(format));
                    subscriber.onNext(pcmAacPath);
                    Logs.timeConsuming("ffmpegutils pcm2aac", startTime);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    subscriber.onNext(null);
                }
                subscriber.onCompleted();
            }
        }).flatMap(s -> mixed.filter(shortVideoCombineProgress -> shortVideoCombineProgress.progress == 1)
                .map(shortVideoCombineProgress -> shortVideoCombineProgress.name).map(new Func1<String, String[]>
                        () {
                    @Override
                    public String[] call(String s1) {
                        return new String[]{s == null ? "" : s, s1};
                    }
                }))
                .flatMap(strings -> transcodeToAacMp4(strings, outputPath, durationUs));
    }


    /**
     * 取出当前的pcm，总长度为 durationUs
     */
    private static String extractPcm(String sourcePath, long durationUs) {
        // The temp path is returned even when copying failed, so callers get a possibly empty or
        // short file rather than an error.
        String path = makeTempPrefix() + ".pcm";
        FileOutputStream fos = null;
        try {
            new File(path).createNewFile();
            fos = new FileOutputStream(path);
            writePcmUpTo(sourcePath, fos, durationUs, 0);
            fos.flush();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }

        return path;
    }

    // 循环读取源文件，直到写满 durationUs
    private static void writePcmUpTo(String sourcePath, FileOutputStream fos, long durationUs, int alreadRead)
            throws IOException {
        FileInputStream fis = new FileInputStream(sourcePath);
        // startRead holds the byte count before this pass; if a pass reads nothing, the recursion
        // below stops instead of looping on an empty source.
        int startRead = alreadRead;
        byte[] bytes = new byte[1024];
        try {
            while (true) {
                int read = fis.read(bytes);
                if (read == -1) {
                    break;
                }
                alreadRead += read;
                // The running total is converted with a fixed 44100 Hz rate and the default audio
                // mode, so the source must be in that layout for durationUs to be met correctly.
                long currentUs = PcmUtils.bytesToUs(alreadRead, 44100, AudioConfig.getDefaultMode());
                if (currentUs >= durationUs) {
                    // The last chunk is shortened one byte at a time until the total no longer
                    // exceeds durationUs, so the output ends at or just under the target.
                    int keep = read;
                    while (keep > 0 && PcmUtils.bytesToUs(alreadRead - read + keep, 44100,
                            AudioConfig.getDefaultMode()) > durationUs) {
                        keep--;
                    }
                    fos.write(bytes, 0, keep);
                    break;
                }
                fos.write(bytes, 0, read);
            }
        } finally {
            fis.close();
        }

        // When the source ends before durationUs, it is read again from the start and appended, so
        // a short recording repeats until the target length is filled.
        if (alreadRead > startRead && PcmUtils.bytesToUs(alreadRead, 44100, AudioConfig
                .getDefaultMode()) < durationUs) {
            writePcmUpTo(sourcePath, fos, durationUs, alreadRead);
        }
    }

    private static Observable<ComposeProgress> mixAudioFiles(String[] paths, String outputPath, String bgmPath,
                                                             String voicePath) {
        // Each progress event is named with outputPath, which is how encodeAndMux learns where the
        // concatenated video was written.
        return new ConcatCommand(outputPath, paths).execute().map(aFloat -> new ComposeProgress(outputPath, aFloat));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static Observable<ComposeProgress> transcodeToAacMp4(String[] paths, String outputPath, long durationUs) {
        // paths[1] is the video and paths[0] the AAC, matching the pair built in encodeAndMux; a
        // false result becomes an error on the stream.
        return new Mp4TrackComposer()
                .composeAsync(paths[1], paths[0], outputPath, true)
                .map(aBoolean -> {
                    if (!aBoolean) {
                        throw new IllegalStateException("aac+mp4 compose failed: " + outputPath);
                    }
                    return new ComposeProgress("aac+mp4", 1f);
                });
    }


    /**
     * Returns one entry per clip in list order: MODE_SOURCE reads label, MODE_ORIGINAL reads
     * videoPath and MODE_PROCESSED reads processedPath, and any other mode leaves nulls.
     */
    private String[] getPaths(int mode) {
        String[] paths = new String[CollectionUtils.size((clips))];

        if (paths.length > 0) {
            for (int j = 0; j < clips.size(); j++) {
                switch (mode) {
                    case MODE_SOURCE:
                        paths[j] = clips.get(j).label;
                        break;
                    case MODE_ORIGINAL:
                        paths[j] = clips.get(j).videoPath;
                        break;
                    case MODE_PROCESSED:
                        paths[j] = clips.get(j).processedPath;
                        break;
                }
            }
        }
        return paths;
    }

    private static String makeTempPrefix() {
        if (!TEMP_DIR.exists()) {
            TEMP_DIR.mkdirs();
        }
        return TEMP_DIR.getAbsolutePath() + "/" + DateUtils.currentMicros();
    }

    public void deleteTempFiles() {
        FileHelper.deleteFile(TEMP_DIR.getAbsolutePath());
    }

    private long totalDuration() {
        long duration = 0;
        if (clips.size() > 0) {
            for (ClipItem item : clips) {
                duration += item.durationUs;
            }
        }

        return duration;
    }

    public static class ClipItem {
        public String sourcePath;
        public String videoPath;
        public String processedPath;
        /**
         * Read as a file path: the clip's video in combineClips, and a concatenation input in
         * MODE_SOURCE.
         */
        public String label;
        public MediaFormat format;
        public long durationUs;
        public float speed = 1;
    }

    public static class ComposeProgress {
        public ComposeProgress(String name, Float progress) {
            this.name = name;
            this.progress = progress;
        }

        public String name;
        public float progress;

        @Override
        public String toString() {
            return "ShortVideoCombineProgress{" +
                    "name='" + name + '\'' +
                    ", progress=" + progress +
                    '}';
        }
    }
}
