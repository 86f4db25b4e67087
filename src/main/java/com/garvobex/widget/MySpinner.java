/*
 * Builds a spinner-like box from a RelativeLayout holding a background image and a right-aligned
 * icon. It paints its label text directly on the canvas and shows a ListView in a PopupWindow
 * below itself. The popup is created on the first layout with the view's width at that moment, so
 * showDropdown, hideDropdown and toggleDropdown work only after layout. setAdapter and
 * setOnItemClickListener pass straight to the list inside the popup.
 */
package com.garvobex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.echo.R;

@SuppressWarnings("deprecation")
public class MySpinner extends RelativeLayout {

	private TextView labelView;
	private ImageView backgroundView;
	private ImageView iconView;
	private PopupWindow popupWindow;
	private TextPaint textPaint;
	private String text;
	private float textSize;
	private ListAdapter adapter;
	private ListView dropdownList;
	private AdapterView.OnItemClickListener itemClickListener;

	public MySpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MySpinner(Context context) {
		super(context);
		initViews();
	}

	public void initViews() {
		labelView = new TextView(getContext());
		backgroundView = new ImageView(getContext());
		iconView = new ImageView(getContext());

		labelView.setTextColor(getResources().getColor(
				R.color.textcolor_3));
		labelView.setTextSize(14);

		textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		// Converts 14sp to pixels with the display's scaling, for example 42 pixels at a scale of
		// 3, so the painted label matches a 14sp TextView.
		int scaledSizeInPixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 14f, getContext()
						.getResources().getDisplayMetrics());
		textPaint.setTextSize(scaledSizeInPixels);

		textPaint.setColor(getResources().getColor(R.color.textcolor_3));

		addView(backgroundView);

		addView(iconView);
		// addView has given the icon RelativeLayout parameters, which are edited in place here to
		// pin it to the right edge.
		RelativeLayout.LayoutParams ivlp = (LayoutParams) iconView
				.getLayoutParams();
		ivlp.addRule(ALIGN_PARENT_RIGHT);
		ivlp.setMargins(0, 0, 0, 0);

		dropdownList = new ListView(getContext());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Height 100 and text size 42 give a baseline of 50 + 21 - 5 = 66, drawn 10 pixels from
		// the left; the text is whatever setText last stored, so setText must run before the first
		// draw.
		float baseline = getHeight() / 2 + textPaint.getTextSize() / 2 - 5;
		canvas.drawText(text, 10, baseline, textPaint);
	}

	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}

	public void setSpBg(int resId) {
		backgroundView.setBackgroundResource(resId);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
		dropdownList.setOnItemClickListener(itemClickListener);
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		dropdownList.setAdapter(this.adapter);
	}

	public void showDropdown() {
		popupWindow.showAsDropDown(this);
	}

	public void hideDropdown() {
		popupWindow.dismiss();
	}

	public void toggleDropdown() {
		if (!popupWindow.isShowing()) {
			showDropdown();
		} else {
			hideDropdown();
		}
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (popupWindow == null) {// 首次布局时按控件宽度创建下拉弹窗
			popupWindow = new PopupWindow(dropdownList, getWidth(),
					LayoutParams.WRAP_CONTENT);
			// With a background set plus outside-touchable and focusable, the popup takes focus
			// and a touch outside it can dismiss it.
			popupWindow.setBackgroundDrawable(getContext().getResources()
					.getDrawable(R.color.white));
			popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
			popupWindow.update();
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
		}
	}
}
