package com.ixronix.echo.ui.widget.record.camera;

import android.os.Message;

/**
 * Receives the camera messages that CameraSurfaceView.CameraHandler takes on its looper.
 */
public interface MessageHandler {
    void handleMessage2(Message msg);
}
