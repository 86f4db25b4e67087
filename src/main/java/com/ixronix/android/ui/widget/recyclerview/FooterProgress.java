package com.ixronix.android.ui.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixronix.common.res.R;

/**
 * Loading row of the load-more footer: a small spinning wheel and a message beside it (or below
 * it, when set vertical).
 */
public class FooterProgress extends LinearLayout {

    private ProgressBar mProgressBar;
    private TextView mTvMessage;

    public FooterProgress(Context context) {
        this(context, null);
    }

    public FooterProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setIndeterminate(true);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTvMessage = new TextView(context);
        mTvMessage.setText(R.string.xlistview_footer_hint_loading_v);
        mTvMessage.setPadding(pad, pad / 2, pad, pad / 2);
        addView(mTvMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public TextView getTvMessage() {
        return mTvMessage;
    }
}
