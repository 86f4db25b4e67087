/*
 * Turns a raw 16-bit PCM file into an AAC-LC ADTS file by driving one platform MediaCodec encoder
 * in a single loop. encodePcm feeds file chunks into the encoder's input buffers, stamping each
 * with a time derived from the bytes already read through PcmUtils. In the same loop it drains
 * encoded frames and puts a header from writeAdtsHeader, built from the same sample rate and
 * channel count, in front of each one. The codec is configured and started before any buffer is
 * dequeued, and the loop ends only when an output buffer carries the end-of-stream flag.
 */
package com.ixronix.echo.music.media;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Encodes a raw 16-bit PCM file to AAC-LC with the platform encoder, written as an ADTS stream
 * (.aac, each frame with its 7-byte header), the form Mp4TrackComposer muxes into a video.
 */
public class AacEncoder {

    private static final String MIME = "audio/mp4a-latm";
    /**
     * Each dequeue waits at most 10 ms; on a timeout it returns a negative index and the loop just
     * goes round again.
     */
    private static final int TIMEOUT_US = 10000;
    /**
     * Ordered so that a rate's position is its ADTS sampling-frequency index; writeAdtsHeader
     * searches it by value.
     */
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350};

    /**
     * Encodes pcmPath (16-bit, sampleRate, channels) into aacPath. A durationUs above 0 stops the
     * input after that much sound.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void encodePcm(String pcmPath, String aacPath, int sampleRate, int channels, long durationUs)
            throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MIME, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, AudioConfig.BIT_RATES[1]);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);

        // Byte budget for the input. For example, 1 s at 44100 Hz stereo is 44100 frames of 4
        // bytes, or 176400 bytes; with no duration the whole file is read.
        long maxBytes = durationUs > 0 ? PcmUtils.usToBytes(durationUs, sampleRate, channels) : Long.MAX_VALUE;
        MediaCodec codec = MediaCodec.createEncoderByType(MIME);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(pcmPath));
            out = new BufferedOutputStream(new FileOutputStream(aacPath));
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            byte[] chunk = new byte[4096];
            long readBytes = 0;
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(inIndex);
                        buffer.clear();
                        // Once readBytes reaches maxBytes, want is 0, so nothing more is read and
                        // end of stream is sent instead.
                        int want = (int) Math.min(Math.min(chunk.length, buffer.remaining()), maxBytes - readBytes);
                        int read = want > 0 ? in.read(chunk, 0, want) : -1;
                        // The time of the bytes already queued, so this is the start of this
                        // chunk; 4096 bytes at 44100 Hz mono move it on by 46439 µs.
                        long ptsUs = PcmUtils.bytesToUs(readBytes, sampleRate, channels);
                        // End of file or a spent budget queues an empty buffer flagged end of
                        // stream, and no more input is offered after that.
                        if (read <= 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            buffer.put(chunk, 0, read);
                            codec.queueInputBuffer(inIndex, 0, read, ptsUs, 0);
                            readBytes += read;
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex >= 0) {
                    // Codec-config output is skipped because every ADTS header carries the format
                    // itself; empty buffers are skipped too.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        ByteBuffer encoded = codec.getOutputBuffer(outIndex);
                        encoded.position(info.offset);
                        encoded.limit(info.offset + info.size);
                        // Seven bytes are left in front for the header, and its length field
                        // counts the whole frame, header included.
                        byte[] frame = new byte[info.size + 7];
                        writeAdtsHeader(frame, frame.length, sampleRate, channels);
                        encoded.get(frame, 7, info.size);
                        out.write(frame);
                    }
                    // Every dequeued buffer is given back, whether written or not, or the encoder
                    // runs out of output buffers.
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                }
            }
        } finally {
            // stop throws if the codec never started, for instance when a file could not be
            // opened, and release and the closes must still run.
            try {
                codec.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            codec.release();
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * ADTS header of an AAC-LC frame of packetLength bytes (header included), no CRC.
     */
    private static void writeAdtsHeader(byte[] packet, int packetLength, int sampleRate, int channels) {
        int profile = 2; // AAC LC
        int freqIndex = 4; // 44100
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                freqIndex = i;
                break;
            }
        }
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF1;
        // The profile is written minus one, and the channel count is split: its high bit goes
        // here, its low two bits into the next byte.
        packet[2] = (byte) (((profile - 1) << 6) + (freqIndex << 2) + (channels >> 2));
        // packetLength fills a 13-bit field across bytes 3 to 5: its top 2 bits here, the middle 8
        // in byte 4 and the low 3 in byte 5.
        packet[3] = (byte) (((channels & 3) << 6) + (packetLength >> 11));
        packet[4] = (byte) ((packetLength & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLength & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }
}
