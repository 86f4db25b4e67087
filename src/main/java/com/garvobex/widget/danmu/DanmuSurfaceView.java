/*
 * Hosts a DanmuManager on a transparent SurfaceView drawn above the window, and passes each
 * lifecycle call (start, pause, resume, stop, hide, show, release) on to it. The manager draws
 * through the DrawCallback that init gives it: lockCanvas takes a canvas from the holder, and
 * unlockCanvas clears that canvas, has the manager draw the danmaku, then posts it. surfaceReady
 * is set only after surfaceCreated has posted a first frame, and surfaceDestroyed clears it.
 * canvasLocked stops a second lock from being taken before the held canvas is posted.
 */
package com.garvobex.widget.danmu;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.garvobex.utils.LogUtils;

/**
 * 弹幕填充
 * 
 */
public class DanmuSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
		IDanmuView {

	/**
	 * Every constructor calls init, which creates this manager and hands it the draw callback.
	 */
	private DanmuManager danmuManager;
	private boolean surfaceReady;
	/**
	 * True from a successful holder lock until unlockCanvas posts the canvas; while it is set,
	 * lockCanvas does not lock again.
	 */
	private boolean canvasLocked;
	private SurfaceHolder holder;
	private long lastUnlockTime;
	private DrawCallback drawCallback = new DrawCallback() {

		@Override
		public Canvas lockCanvas(Canvas canvas) {
			// If a canvas is already held, or the holder returns null or throws, the caller's own
			// canvas comes back unchanged, so the result may be null.
			if (!canvasLocked) {
				try {
					Canvas lockedCanvas = getHolder().lockCanvas();
					LogUtils.log("lock=" + canvas);
					if (lockedCanvas != null) {
						canvasLocked = true;
						canvas = lockedCanvas;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return canvas;
		}

		@Override
		public void unlockCanvas(Canvas canvas) {
			// Nothing is drawn before surfaceCreated has posted a first frame, or after
			// surfaceDestroyed; a held canvas is still posted so its lock is given back.
			if (canvas != null) {
				if (surfaceReady) {
					// 清空已有的弹幕
					lastUnlockTime = 0;
					DanmuPainter.clearCanvas(canvas);
					drawDanmaku(canvas);
				}
				try {
					getHolder().unlockCanvasAndPost(canvas);
				} catch (Exception e) {
					e.printStackTrace();
					lastUnlockTime = System.currentTimeMillis();
				}
				// Cleared even when posting throws, so the next lockCanvas tries a fresh lock.
				canvasLocked = false;
			}
		}
	};

	public DanmuSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DanmuSurfaceView(Context context) {
		super(context);
		init();
	}

	public DanmuSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DanmuSurfaceView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init();
	}

	@Override
	public DanmuManager getDanmuManager() {
		return danmuManager;
	}

	@Override
	public View getView() {
		return this;
	}

	private void init() {
		danmuManager = new DanmuManager(this);
		danmuManager.setDrawCallback(drawCallback);

		holder = this.getHolder();
		getHolder().addCallback(this);

		// 设置背景透明
		setZOrderOnTop(true);
		// With the surface on top, a transparent format lets everything outside the drawn danmaku
		// show the content beneath the view.
		getHolder().setFormat(PixelFormat.TRANSPARENT);
	}

	@Override
	public void start() {
		if (danmuManager != null) {
			danmuManager.start();
		}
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
	public void drawDanmaku(Canvas canvas) {
		if (danmuManager != null) {
			danmuManager.drawDanmaku(canvas);
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Draws one cleared frame through the manager before marking the surface ready; if no
		// canvas can be locked, surfaceReady stays false.
		final Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			DanmuPainter.clearCanvas(canvas);
			danmuManager.drawFrame(canvas);
			holder.unlockCanvasAndPost(canvas);
			LogUtils.logInfo(getClass().getSimpleName() + " surfaceDestroyed "
					+ holder);
			surfaceReady = true;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		LogUtils.logInfo(getClass().getSimpleName() + " surfaceChanged "
				+ holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared first, so any later unlockCanvas stops drawing into a surface that is going
		// away.
		surfaceReady = false;
		LogUtils.logInfo(getClass().getSimpleName() + " surfaceDestroyed "
				+ holder);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LogUtils.logInfo(getClass().getSimpleName()
				+ " onDetachedFromWindow ");
	}
}
