/*
 * Serves still frames from local video files to the image loader as if they were images. The
 * nested UriBuilder packs a file path, a frame time in microseconds, a compression quality and a
 * format name into a video_frame URI. getStreamFromOtherSource sends that scheme to
 * getVideoFrameInputStream and hands every other scheme back to the base downloader.
 * getVideoFrameInputStream decodes the frame with MediaMetadataRetriever, compresses it into
 * memory and returns the bytes as a stream.
 */
package com.ixronix.proxy.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.DigestUtils;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 支持获取视频的帧
 */

public class VideoFrameDownloader extends BaseImageDownloader {

    /**
     * Must be the name of a Bitmap.CompressFormat constant, because it is passed to
     * CompressFormat.valueOf as the fallback format.
     */
    private static final String DEFAULT_PIC_FORMAT = "JPEG";
    private static final int DEFAULT_PIC_QUALITY = 50;
    /**
     * The scheme name is shared by the dispatch here, copyFrom and build, so the URIs the builder
     * makes are the ones this downloader accepts.
     */
    private static final String SCHEME_VIDEO_FRAME = "video_frame";

    public VideoFrameDownloader(Context context) {
        super(context);
    }

    public VideoFrameDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    /**
     * The base downloader calls this for schemes it has no handler of its own for.
     */
    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra)
            throws IOException {
        String scheme = Uri.parse(imageUri).getScheme();
        // A URI without a scheme gives null, and a switch on a null String throws
        // NullPointerException, so null is mapped to an empty string first.
        switch (scheme == null ? "" : scheme) {
            case SCHEME_VIDEO_FRAME:
                return getVideoFrameInputStream(imageUri, extra);
        }
        return super.getStreamFromOtherSource(imageUri, extra);
    }

    /**
     * Each parameter that is missing or cannot be parsed falls back to a default: time to 0,
     * quality to 50, and format to JPEG. The same applies to an unknown format name.
     */
    protected InputStream getVideoFrameInputStream(String imageUri, Object extra) throws IOException {
        Uri uri = Uri.parse(imageUri);
        String filePath = uri.getQueryParameter("file_path");
        String time = uri.getQueryParameter("time");
        String quality = uri.getQueryParameter("quality");
        // Covers both an absent parameter and an empty value such as "quality=".
        if (TextUtils.isEmpty(quality)) {
            quality = String.valueOf(DEFAULT_PIC_QUALITY);
        }
        String format = uri.getQueryParameter("format");
        if (TextUtils.isEmpty(format)) {
            format = DEFAULT_PIC_FORMAT;
        }
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
        mediaMetadataRetriever.setDataSource(filePath);
        long us = 0;
        // A missing time makes Long.valueOf throw NumberFormatException, so us stays 0 and the
        // frame at the start is asked for.
        try {
            us = Long.valueOf(time);
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
        int q = DEFAULT_PIC_QUALITY;
        try {
            q = Integer.valueOf(quality);
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.valueOf(DEFAULT_PIC_FORMAT);
        try {
            // valueOf is case-sensitive, so "jpeg" would fall back to JPEG here.
            // UriBuilder.setFormat upper-cases its input for this reason.
            compressFormat = Bitmap.CompressFormat.valueOf(format);
        } catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
        }
        long videoTotalDuration = 0;
        // The duration metadata is in milliseconds. Multiplying by 1000 puts it in the same
        // microsecond unit that getFrameAtTime expects.
        String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            videoTotalDuration = Long.valueOf(duration) * 1000;
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Clamps the request to the end of the video. For example, a 10000 ms video gives
        // 10,000,000 µs, so a request for 15,000,000 µs becomes 10,000,000. If the duration could
        // not be parsed it stays 0, and frame 0 is requested.
        us = Math.min(videoTotalDuration, us);
        // The one-argument form uses the closest sync frame. The bitmap is therefore the nearest
        // key frame, which may not be at exactly the requested time.
        bitmap = mediaMetadataRetriever.getFrameAtTime(us);
        // A null bitmap is turned into an IOException, so the image loader reports a failed load
        // instead of decoding an empty stream.
        if (bitmap == null) {
            throw new IOException("No frame could be decoded from " + filePath);
        }

        // Quality is given on the 0–100 scale. Lossless formats such as PNG ignore it.
        bitmap.compress(compressFormat, q, bos);
        } finally {
        // The retriever is released once the frame is compressed or loading fails.
        mediaMetadataRetriever.release();
        }
        // The bytes are copied out after the retriever is released, so the returned stream holds
        // no native resources.
        return new ByteArrayInputStream(bos.toByteArray());
    }

    /**
     * Builds the URI that getVideoFrameInputStream parses. time is always stored in microseconds,
     * whichever setter was used.
     */
    public static class UriBuilder {
        private String filePath;
        /**
         * These defaults match DEFAULT_PIC_QUALITY and DEFAULT_PIC_FORMAT in the outer class.
         */
        private int quality = 50;
        private String format = "JPEG";
        private long time = 0;// 默认是0

        public UriBuilder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        // 单位是s
        public UriBuilder setFrameTimeSecond(long time) {
            // Seconds to microseconds: 3 s becomes 3 * 1000 * 1000 = 3,000,000 µs.
            this.time = time * 1000 * 1000;
            return this;
        }

        // 单位是毫秒
        public UriBuilder setFrameTimeMills(long time) {
            // Milliseconds to microseconds: 250 ms becomes 250,000 µs.
            this.time = time * 1000;
            return this;
        }

        public UriBuilder setFrameTimeUs(long time) {
            this.time = time;
            return this;
        }

        // copy from
        public UriBuilder copyFrom(String imageUri) {
            // A URI with any other scheme leaves the builder unchanged.
            Uri uri = Uri.parse(imageUri);
            if (!SCHEME_VIDEO_FRAME.equals(uri.getScheme())) {
                return this;
            }
            filePath = uri.getQueryParameter("file_path");
            String time = uri.getQueryParameter("time");
            try {
                // If the time or quality value is missing or not a number, the field keeps its
                // previous value.
                this.time = Long.valueOf(time);
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }
            String quality = uri.getQueryParameter("quality");
            try {
                this.quality = Integer.valueOf(quality);
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // The format value is taken exactly as given in the query, without upper-casing.
            this.format = uri.getQueryParameter("format");
            return this;
        }


        public UriBuilder setFormat(String format) {
            // Upper-casing lets names such as "png" match the CompressFormat constant PNG when the
            // frame is decoded.
            this.format = format.toUpperCase();
            return this;
        }

        public UriBuilder setQuality(int qualiyt) {
            this.quality = qualiyt;
            return this;
        }

        // 返回带有参数的url
        public String build() {
            if (TextUtils.isEmpty(filePath)) {

            }
            // The path segment is an MD5 of the file path and time, so each file and frame time
            // gets its own path. The file path is encoded; the other query values are appended as they are.
            return new StringBuffer().append(SCHEME_VIDEO_FRAME).append("://video.com/")
                    .append(DigestUtils.md5String("file_path=" + filePath + "&time=" + time)).append("/")
                    .append("?file_path=").append(Uri.encode(filePath)).append("&time=").append(time)
                    .append("&quality=").append(quality).append("&format=").append(format).toString();

        }

    }
}
