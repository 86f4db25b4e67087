/*
 * Adds to the base handling of an opening keyboard by setting the auto view to the reported
 * keyboard height, so that area matches the keyboard.
 */
package com.lantavel.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 固定键盘高度
 */
public class SimpleAutoHeightLayout extends AutoHeightLayout {
    public SimpleAutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 填充键盘的高度
     */
    @Override
    public void onKeyboardOpened(int height) {
        super.onKeyboardOpened(height);
        setAutoViewHeight(height);
    }

}
