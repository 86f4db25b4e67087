package com.garvobex.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.commit451.foregroundviews.ForegroundImageView;
import com.ixronix.echo.utils.TouchTags;

/**
 * An implementation of Imageview that supports for ScaleType.FIT_CENTER
 * 
 * @attr adjustViewBounds
 */
public class AdjustableImageView extends ForegroundImageView {
	/**
	 * Mirrors the flag passed to setAdjustViewBounds, because onMeasure reads it here.
	 */
	boolean adjustViewBounds;

	public AdjustableImageView(Context context) {
		super(context);
	}

	public AdjustableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdjustableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	public void setAdjustViewBounds(boolean adjustViewBounds) {
		this.adjustViewBounds = adjustViewBounds;
		super.setAdjustViewBounds(adjustViewBounds);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		Drawable d = getDrawable();
		// If no drawable is set for this ImageView, then skip the special
		// measurement.
		if (d == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		if (this.adjustViewBounds) {
			
			int dwidth = d.getIntrinsicWidth();
			int dheight = d.getIntrinsicHeight();

			
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);
			int widthSize = MeasureSpec.getSize(widthMeasureSpec);

			int heightMode = MeasureSpec.getMode(heightMeasureSpec);
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);

			// Determine how to match the image to the view by scaling either
			// based on width or height.
			// 1. If EXACTLY for neither or both specs, then fall back to the
			// default measurement
			// 2. If EXACTLY for width spec then calculate the height of image
			// by scaling using the width
			// 3. If EXACTLY for height spec then calculate the width of image
			// by sacling using the height
			if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
				// Keeps the drawable's aspect ratio. A 200x100 drawable in an exact height of 50
				// gives width 100. A zero intrinsic height throws ArithmeticException.
				int scaledWidth = dwidth * heightSize / dheight;
				if (parentDelaysPress()) {
					// do not set minimal width since parent is delaying press
					setMeasuredDimension(scaledWidth, heightSize);
				} else {
					// Unless a parent delays press, the scaled width is capped at the width spec's
					// size.
					setMeasuredDimension(Math.min(scaledWidth, widthSize), Math.min(heightSize, heightSize));
				}
			} else if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
				// A 200x100 drawable in an exact width of 300 gives height 150. A zero intrinsic
				// width throws ArithmeticException.
				int scaledHeight = dheight * widthSize / dwidth;
				if (parentDelaysPress()) {
					// do not set minimal height since parent is delaying press
					setMeasuredDimension(widthSize, scaledHeight);
				} else {
					// The scaled height is capped at the height spec's size.
					setMeasuredDimension(Math.min(widthSize, widthSize), Math.min(scaledHeight, heightSize));
				}
			}

			else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}

		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@TargetApi(14)
	private boolean parentDelaysPress() {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
			return false;
		}
		ViewParent parent = getParent();
		while (parent != null && parent instanceof ViewGroup) {
			if (((ViewGroup) parent).shouldDelayChildPressedState()) {
				return true;
			}
			parent = parent.getParent();
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Tags the event before the normal ImageView handling runs.
		TouchTags.tagTouchEvent(this, event);
		return super.onTouchEvent(event) ;
	}
	
	
}
