/*
 * Draws a TextView's text itself, sliding it left a fixed step each frame while scrolling is on,
 * and at the left edge while it is off. setupMarquee must run first: it caches the paint, the
 * text, the text width and the width to scroll across, and it derives the start and end values
 * that onDraw uses; until then onDraw draws nothing. Once a click listener is set, clicks toggle
 * scrolling. The scroll position and the on/off flag survive state saving through SavedState.
 */
package com.garvobex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MarqueeTextView extends TextView implements View.OnClickListener {
	/** 标签字符串 */
	public static final String TAG = MarqueeTextView.class
			.getSimpleName();

	/** 文本的长度 */
	private float textWidth = 0f;
	/** view的宽度 */
	private float viewWidth = 0f;
	/** 卷轴矫正 */
	private float scrollOffset = 0f;
	/** Y中心 */
	private float baselineY = 0f;
	/** X开始中心 */
	private float startX = 0f;
	/** X结束中心 */
	private float endX = 0f;
	/** 画笔 */
	private Paint paint = null;
	/** 文本字符串对象 */
	private String text = "";
	/** 是否滚动 */
	public boolean scrolling = true;

	public MarqueeTextView(Context context) {
		super(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 启用点击事件，选择滚动或中止
	 */
	private void enableClickToggle() {
		setOnClickListener(this);
	}

	/**
	 * 计算画布
	 * 
	 * @param MaxWidth
	 */
	public void setupMarquee(int MaxWidth) {
		// 禁用反复调用
		float effectiveWidth = MaxWidth;
		if (effectiveWidth == 0f && getParent() != null) {
			effectiveWidth = ((View) getParent()).getWidth();
		}
		// Recomputes only when the paint is unset, the width changed or the shown text differs
		// from the cached copy, so a repeat call with the same input does nothing.
		if (paint == null || effectiveWidth != viewWidth || text == null
				|| !text.equals(getText().toString())) {
			paint = getPaint();
			paint.setColor(getTextColors().getDefaultColor());
			text = getText().toString();
			textWidth = paint.measureText(text);

			viewWidth = MaxWidth;
			if (viewWidth == 0f && getParent() != null) {
				viewWidth = ((View) getParent()).getWidth();
			}

			// Example: text 300 wide in a 200 wide view gives startX 400 and endX 700. onDraw's x
			// starts at startX minus scrollOffset, which is 100. The loop restarts once
			// scrollOffset passes 700, that is when x falls below -300 and the text's right end
			// has left the view.
			scrollOffset = textWidth;
			startX = textWidth + viewWidth / 2f;
			endX = textWidth * 2f + viewWidth / 2f;
			baselineY = getTextSize() + getPaddingTop();

			invalidate();

			// 如果不须要滚动, 就中止
			if (textWidth <= viewWidth) {
				stopScrolling();
			}
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.scrollOffset = scrollOffset;
		ss.scrolling = scrolling;
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
		} else {
			SavedState ss = (SavedState) state;
			super.onRestoreInstanceState(ss.getSuperState());
			scrollOffset = ss.scrollOffset;
			scrolling = ss.scrolling;
		}
	}

	public void startScrolling() {
		scrolling = true;
		invalidate();
	}

	public void stopScrolling() {
		scrolling = false;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (canvas == null || text == null || paint == null)
			return;

		float offset = startX - scrollOffset;
		if (!scrolling) {
			canvas.drawText(text, 0, baselineY, paint);
		} else {
			canvas.drawText(text, offset, baselineY, paint);
			// Moves 1.5 pixels per drawn frame; the invalidate below requests the next frame,
			// which keeps the animation running while scrolling stays true.
			scrollOffset += 1.5;
			if (scrollOffset > endX) {
				scrollOffset = textWidth;
			}
			invalidate();
		}
	}

	@Override
	public void onClick(View v) {
		if (scrolling)
			stopScrolling();
		else
			startScrolling();
	}

	public void setText(String text) {
		super.setText(text);
	}

	/**
	 * 自定义卷轴 SavedState
	 * 
	 */
	public static class SavedState extends BaseSavedState {
		public boolean scrolling = false;
		public float scrollOffset = 0f;

		/**
		 * Reads in the same order writeToParcel writes: the flag as a one-element boolean array,
		 * then the offset.
		 */
		private SavedState(Parcel in) {
			super(in);
			boolean[] scrollingArray = new boolean[1];
			in.readBooleanArray(scrollingArray);
			if (scrollingArray != null && scrollingArray.length > 0)
				scrolling = scrollingArray[0];
			scrollOffset = in.readFloat();
		}

		SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeBooleanArray(new boolean[] { scrolling });
			out.writeFloat(scrollOffset);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
