/*
 * Callbacks a recording reports: start, periodic time and level, error, finished file, and a start
 * that failed.
 */
package com.ixronix.ugc.record;

public interface RecordingListener {

    void onStart();

    void onProgress(final int seconds, String decibel);

    void onError(Exception error);

    void onFinished(String wavFile, int durationSeconds);

    void onStartFailed();
}
