/*
 * A text view that resizes its compound drawables to sizes given in XML attributes. During
 * construction it reads a width and height for each of the four sides, then sets the bounds of
 * each existing drawable and re-applies them. When ellipsize is MARQUEE it makes the marquee
 * repeat without limit and reports itself focused, so the text keeps scrolling without real focus.
 */
package com.garvobex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixronix.echo.R;
import com.ixronix.widget.BaseTextView;

public class TextViewPlus extends BaseTextView {

    /**
     * A value of -1 means unset; a side is resized only when both its width and height are set.
     */
    private int leftDrawableHeight = -1;
    private int leftDrawableWidth = -1;
    private int rightDrawableHeight = -1;
    private int rightDrawableWidth = -1;
    private int topDrawableHeight = -1;
    private int topDrawableWidth = -1;
    private int bottomDrawableHeight = -1;
    private int bottomDrawableWidth = -1;
    private String text = "";

    /**
     * Reads no attributes, so every size stays at -1 and drawables keep their bounds.
     */
    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // The numeric indices below are positions within the TextViewPlus styleable array, so
        // reordering that array changes which field each value lands in.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus, defStyle, 0);
        if (typedArray != null) {
            final int N = typedArray.getIndexCount();
            for (int i = 0; i < N; i++) {
                // getIndexCount and getIndex cover only the attributes actually present, so absent
                // ones keep their -1 defaults.
                int index = typedArray.getIndex(i);

                if (index == 0) {
                    bottomDrawableHeight = typedArray.getDimensionPixelSize(index, -1);

                } else if (index == 1) {
                    bottomDrawableWidth = typedArray.getDimensionPixelSize(index, -1);

                } else if (index == 2) {
                    leftDrawableHeight = typedArray.getDimensionPixelSize(index, -1);

                } else if (index == 3) {
                    leftDrawableWidth = typedArray.getDimensionPixelSize(index, -1);

                } else if (index == 4) {
                    rightDrawableHeight = typedArray.getDimensionPixelSize(index, -1);

                } else if (index == 5) {
                    rightDrawableWidth = typedArray.getDimensionPixelSize(index, -1);

                } else if (index == 6) {
                    topDrawableHeight = typedArray.getDimensionPixelSize(index, -1);

                } else if (index == 7) {
                    topDrawableWidth = typedArray.getDimensionPixelSize(index, -1);

                } else if (index == 8) {
                    text = typedArray.getString(index);

                }
            }

            // Drawables come in left, top, right, bottom order, which matches the location numbers
            // used by setCompoundDrawableBounds.
            Drawable[] drawables = getCompoundDrawables();
            int count = 0;
            for (Drawable drawable : drawables) {
                setCompoundDrawableBounds(drawable, count);
                count++;
            }
            // Unlike the intrinsic-bounds variant, setCompoundDrawables uses each drawable's
            // current bounds, so the sizes just set take effect.
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            // The TypedArray is recycled only after all values are read.
            typedArray.recycle();
        }

        if (getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
            // A repeat limit of -1 makes the marquee repeat indefinitely.
            setMarqueeRepeatLimit(-1);
        }
    }

    @Override
    public boolean isFocused() {
        // Reports focused whenever ellipsize is MARQUEE and unfocused otherwise, whatever the real
        // focus state.
        return getEllipsize() == TextUtils.TruncateAt.MARQUEE;
    }

    /**
     * @param drawable
     * @param location 0 = left, 1 = top, 2 = right, 3 = bottom.
     */
    private void setCompoundDrawableBounds(Drawable drawable, int location) {
        // Missing drawables, such as an empty side, are skipped.
        if (drawable == null) {
            return;
        }
        int height = -1;
        int width = -1;
        switch (location) {
            case 0: // left
                height = leftDrawableHeight;
                width = leftDrawableWidth;
                break;
            case 1: // top
                height = topDrawableHeight;
                width = topDrawableWidth;
                break;
            case 2: // right
                height = rightDrawableHeight;
                width = rightDrawableWidth;
                break;
            case 3: // bottom
                height = bottomDrawableHeight;
                width = bottomDrawableWidth;
                break;

        }

        // A width and height of 24 give bounds (0, 0, 24, 24); if only one is set, the drawable is
        // left as it was.
        if (width != -1 && height != -1) {
            drawable.setBounds(0, 0, width, height);
        }
    }
}
