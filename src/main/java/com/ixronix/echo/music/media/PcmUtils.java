package com.ixronix.echo.music.media;

/**
 * Sizes and times of 16-bit PCM.
 */
public class PcmUtils {

    /**
     * Play time, in microseconds, of bytes bytes of 16-bit PCM at sampleRate with channels
     * channels. E.g. 176400 bytes at 44100 Hz stereo are 1 s.
     */
    public static long bytesToUs(long bytes, int sampleRate, int channels) {
        return bytes * 1000000L / ((long) sampleRate * channels * 2);
    }

    /**
     * Byte length of usTime microseconds of 16-bit PCM, rounded down to a whole frame.
     */
    public static long usToBytes(long usTime, int sampleRate, int channels) {
        long frames = usTime * sampleRate / 1000000L;
        return frames * channels * 2;
    }
}
