/*
 * A GL camera preview view that runs camera setup on its own handler thread. The renderer is given
 * the handler, and an MSG_OPEN_CAMERA message carrying a camera id, a width value and a
 * SurfaceTexture makes handleMessage2 chain three steps as successive messages on that thread:
 * open the camera, choose a preview size, start the preview. Each camera frame calls
 * requestRender. onPause drops pending messages, releases the shared CameraManager, and queues the
 * renderer's release on the GL thread.
 */
package com.ixronix.echo.ui.widget.record.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;

import com.ixronix.echo.ui.widget.record.camera.CameraManager;
import com.ixronix.echo.ui.widget.record.camera.CameraRenderer;
import com.ixronix.echo.ui.widget.record.camera.CameraUtils;
import com.ixronix.echo.ui.widget.record.camera.MessageHandler;
import com.ixronix.echo.ui.widget.record.filter.FilterFactory;

@RequiresApi(18)
@Deprecated
public class CameraSurfaceView extends AutoFitGLSurfaceView implements
        SurfaceTexture.OnFrameAvailableListener,MessageHandler {

    private HandlerThread handlerThread;
    private CameraHandler handler;

    private CameraRenderer renderer;

    public CameraSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // GLSurfaceView needs the client version set before setRenderer, so this must come first.
        setEGLContextClientVersion(2);
        handlerThread = new HandlerThread("CameraHandlerThread");
        handlerThread.start();
        // Messages run on the handler thread's looper, not the UI thread, and are forwarded to
        // this view's handleMessage2.
        handler = new CameraHandler(handlerThread.getLooper(),this);
        renderer = new CameraRenderer(context.getApplicationContext(), handler);

        setRenderer(renderer);
        // Frames are drawn only when requestRender is called, which onFrameAvailable does for each
        // camera frame.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public CameraRenderer getRenderer(){
        return renderer;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Clearing queued messages first keeps a pending open or start-preview step from running
        // against the released camera.
        handler.removeCallbacksAndMessages(null);

        // Stop the Camera
        CameraManager.getInstance().release();

        // Renderer resources belong to the GL thread, so their release is queued there before
        // super.onPause pauses that thread.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Stop the Renderer
                renderer.release();
            }
        });
        super.onPause();
    }

    /**
     * Discards pending messages and quits the handler thread; camera messages are no longer
     * processed after this.
     */
    public void release(){
        handler.removeCallbacksAndMessages(null);
        if (!handlerThread.isInterrupted()) {
            try {
                handlerThread.quit();
                handlerThread.interrupt();
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void setFilter(FilterFactory.FilterType type) {
        renderer.setFilter(type);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
         // Marks the view dirty for each new camera frame so the renderer draws it.
         requestRender();

    }

    /**
     * Handler bound to the camera thread's looper; it only forwards each message to the listener.
     */
    public static class CameraHandler extends Handler {

        public static final int MSG_OPEN_CAMERA = 1001;
        public static final int MSG_SET_PREVIEW_SIZE = 1002;
        public static final int MSG_START_PREVIEW = 1003;
        private MessageHandler listener;

        public CameraHandler(Looper looper,MessageHandler l) {
            super(looper);
            listener=l;
        }

        @Override
        public void handleMessage(Message msg) {
            listener.handleMessage2(msg);
        }
    }

    @Override
    public void handleMessage2(Message msg) {
        switch (msg.what) {
            case CameraHandler.MSG_OPEN_CAMERA:
                // arg1 is the camera id and arg2 a width value; both are passed on unchanged to
                // MSG_SET_PREVIEW_SIZE.
                final int cameraId = msg.arg1;
                final int photoWidth = msg.arg2;
                final SurfaceTexture surfaceTexture = (SurfaceTexture) msg.obj;
                // Registering here means frames produced once the preview starts reach
                // onFrameAvailable and trigger rendering.
                surfaceTexture.setOnFrameAvailableListener(this);
                // Posting to the same handler runs the open on the camera thread, and the size
                // step is queued only after the open returns, so it sees the opened camera's
                // parameters.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Open the camera
                        CameraManager.getInstance().openCamera(surfaceTexture,
                                getContext().getApplicationContext(), cameraId);
                        handler.sendMessage(handler.obtainMessage(
                                CameraHandler.MSG_SET_PREVIEW_SIZE, cameraId,
                                photoWidth));
                    }
                });
                break;
            case CameraHandler.MSG_SET_PREVIEW_SIZE:
                int cameraId1 = msg.arg1;
                int photoWidth1 = msg.arg2;
                // Picks a supported size from the camera parameters against CameraManager's
                // requested previewSize. The renderer receives it with height first. If no size is
                // found, the renderer is not updated, but the preview still starts.
                Camera.Size previewSize = CameraUtils.getOptimalPreviewSize(
                        CameraManager.getInstance().getParameters(),
                        CameraManager.getInstance().previewSize, cameraId1);
                CameraManager.getInstance().setPreviewSize(previewSize);
                if (previewSize != null)
                    renderer.setPreviewSize(previewSize.height,
                            previewSize.width);
                // The preview starts only after the size is applied, as the next message on the
                // same thread.
                handler.sendEmptyMessage(CameraHandler.MSG_START_PREVIEW);
                break;
            case CameraHandler.MSG_START_PREVIEW:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CameraManager.getInstance().startPreview();
                    }
                });
                break;
        }
    }
}
