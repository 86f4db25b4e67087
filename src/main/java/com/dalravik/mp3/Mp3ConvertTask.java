/*
 * Decodes an MP3 file to WAV on an AsyncTask background thread: execute takes the input and output
 * paths, convert runs Mp3Decoder's start, decodeFrames and close and records a failure in
 * errorCode, and finish then dismisses the progress dialog and calls the listener only if
 * errorCode is still 0.
 */
package com.dalravik.mp3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

@SuppressLint("NewApi")
public class Mp3ConvertTask extends AsyncTask<String, Object, Void> {

    private int errorCode;
    private Activity activity;
    private ProgressDialog progressDialog;
    private Mp3Decoder decoder;

    private File inputFile;
    private File outputFile;
    WavToMp3Task.ConversionListener listener;

    public void setListener(WavToMp3Task.ConversionListener listener) {
        this.listener = listener;
    }

    public Mp3ConvertTask(Activity activity) {
        super();
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        errorCode = 0;
    }

    @Override
    protected Void doInBackground(String... params) {
        convert(params);
        return null;
    }

    protected Void convert(String... params) {
        // params[0] is the MP3 path and params[1] the WAV path; fewer than two paths throws.
        inputFile = new File(params[0]);
        outputFile = new File(params[1]);

        decoder = new Mp3Decoder(inputFile, outputFile);
        try {
            decoder.start();
        } catch (IOException e1) {
            // -7 marks a failure in start; decoding is then skipped but close below still runs.
            errorCode = -7;
        }
        if (errorCode == 0) {
            try {
                decoder.decodeFrames();
            } catch (IOException e1) {
                // -6 marks a failure partway through decoding.
                errorCode = -6;
            }
        }
        // Runs on every path so the stream, writer and LAME decoder are released.
        decoder.close();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        finish(result);
    }

    protected void finish(Void result) {
        progressDialog.dismiss();
        if (listener != null && errorCode == 0) {
            listener.onComplete();
        }
        int code = errorCode;
    }

    @Override
    protected void onPreExecute() {
    }

}
