/*
 * Builds a labelled row whose body is a wrapping list of short bold text chips in a FlexboxLayout.
 * Callers set the label from a string resource and append chips one at a time with addType. Each
 * chip after the first is preceded by a separator text view, so the entries read as a joined list.
 * Every added view shares one layout params object with a 14dp top margin.
 */
package com.ixronix.echo.ui2.celebrity.holder;

import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.widget.BaseTextView;

public class AlbumFormHolder extends SuperViewHolder {
    @BindView(R.id.tv_label)
    public TextView mTvLabel;
    @BindView(R.id.l_type)
    public FlexboxLayout mLType;
    /**
     * One params instance is reused for every added view. Its top margin is filled in by the
     * constructor, after this initializer runs.
     */
    private FlexboxLayout.LayoutParams mTextLp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);


    public AlbumFormHolder(ViewGroup parent) {
        super(parent, R.layout.holder_album_form);
        mTextLp.topMargin = ViewUtils.dp2Px(14);
    }


    public void setLabelText(@StringRes int resId) {
        mTvLabel.setText(resId);
    }

    private void addTypeSeparator() {
        final TextView textView = new BaseTextView(mLType.getContext());
        textView.setText("、");
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xff333333);
        mLType.addView(textView, mTextLp);
    }


    /**
     * Returns the new chip so the caller can adjust it further. Width is capped at 120dp, and
     * longer text is cut with an ellipsis in the middle.
     */
    public View addType(CharSequence s, int color, View.OnClickListener onClickListener) {
        final TextView textView = new BaseTextView(mLType.getContext());
        textView.setText(s);
        textView.setTextSize(14);
        textView.setMaxWidth(ViewUtils.dp2Px(120));
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        textView.setGravity(Gravity.CENTER);
        if (textView.getPaint() != null) textView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(color);
        // A separator is added only when the container already has children. The first call adds
        // one view; the second adds a separator plus a chip, giving three children.
        if (mLType.getChildCount() > 0) addTypeSeparator();
        mLType.addView(textView, mTextLp);
        if (onClickListener != null) textView.setOnClickListener(onClickListener);
        return textView;
    }


    /**
     * Shorthand for a dark grey chip with no click listener.
     */
    public View addType(CharSequence s) {
        return addType(s, 0xff333333, null);
    }


}
