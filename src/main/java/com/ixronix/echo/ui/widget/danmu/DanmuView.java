/*
 * Plays one bullet comment as a bitmap that scrolls right to left across the screen, and reports
 * whether its row is still busy. play posts a task to the view's thread; that task renders the
 * danmaku into a drawing-cache bitmap, shows it, and animates translationX from 0 to minus the
 * bitmap width plus the screen width. The view starts just off the right edge, so that distance
 * carries it fully off the left. When the inner Danmaku has extra time, the scroll stops at the
 * centre, holds for that time, then resumes. state and playX are volatile because animator
 * callbacks write them while EchoDanmuView's worker thread reads them.
 */
package com.ixronix.echo.ui.widget.danmu;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.ixronix.echo.data.model2.channel.MComment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.image.BitmapLoader;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DrawingCache;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

public class DanmuView implements com.nineoldandroids.animation.Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, BitmapLoader.Callback {
	/**
	 * Integer division runs left to right, so for unitSize 25 tenthPixels is 25 / 10 * 4 = 8.
	 * shortDuration and mediumDuration share one formula, giving 25 for unitSize 10.
	 */
	static int fastShift = DeviceInfo.unitSize * 4;
	static int halfStep = DeviceInfo.unitSize / 2;
	static int slowShift = DeviceInfo.unitSize * 3;
	static int tenthPixels = DeviceInfo.unitSize / 10 * 4;
	static int sixStep = DeviceInfo.unitSize * 6;
	static int shortDuration = DeviceInfo.unitSize * 25 / 10;
	static int mediumDuration = DeviceInfo.unitSize * 25 / 10;

	/**
	 * play and onAnimationStart set SHOWING, a cancelled animator sets FADING, and a finished one
	 * resets to IDLE; EchoDanmuView gives new bullets only to IDLE views.
	 */
	private volatile int state = STATE_IDLE;
	private BaseDanmaku danmaku;

	/**
	 * startMove uses this only when no danmaku is set.
	 */
	private long duration = 5000L;
	private ValueAnimator animator;
	private DelayedPlayTask playTask;
	private int danmuWidth;
	private int pendingWidth;
	private AndroidDisplayer displayer;
	/**
	 * Becomes true once the centre hold begins, so onAnimationUpdate triggers the hold at most
	 * once until reset clears it.
	 */
	private boolean started;
	/**
	 * The absolute translationX, i.e. how far the bitmap has moved left from its start past the
	 * right edge; 0 means not moving.
	 */
	volatile float playX;

