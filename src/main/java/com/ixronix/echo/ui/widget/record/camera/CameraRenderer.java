/*
 * Draws frames that arrive through a SurfaceTexture on the GLSurfaceView's GL thread and feeds the
 * same texture to a VideoEncoder while recording. onSurfaceCreated builds the filter holder, its
 * texture and a SurfaceTexture over that texture. onSurfaceChanged sends the SurfaceTexture and
 * the surface size to the handler as message 1001. Each onDrawFrame takes the newest frame,
 * applies any filter requested through setFilter and draws it. It then calls encodeFrame, a
 * three-state machine that starts, rebinds or stops the encoder from the recording flag and the
 * frame recorder config, passing on the scale computed in setPreviewSize.
 */
package com.ixronix.echo.ui.widget.record.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ixronix.echo.ui.widget.record.f.EncoderConfig;
import com.ixronix.echo.ui.widget.record.f.VideoEncoder;
import com.ixronix.echo.ui.widget.record.filter.FilterFactory;
import com.ixronix.echo.ui.widget.record.render.FilterHolder;
import com.ixronix.echo.ui.widget.record.widget.CameraSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * CameraRenderer
 * draws the camera texture through the selected filter and passes each frame to the video encoder.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class CameraRenderer implements GLSurfaceView.Renderer {
    private final CameraSurfaceView.CameraHandler handler;
    private final Context context;

    private SurfaceTexture surfaceTexture;
    private FilterHolder filterDrawer;

    /**
     * Stays -1 until onSurfaceCreated creates the texture that both the SurfaceTexture and the
     * encoder are bound to.
     */
    private int textureId = -1;
    /**
     * Requested recording state; onSurfaceCreated clears it when the encoder reports no support,
     * and encodeFrame reads it on every frame.
     */
    private boolean recording;
    private VideoEncoder videoEncoder;
    private EncoderConfig frameRecorder;

    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_PENDING = 2;
    /**
     * Starts at 0, STATE_IDLE; PENDING marks an encoder that was running when the GL surface was
     * recreated and still needs the new EGL context.
     */
    private int status;

    private final float[] transformMatrix = new float[16];
    private int previewWidth, previewHeight;
    private int viewWidth, viewHeight;
    private float scaleX = 1f, scaleY = 1f;

    /**
     * setFilter only writes pendingFilter; onDrawFrame swaps the filter when the two differ, so
     * filter objects are created while the GL context is current.
     */
    private FilterFactory.FilterType pendingFilter, currentFilter;

    public CameraRenderer(Context context, CameraSurfaceView.CameraHandler handler) {
        this.context = context;
        this.handler = handler;

        pendingFilter = FilterFactory.FilterType.Normal;
        currentFilter = pendingFilter;


        videoEncoder = VideoEncoder.create();
    }
    public void setFrameRecorder(EncoderConfig encoder){
        this.frameRecorder = encoder;
    }
    public void setRecording(boolean needRecord) {
        this.recording = needRecord;
    }

    public boolean isRecording() {
        return recording;
    }
    public int getStatus(){
        return status;
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;

        // Example: a 1080x1920 view and a 1280x720 preview give factor = 1080 / 1.778 ≈ 607.5 and
        // scaleY = 607.5 / 1920 ≈ 0.316, with scaleX left at 1.
        float factor = viewWidth / (width * 1.0f / height * 1.0f);
        float realHeight = viewHeight;

        // Before onSurfaceCreated there is no filterDrawer, so only the preview size is stored,
        // and scaleX and scaleY keep the earlier values that the encoder later receives.
        if (filterDrawer != null) {
            scaleX = 1.0f;
            scaleY = factor / realHeight;
            filterDrawer.setScale(scaleX, scaleY);
        }
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Matrix.setIdentityM(transformMatrix, 0);


        // check support record video
        recording = recording && videoEncoder.isSupported();
        // An encoder already running goes to PENDING, so the first drawn frame binds the
        // encoder to this GL context.
        if (status != STATE_IDLE) {
            status = STATE_PENDING;
        } else {
            status = STATE_IDLE;
            videoEncoder.setFilter(currentFilter);
        }


        // Each surface creation builds a fresh filter holder and texture, because GL objects from
        // an earlier context cannot be used in the new one.
        filterDrawer = new FilterHolder(FilterFactory.createFilter(currentFilter, context));
        textureId = filterDrawer.createTexture();
        surfaceTexture = new SurfaceTexture(textureId);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;

        if (gl != null) {
            gl.glViewport(0, 0, width, height);
        }


        // notify the handler that the surface has changed
        handler.sendMessage(handler.obtainMessage(1001,
                width, height, surfaceTexture));
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Must run first so that the draw, the transform and the timestamp below all refer to the
        // newest frame.
        surfaceTexture.updateTexImage();

        // draw Previewer
        if (pendingFilter != currentFilter) {
            filterDrawer.setFilter(FilterFactory.createFilter(pendingFilter, context));
            currentFilter = pendingFilter;
        }
        // The viewport is set to the preview size on every frame, so a filter swapped in just
        // above gets it too.
        filterDrawer.getFilter().setViewport(previewWidth,previewHeight);
        surfaceTexture.getTransformMatrix(transformMatrix);
        filterDrawer.draw(textureId, transformMatrix);

        // draw Encoder
        encodeFrame(textureId, transformMatrix, surfaceTexture.getTimestamp());
    }

    /**
     * IDLE with recording wanted starts the encoder and goes ACTIVE; ACTIVE with recording no
     * longer wanted stops it and goes IDLE; PENDING either rebinds the encoder to the current EGL
     * context and goes ACTIVE, or stops it and goes IDLE.
     */
    private void encodeFrame(int textureId, float[] transformMatrix, long timestamp) {
        boolean skip = true;
        if (recording && frameRecorder != null) {
            skip = false;
        }
        switch (status) {
            case STATE_IDLE:
                if (skip) break;

                // The EGL context is read here because it is current on this thread during the
                // draw callback.
                frameRecorder.setEglContext(EGL14.eglGetCurrentContext());
                videoEncoder.start(frameRecorder);
                videoEncoder.setTextureId(textureId);
                videoEncoder.setScale(scaleX, scaleY);
                status = STATE_ACTIVE;


                break;
            case STATE_ACTIVE:
                if (!skip) break;

                videoEncoder.stop();
                status = STATE_IDLE;

                break;
            case STATE_PENDING:
                if (skip) {
                    videoEncoder.stop();
                    status = STATE_IDLE;
                    break;
                }

                videoEncoder.setEglContext(EGL14.eglGetCurrentContext());
                videoEncoder.setTextureId(textureId);
                videoEncoder.setScale(scaleX, scaleY);
                status = STATE_ACTIVE;

                break;
            default:
                throw new RuntimeException("unknown status " + status);
        }
        // These two calls run for every frame after the switch, whatever the resulting state.
        videoEncoder.updateFilter(currentFilter);
        videoEncoder.draw(transformMatrix, timestamp);
    }

    /**
     * Fields are set to null after release, so a second call does nothing.
     */
    public void release(){
        if(surfaceTexture != null){
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if(filterDrawer != null) {
            filterDrawer.releaseFilter(false);
            filterDrawer=null;
        }

    }
    public void setFilter(final FilterFactory.FilterType filterType) {

        pendingFilter = filterType;


    }



}
