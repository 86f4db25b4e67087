package com.ixronix.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text view drawn in the app's icon font, under the name its screens and layouts use; see
 * {@link com.ixronix.android.ui.widget.iconfont.IconFontTextView}.
 */
public class IconFontTextView extends com.ixronix.android.ui.widget.iconfont.IconFontTextView {

    public IconFontTextView(Context context) {
        super(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
