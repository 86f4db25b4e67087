package com.qu.preview;

import android.graphics.Bitmap;

/**
 * JNI entry points of the SDK's native preview renderer (in libQuThunder, which QURecorder
 * loads). A handle is one native renderer made by init; views (gif pasters, images) on it are
 * keyed by the caller's ids.
 */
public class NativePreview {
    /** Makes a renderer that draws the camera texture at the given output size; returns its handle. */
    public static native long init(int outputWidth, int outputHeight);

    /** Draws one camera frame (an external OES texture with its transform) and the views on top. */
    public static native void render(long handle, int textureId, float[] textureMatrix, int viewWidth, int viewHeight);

    public static native void release(long handle);

    public static native int addGifView(long handle, int id, String path);

    public static native int addImgView(long handle, int id, String path);

    public static native int addImgViewWithBm(long handle, int id, Bitmap bitmap);

    public static native int deleteView(long handle, int id);

    public static native void toggleBeauty(long handle, int level);

    public static native void setFace(long handle, int id, float[] face);

    public static native int switchEff(long handle, String dir);

    public static native void setViewFlip(long handle, int id);

    public static native void setViewPosition(long handle, int id, float x, float y);

    public static native void setViewRotation(long handle, int id, float rotation);

    public static native void setViewSize(long handle, int id, float width, float height);
}
