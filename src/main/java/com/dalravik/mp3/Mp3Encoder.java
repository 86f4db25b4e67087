/*
 * Encodes a WAV file to MP3 with the LAME encoder. The constructor empties the output file, open
 * reads the WAV header, opens the output and initialises the encoder with the WAV's rate and
 * channels, setPreset and encodeAll do nothing until open has succeeded, and encodeAll loops read,
 * encode and write before flushing the encoder's remaining output; close releases everything.
 */
package com.dalravik.mp3;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.sourceforge.lame.Lame;

import com.dalravik.wav.WavReader;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class Mp3Encoder {
    private File inputFile;
    private File outputFile;
    private WavReader wavReader;
    private BufferedOutputStream outputStream;
    private static final int PCM_BUFFER_SIZE = 8 * 1024;
    private static final int MP3_BUFFER_SIZE = 8 * 1024;

    public Mp3Encoder(File inputFile, File outputFile) {
        this.inputFile = inputFile;
        this.outputFile = outputFile;
        // Deleting then recreating leaves an empty output file; a failure to create it is only
        // printed.
        this.outputFile.delete();
        try {
            this.outputFile.createNewFile();
        } catch (IOException e1) {
            ThrowableExtension.printStackTrace(e1);
        }
    }

    public void open() throws IOException {
        wavReader = new WavReader(inputFile);
        wavReader.open();
        outputStream = new BufferedOutputStream(new FileOutputStream(outputFile), MP3_BUFFER_SIZE);
        Lame.initializeEncoder(wavReader.getSampleRate(), wavReader.getChannels());
    }

    public void setPreset(int preset) {
        if (wavReader == null || outputStream == null) {
            return;
        }
        Lame.setEncoderPreset(preset);
    }

    public void encodeAll() throws IOException {
        if (wavReader == null || outputStream == null) {
            return;
        }

        short[] pcmLeft = new short[PCM_BUFFER_SIZE];
        short[] pcmRight = new short[PCM_BUFFER_SIZE];
        // Sized from the PCM block: 1.25 × 8192 + 7200 = 17440 bytes.
        byte[] mp3Buffer = new byte[(int) (1.25 * PCM_BUFFER_SIZE) + 7200];
        int mp3BytesWritten;

        while (true) {
            if (wavReader.getChannels() == 2) {
                // Reads up to 8192 samples per channel; zero or fewer means the WAV data is
                // exhausted.
                int pcmSamplesRead = wavReader.readStereo(pcmLeft, pcmRight, PCM_BUFFER_SIZE);
                if (pcmSamplesRead > 0) {
                    mp3BytesWritten = Lame.encode(pcmLeft, pcmRight, pcmSamplesRead, mp3Buffer, mp3Buffer.length);
                    // A negative count is an encoder error, rethrown so the caller sees the
                    // failure.
                    if (mp3BytesWritten < 0) {
                        throw new IOException("LAME encode error " + mp3BytesWritten);
                    }
                    outputStream.write(mp3Buffer, 0, mp3BytesWritten);
                } else {
                    break;
                }
            } else {
                int pcmSamplesRead = wavReader.readMono(pcmLeft, PCM_BUFFER_SIZE);
                if (pcmSamplesRead > 0) {
                    // Mono data is passed as both channels from the same buffer.
                    mp3BytesWritten = Lame.encode(pcmLeft, pcmLeft, pcmSamplesRead, mp3Buffer, mp3Buffer.length);
                    if (mp3BytesWritten < 0) {
                        throw new IOException("LAME encode error " + mp3BytesWritten);
                    }
                    outputStream.write(mp3Buffer, 0, mp3BytesWritten);
                } else {
                    break;
                }
            }
        }

        // After the last block the encoder still holds output; flushing writes it before the
        // stream flush.
        mp3BytesWritten = Lame.flushEncoder(mp3Buffer, mp3Buffer.length);
        outputStream.write(mp3Buffer, 0, mp3BytesWritten);
        outputStream.flush();
    }

    public void close() {
        try {
            if (wavReader != null) {
                wavReader.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }

        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Runs even when closing a stream throws, since that exception is caught above.
        Lame.closeEncoder();
    }
}
