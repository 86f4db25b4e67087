/*
 * Stand-in for the JNI binding com.qu.mp4saver.NativeVideoStitch of the Qupai (duanqu) short-video
 * SDK (native code in libQuThunder). Not served by any registry. Declares the one native entry
 * point the recorder calls; the native library is not part of this build.
 */
package com.qu.mp4saver;

public class NativeVideoStitch {
    /** Joins the mp4 segments in order into output; 0 on success. */
    public static native int stitchVideo(String[] inputs, String output);
}
