package com.dalravik.wav;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Writes 16-bit PCM samples to a WAV file: open() writes a header, writeMono/writeStereo append
 * samples, close() puts the final data length into the header.
 */
public class WavWriter {

    private final File file;
    private final int sampleRate;
    private final int channels;
    private final int bitsPerSample;
    private OutputStream out;
    private int dataLength;

    public WavWriter(File file, int sampleRate, int channels, int bitsPerSample) {
        this.file = file;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitsPerSample = bitsPerSample;
    }

    public void open() throws IOException {
        out = new BufferedOutputStream(new FileOutputStream(file), 16 * 1024);
        dataLength = 0;
        out.write(new WavHeaderBuilder(0, channels, bitsPerSample, sampleRate).getHeader());
    }

    /**
     * Appends the samples from index start up to (not including) end.
     */
    public void writeMono(short[] samples, int start, int end) throws IOException {
        for (int i = start; i < end; i++) {
            writeSample(samples[i]);
        }
    }

    /**
     * Appends the sample pairs of left and right, interleaved, from index start up to (not
     * including) end.
     */
    public void writeStereo(short[] left, short[] right, int start, int end) throws IOException {
        for (int i = start; i < end; i++) {
            writeSample(left[i]);
            writeSample(right[i]);
        }
    }

    public void close() throws IOException {
        if (out == null) {
            return;
        }
        out.close();
        out = null;
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            raf.write(new WavHeaderBuilder(dataLength, channels, bitsPerSample, sampleRate).getHeader());
        } finally {
            raf.close();
        }
    }

    private void writeSample(short s) throws IOException {
        out.write(s & 0xff);
        out.write((s >> 8) & 0xff);
        dataLength += 2;
    }
}
