/*
 * Stand-in for the LAME MP3 codec's Java binding (net.sourceforge.lame.Lame, a JNI wrapper around
 * libmp3lame), which no registry serves. It hands the work on to jump3r (de.sciss:jump3r), a pure
 * Java port of LAME served by Maven Central: the encoder takes 16-bit samples per channel and
 * returns real MP3 frames; the decoder reads an MP3 stream (ID3 tag, Xing/Info header) and returns
 * 16-bit samples one frame at a time, -1 at the end of the stream.
 */
package net.sourceforge.lame;

import java.io.BufferedInputStream;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;
import de.sciss.jump3r.mp3.Enc;
import de.sciss.jump3r.mp3.MP3Data;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

public class Lame {

    public static final int LAME_PRESET_DEFAULT = 0;
    public static final int LAME_PRESET_MEDIUM = 1;
    public static final int LAME_PRESET_STANDARD = 2;
    public static final int LAME_PRESET_EXTREME = 3;

    private static final int FRAME_SAMPLES = 1152;
    private static final int READ_SIZE = 1024;

    private static int encoderSampleRate;
    private static int encoderChannels;
    private static int encoderPreset = LAME_PRESET_DEFAULT;
    private static LameEncoder encoder;

    private static MPGLib decoderLib;
    private static MPGLib.mpstr_tag decoderState;
    private static MP3Data decoderData;
    private static Enc decoderEnc;
    private static short[] pendingLeft;
    private static short[] pendingRight;
    private static int pendingSamples;

    public static int initializeEncoder(int sampleRate, int numChannels) {
        closeEncoder();
        encoderSampleRate = sampleRate;
        encoderChannels = numChannels;
        return 0;
    }

    public static void setEncoderPreset(int preset) {
        encoderPreset = preset;
    }

    /** The encoder is made at the first samples, after the preset is known. */
    private static LameEncoder encoder() {
        if (encoder == null) {
            AudioFormat source = new AudioFormat(encoderSampleRate, 16, encoderChannels == 2 ? 2 : 1, true, false);
            int quality;
            switch (encoderPreset) {
                case LAME_PRESET_MEDIUM:
                    quality = LameEncoder.QUALITY_MIDDLE;
                    break;
                case LAME_PRESET_STANDARD:
                    quality = LameEncoder.QUALITY_HIGH;
                    break;
                case LAME_PRESET_EXTREME:
                    quality = LameEncoder.QUALITY_HIGHEST;
                    break;
                default:
                    quality = LameEncoder.QUALITY_MIDDLE;
            }
            encoder = new LameEncoder(source, LameEncoder.BITRATE_AUTO, LameEncoder.CHANNEL_MODE_AUTO, quality,
                    encoderPreset != LAME_PRESET_DEFAULT);
        }
        return encoder;
    }

    /**
     * Encodes channelSamples samples of each channel (only the left one for a mono encoder) into
     * mp3Buffer; returns the MP3 bytes written, or -1 when they don't fit in bufferSize.
     */
    public static int encode(short[] leftChannel, short[] rightChannel, int channelSamples, byte[] mp3Buffer,
                             int bufferSize) {
        LameEncoder enc = encoder();
        int channels = encoderChannels == 2 ? 2 : 1;
        byte[] pcm = new byte[channelSamples * channels * 2];
        int p = 0;
        for (int i = 0; i < channelSamples; i++) {
            short l = leftChannel[i];
            pcm[p++] = (byte) l;
            pcm[p++] = (byte) (l >> 8);
            if (channels == 2) {
                short r = rightChannel[i];
                pcm[p++] = (byte) r;
                pcm[p++] = (byte) (r >> 8);
            }
        }
        int chunk = enc.getPCMBufferSize();
        byte[] out = new byte[enc.getMP3BufferSize()];
        int written = 0;
        for (int offset = 0; offset < pcm.length; offset += chunk) {
            int n = enc.encodeBuffer(pcm, offset, Math.min(chunk, pcm.length - offset), out);
            if (written + n > bufferSize) {
                return -1;
            }
            System.arraycopy(out, 0, mp3Buffer, written, n);
            written += n;
        }
        return written;
    }