	/**
	 * Listens only to the hold animation. A finished hold recentres playX before resuming the
	 * scroll; a cancelled hold resumes from the current playX.
	 */
	private com.nineoldandroids.animation.Animator.AnimatorListener animListener = new com.nineoldandroids.animation.Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

		}

		@Override
		public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
			started = true;
			// For a 300 px bitmap on a 1080 px screen this gives 150 + 540 = 690, placing the
			// bitmap between 390 and 690.
			playX = getDanmuWidth() / 2 + width / 2;
			startMove();
		}

		@Override
		public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
			started = true;
			startMove();
		}

		@Override
		public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

		}
	};
	public static final int STATE_SHOWING = 1;
	public static final int STATE_FADING = 2;
	public static final int STATE_IDLE = 3;
	String logTag = getClass().getSimpleName();
	/**
	 * Screen width, which every scroll covers in addition to the bitmap's own width.
	 */
	private int width;

	/**
	 * play is called from the worker thread, and this task runs on the view's thread instead. A
	 * null danmaku just returns the view to IDLE.
	 */
	class DelayedPlayTask implements Runnable {
		BaseDanmaku danmaku;

		@Override
		public void run() {
			if (danmaku == null) {
				state = STATE_IDLE;
			} else {
				setDanmaku(danmaku);
			}
		}

	}

	private ViewHolder holder;

	public DanmuView(Object lock) {
		playTask = new DelayedPlayTask();
		this.lock = lock;
		width = EchoDanmuView.getDanmuWidth();
		holder = new ViewHolder();
	}

	public void setDisplayer(AndroidDisplayer displayer) {
		this.displayer = displayer;
	}

	public void play(BaseDanmaku danmaku) {
		state = STATE_SHOWING;
		playTask.danmaku = danmaku;
		// Removing any still-pending post first keeps the single reusable task from being queued
		// twice.
		holder.view.removeCallbacks(playTask);
		holder.view.post(playTask);
	}

	public void pause() {
		animator.cancel();
	}

	public void startMove() {
		// Continues from the current offset over another bitmap-plus-screen width, again over the
		// danmaku's whole duration.
		animator = ObjectAnimator.ofFloat(getView(), "translationX", new float[]{-playX, -playX-getDanmuWidth()-width});
		animator.addListener((com.nineoldandroids.animation.Animator.AnimatorListener) this);
		animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) this);
		animator.setInterpolator(new LinearInterpolator());
		if (danmaku != null) {
			animator.setDuration(danmaku.getDuration());
		} else {
			animator.setDuration(duration);
		}
		animator.start();

	}

	public boolean isShowing() {
		return state == STATE_SHOWING;
	}

	public boolean isFading() {
		return state == STATE_FADING;
	}

	public boolean isIdle() {
		return state == STATE_IDLE;
	}

	private void reset() {
		started = false;
		state = STATE_IDLE;
		playX = 0;
		playTask.danmaku = null;
	}

	public void setTopMargin(final int margin) {
		holder.view.post(new Runnable() {

			@Override
			public void run() {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.view
						.getLayoutParams();
				lp.topMargin = margin;
			}
		});

	}

	public View getView() {
		return holder.view;
	}

	public boolean isFinished() {
		// EchoDanmuView uses this as the row-free test: once playX exceeds the bitmap width, the
		// tail has cleared the right edge. A 300 px bitmap at playX 301 sits between 779 and 1079
		// on a 1080 px screen.
		return playX == 0 || playX > getDanmuWidth();
	}

	public int getDanmuWidth() {
		return danmuWidth;
	}

	public void setDanmaku(BaseDanmaku danmaku) {
		if (danmaku == null)
			return;
		// Frees the previous drawing cache because the view is reused for the next bullet.
		releaseDanmaku();
		this.danmaku = danmaku;
		this.danmaku.measure(displayer);
		// The avatar loads asynchronously, and onBitmapLoaded later rebuilds the cache with it.
		this.danmaku.avatar = AndroidDisplayer.imagework.loadBitmap(this.danmaku.avatarUrl, this);
		this.danmaku.cache = DanmakuUtils
				.buildDanmakuDrawingCache(this.danmaku, displayer, null);
		Bitmap bitmap = ((DrawingCache) danmaku.cache).get().bitmap;
		holder.imageView.setImageBitmap(bitmap);
		// This width drives both the scroll distance and isFinished.
		danmuWidth = bitmap.getWidth();
		// For 300 px on 1080 px, the view travels 1380 px over the danmaku's duration.
		animator = ObjectAnimator.ofFloat(getView(), "translationX", new float[]{0.0F, -getDanmuWidth()-width});
		animator.addListener((com.nineoldandroids.animation.Animator.AnimatorListener) this);
		animator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) this);
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(danmaku.getDuration());
		animator.start();
	}

	private final Object lock;

	/**
	 * The cache is released before it is replaced. danmaku is cleared only when the cache was set.
	 */
	private void releaseDanmaku() {
		if (danmaku != null && danmaku.cache != null) {
			danmaku.cache.destroy();
			danmaku = null;
		}
	}

	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
		this.state = STATE_SHOWING;
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		reset();
	}

	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
		state = STATE_FADING;
	}

	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

	}

	@Override
	public void onAnimationUpdate(ValueAnimator updated) {
		// Stored as a positive distance because translationX only goes negative here.
		playX = Math.abs((Float) updated.getAnimatedValue());
		// Only danmaku with positive extra time, and only before the hold has begun, pause at the
		// centre.
		if (danmaku == null || danmaku.getDanmaku() == null
				|| danmaku.getDanmaku().getExtraTime() <= 0 || started) {
			return;
		}
		// Passing half the span puts the bitmap's centre at the screen centre: span 1380 triggers
		// past 690, where 1080 - 690 + 150 = 540.
		int span = getDanmuWidth() + width;
		if (playX > span / 2) {
			// Detaching this listener first keeps the cancel from marking the view FADING, so it
			// stays SHOWING and cannot be picked during the hold.
			updated.removeListener((com.nineoldandroids.animation.Animator.AnimatorListener) this);
			pause();
			playDelayed();
		}
	}

	/**
	 * Moves just one pixel over extraTime, which keeps the bitmap still at the centre; if setup
	 * throws, the scroll resumes at once.
	 */
	private void playDelayed() {
		try {
			// 模拟延时停留
			playX = getDanmuWidth() / 2 + width / 2;
			started = true;
			animator = ObjectAnimator.ofFloat(getView(), "translationX", new float[]{-playX-1, -playX});
			animator.addListener(animListener);
			animator.setInterpolator(new LinearInterpolator());
			animator.setDuration(danmaku.getDanmaku().getExtraTime());
			animator.start();
			LogUtils.debug(logTag,
					"effectDelay playX:" + playX);
		} catch (Exception e) {
			LogUtils.error(logTag, e.toString());
			startMove();
		}

	}

	@Override
	public void onBitmapLoaded(BitmapLoader.Callback source, final Bitmap bitmap) {
		if (source instanceof DanmuView) {
			final DanmuView danmuView = (DanmuView) source;
			// The avatar is applied only while this view still holds the danmaku that asked for
			// it, so a load that arrives after setDanmaku has moved on is skipped.
			if (danmuView.danmaku == danmaku) {
				danmaku.avatar = bitmap;
				danmaku.cache = DanmakuUtils
						.buildDanmakuDrawingCache(danmaku, displayer, (DrawingCache) danmaku.cache);
				final Bitmap frame = ((DrawingCache) danmaku.cache).get().bitmap;
				// Posting keeps the ImageView update on the view's thread.
				getView().post(new Runnable() {

					@Override
					public void run() {
						try {
							holder.imageView.setImageBitmap(frame);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}

		}
	}

	@Override
	public boolean isCanceled() {
		return false;
	}

}
