/*
 * Callers set the camera proxy, default camera id and ready listener before the GL surface is
 * created, because onSurfaceCreated reads them once to open the camera and report readiness. The
 * camera then writes frames into the SurfaceTexture. onFrameAvailable asks the GLSurfaceView for a
 * redraw, and onDrawFrame on the GL thread latches the frame and hands it to the native renderer.
 * The handle and SurfaceTexture fields are shared between the GL thread and the caller of release,
 * which clears them before queueing the frees.
 */
package com.qu.preview;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.qu.preview.callback.OnNativeReady;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The camera preview on a GLSurfaceView. When the GL surface is made it creates the camera
 * texture and the native preview renderer, opens the camera on that texture and reports the
 * renderer's handle through OnNativeReady. Every frame the camera image is latched and drawn by
 * the native renderer.
 */
public class CamView implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    private final GLSurfaceView glSurfaceView;
    private int previewWidth;
    private int previewHeight;
    private CameraProxy cameraProxy;
    private int defaultCameraId;
    private OnNativeReady onNativeReadyListener;
    private SurfaceTexture surfaceTexture;
    private int textureId;
    /**
     * Filled anew on every frame by getTransformMatrix; the camera's rotation and crop for the
     * texture coordinates come from it.
     */
    private final float[] textureMatrix = new float[16];
    /**
     * Zero before the surface is created and again after release.
     */
    private long handle;
    private int viewWidth;
    private int viewHeight;

    public CamView(GLSurfaceView glSurfaceView, int previewWidth, int previewHeight) {
        this.glSurfaceView = glSurfaceView;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        // The GLSurfaceView requires this before setRenderer, so that an OpenGL ES 2.0 context is
        // made.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(this);
        // Frames are drawn only when requestRender is called, which onFrameAvailable does once per
        // camera frame.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setOnNativeReadyListener(OnNativeReady listener) {
        this.onNativeReadyListener = listener;
    }

    public void setCameraProxy(CameraProxy cameraProxy) {
        this.cameraProxy = cameraProxy;
    }

    public void setDefaultCameraId(int cameraId) {
        this.defaultCameraId = cameraId;
    }

    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    public long getHandle() {
        return handle;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /** The recorded frame is the requested preview size. */
    public int getOutputWidth() {
        return previewWidth;
    }

    public int getOutputHeight() {
        return previewHeight;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        // The camera texture must use the external OES target. It has no mipmaps, so it gets
        // linear filtering and clamping.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);

        // This runs on the GL thread with the new context current. The renderer's size is fixed
        // here, so a later setPreviewSize changes only the reported output size.
        handle = NativePreview.init(previewWidth, previewHeight);

        if (cameraProxy != null) {
            cameraProxy.setSurfaceTexture(surfaceTexture);
            cameraProxy.openCam(previewWidth, previewHeight, defaultCameraId);
        }
        if (onNativeReadyListener != null) {
            onNativeReadyListener.onNativeReady();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // The zero check prevents a division by zero. For example, a 1080x1920 view gives an
        // aspect of 0.5625.
        if (cameraProxy != null && height != 0) {
            cameraProxy.setAspect((float) width / height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // A local copy, because release may null the field from another thread while this frame
        // runs.
        final SurfaceTexture st = surfaceTexture;
        if (st == null) {
            return;
        }
        // This must run on the GL thread that owns the texture. It latches the newest camera image
        // into textureId.
        st.updateTexImage();
        st.getTransformMatrix(textureMatrix);
        NativePreview.render(handle, textureId, textureMatrix, viewWidth, viewHeight);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        // This may be called on any thread, and requestRender only schedules onDrawFrame on the GL
        // thread.
        glSurfaceView.requestRender();
    }

    /** Closes the camera and frees the native renderer and the camera texture. */
    public void release() {
        if (cameraProxy != null) {
            cameraProxy.closeCam();
        }
        // The fields are cleared at once so later onDrawFrame calls stop. The GL objects are freed
        // on the GL thread, which holds their context.
        final long h = handle;
        handle = 0;
        final SurfaceTexture st = surfaceTexture;
        surfaceTexture = null;
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (h != 0) {
                    NativePreview.release(h);
                }
                if (st != null) {
                    st.release();
                }
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            }
        });
    }
}
