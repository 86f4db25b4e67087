/*
 * A ScrollView that reports each scroll change to an optional listener and adds a direction test
 * to its touch interception.
 */
package com.garvobex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只在垂直方向滑动占优时才拦截触摸事件的ScrollView，并可监听滚动变化
 */
public class VerticalScrollView extends ScrollView {
	/** Gesture检测 */
	private GestureDetector gestureDetector;
	private OnScrollListener scrollListener = null;

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new VerticalGestureListener());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// && short-circuits, so the gesture detector sees an event only when ScrollView already
		// wants to intercept; interception needs both to agree.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (scrollListener != null) {
			scrollListener.onScrolled(this, l, t, oldl, oldt);
		}
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	class VerticalGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Vertical wins when it moved further; for example, distanceX 5 and distanceY 12
			// return true.
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}

	public interface OnScrollListener {
		public abstract void onScrolled(ScrollView scrollView, int x, int y, int oldx, int oldy);
	}
}
