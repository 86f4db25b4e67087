package com.dalravik.wav;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 44-byte header of a PCM WAV file (RIFF/WAVE with one "fmt " and one "data" chunk) for
 * dataLength bytes of samples. Without a format it describes 16-bit mono at 44100 Hz, the format
 * the recorders write.
 */
public class WavHeaderBuilder {

    public static final int HEADER_SIZE = 44;

    private final int dataLength;
    private final int numChannels;
    private final int bitsPerSample;
    private final int sampleRate;

    public WavHeaderBuilder(int dataLength) {
        this(dataLength, 1, 16, 44100);
    }

    public WavHeaderBuilder(int dataLength, int numChannels, int bitsPerSample, int sampleRate) {
        this.dataLength = dataLength;
        this.numChannels = numChannels;
        this.bitsPerSample = bitsPerSample;
        this.sampleRate = sampleRate;
    }

    public byte[] getHeader() {
        int blockAlign = numChannels * bitsPerSample / 8;
        ByteBuffer b = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[]{'R', 'I', 'F', 'F'});
        b.putInt(36 + dataLength);
        b.put(new byte[]{'W', 'A', 'V', 'E'});
        b.put(new byte[]{'f', 'm', 't', ' '});
        b.putInt(16);
        b.putShort((short) 1);
        b.putShort((short) numChannels);
        b.putInt(sampleRate);
        b.putInt(sampleRate * blockAlign);
        b.putShort((short) blockAlign);
        b.putShort((short) bitsPerSample);
        b.put(new byte[]{'d', 'a', 't', 'a'});
        b.putInt(dataLength);
        return b.array();
    }
}
