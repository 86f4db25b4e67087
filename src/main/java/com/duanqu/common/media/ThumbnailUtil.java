/*
 * Writes a JPEG thumbnail from the first frame of a video file, optionally transformed by a
 * matrix, and reports success as a boolean.
 */
package com.duanqu.common.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Thumbnails of recorded clips.
 */
public class ThumbnailUtil {
    /**
     * Writes the video's first frame, turned by its display matrix, as a JPEG to outputPath.
     * False when no frame can be read or the file can't be written.
     */
    public static boolean createVideoThumbnail(String videoPath, Matrix displayMatrix, String outputPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame;
        try {
            retriever.setDataSource(videoPath);
            // Time 0 is in microseconds; the retriever returns a frame at or near the start.
            frame = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                // Released on every path, including failure, before any bitmap work begins.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (frame == null) {
            return false;
        }
        Bitmap shown = frame;
        // A null or identity matrix writes the frame unchanged, with no extra bitmap.
        if (displayMatrix != null && !displayMatrix.isIdentity()) {
            shown = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), displayMatrix, true);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outputPath);
            // Quality 90; compress returns false if encoding fails. A path that can't be opened
            // throws FileNotFoundException, an IOException caught below.
            return shown.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // Both bitmaps are recycled once the file is written or has failed, and the
            // transformed copy only when one was made.
            if (shown != frame) {
                shown.recycle();
            }
            frame.recycle();
        }
    }
}
