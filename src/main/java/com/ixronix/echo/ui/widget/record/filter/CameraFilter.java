/*
 * Compiles one GLES 2 program from a fixed vertex shader plus a fragment shader made of a shared
 * header and the body given to the constructor, then draws a textured quad with it. Nothing is
 * compiled until the first draw, which calls build; build caches the program and its attribute and
 * uniform locations in fields. Each draw then binds the texture to unit 0 and sets both matrices
 * and uSize before drawing. release deletes the program and zeroes it, so the next draw builds it
 * again.
 */
package com.ixronix.echo.ui.widget.record.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

/**
 * A GLES 2 program that draws the camera's external texture through one fragment shader body.
 * The body reads the camera colour with texture2D(sTexture, vTextureCoord) and may use uSize, the
 * frame size set by setViewport. The program is built on the first draw, on the GL thread that
 * draws it.
 */
public class CameraFilter {
    private static final String TAG = "CameraFilter";

    /**
     * Positions are transformed by uMVPMatrix; texture coordinates go through uTexMatrix, and only
     * .xy is passed on to the fragment stage.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";

    /**
     * Put before every body, so a body must not declare these names again, or compiling fails; the
     * #extension line also has to come before any other declaration.
     */
    private static final String FRAGMENT_HEADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "uniform vec2 uSize;\n";

    private final String fragmentBody;
    private int program;
    /**
     * Filled by build; a name the linked program does not use gets location -1, and glUniform
     * calls on -1 are ignored.
     */
    private int aPosition, aTextureCoord, uMVPMatrix, uTexMatrix, uSize;
    /**
     * Starts at 1 so a body that divides by uSize never divides by zero before setViewport is
     * called.
     */
    private int width = 1, height = 1;

    public CameraFilter(String fragmentBody) {
        this.fragmentBody = fragmentBody;
    }

    /**
     * The size of the camera frames, in pixels.
     */
    public void setViewport(int width, int height) {
        // A zero or negative size is ignored and the last valid size is kept.
        if (width > 0 && height > 0) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Draws textureId (an external OES texture) over the quad in vertices (x, y pairs) with
     * texCoords (s, t pairs), four vertices as a triangle strip.
     */
    public void draw(int textureId, float[] mvpMatrix, float[] texMatrix, FloatBuffer vertices,
                     FloatBuffer texCoords) {
        // A program of 0 means not built yet, or released; a failed build leaves it at 0, so every
        // later draw tries to compile again and logs the error again.
        if (program == 0 && !build()) {
            return;
        }
        GLES20.glUseProgram(program);
        // The sTexture sampler is never set, so it keeps its default of 0 and reads texture unit
        // 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniformMatrix4fv(uMVPMatrix, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(uTexMatrix, 1, false, texMatrix, 0);
        GLES20.glUniform2f(uSize, width, height);
        vertices.position(0);
        GLES20.glEnableVertexAttribArray(aPosition);
        // Stride 8 is two 4-byte floats per vertex; the buffer is read from its current position,
        // which is why it is rewound first.
        GLES20.glVertexAttribPointer(aPosition, 2, GLES20.GL_FLOAT, false, 8, vertices);
        texCoords.position(0);
        GLES20.glEnableVertexAttribArray(aTextureCoord);
        GLES20.glVertexAttribPointer(aTextureCoord, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        // Four vertices in a strip make two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(aPosition);
        GLES20.glDisableVertexAttribArray(aTextureCoord);
        // Unbinding the texture and the program leaves no state of this filter for other GL code
        // to inherit.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            // Has to run on the GL thread while the context is current.
            program = 0;
        }
    }

    private boolean build() {
        int vs = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_HEADER + fragmentBody);
        if (vs == 0 || fs == 0) {
            return false;
        }
        int p = GLES20.glCreateProgram();
        GLES20.glAttachShader(p, vs);
        GLES20.glAttachShader(p, fs);
        GLES20.glLinkProgram(p);
        // Shaders still attached are only flagged for deletion; they are freed together with the
        // program.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        int[] status = new int[1];
        GLES20.glGetProgramiv(p, GLES20.GL_LINK_STATUS, status, 0);
        // On a link failure the program is deleted and the field stays 0.
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(p));
            GLES20.glDeleteProgram(p);
            return false;
        }
        program = p;
        aPosition = GLES20.glGetAttribLocation(p, "aPosition");
        aTextureCoord = GLES20.glGetAttribLocation(p, "aTextureCoord");
        uMVPMatrix = GLES20.glGetUniformLocation(p, "uMVPMatrix");
        uTexMatrix = GLES20.glGetUniformLocation(p, "uTexMatrix");
        uSize = GLES20.glGetUniformLocation(p, "uSize");
        return true;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // Returning 0 tells build that this stage failed.
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
