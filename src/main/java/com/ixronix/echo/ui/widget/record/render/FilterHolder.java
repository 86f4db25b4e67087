package com.ixronix.echo.ui.widget.record.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.ixronix.echo.ui.widget.record.filter.CameraFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the camera texture over the whole viewport through the current CameraFilter, scaled by
 * setScale so the frame keeps its aspect. Every call runs on the GL thread.
 */
public class FilterHolder {
    private static final float[] RECT = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] RECT_TEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final FloatBuffer vertices = asBuffer(RECT);
    private final FloatBuffer texCoords = asBuffer(RECT_TEX);
    private final float[] mvpMatrix = new float[16];
    private CameraFilter filter;
    private int textureId;

    public FilterHolder(CameraFilter filter) {
        this.filter = filter;
        Matrix.setIdentityM(mvpMatrix, 0);
    }

    /**
     * Creates the external texture that the camera's SurfaceTexture fills.
     */
    public int createTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return textureId;
    }

    public void setScale(float scaleX, float scaleY) {
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.scaleM(mvpMatrix, 0, scaleX, scaleY, 1f);
    }

    public CameraFilter getFilter() {
        return filter;
    }

    /**
     * Releases the current filter's program and draws with filter from now on.
     */
    public void setFilter(CameraFilter filter) {
        if (this.filter != null && this.filter != filter) {
            this.filter.release();
        }
        this.filter = filter;
    }

    public void draw(int textureId, float[] texMatrix) {
        if (filter != null) {
            filter.draw(textureId, mvpMatrix, texMatrix, vertices, texCoords);
        }
    }

    /**
     * Releases the filter's program, and with deleteTexture also the texture made by createTexture.
     */
    public void releaseFilter(boolean deleteTexture) {
        if (filter != null) {
            filter.release();
            filter = null;
        }
        if (deleteTexture && textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }

    private static FloatBuffer asBuffer(float[] values) {
        FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(values).position(0);
        return fb;
    }
}
