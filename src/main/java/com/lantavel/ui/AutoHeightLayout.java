package com.lantavel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.utils.ViewUtils;
import com.lantavel.utils.KeyboardUtils;

/**
 * A ResizeLayout with an "auto view": a panel (emoji, effects, media) that takes the place of the
 * soft keyboard at the keyboard's height. The height is learnt when the keyboard opens
 * (onKeyboardOpened) and kept in KeyboardUtils, so the panel opens at the same height the next time.
 */
public class AutoHeightLayout extends ResizeLayout implements ResizeLayout.ResizeListener {

    private View autoView;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnResizeListener(this);
    }

    /**
     * The view sized to the keyboard height.
     */
    public void setAutoHeightLayoutView(View view) {
        autoView = view;
        if (autoView != null) {
            setAutoViewHeight(getAutoViewHeight());
        }
    }

    public View getAutoHeightLayoutView() {
        return autoView;
    }

    public int getAutoViewHeight() {
        int height = KeyboardUtils.getKeyboardHeight();
        return height > 0 ? height : ViewUtils.dp2Px(250);
    }

    public void setAutoViewHeight(int height) {
        if (autoView == null || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = autoView.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            autoView.setLayoutParams(params);
        }
    }

    /**
     * The soft keyboard opened at height pixels.
     */
    public void onKeyboardOpened(int height) {
        if (height > 0) {
            KeyboardUtils.setKeyboardHeight(height);
        }
    }

    public void showAutoView() {
        if (autoView != null) {
            setAutoViewHeight(getAutoViewHeight());
            autoView.setVisibility(View.VISIBLE);
        }
    }

    public void hideAutoView() {
        if (autoView != null) {
            autoView.setVisibility(View.GONE);
        }
    }

    public boolean isAutoViewShown() {
        return autoView != null && autoView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onResizeStart(int height) {
        KeyboardUtils.setKeyboardShown(true);
        onKeyboardOpened(height);
    }

    @Override
    public void onResizeEnd(int height) {
        KeyboardUtils.setKeyboardShown(false);
    }

    @Override
    public void onResizeProgress(int progress) {
    }
}
