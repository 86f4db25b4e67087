/*
 * Shifts the left compound drawable and the text together so the pair sits centered across the
 * view's width. It does this by translating the canvas before the normal TextView drawing runs.
 */
package com.garvobex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText左边的图标居中的EditText
 * 
 * 需要在xml中设置 android:drawableLeft="drawable_left"即可实现图标居中
 * 
 */
public class DrawableCenterEditText extends EditText {

	public DrawableCenterEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawableCenterEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterEditText(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();

		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();

		if (drawables != null) {
			// Compound drawables come in left, top, right, bottom order, so index 0 is the left
			// icon; with no left icon nothing moves.
			Drawable drawableLeft = drawables[0];
			if (drawableLeft != null) {
				float textWidth = getPaint().measureText(getText().toString());
				int drawablePadding = getCompoundDrawablePadding();
				float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + drawablePadding;
				// Example: width 400, text 100, icon 40 and padding 10 give a body of 150 and a
				// shift of 125; super.onDraw then draws icon and text on the moved canvas.
				canvas.translate((getWidth() - bodyWidth) / 2, 0);
			}
		}
		super.onDraw(canvas);
	}

}
