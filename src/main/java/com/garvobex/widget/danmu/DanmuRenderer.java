/*
 * Runs a single background loop that takes queued items, draws each into a fresh bitmap through
 * DanmuManager.drawItem, and records them in a shared list. Drawing stops while the number of live
 * rendered bitmaps is at manager.getMaxItems. enqueue and enqueueFirst create the worker Thread
 * object when none exists. run loops while both thread and manager are non-null; release nulls
 * both to end the loop and recycles every recorded bitmap.
 */
package com.garvobex.widget.danmu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Manage a rendering thread.
 */
public class DanmuRenderer implements Runnable {
 

	/**
	 * Static list shared by all callers; every access synchronizes on the list itself.
	 */
	public static ArrayList<DanmuItem> renderedItems = new ArrayList<DanmuItem>();
	/**
	 * The deque lets avatar-ready items jump the queue through addFirst.
	 */
	com.nostra13.universalimageloader.core.assist.deque.BlockingDeque<DanmuBitmap> pending = new com.nostra13.universalimageloader.core.assist.deque.LinkedBlockingDeque<DanmuBitmap>();

	Thread thread;
	Paint paint = new Paint();
	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	DanmuManager manager;
	private static DanmuRenderer instance;

	private DanmuRenderer() {
	}

	public static DanmuRenderer getInstance() {
		ensureInstance();
		return instance;
	}

	public int countRendered() {
		// Drops null entries, and recycles and removes items that have left the screen. It then
		// counts live bitmaps whose item is not waiting in state 1.
		int result = 0;
		synchronized (renderedItems) {
			Iterator<DanmuItem> iterator = renderedItems.iterator();
			while (iterator.hasNext()) {
				DanmuItem o = iterator.next();

				if (o == null) {
					iterator.remove();
					continue;
				}

				Bitmap bitmap = o.renderedBitmap;
				if (o.isOffScreen() && bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					iterator.remove();
				}

				if (bitmap != null && !bitmap.isRecycled()) {
					if (o.renderState != 1) {
						result++;
					}
					bitmap.getByteCount();
				}
			}
		}

		return result;
	}

	/**
	 * Static and synchronized, so concurrent getInstance calls create only one renderer.
	 */
	private static synchronized void ensureInstance() {
		if (instance == null) {
			instance = new DanmuRenderer();
		}
	}

	public void setManager(DanmuManager manager) {
		this.manager = manager;
	}

	public void setupPaint(Handler handler) {
		textPaint.setTypeface(Typeface.SANS_SERIF);
	}

	public void enqueue(DanmuItem item) {
		if (item != null) {
			DanmuBitmap bitmap = new DanmuBitmap();
			bitmap.setItem(item);
			pending.add(bitmap);
		}
		if (thread == null) {
			thread = new Thread(this);
		}
	}

	public void enqueueFirst(DanmuItem item) {
		// Adds to the head, so this item is polled before everything already waiting.
		if (item != null) {
			DanmuBitmap bitmap = new DanmuBitmap();
			bitmap.setItem(item);
			pending.addFirst(bitmap);
		}
		if (thread == null) {
			thread = new Thread(this);
		}
	}

	@Override
	public void run() {
		while (thread != null && manager != null) {
			try {
				DanmuItem.prepare();
				int renderCount = countRendered();
				// At or above the cap nothing is drawn, and pending items wait for off-screen ones
				// to be freed by countRendered.
				if (renderCount < manager.getMaxItems()) {
					DanmuBitmap bitmap = pending.poll();
					if (bitmap != null) {
						bitmap.initBitmap();
						DanmuManager.drawItem(bitmap.getItem(), bitmap.getCanvas(), paint,
								textPaint, paint, DanmuItem.padding, true);
						bitmap.getCanvas().save(Canvas.ALL_SAVE_FLAG);
						bitmap.getCanvas().restore();

						// The new bitmap is assigned before the old one is recycled, so
						// renderedBitmap never points at a recycled bitmap.
						Bitmap oldBitmap = bitmap.getItem().renderedBitmap;
						bitmap.getItem().renderedBitmap = bitmap.getBitmap();
						if (oldBitmap != null) {
							oldBitmap.recycle();
						}

						// Marks an avatar-refresh redraw as done, so countRendered counts it
						// again.
						if (bitmap.getItem().renderState == 1) {
							bitmap.getItem().renderState = 2;
						}
						synchronized (renderedItems) {
							renderedItems.add(bitmap.getItem());
						}

					}
				}

				// Sleeps 1 s when idle or at the cap; otherwise only the 10 ms pause below runs
				// between items.
				if (pending.isEmpty() || renderCount >= manager.getMaxItems()) {
					// sleep longer if idle.
					Thread.sleep(1000);
				}
			} catch (InterruptedException e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			} catch (Exception e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
		}
		// Nulling the thread lets a later enqueue create a new one.
		thread = null;
	}

	public void release() {
		// Nulling manager and thread makes run's loop condition false.
		manager = null;
		thread = null;
		pending.clear();
		synchronized (renderedItems) {
			for (DanmuItem item : renderedItems) {
				// The empty catches skip items whose bitmaps are null.
				try {
					item.avatarBitmap.recycle();
				} catch (Exception e) {
				}
				try {
					item.renderedBitmap.recycle();
				} catch (Exception e) {
				}
			}
			renderedItems.clear();
		}
	}

	public void drawImmediately(DanmuItem item) {
		try {
			// Performs the same drawing and bookkeeping as one loop iteration, but on the caller's
			// thread, with no cap check and no queueing.
			DanmuBitmap bitmap = new DanmuBitmap();
			bitmap.setItem(item);
			bitmap.initBitmap();
			DanmuManager.drawItem(bitmap.getItem(), bitmap.getCanvas(), paint, textPaint, paint,
					DanmuItem.padding, true);
			bitmap.getCanvas().save(Canvas.ALL_SAVE_FLAG);
			bitmap.getCanvas().restore();
			Bitmap oldBitmap = bitmap.getItem().renderedBitmap;
			bitmap.getItem().renderedBitmap = bitmap.getBitmap();
			if (oldBitmap != null) {
				oldBitmap.recycle();
			}

			if (bitmap.getItem().renderState == 1) {
				bitmap.getItem().renderState = 2;
			}
			synchronized (renderedItems) {
				renderedItems.add(bitmap.getItem());
			}
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
	}

	public int getPendingCount() {

		return pending.size();
	}

}
