/*
 * Sizes and places a VerticalSeekBar kept as the first child of a FrameLayout; any other first
 * child is ignored and the frame measures as usual. When the bar reports rotation enabled, it is
 * measured with width and height swapped, given the inner height as its width, and turned 90 or
 * 270 degrees by view rotation and translation. Otherwise it is stretched to the inner height and
 * centered horizontally by a left margin. onMeasure supplies a wrap size from the child,
 * onSizeChanged picks the mode, and relayout reapplies the rotated placement at the current size.
 */
package com.ixronix.android.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * This is a container that hosts a vertical <code>SeekBar</code> widget in the XML
 * layouts.
 * 
 * @see VerticalSeekBar
 */
public class VerticalSeekBarWrapper extends FrameLayout {
	
	public VerticalSeekBarWrapper(Context context) {
	    this(context, null);
    }

	public VerticalSeekBarWrapper(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
    }

	public VerticalSeekBarWrapper(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
    }
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The mode is read from the child again at every size change.
		if (isRotated()) {
			layoutRotated(w, h, oldw, oldh);
		} else {
			layoutUnrotated(w, h, oldw, oldh);
		}
    }
	
	private void layoutUnrotated(int w, int h, int oldw, int oldh) {
		VerticalSeekBar v = getChildSeekBar();

		if (v != null) {
			int hPadding = getPaddingLeft() + getPaddingRight();
			int vPadding = getPaddingTop() + getPaddingBottom();
			
			LayoutParams lp = (LayoutParams)v.getLayoutParams();
			
			lp.width = LayoutParams.WRAP_CONTENT;
			lp.height = Math.max(0, h - vPadding);
			v.setLayoutParams(lp);
			
			// This first measure is unconstrained, to learn the bar's natural width, which the
			// centering margin uses.
			v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			int width = v.getMeasuredWidth();

			v.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w - hPadding), MeasureSpec.AT_MOST), 
					MeasureSpec.makeMeasureSpec(Math.max(0, h - vPadding), MeasureSpec.EXACTLY));

			lp.gravity = Gravity.TOP | Gravity.LEFT;
			// For example, w = 100, 10px padding on each side and a bar 40 wide give (80 - 40) / 2
			// = 20.
			lp.leftMargin = (Math.max(0, w - hPadding) - width) / 2;
			v.setLayoutParams(lp);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	private void layoutRotated(int w, int h, int oldw, int oldh) {
		VerticalSeekBar v = getChildSeekBar();
		
		if (v != null) {
			int hPadding = getPaddingLeft() + getPaddingRight();
			int vPadding = getPaddingTop() + getPaddingBottom();
			
			// Specs are swapped because the bar is drawn sideways: its length comes exactly from
			// the inner height, and its thickness is capped by the inner width.
			v.measure(MeasureSpec.makeMeasureSpec(Math.max(0, h - vPadding), MeasureSpec.EXACTLY), 
					MeasureSpec.makeMeasureSpec(Math.max(0, w - hPadding), MeasureSpec.AT_MOST));
		}
		positionRotated(w, h);
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		VerticalSeekBar v = getChildSeekBar();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// With an EXACTLY width or no seek bar, FrameLayout does its own measuring.
		if (v != null && widthMode != MeasureSpec.EXACTLY) {
			int hPadding = getPaddingLeft() + getPaddingRight();
			int vPadding = getPaddingTop() + getPaddingBottom();
			
			int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - hPadding), widthMode);
			int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - vPadding), heightMode);
			
			int width, height;
			if (isRotated()) {
				// For example, a rotated bar measuring 300 by 48 yields a width of 48 plus padding
				// and a height of 300 plus padding, before the parent's specs are applied.
				v.measure(heightSpec, widthSpec);
				width = v.getMeasuredHeight();
				height = v.getMeasuredWidth();
			} else {
				v.measure(widthSpec, heightSpec);
				width = v.getMeasuredWidth();
				height = v.getMeasuredHeight();
			}

			width += hPadding;
			height += vPadding;

			width = ViewCompat.resolveSizeAndState(width, widthMeasureSpec, 0);
			height = ViewCompat.resolveSizeAndState(height, heightMeasureSpec, 0);
			
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	void relayout() {
		positionRotated(getWidth(), getHeight());
	}
	
	private void positionRotated(int w, int h) {
		VerticalSeekBar v = getChildSeekBar();
		
		if (v != null) {
			boolean ltr = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR;
			int angle = v.getRotationAngle();
			int mWidth = v.getMeasuredWidth();
			int mHeight = v.getMeasuredHeight();
			int hPadding = getPaddingLeft() + getPaddingRight();
			int vPadding = getPaddingTop() + getPaddingBottom();
			// Half the free horizontal space, used to center the turned bar; an inner width of 100
			// and a thickness of 40 give 30.
			float maxShift  = (Math.max(0, w - hPadding) - mHeight) * 0.5f;
			
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			lp.width = Math.max(0, h - vPadding);
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			v.setLayoutParams(lp);
			
			// The pivot is the top corner on the start side. Turning 90 degrees about the top-left
			// sends the bar to negative x, so translating by mHeight + maxShift (40 + 30 = 70
			// above) puts it at x 30 to 70.
			ViewCompat.setPivotX(v, ltr ? 0 : Math.max(0, h - vPadding));
			ViewCompat.setPivotY(v, 0);
			
			// Angles other than 90 and 270 leave rotation and translation as they were.
			switch (angle) {
			case 90:
				ViewCompat.setRotation(v, 90);
				if (ltr) {
					ViewCompat.setTranslationX(v, mHeight + maxShift);
					ViewCompat.setTranslationY(v, 0);
				} else {
					ViewCompat.setTranslationX(v, -maxShift);
					ViewCompat.setTranslationY(v, mWidth);
				}
				break;
			case 270:
				ViewCompat.setRotation(v, 270);
				if (ltr) {
					ViewCompat.setTranslationX(v, maxShift);
					ViewCompat.setTranslationY(v, mWidth);
				} else {
					ViewCompat.setTranslationX(v, -(maxShift + mHeight));
					ViewCompat.setTranslationY(v, 0);
				}
				break;
			}
		}
	}
	
	 private VerticalSeekBar getChildSeekBar() {
		 View v;
		 if (getChildCount() > 0) {
		 	v = getChildAt(0);
		 } else {
			 v = null;
		 }

		// instanceof is false for null, so both an empty frame and a child of another type give
		// null.
		return v instanceof VerticalSeekBar ? (VerticalSeekBar)v : null;
		
	}
	 
	private boolean isRotated() {
		VerticalSeekBar v = getChildSeekBar();
		if (v != null) return v.isRotationEnabled();
		
		return false;
	}
	 
}
