/*
 * Limits a long text view to a fixed height and lets the user toggle between that folded height
 * and the full height. updateFoldState measures the laid-out text, waiting for one posted pass if
 * no layout exists yet. It folds the text only when it is taller than 180dp; shorter text gets
 * wrap_content and no toggle. The expanded flag is shared by the toggle click, fold and
 * resetToggle, and release() drops the content view so a pending measure does nothing.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.garvobex.click.ClickThrottleListener;

/**
 * 大段文本折叠及展开显示功能
 */
public class FoldableTextHolder {
    private static final int COLLAPSED_HEIGHT = ViewUtils.dp2Px(180.0F);
    /**
     * Negative, so when folded the toggle label is pulled 20dp upward; unfold sets the margin back
     * to 0.
     */
    private static final int COLLAPSED_TOP_MARGIN = -ViewUtils.dp2Px(20.0F);
    /**
     * The height applied when folded; whether to fold is still decided against COLLAPSED_HEIGHT.
     * Example: with 100dp set, text 150dp tall is left whole and text 200dp tall is cut to 100dp.
     */
    private int foldedHeight = COLLAPSED_HEIGHT;
    private boolean expanded = false;
    private TextView contentView;
    private TextView toggleText;
    private View toggleView;

    public FoldableTextHolder(View holderParent, TextView contentView) {
        toggleView = holderParent.findViewById(R.id.feed_content_toggle_v);
        toggleText = (TextView) holderParent.findViewById(R.id.feed_content_toggle_tv);
        toggleText.setOnClickListener(toggleClickListener);
        this.contentView = contentView;
    }


    private View.OnClickListener toggleClickListener = new ClickThrottleListener() {
        @Override
        public void onThrottledClick(View v) {
            // The flag flips first and then picks the action, so successive taps alternate between
            // unfolding and folding.
            expanded = !expanded;
            if (expanded) {
                unfold();
            } else {
                fold();
            }
        }
    };

    /**
     * 设置Text折叠后保持的高度，该高度仅在文本内容被折叠时生效
     */
    public void setFoldedHeight(int foldedHeight) {
        this.foldedHeight = foldedHeight;
    }

    /**
     * 隐藏折叠按钮
     */
    public void hide() {
        toggleView.setVisibility(View.GONE);
        toggleText.setVisibility(View.GONE);
        // Hiding also resets the label and flag but leaves the content height as it was.
        resetToggle();
    }

    /**
     * 显示折叠按钮
     */
    public void show() {
        toggleView.setVisibility(View.VISIBLE);
        toggleText.setVisibility(View.VISIBLE);
    }

    /**
     * 恢复折叠按钮默认状态（未展开）
     */
    public void resetToggle() {
        expanded = false;
        toggleText.setText(R.string.feed_text_more);
    }

    public void updateFoldState() {

        if (contentView.getLayout() == null) {
            // Wait for next layout pass to know the content's height
            contentView.post(new Runnable() {

                @Override
                public void run() {
                    measureAndFold();
                }
            });
        } else {
            measureAndFold();
        }
    }

    private void measureAndFold() {
        // Checked because the posted runnable may run after release() has cleared the view.
        if (contentView == null) {
            return;
        }
        Layout layout = contentView.getLayout();
        if (layout != null && layout.getHeight() > COLLAPSED_HEIGHT) {
            toggleText.setVisibility(View.VISIBLE);
            fold();
        } else {
            toggleText.setVisibility(View.GONE);
            toggleView.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            // The params are reassigned only when the height differs, which avoids an extra layout
            // request.
            if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentView.setLayoutParams(params);
            }
        }
    }

    private void fold() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.height = foldedHeight;
        contentView.setLayoutParams(params);

        toggleText.setText(R.string.feed_text_more);
        ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) toggleText.getLayoutParams();
        textParams.topMargin = COLLAPSED_TOP_MARGIN;
        toggleText.setLayoutParams(textParams);

        toggleView.setVisibility(View.VISIBLE);
        // fold() always leaves the flag false, so a later remeasure of expanded tall text
        // collapses it again.
        expanded = false;
    }

    private void unfold() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(params);

        toggleText.setText(R.string.feed_collapse_content);
        ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) toggleText.getLayoutParams();
        textParams.topMargin = 0;
        toggleText.setLayoutParams(textParams);

        toggleView.setVisibility(View.GONE);
    }

    public void release() {
        toggleClickListener = null;
        toggleText.setOnClickListener(null);
        contentView = null;
    }
}
