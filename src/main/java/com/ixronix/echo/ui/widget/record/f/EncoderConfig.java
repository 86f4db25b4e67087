package com.ixronix.echo.ui.widget.record.f;

import android.opengl.EGLContext;
import android.support.annotation.RequiresApi;

import java.io.File;

/**
 * What one recorded segment is written to and how: the output mp4, the video size and bit rate,
 * and the EGL context whose camera texture the encoder draws (set on the GL thread before start).
 */
@RequiresApi(18)
public class EncoderConfig {
    private final File outputFile;
    private final int width;
    private final int height;
    private final int bitRate;
    private EGLContext eglContext;

    public EncoderConfig(File outputFile, int width, int height, int bitRate) {
        this.outputFile = outputFile;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
    }

    public void setEglContext(EGLContext eglContext) {
        this.eglContext = eglContext;
    }

    public EGLContext getEglContext() {
        return eglContext;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitRate() {
        return bitRate;
    }

    @Override
    public String toString() {
        return "EncoderConfig: " + width + "x" + height + " @" + bitRate + " to '" + outputFile + "'";
    }
}
