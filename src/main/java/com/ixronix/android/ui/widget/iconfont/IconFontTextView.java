/*
 * Text view that draws with the IconFont typeface, which every constructor applies, so glyphs from
 * that font can be shown as ordinary text. In the layout editor (edit mode) the typeface is not
 * applied and the default font is used.
 */
package com.ixronix.android.ui.widget.iconfont;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixronix.android.ui.widget.IconFont;

public class IconFontTextView extends TextView {

    public IconFontTextView(Context context) {
        super(context);
        applyIconFont();
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIconFont();
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyIconFont();
    }

    private void applyIconFont() {
        if (!isInEditMode()) {
            setTypeface(IconFont.getTypeface());
        }
    }

    public TextView setCompoundIconFontWithIntrinsicBounds(int left, int top, int right, int bottom) {
        return this;
    }

}
