/*
 * Joins a list of MP4 segments into one output file, plus small file and frame helpers. mergeFiles
 * does the work on the computation scheduler and posts results to the main thread. One path is
 * plainly copied, several are parsed and their audio and video tracks concatenated in list order
 * with mp4parser, and an empty list reports false. Source files can be deleted after success, and
 * that deletion also clears the caller's list.
 */
package com.ixronix.echo.music.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.Logs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 视频文件合并器
 */

public class VideoFileMerger {

    private static final String EMPTY_STRING = "";
    private static final boolean DEBUG_ENABLED = false;

    public interface MergeCallback {
        void onResult(boolean result, String outputFileUrl);
    }

    /**
     * Emits at most one boolean per subscription and never calls onCompleted or onError. If the
     * single-file copy throws, the exception is only logged and nothing is emitted.
     */
    public static Observable<Boolean> mergeFiles(final LinkedList<String> filePaths, final String outputFileUrl, final boolean deleteSource) {
        return Observable.create(
                new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(final Subscriber<? super Boolean> subscriber) {

                        // A single segment is copied byte for byte without parsing. Its source is
                        // deleted, on the worker thread, only after a copy that returned true.
                        if (filePaths.size() == 1) {
                            String file = filePaths.getFirst();

                            try {
                                final boolean reault= FileHelper.copyFile(file, outputFileUrl);

                                // onNext is posted to the main looper, so the subscriber receives
                                // the value on the main thread even though the copy ran on a
                                // computation thread.
                                new Handler(Looper.getMainLooper()).post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                subscriber.onNext(reault);
                                            }
                                        }
                                );

                                if (deleteSource && reault) {
                                    FileHelper.delete(file);
                                }
                            } catch (Exception error) {
                                ThrowableExtension.printStackTrace(error);
                            }

                        } else if (filePaths.size() > 1) {

                            final boolean result = mergeTracks(filePaths, outputFileUrl);

                            Handler handler = new Handler(Looper.getMainLooper());

                            // Both runnables go to the same main-thread queue in order, so the
                            // sources are deleted and filePaths cleared before the subscriber sees
                            // the result.
                            if (deleteSource && result) {
                                handler.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                deleteFiles(filePaths);
                                            }
                                        }
                                );
                            }

                            handler.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            subscriber.onNext(result);
                                        }
                                    }
                            );

                        } else {
                            // For an empty list, false is emitted directly on the computation
                            // thread rather than posted to the main thread.
                            Logs.e("合并文件处理失败，当前需要处理的文件列表错误：" + "文件大小 = " + filePaths.size() + EMPTY_STRING +filePaths.toString());
                            subscriber.onNext(false);
                        }
                    }
                }
        ).subscribeOn(Schedulers.computation());
    }

    /**
     * Returns the representative frame that getFrameAtTime() without arguments picks, or null if
     * none can be decoded. An IOException from release is ignored.
     */
    public static Bitmap getVideoFrame(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);
        Bitmap bitmap=media.getFrameAtTime();
        try { media.release(); } catch (java.io.IOException ignored) { }
        return bitmap;
    }

    /**
     * Missing paths are skipped silently, and files mpp4parser cannot parse are logged and
     * skipped. False is returned only when no file parses, when appending fails, or when writing
     * fails. Tracks are grouped by handler, so tracks other than "soun" and "vide" are left out.
     */
    private static boolean mergeTracks(final LinkedList<String> filePaths, String outputFileUrl) {
        ensureParentDir(outputFileUrl);
        final List<Movie> movies = new LinkedList<>();

        for (String filePath : filePaths) {
            if (new File(filePath).exists()) {
                try {
                    movies.add(MovieCreator.build(filePath));
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        if (movies.size() == 0) {
            return false;
        }

        List<Track> videoTracks = new LinkedList<>();
        List<Track> audioTracks = new LinkedList<>();

        for (Movie movie : movies) {
            for (Track track : movie.getTracks()) {
                String type = track.getHandler();

                if (type.equals("soun")) {
                    audioTracks.add(track);
                }
                if (type.equals("vide")) {
                    videoTracks.add(track);
                }
            }
        }

        Movie result = new Movie();

        try {
            if (audioTracks.size() > 0) {
                // AppendTrack joins the tracks in segment order; an IOException from it, raised
                // for tracks it cannot join, makes the whole merge return false.
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }

            if (videoTracks.size() > 0) {
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        // Builds a plain, non-fragmented MP4.
        Container out = new DefaultMp4Builder().build(result);

        try {
            FileChannel fc = new RandomAccessFile(outputFileUrl, "rw").getChannel();
            out.writeContainer(fc);
            fc.close();
        } catch (Exception error) {
            ThrowableExtension.printStackTrace(error);
            return false;
        }

        // Only the local list of parsed movies is cleared; the caller's paths are untouched here.
        movies.clear();

        return true;
    }

    /**
     * A failed delete is only logged with its path. The list is cleared regardless, which empties
     * the same list the caller passed to mergeFiles.
     */
    public static void deleteFiles(LinkedList<String> filePaths) {
        for (String filePath : filePaths) {
            File file = new File(filePath);
            if (!file.delete()) {
                Logs.e(EMPTY_STRING + file.getPath());
            }
        }
        filePaths.clear();
    }

    /**
     * Returns an empty string when the path is not an existing regular file, and the bare file
     * name when that name has no dot.
     */
    public static String getFileStem(String outputFileUrl) {
        File file = new File(outputFileUrl);
        if (file.isFile() && file.exists()) {
            String name = file.getName();
            int dotIndex = name.lastIndexOf(".");
            if (dotIndex == -1) {
                return name;
            }
            outputFileUrl = file.getParent() + name.substring(0, dotIndex) + EMPTY_STRING + name.substring(dotIndex);
            return getFileStem(outputFileUrl);
        }
        return EMPTY_STRING;
    }

    /**
     * Returns false for a null or empty path and for a bare file name with no parent. Otherwise
     * missing parent directories are created, and the result reports whether the parent exists
     * afterwards.
     */
    public static boolean ensureParentDir(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        File parentDir = file.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }
        return parentDir != null && parentDir.exists();
    }

}
