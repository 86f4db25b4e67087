/*
 * Variant of the load-more footer that inflates its own layout, sets the progress view's
 * orientation to vertical and shows a different loading message.
 */
package com.ixronix.android.ui.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixronix.common.res.R;

public class LoadMoreFooterViewH extends LoadMoreFooterView {

    public LoadMoreFooterViewH(Context context) {
        super(context);
    }

    public LoadMoreFooterViewH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreFooterViewH(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // progressView is only assigned after super.initView has inflated and looked it up, so
        // these calls must come after it.
        progressView.setOrientation(LinearLayout.VERTICAL);
        progressView.getTvMessage().setText(R.string.xlistview_footer_hint_loading_h);
    }

    @Override
    protected int getLayoutId() {
        // Because initView runs from the base constructor, this override already chooses the
        // layout during construction.
        return R.layout.footer_irecyclerview_load_more_h;
    }
}
