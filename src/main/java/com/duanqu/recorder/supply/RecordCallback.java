package com.duanqu.recorder.supply;

/**
 * Recorder events: a segment was written (onComplete), the segments were stitched into the output
 * file (onFinish), or recording failed with a code (100 licence refused, -1 native start failed).
 */
public interface RecordCallback {
    void onComplete();

    void onFinish(String outputPath);

    void onError(int code);
}
