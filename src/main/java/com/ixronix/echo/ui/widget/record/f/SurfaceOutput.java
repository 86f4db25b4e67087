/*
 * Binds an EGL render output to either an Android Surface or a SurfaceTexture through the
 * RenderOutput base. Only the Surface constructor keeps the Surface, so only that form can later
 * be released or rebound to another EglCore.
 */
package com.ixronix.echo.ui.widget.record.f;

import android.graphics.SurfaceTexture;
import android.support.annotation.RequiresApi;
import android.view.Surface;

@RequiresApi(18)
public class SurfaceOutput extends RenderOutput {
    private Surface     surface;
    /**
     * When true, release() also releases the wrapped Surface; otherwise the caller keeps ownership
     * of it.
     */
    private boolean     releaseOnClose;


    public SurfaceOutput(EglCore eglCore, Surface surface,
                         boolean releaseOnClose) {
        super(eglCore);
        attachSurface(surface);
        this.surface = surface;
        this.releaseOnClose = releaseOnClose;
    }

    public SurfaceOutput(EglCore eglCore, SurfaceTexture surfaceTexture) {
        super(eglCore);
        attachSurface(surfaceTexture);
    }

    public void release() {
        releaseOutput();
        if (surface != null) {
            if (releaseOnClose) {
                surface.release();
            }
            surface = null;
        }
    }

    public void setEglCore(EglCore eglCore) {
        // The SurfaceTexture constructor leaves surface null, so only Surface-backed outputs can
        // be moved to a new EglCore.
        if (surface == null) {
            throw new RuntimeException("not yet implemented for SurfaceTexture");
        }
        this.eglCore = eglCore;
        attachSurface(surface);
    }
}
