/*
 * A LinearLayout that reports each size change to one optional listener after the base class has
 * handled it; when no listener is set, the call is simply skipped.
 */
package com.garvobex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SoftInputLayout extends LinearLayout {

	private OnResizeListener resizeListener;

	public void setOnResizeListener(OnResizeListener mResizeListener) {
		resizeListener = mResizeListener;
	}

	/**
	 * Receives the new and old width and height in pixels.
	 */
	public interface OnResizeListener {
		void onResize(int w, int h, int oldw, int oldh);
	}

	public SoftInputLayout(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeListener != null) {
			resizeListener.onResize(w, h, oldw, oldh);
		}
	}
}
