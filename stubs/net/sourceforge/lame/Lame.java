/*
 * Stand-in for the LAME MP3 codec's Java binding (net.sourceforge.lame.Lame, a JNI wrapper around
 * libmp3lame), which no registry serves. There is no LAME library here, so nothing is encoded or
 * decoded: the encoder accepts samples and produces no MP3 bytes (encode and flush return 0), and
 * the decoder cannot be set up (configureDecoder returns -1, decodeFrame returns -1, the end).
 */
package net.sourceforge.lame;

import java.io.BufferedInputStream;
import java.io.IOException;

public class Lame {

    public static final int LAME_PRESET_DEFAULT = 0;
    public static final int LAME_PRESET_MEDIUM = 1;
    public static final int LAME_PRESET_STANDARD = 2;
    public static final int LAME_PRESET_EXTREME = 3;

    private static int encoderSampleRate;
    private static int encoderChannels;

    public static int initializeEncoder(int sampleRate, int numChannels) {
        encoderSampleRate = sampleRate;
        encoderChannels = numChannels;
        return 0;
    }

    public static void setEncoderPreset(int preset) {
    }

    public static int encode(short[] leftChannel, short[] rightChannel, int channelSamples, byte[] mp3Buffer,
                             int bufferSize) {
        return 0;
    }

    public static int flushEncoder(byte[] mp3Buffer, int bufferSize) {
        return 0;
    }

    public static int closeEncoder() {
        encoderSampleRate = 0;
        encoderChannels = 0;
        return 0;
    }

    public static int initializeDecoder() {
        return 0;
    }

    public static int configureDecoder(BufferedInputStream stream) throws IOException {
        return -1;
    }

    public static int decodeFrame(BufferedInputStream stream, short[] left, short[] right) throws IOException {
        return -1;
    }

    public static int getDecoderSampleRate() {
        return 0;
    }

    public static int getDecoderChannels() {
        return 0;
    }

    public static int getDecoderDelay() {
        return 0;
    }

    public static int getDecoderPadding() {
        return 0;
    }

    public static int getDecoderTotalFrames() {
        return 0;
    }

    /**
     * Samples per frame of an MPEG-1 Layer III stream.
     */
    public static int getDecoderFrameSize() {
        return 1152;
    }

    public static int closeDecoder() {
        return 0;
    }
}
