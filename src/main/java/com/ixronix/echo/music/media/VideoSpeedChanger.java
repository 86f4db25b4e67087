/*
 * Rewrites the video track of an MP4 at a new speed without decoding it. Samples are copied
 * unchanged into a MediaMuxer temp file with evenly spaced timestamps. The source's rotation
 * matrix is then reapplied while copying to the output. setSpeed must be called before
 * changeSpeed, which runs processVideo on subscription and emits true, or false on an IOException
 * or a failed finishing step. The extractor and muxer are held in fields so measureFrameInterval
 * reads from the same extractor processVideo copies from. Only the video track is written, so
 * audio is dropped.
 */
package com.ixronix.echo.music.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.googlecode.mp4parser.util.Matrix;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.Logs;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * <p>
 * 主要采用minsdk 18 的mediacodec
 * <p/>
 * <p>
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class VideoSpeedChanger {

    private static final String TAG = "VideoFromVideo";
    private MediaExtractor extractor;
    private MediaMuxer muxer;
    /**
     * A factor on time, not on playback rate: 2 doubles the duration and frame interval and halves
     * the frame rate, so the clip plays at half speed.
     */
    private float speed = 1;

    public VideoSpeedChanger setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    public Observable<Boolean> changeSpeed(final String inputPath, final String outputPath, final Action1 action) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    subscriber.onNext(processVideo(inputPath, outputPath, action));
                } catch (IOException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    subscriber.onNext(false);
                }
                subscriber.onCompleted();
            }
        });
    }

    private boolean processVideo(String inputPath, String outputPath, final Action1 action) throws IOException {
        String tempPath = null;
        try {
            // The temp file sits in the output's directory, named by the current millisecond, and
            // the finally block deletes it whatever the outcome.
            tempPath = new File(outputPath).getParent() + "/" + System.currentTimeMillis() + ".mp4";
            new File(tempPath).createNewFile();

            extractor = new MediaExtractor();
            extractor.setDataSource(inputPath);

            int trackCount = extractor.getTrackCount();

            int videoTrackIndex = -1;

            // Find the video track.
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // The loop does not stop on a match, so with several video tracks the last one is
                // used.
                if (mime.startsWith("video/")) {
                    videoTrackIndex = i;
                }
            }

            extractor.selectTrack(videoTrackIndex);

            MediaFormat videoFormat = extractor.getTrackFormat(videoTrackIndex);
            muxer = new MediaMuxer(tempPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            // duration * speed，frame-rate / speed
            if (0 != speed) {
                long duration = videoFormat.getLong(MediaFormat.KEY_DURATION);
                videoFormat.setLong(MediaFormat.KEY_DURATION, (long) (duration * speed));

                int frameRate = videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, (int) (frameRate / speed));
            }

            int newTrackIndex = muxer.addTrack(videoFormat);

            ByteBuffer inputBuffer = ByteBuffer.allocate(500 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            //video start
            muxer.start();

            // Measuring reads and advances samples, so the track is unselected and selected again
            // before the copy loop.
            long frameInterval = measureFrameInterval(inputBuffer);
            //unselect视频轨道
            extractor.unselectTrack(videoTrackIndex);
            //select视频轨道
            extractor.selectTrack(videoTrackIndex);
            // Read after the change above, so progress is measured against the scaled duration.
            long videoTotalSec = videoFormat.getLong(MediaFormat.KEY_DURATION);
            while (true) {

                try {
                    // Read the sample data into the ByteBuffer.
                    info.size = extractor.readSampleData(inputBuffer, 0);
                } catch (Exception e) {
                    // A sample that cannot be read is skipped by advancing past it, and the
                    // timestamp does not advance for it.
                    extractor.advance();
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    continue;
                }

                if (info.size < 0) {
                    break;
                } else {
                    extractor.advance();
                    // Fill in the BufferInfo.
                    info.offset = 0;
                    // Every sample is flagged as a sync frame, whatever its real flags.
                    info.flags = MediaCodec.BUFFER_FLAG_SYNC_FRAME;
                    // presentationTimeUs starts at 0 and grows by the scaled interval before each
                    // write, so the first sample lands at frameInterval; with a 33333 µs source
                    // gap and speed 2, samples land at 66666, 133332 and so on.
                    info.presentationTimeUs += frameInterval;
                    muxer.writeSampleData(newTrackIndex, inputBuffer, info);
                    if (null != action) {
                        // Progress is the written timestamp divided by the scaled duration, passed
                        // to action as a Float; a final 1f follows once the output file is
                        // written.
                        float progress = info.presentationTimeUs * 1f / videoTotalSec;
                        action.call(progress);
                    }
                }
            }
            // The muxer output keeps no rotation, so the input's matrix is written back when it is
            // not ROTATE_0. Errors here are logged and the method returns false.
            try {
                if (muxer != null) {
                    muxer.stop();
                    muxer.release();
                }

                long time = System.currentTimeMillis();
                Matrix matrix = Mp4MatrixUtils.getVideoMatrix(inputPath);
                Logs.timeConsuming("VideoFromVideogetDegree time:", time);
                if (!Matrix.ROTATE_0.equals(matrix)) {
                    Mp4MatrixUtils.writeWithMatrix(tempPath, outputPath, matrix);
                    Logs.timeConsuming("VideoFromVideorotateMp4 time", time);
                } else {
                    FileHelper.copyFile(tempPath, outputPath);
                }

                new File(tempPath).delete();

            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                return false;
            }
            if (null != action) {
                action.call(1f);
            }
            return true;
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            // Other failures are rethrown after logging, once the finally block has released the
            // extractor and muxer and deleted the temp file.
            throw e;
        } finally {
            if (null != extractor) {
                extractor.release();
            }
            if (null != muxer) {
                try {
                    muxer.release();
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
            if (null != tempPath) {
                new File(tempPath).delete();
            }
        }
    }

    /**
     * 测量两帧视频帧的间隔，并按 speed 缩放
     */
    private long measureFrameInterval(ByteBuffer inputBuffer) {
        //测量，两帧的间隔
        //读到第一帧（可能为关键帧）
        extractor.readSampleData(inputBuffer, 0);
        // A leading key frame is skipped, so the gap is measured between the next two samples.
        if (extractor.getSampleFlags() == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
            extractor.advance();//读到第二帧
        }

        //读下一帧
        extractor.readSampleData(inputBuffer, 0);
        long firstSampleTime = extractor.getSampleTime();
        extractor.advance();
        extractor.readSampleData(inputBuffer, 0);
        long SampleDiffTime = Math.abs(extractor.getSampleTime() - firstSampleTime);
        // The absolute gap between two consecutive sample times, multiplied by speed to stretch or
        // squeeze the timeline.
        return (long) (SampleDiffTime * speed);
    }
}
