/*
 * Remuxes the first video track of one file and the first audio track of another into a new MP4
 * with MediaMuxer, without re-encoding. Source timestamps are not copied. Each track is restamped
 * at a fixed step taken from the gap between two early samples, and all video is written before
 * any audio. With isTrim, audio writing stops once its timestamp passes the last video timestamp.
 * The muxer and both extractors are released in finally, and exceptions are logged and rethrown.
 */
package com.ixronix.echo.music.media;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.nio.ByteBuffer;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class VideoAudioMerger {

    public void merge(String videoFilePath, String audioFilePath, String outputFilePath,boolean isTrim) throws Exception {
        MediaExtractor videoExtractor = null;
        MediaExtractor audioExtractor = null;
        MediaMuxer muxer = null;
        try {
            videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource(videoFilePath);
            // Stays -1 if no track's MIME starts with "video/"; in that case videoFormat still
            // holds the last format examined.
            int videoTrackIndex = -1;
            MediaFormat videoFormat = null;
            int trackCount = videoExtractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                videoFormat = videoExtractor.getTrackFormat(i);
                if (videoFormat.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    videoTrackIndex = i;
                    break;
                }
            }
            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(audioFilePath);
            int audioTrackIndex = -1;
            MediaFormat audioFormat = null;
            trackCount = audioExtractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                audioFormat = audioExtractor.getTrackFormat(i);
                if (audioFormat.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    audioTrackIndex = i;
                    break;
                }
            }

            videoExtractor.selectTrack(videoTrackIndex);
            audioExtractor.selectTrack(audioTrackIndex);

            MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();
            muxer = new MediaMuxer(outputFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            // Tracks are added in order video, then audio, and all addTrack calls must come before
            // start().
            int videoTrackIndex2 = muxer.addTrack(videoFormat);
            int audioTrackIndex2 = muxer.addTrack(audioFormat);
            muxer.start();
            // One 500 KiB buffer is shared by both extractors, so every single sample must fit in
            // it.
            ByteBuffer inputBuffer = ByteBuffer.allocate(500 * 1024);

            // Both gaps are measured before copying because getSampleTimeGap advances the
            // extractor and then reselects the track.
            long videoTimeGap = getSampleTimeGap(videoExtractor, inputBuffer, videoTrackIndex);
            long audioTimeGap = getSampleTimeGap(audioExtractor, inputBuffer, audioTrackIndex);

            while (true) {
                int sampleSize = videoExtractor.readSampleData(inputBuffer, 0);
                if (sampleSize < 0) {
                    break;
                }
                videoBufferInfo.size = sampleSize;
                // BufferInfo starts at 0 and grows by the gap before each write, so the first
                // sample lands at one gap. For example, a 33333 µs gap gives 33333, 66666 and so
                // on.
                videoBufferInfo.presentationTimeUs += videoTimeGap;
                videoBufferInfo.offset = 0;
                // Copying the flags keeps sync-frame markers in the output.
                videoBufferInfo.flags = videoExtractor.getSampleFlags();
                muxer.writeSampleData(videoTrackIndex2, inputBuffer, videoBufferInfo);
                videoExtractor.advance();
            }

            while (true) {
                int audioSampleSize = audioExtractor.readSampleData(inputBuffer, 0);
                if (audioSampleSize < 0) {
                    break;
                }

                audioBufferInfo.size = audioSampleSize;
                audioBufferInfo.presentationTimeUs += audioTimeGap;
                audioBufferInfo.offset = 0;
                audioBufferInfo.flags = audioExtractor.getSampleFlags();

                muxer.writeSampleData(audioTrackIndex2, inputBuffer, audioBufferInfo);
                audioExtractor.advance();
                // when trimming, stop once the audio runs past the end of the video
                if(isTrim&&audioBufferInfo.presentationTimeUs>videoBufferInfo.presentationTimeUs){
                    break;
                }
            }
            Log.d("videoimpl:", "videoBufferInfo:" + videoBufferInfo.presentationTimeUs);
            Log.d("videoimpl:", "audioBufferInfo:" + audioBufferInfo.presentationTimeUs);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            throw e;
        } finally {
            // Released in the order muxer, video extractor, audio extractor; a null check skips
            // any object never created.
            if (muxer != null) {
                muxer.stop();
                muxer.release();
            }
            if (videoExtractor != null) {
                videoExtractor.release();
            }
            if (audioExtractor != null) {
                audioExtractor.release();
            }

        }
    }


    /**
     * Measures the spacing between two consecutive samples and uses it as that track's fixed step.
     * A first sample whose flags equal exactly SAMPLE_FLAG_SYNC is skipped. For example, sync
     * sample at 0, then samples at 23220 and 46440, gives 23220. The track is then unselected and
     * reselected before returning.
     */
    private long getSampleTimeGap(MediaExtractor mediaExtractor, ByteBuffer inputBuffer, int trackIndex) {
        mediaExtractor.readSampleData(inputBuffer, 0);

        if (mediaExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
            mediaExtractor.advance();
        }


        mediaExtractor.readSampleData(inputBuffer, 0);
        long sampleTime = mediaExtractor.getSampleTime();

        mediaExtractor.advance();

        mediaExtractor.readSampleData(inputBuffer, 0);

        long sampleTime2 = mediaExtractor.getSampleTime();
        mediaExtractor.unselectTrack(trackIndex);
        mediaExtractor.selectTrack(trackIndex);

        // The absolute value keeps the step non-negative when the two samples are out of
        // presentation order.
        return Math.abs(sampleTime2 - sampleTime);

    }
}
