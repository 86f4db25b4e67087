/*
 * Converts an MP3 file into a 16-bit WAV file with the LAME decoder. start opens the input,
 * configures the decoder from it and only then builds the WavWriter from the decoder's sample rate
 * and channel count; decodeFrames writes each decoded frame while trimming leading delay and
 * trailing padding samples; close releases writer, stream and decoder. The calls must come in that
 * order, and because Lame is used through static calls with no handle, decoder state is not held
 * in this object.
 */
package com.dalravik.mp3;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import net.sourceforge.lame.Lame;

import com.dalravik.wav.WavWriter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class Mp3Decoder {
    private File inputFile;
    private File outputFile;

    private WavWriter wavWriter;
    private final static int FRAME_SAMPLES = 1152;
    private BufferedInputStream inputStream;
    private final static int BUFFER_SIZE = 8 * 1024;
    private final static int DECODER_DELAY_ADJUST = 528;
    private final static int GRANULE_SAMPLES = 576;

    public Mp3Decoder(File inputFile, File outputFile) {
        this.inputFile = inputFile;
        this.outputFile = outputFile;
    }

    public void start() throws IOException {
        inputStream = new BufferedInputStream(new FileInputStream(inputFile), BUFFER_SIZE);
        initDecoder(inputStream);

        wavWriter =
                new WavWriter(outputFile,
                        Lame.getDecoderSampleRate(),
                        Lame.getDecoderChannels(),
                        16);
        wavWriter.open();
    }

    /**
     * Initialize LAME decoder on the given MP3 stream.
     */
    private static int initDecoder(BufferedInputStream pcmFile) throws IOException {
        Lame.initializeDecoder();

        return Lame.configureDecoder(pcmFile);
    }

    public void decodeFrames() throws IOException {
        // Without a successful start there is nothing to read or write, so it returns quietly.
        if (wavWriter == null || inputStream == null) {
            return;
        }

        int totalSamples = Lame.getDecoderDelay();
        int encoderPadding = Lame.getDecoderPadding();
        int frameSamples = Lame.getDecoderFrameSize();
        int totalFrames = Lame.getDecoderTotalFrames();
        short[] samplesLeft = new short[FRAME_SAMPLES];
        short[] samplesRight = new short[FRAME_SAMPLES];
        int samplesDecoded = 0;
        // totalSamples becomes the count of leading samples still to drop: a reported delay of 576
        // gives 576 + 528 + 1 = 1105, a padding of 1200 leaves 1200 - 529 = 671 to trim, and when
        // neither is reported a fixed 1105 is dropped with no end trim.
        if (totalSamples <= -1 && encoderPadding <= -1) {
            totalSamples = 1104 + 1;
            encoderPadding = 0;
        } else {
            if (totalSamples > -1) {
                totalSamples += DECODER_DELAY_ADJUST + 1;
            } else {
                totalSamples = 0;
            }
            if (encoderPadding > -1) {
                encoderPadding -= DECODER_DELAY_ADJUST + 1;
            } else {
                encoderPadding = 0;
            }
        }

        do {
            int nsamples = Lame.decodeFrame(inputStream, samplesLeft, samplesRight);

            // strip initial empty samples
            int firstSample = 0;
            // firstSample is the smaller of the remaining skip and this frame's count: with 1105
            // left and 1152 decoded, writing starts at offset 1105 and the skip reaches 0, so
            // later frames start at 0.
            if (totalSamples < nsamples) {
                firstSample = totalSamples;
            } else {
                firstSample = nsamples;
            }
            totalSamples -= firstSample;

            samplesDecoded += nsamples / frameSamples;

            // A negative decode result is the loop's only exit besides an exception.
            if (nsamples < 0) {
                break;
            }

            // strip final padding samples
            if (encoderPadding > FRAME_SAMPLES && (samplesDecoded + 2) > totalFrames) {
                encoderPadding -= FRAME_SAMPLES;
                nsamples -= encoderPadding;
                encoderPadding = FRAME_SAMPLES;
            } else if ((samplesDecoded == totalFrames) && (nsamples == 0)) {
                nsamples -= encoderPadding;
            }

            if (Lame.getDecoderChannels() == 2) {
                wavWriter.writeStereo(samplesLeft, samplesRight, firstSample, nsamples);
            } else {
                wavWriter.writeMono(samplesLeft, firstSample, nsamples);
            }
        } while (true);
    }

    /**
     * Each resource is closed in its own try, so a failure closing the writer still closes the
     * input and the decoder.
     */
    public void close() {
        try {
            if (wavWriter != null) {
                wavWriter.close();
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        Lame.closeDecoder();
    }
}
