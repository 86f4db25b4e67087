/*
 * Hosts a DanmuManager on a non-opaque TextureView and passes its lifecycle calls on to it, as
 * DanmuSurfaceView does. The manager draws through the DrawCallback set in init. lockCanvas takes
 * a canvas from the view only while the surface texture is ready and no canvas is held.
 * unlockCanvas clears that canvas, lets the manager draw the danmaku and posts it.
 * onSurfaceTextureAvailable sets surfaceReady after it posts a first frame, and
 * onSurfaceTextureDestroyed clears it.
 */
package com.garvobex.widget.danmu;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * 弹幕填充
 *
 */
@TargetApi(14)
public class DanmuTextureView extends TextureView implements
		TextureView.SurfaceTextureListener, IDanmuView {

	DanmuManager danmuManager;
	private boolean surfaceReady;
	/**
	 * Set by each lock attempt in lockCanvas and cleared when unlockCanvas handles a canvas while
	 * the surface is ready; while it is set, lockCanvas returns null.
	 */
	private boolean canvasLocked;
	private DrawCallback drawCallback = new DrawCallback() {

		@Override
		public Canvas lockCanvas(Canvas canvas) {
			// returns null unless a new canvas could be locked
			Canvas lockedCanvas = null;
			if (surfaceReady && !canvasLocked) {
				try {
					lockedCanvas = DanmuTextureView.this.lockCanvas();
					canvasLocked = true;
				} catch (Exception e) {
					e.printStackTrace();
					lockedCanvas = null;
				}
			}
			return lockedCanvas;
		}

		@Override
		public void unlockCanvas(Canvas canvas) {
			if (surfaceReady && canvas != null) {
				try {
					DanmuPainter.clearCanvas(canvas);
					drawDanmaku(canvas);
					DanmuTextureView.this.unlockCanvasAndPost(canvas);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reset even when drawing or posting throws, so the next lockCanvas can lock
				// again.
				canvasLocked = false;
			}
		}
	};

	public DanmuTextureView(Context context) {
		super(context);
		init();
	}

	public DanmuTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DanmuTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DanmuTextureView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init();
	}

	void init() {
		danmuManager = new DanmuManager(this);
		danmuManager.setDrawCallback(drawCallback);

		setOpaque(false);
		setWillNotCacheDrawing(true);
		setDrawingCacheEnabled(false);
		// The view draws nothing in onDraw; all danmaku go onto canvases locked from the texture,
		// and the listener set next is what marks the texture ready.
		setWillNotDraw(true);
		setSurfaceTextureListener(this);
	}

	public void addDanmaku(Danmaku danmaku) {
		if (danmuManager != null) {
			danmuManager.addDanmaku(danmaku);
		}
	}

	@Override
	public void pause() {
		if (danmuManager != null) {
			danmuManager.pause();
		}
	}

	@Override
	public void resume() {
		if (danmuManager != null) {
			danmuManager.resume();
		}
	}

	@Override
	public void start() {
		if (danmuManager != null) {
			danmuManager.start();
		}
	}

	@Override
	public void stop() {
		if (danmuManager != null) {
			danmuManager.stop();
		}
	}

	@Override
	public void hide() {
		if (danmuManager != null) {
			danmuManager.hide();
		}
	}

	@Override
	public void show() {
		if (danmuManager != null) {
			danmuManager.show();
		}
	}

	@Override
	public void release() {
		if (danmuManager != null) {
			danmuManager.release();
		}
	}

	@Override
	public DanmuManager getDanmuManager() {
		return danmuManager;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void drawDanmaku(Canvas canvas) {
		if (danmuManager != null) {
			danmuManager.drawDanmaku(canvas);
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		if (danmuManager != null) {
			try {
				Canvas canvas = this.lockCanvas();
				if (canvas != null) {
					// Unlike DanmuSurfaceView, this first frame is not cleared before drawing;
					// surfaceReady becomes true only if a canvas was locked and posted without an
					// exception.
					danmuManager.drawFrame(canvas);
					this.unlockCanvasAndPost(canvas);
					surfaceReady = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		surfaceReady = false;
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}
}
