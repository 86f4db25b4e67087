/*
 * Encodes a WAV file to MP3 with Mp3Encoder, either as an AsyncTask, where doInBackground passes
 * the two paths to encode and onPostExecute calls the listener only if errorCode stayed 0, or by
 * calling encode directly on the current thread. WavUtils builds on the direct path: it writes a
 * WAV header in front of a raw PCM file into a temporary file, encodes that with preset 2 and
 * deletes it. Each stage of encode runs only while errorCode is still 0, and the encoder is closed
 * whatever happened.
 */
package com.dalravik.mp3;

import android.content.Context;
import android.os.AsyncTask;

import com.ixronix.android.utils.AppProxy;

import com.dalravik.wav.WavHeaderBuilder;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WavToMp3Task extends AsyncTask<String, Object, Void> {

    private Context context;
    private int errorCode;
    ConversionListener listener;
    private Mp3Encoder encoder;

    private File inputFile;
    private File outputFile;
    private int preset;

    public void setListener(ConversionListener listener) {
        this.listener = listener;
    }

    public WavToMp3Task(int preset, Context context) {
        super();
        this.context = context;
        this.preset = preset;
        errorCode = 0;
    }

    @Override
    protected Void doInBackground(String... params) {
        runInBackground(params);
        return null;
    }

    private CharSequence getString(int stringID) {
        return context.getString(stringID);
    }

    protected Void runInBackground(String... paths) {
        encode(paths);
        return null;
    }

    /**
     * params[0] is the WAV path and params[1] the MP3 path.
     */
    public void encode(String... params) {
        inputFile = new File(params[0]);
        outputFile = new File(params[1]);

        encoder = new Mp3Encoder(inputFile, outputFile);
        // FileNotFoundException must be caught before its superclass IOException; it gives -3,
        // other open failures -4, and encoding failures -5.
        try {
            encoder.open();
            encoder.setPreset(preset);
        } catch (FileNotFoundException e) {
            errorCode = -3;
        } catch (IOException e) {
            errorCode = -4;
        }

        if (errorCode == 0) {
            try {
                encoder.encodeAll();
            } catch (IOException e) {
                errorCode = -5;
            }
        }
        encoder.close();
    }

    @Override
    protected void onPostExecute(Void result) {
        finish(result);
    }

    protected void finish(Void result) {
        if (listener != null && errorCode == 0) {
            listener.onComplete();
        }
        int code = errorCode;
        if (code != 0) {
            switch (code) {
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Notified once after a background run that ended with errorCode 0; encode called directly
     * never notifies it.
     */
    public interface ConversionListener {
        void onComplete();
    }

    public static class WavUtils {

        public static void prependWavHeader(String source, String wavPath, int numChannels, int bitsPerSample, int sampleRate) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                File wav = new File(source);
                // The temporary WAV has a fixed name in the source's directory, so sources in one
                // directory share it.
                String wavDest = wav.getParent() + "/temp.wav";
                is = new FileInputStream(source);
                // The whole source is treated as sample data; the int cast cannot represent sizes
                // above 2^31 - 1 bytes.
                long dataLen = getFileSize(source);
                WavHeaderBuilder header = new WavHeaderBuilder((int) dataLen,
                        numChannels, bitsPerSample, sampleRate);
                fos = new FileOutputStream(wavDest);
                fos.write(header.getHeader());

                byte buffer[] = new byte[1024];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                }

                // Closed before encoding so every byte is written before Mp3Encoder opens the
                // file; the finally block closes it again.
                fos.close();
                encodeToMp3(wavDest, wavPath);
                // Reached only if nothing above threw, so after an exception the temporary file
                // stays.
                new File(wavDest).delete();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                try {

                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        public static void encodeToMp3(String wavPath, String mp3Path) {
            WavToMp3Task task = new WavToMp3Task(2, AppProxy.getApp());
            task.encode(wavPath, mp3Path);
        }

        private static long getFileSize(String path) throws IOException {
            File f = new File(path);
            long len = f.length();
            return len;
        }
    }
}
