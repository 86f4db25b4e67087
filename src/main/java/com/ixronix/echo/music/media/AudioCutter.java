package com.ixronix.echo.music.media;

import android.media.MediaFormat;

/**
 * Cutting a piece out of an audio file (to PCM, for editing and mixing). The cut itself runs as
 * ffmpeg commands (DefaultSeparationProcessor); each step reports a CutResult.
 */
public class AudioCutter {

    /**
     * How far a cut has got (0..1, 1 = done) and the format of the PCM it produces (sample rate,
     * channel count, and the duration once known).
     */
    public static class CutResult {
        private float progress;
        private MediaFormat format;

        public float getProgress() {
            return progress;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public MediaFormat getFormat() {
            return format;
        }

        public void setFormat(MediaFormat format) {
            this.format = format;
        }
    }
}
