package com.ixronix.echo.music.media;

import java.io.IOException;

/**
 * Audio settings of the recorders' output: the AAC bit rates and the PCM-to-AAC step.
 */
public class AudioConfig {

    /**
     * AAC bit rates offered, low to high; index 1 is the one used for voice and background music.
     */
    public static final int[] BIT_RATES = {64000, 96000, 128000};

    /**
     * Encodes the 16-bit PCM file pcmPath to the AAC (ADTS) file aacPath, durationMs long.
     */
    public static void encodeToAac(String pcmPath, String aacPath, int sampleRate, int channels, long durationMs)
            throws IOException {
        AacEncoder.encodePcm(pcmPath, aacPath, sampleRate, channels, durationMs * 1000L);
    }
}
