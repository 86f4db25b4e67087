package com.ixronix.ugc.audio;

import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Shared audio constants. MIN_BUFFER_SIZE is computed once, when the class loads.
 */
public class AudioConfig {
    public static final int SAMPLE_RATE = 44100;

    /**
     * SAMPLE_RATE expressed in kHz: 44100 / 1000.
     */
    public static final float SAMPLE_RATE_KHZ = 44.1F;

    /** Number of channels. */
    public static final int CHANNELS = 2;

    /** Bits per sample. */
    public static final int BITS_PER_SAMPLE = 16;

    /**
     * Bytes per float: 32 / 8 = 4.
     */
    public static final int FLOAT_BYTES = Float.SIZE / 8;

    // 16 and 2 are taken here as CHANNEL_IN_MONO and ENCODING_PCM_16BIT
    public static final int MIN_BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE,
            BITS_PER_SAMPLE, CHANNELS);


    /**
     * Return the int describing the audio mode used by the media recorder.
     *
     * @return a constant integer suitable for use in MediaRecorder instances
     */
    public static int getDefaultMode() {
        return MediaRecorder.AudioSource.MIC;

    }

}
