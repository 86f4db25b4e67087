/*
 * Stand-in for the JNI binding com.qu.mp4saver.NativeRecorder of the Qupai (duanqu) short-video
 * SDK, whose code lives in the SDK's native library libQuThunder (loaded by QURecorder). Not served
 * by any registry. It declares the native entry points the recorder calls and nothing else; the
 * native library is not part of this build, so off-device they are unavailable.
 */
package com.qu.mp4saver;

public class NativeRecorder {
    /** Events of a native recording: it failed with a code, or the segment file is complete. */
    public interface CallBack {
        void onError(int code);

        void onComplete();
    }

    public static native long init();

    public static native void setCallBack(long handle, CallBack callBack);

    /** Feeds the frames of a native preview (its handle) into this recorder. */
    public static native void source(long handle, long previewHandle);

    /** Starts writing a segment of the given size to path; 0 on success. */
    public static native int start(long handle, int width, int height, String path);

    public static native void stop(long handle);

    /** Hands recorded PCM (16-bit mono, 44100 Hz) stamped in microseconds to the encoder. */
    public static native void audio_data(long handle, long timestampUs, int length, byte[] data);

    public static native void set_param(long handle, int key, int value);

    public static native void release(long handle);
}
