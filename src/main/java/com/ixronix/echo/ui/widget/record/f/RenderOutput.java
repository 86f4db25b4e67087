package com.ixronix.echo.ui.widget.record.f;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.support.annotation.RequiresApi;

/**
 * One EGL window surface of an EglCore that frames are drawn into: make it current, draw, stamp
 * the time and swap.
 */
@RequiresApi(18)
public abstract class RenderOutput {
    protected EglCore eglCore;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    protected RenderOutput(EglCore eglCore) {
        this.eglCore = eglCore;
    }

    /**
     * surface is a Surface or a SurfaceTexture; an output holds one at a time.
     */
    protected void attachSurface(Object surface) {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already attached");
        }
        eglSurface = eglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    public void setPresentationTime(long nanos) {
        eglCore.setPresentationTime(eglSurface, nanos);
    }

    protected void releaseOutput() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            eglCore.releaseSurface(eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
    }
}
