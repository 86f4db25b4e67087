/*
 * A ViewPager whose swipe interception can be switched off at run time, and whose touch handling
 * and layout catch exceptions from the base class instead of letting them propagate.
 */
package com.garvobex.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixronix.android.utils.Logs;

public class MViewPager extends ViewPager {
	private static final int INITIAL_PAGE = 0;
	private static final int MAX_SWIPE_SLOP = 50;

	/**
	 * When true, the pager stops intercepting touches, so events stay with its children; the
	 * setter below is the only place that writes it.
	 */
	private boolean onInterceptTouchEventFlag = false;

	public MViewPager(Context context) {
		super(context);
	}

	public MViewPager(Context context, int pos) {
		super(context);
		setId(pos);
	}

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (onInterceptTouchEventFlag)
			return false;

		return super.onInterceptTouchEvent(event);
	}

	public boolean getOnInterceptTouchEventFlag() {
		return onInterceptTouchEventFlag;
	}

	public void setOnInterceptTouchEventFlag(boolean flag) {
		onInterceptTouchEventFlag = flag;
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Any exception from the base touch handler is logged, and the event is then reported as
		// not consumed by returning false.
		try {
			return super.onTouchEvent(event);
		} catch (Exception e) {
			if (e != null) {
				Logs.e(e.toString());
			}
		}
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// A failed layout pass prints the stack trace and requests a redraw rather than
		// propagating the exception.
		try {

			super.onLayout(changed, l, t, r, b);

		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			invalidate();
		}
	}
}
