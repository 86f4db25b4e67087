/*
 * Draws the static indexStr entries in equal-height slots between the top and bottom padding, and
 * maps each touch's y to one of those slots. dispatchTouchEvent and onDraw share choose: a touch
 * sets it to the slot under the finger and repaints, onDraw highlights that slot, and up or cancel
 * resets it to -1. Because indexStr is static, a setmIndexStr call changes the entries of every
 * bar, though each bar shows the change only when it next draws.
 */
package com.garvobex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar (A–Z by default) beside a sorted list. Touching or sliding over it reports
 * the entry under the finger, once per change of entry, so the list can jump to that section.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * 27 entries: the 26 letters, then "#" in the last slot.
     */
    private static final String[] DEFAULT_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /** The entries shown, shared by every SideBar; setmIndexStr replaces them. */
    private static String[] indexStr = DEFAULT_INDEX;

    private static final int TEXT_COLOR = Color.parseColor("#666666");
    private static final int SELECTED_COLOR = Color.parseColor("#00AE05");
    private static final int TOUCH_BACKGROUND = 0x22000000;

    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the highlighted slot, or -1 while no finger is on the bar.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null or empty falls back to DEFAULT_INDEX, so every bar always has at least one slot to
     * divide its height among.
     */
    public static void setmIndexStr(String[] index) {
        indexStr = index == null || index.length == 0 ? DEFAULT_INDEX : index;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read once, so the length and the entries used below come from the same array.
        String[] index = indexStr;
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        // Example: 540 px of content height and 27 entries give 20 px per slot, so textSize is
        // min(14, 0.8 × width).
        float itemHeight = height / (float) index.length;
        paint.setTypeface(Typeface.DEFAULT);
        // Entries may be longer than one letter ("热门"): the text shrinks to fit the bar's width.
        float textSize = Math.min(itemHeight * 0.7f, width * 0.8f);
        for (int i = 0; i < index.length; i++) {
            paint.setTextSize(textSize);
            float textWidth = paint.measureText(index[i]);
            if (textWidth > width) {
                // Multiplying by width / textWidth makes the re-measured text about as wide as the
                // bar.
                paint.setTextSize(textSize * width / textWidth);
                textWidth = paint.measureText(index[i]);
            }
            paint.setColor(i == choose ? SELECTED_COLOR : TEXT_COLOR);
            paint.setFakeBoldText(i == choose);
            float x = (width - textWidth) / 2;
            // The baseline sits half of (slot height + text size) below the slot top, raised by
            // half the descent, which roughly centres the glyphs in the slot.
            float y = getPaddingTop() + itemHeight * i + (itemHeight + paint.getTextSize()) / 2 - paint.descent() / 2;
            canvas.drawText(index[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        String[] index = indexStr;
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: 540 px of content height and 27 entries; a y of 105 below the top padding gives
        // 105 / 540 × 27 = 5.25, which is slot 5, "F". Positions just above the top truncate to 0.
        // Positions further up go negative, and positions past the bottom reach index.length or
        // more; both are rejected below. A height of zero or less yields -1.
        int c = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * index.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                break;
            default:
                setBackgroundColor(TOUCH_BACKGROUND);
                // The listener fires only when the slot changes, so sliding within one slot
                // reports it once. An out-of-range slot leaves the previous highlight in place.
                if (c != choose && c >= 0 && c < index.length) {
                    choose = c;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(index[c]);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true for every event keeps this view receiving the move and up events of each
        // gesture that starts on it.
        return true;
    }
}