    public static int flushEncoder(byte[] mp3Buffer, int bufferSize) {
        LameEncoder enc = encoder();
        byte[] out = new byte[enc.getMP3BufferSize()];
        int n = enc.encodeFinish(out);
        if (n > bufferSize) {
            return -1;
        }
        System.arraycopy(out, 0, mp3Buffer, 0, n);
        return n;
    }

    public static int closeEncoder() {
        if (encoder != null) {
            encoder.close();
            encoder = null;
        }
        encoderSampleRate = 0;
        encoderChannels = 0;
        encoderPreset = LAME_PRESET_DEFAULT;
        return 0;
    }

    public static int initializeDecoder() {
        closeDecoder();
        decoderLib = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        decoderLib.setModules(intf, common);
        intf.setModules(new VBRTag(), common);
        decoderState = decoderLib.hip_decode_init();
        decoderData = new MP3Data();
        decoderEnc = new Enc();
        decoderEnc.enc_delay = -1;
        decoderEnc.enc_padding = -1;
        return 0;
    }

    /**
     * Reads the stream up to the first audio frame, so that sample rate, channels, delay, padding
     * and frame count are known; keeps that frame's samples for the first decodeFrame. Returns 0,
     * or -1 when the stream holds no MP3 frame.
     */
    public static int configureDecoder(BufferedInputStream stream) throws IOException {
        if (decoderLib == null) {
            initializeDecoder();
        }
        pendingLeft = new short[FRAME_SAMPLES];
        pendingRight = new short[FRAME_SAMPLES];
        pendingSamples = 0;
        byte[] buf = new byte[READ_SIZE];
        while (!decoderData.header_parsed) {
            int len = stream.read(buf);
            if (len <= 0) {
                return -1;
            }
            int ret = decoderLib.hip_decode1_headersB(decoderState, buf, len, pendingLeft, pendingRight, decoderData,
                    decoderEnc);
            if (ret < 0) {
                return -1;
            }
            pendingSamples = ret;
        }
        return 0;
    }

    /**
     * Decodes the next frame into left and right (right stays untouched for mono); returns the
     * samples per channel, or -1 at the end of the stream or on a broken frame.
     */
    public static int decodeFrame(BufferedInputStream stream, short[] left, short[] right) throws IOException {
        if (decoderLib == null) {
            return -1;
        }
        if (pendingSamples > 0) {
            int n = pendingSamples;
            System.arraycopy(pendingLeft, 0, left, 0, n);
            System.arraycopy(pendingRight, 0, right, 0, n);
            pendingSamples = 0;
            return n;
        }
        byte[] buf = new byte[READ_SIZE];
        int ret = decoderLib.hip_decode1_headersB(decoderState, buf, 0, left, right, decoderData, decoderEnc);
        while (ret == 0) {
            int len = stream.read(buf);
            if (len <= 0) {
                ret = decoderLib.hip_decode1_headersB(decoderState, buf, 0, left, right, decoderData, decoderEnc);
                return ret > 0 ? ret : -1;
            }
            ret = decoderLib.hip_decode1_headersB(decoderState, buf, len, left, right, decoderData, decoderEnc);
        }
        return ret > 0 ? ret : -1;
    }

    public static int getDecoderSampleRate() {
        return decoderData == null ? 0 : decoderData.samplerate;
    }

    public static int getDecoderChannels() {
        return decoderData == null ? 0 : decoderData.stereo;
    }

    public static int getDecoderDelay() {
        return decoderEnc == null ? -1 : decoderEnc.enc_delay;
    }

    public static int getDecoderPadding() {
        return decoderEnc == null ? -1 : decoderEnc.enc_padding;
    }

    public static int getDecoderTotalFrames() {
        return decoderData == null ? 0 : decoderData.totalframes;
    }

    /**
     * Samples per frame of the stream (1152 for MPEG-1 Layer III).
     */
    public static int getDecoderFrameSize() {
        return decoderData == null || decoderData.framesize == 0 ? FRAME_SAMPLES : decoderData.framesize;
    }

    public static int closeDecoder() {
        if (decoderLib != null && decoderState != null) {
            decoderLib.hip_decode_exit(decoderState);
        }
        decoderLib = null;
        decoderState = null;
        decoderData = null;
        decoderEnc = null;
        pendingSamples = 0;
        return 0;
    }
}
