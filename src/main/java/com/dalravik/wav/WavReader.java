/*
 * Parses a WAV header and then streams its 16-bit PCM samples, little-endian, from a buffered file
 * stream. open() must run first: it checks the RIFF and WAVE tags, walks the chunks, takes
 * channels, rate and bit depth from the format chunk, skips every other chunk, and stops with the
 * stream at the first byte of the data chunk. The getters and the sample reads all depend on that
 * state and position. close() releases the stream and can be called twice.
 */
package com.dalravik.wav;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the 16-bit PCM samples of a WAV file: open() reads the header (format chunk, then up to
 * the data chunk), readMono/readStereo then read samples, one channel array each.
 */
public class WavReader {

    private final File file;
    private InputStream in;
    private int sampleRate;
    private int channels;
    private int bitsPerSample;
    private int dataSize;

    public WavReader(File file) {
        this.file = file;
    }

    public void open() throws IOException {
        in = new BufferedInputStream(new FileInputStream(file), 16 * 1024);
        if (!"RIFF".equals(readTag())) {
            throw new IOException("Not a RIFF file: " + file);
        }
        // RIFF size field; it is not used, and the walk relies on each chunk's own size instead.
        readIntLE();
        if (!"WAVE".equals(readTag())) {
            throw new IOException("Not a WAVE file: " + file);
        }
        while (true) {
            String tag = readTag();
            int size = readIntLE();
            if ("fmt ".equals(tag)) {
                int format = readShortLE();
                channels = readShortLE();
                sampleRate = readIntLE();
                // Byte rate and block align are read only to step over them.
                readIntLE();
                readShortLE();
                bitsPerSample = readShortLE();
                if (format != 1 || bitsPerSample != 16) {
                    throw new IOException("Only 16-bit PCM is supported: " + file);
                }
                // The format fields read so far take 16 bytes; any extension bytes beyond them are
                // skipped so the next tag lines up.
                skip(size - 16);
            } else if ("data".equals(tag)) {
                dataSize = size;
                // Returns with the stream at the first sample, which is where readMono and
                // readStereo expect it.
                return;
            } else {
                skip(size);
            }
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    /**
     * Length of the sample data in bytes, as the header gives it.
     */
    public int getDataSize() {
        return dataSize;
    }

    /**
     * Reads up to numSamples samples into buffer; returns how many were read (0 at the end).
     */
    public int readMono(short[] buffer, int numSamples) throws IOException {
        int n = 0;
        while (n < numSamples) {
            int s = readSample();
            // Integer.MIN_VALUE is readSample's end-of-stream marker; no real 16-bit sample can
            // equal it.
            if (s == Integer.MIN_VALUE) {
                break;
            }
            buffer[n++] = (short) s;
        }
        return n;
    }

    /**
     * Reads up to numSamples interleaved sample pairs into left and right; returns how many pairs
     * were read (0 at the end).
     */
    public int readStereo(short[] left, short[] right, int numSamples) throws IOException {
        int n = 0;
        while (n < numSamples) {
            int l = readSample();
            int r = readSample();
            // A pair is stored only when both halves were read, so a lone trailing sample is
            // dropped and not counted.
            if (l == Integer.MIN_VALUE || r == Integer.MIN_VALUE) {
                break;
            }
            left[n] = (short) l;
            right[n] = (short) r;
            n++;
        }
        return n;
    }

    public void close() throws IOException {
        if (in != null) {
            in.close();
            in = null;
        }
    }

    private int readSample() throws IOException {
        int lo = in.read();
        int hi = in.read();
        if (lo < 0 || hi < 0) {
            return Integer.MIN_VALUE;
        }
        // The two little-endian bytes are joined and sign-extended through short: bytes FF 7F give
        // 32767, and 00 80 give -32768.
        return (short) ((hi << 8) | lo);
    }

    private String readTag() throws IOException {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            int c = in.read();
            if (c < 0) {
                throw new IOException("Unexpected end of " + file);
            }
            b[i] = (byte) c;
        }
        return new String(b, "US-ASCII");
    }

    private int readIntLE() throws IOException {
        // Low half first, then the high half shifted by 16; each half is 0 to 65535, so the two
        // parts don't overlap.
        return readShortLE() | (readShortLE() << 16);
    }

    private int readShortLE() throws IOException {
        int lo = in.read();
        int hi = in.read();
        if (lo < 0 || hi < 0) {
            throw new IOException("Unexpected end of " + file);
        }
        return lo | (hi << 8);
    }

    private void skip(long n) throws IOException {
        while (n > 0) {
            long s = in.skip(n);
            // skip may return 0 without being at the end, so one byte is read to tell a stall from
            // end of file and still make progress.
            if (s <= 0) {
                if (in.read() < 0) {
                    throw new IOException("Unexpected end of " + file);
                }
                s = 1;
            }
            n -= s;
        }
    }
}
