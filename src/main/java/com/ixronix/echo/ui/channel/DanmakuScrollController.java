/*
 * Forwards scroll and animation callbacks to an inner animator that enableDanmaku and
 * disableDanmaku swap: a FadeDetailsScrollAnimator when on, a plain DetailsScrollAnimator when
 * off. Until one of them is called there is no delegate and every callback is ignored. The
 * behaviour this class inherits is never run for these callbacks.
 */
package com.ixronix.echo.ui.channel;

import android.support.v7.widget.RecyclerView;

import com.ixronix.echo.ui2.play.PlayControlHolder;

public class DanmakuScrollController extends DetailsScrollAnimator {

	private DetailsScrollAnimator delegate;
	private boolean danmakuEnabled;

	public DanmakuScrollController(EchoMusicDetailsDanmakuHolder danmakuHolder, PlayControlHolder playControl) {
		super(danmakuHolder, playControl);
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (delegate != null) {
			delegate.onScrolled(recyclerView, dx, dy);
		}
	}

	/**
	 * Each switch builds a fresh delegate and gives it this object's dimmerView and likeTextView
	 * as they are at that moment.
	 */
	public void enableDanmaku() {
		delegate = new FadeDetailsScrollAnimator(danmakuHolder, playControl);
        delegate.setDimmerView(dimmerView);
        delegate.setLikeTextView(likeTextView);
        danmakuEnabled = true;
	}

	public void disableDanmaku() {
		delegate = new DetailsScrollAnimator(danmakuHolder, playControl);
        delegate.setDimmerView(dimmerView);
        delegate.setLikeTextView(likeTextView);
        danmakuEnabled = false;
	}

	public boolean isDanmakuEnabled() {
		return danmakuEnabled;
	}

	@Override
	public void onAnimationProgress(float fraction, boolean expend) {
		if (delegate != null) {
			delegate.onAnimationProgress(fraction, expend);
		}
	}

	@Override
	public void onAnimationStart2(boolean expend) {
		if (delegate != null) {
			delegate.onAnimationStart2(expend);
		}
	}

	@Override
	public void onAnimationEnd2(boolean expend) {
		if (delegate != null) {
			delegate.onAnimationEnd2(expend);
		}
	}
}
