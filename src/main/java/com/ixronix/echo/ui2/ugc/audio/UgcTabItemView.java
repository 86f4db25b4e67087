/*
 * Tab cell view that inflates its title and icon layout into itself, lets callers set the text or
 * icon, and mirrors the selected state onto the icon.
 */
package com.ixronix.echo.ui2.ugc.audio;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

public class UgcTabItemView extends LinearLayout {

    private TextView mTvTitle;
    private ImageView mIvIcon;

    public UgcTabItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.item_ugc_tab_layout, this);
        // Sets 15dp of horizontal padding and 5dp of vertical padding, converted to pixels;
        // children are centred vertically.
        setPadding(ViewUtils.dp2Px(15.0F), ViewUtils.dp2Px(5.0F), ViewUtils.dp2Px(15.0F), ViewUtils.dp2Px(5.0F));
        setGravity(Gravity.CENTER_VERTICAL);
        mTvTitle = (TextView) findViewById(R.id.tv_tab_title);
        mIvIcon = (ImageView) findViewById(R.id.iv_tab_icon);
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection is forwarded to the icon too, so the icon's drawable state follows the tab.
        super.setSelected(selected);
        mIvIcon.setSelected(selected);
    }

    /**
     * Exposes the TextView itself so callers can style it beyond setting its text.
     */
    public TextView getTitle() {
        return mTvTitle;
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        mTvTitle.setText(resId);
    }

    public void setIcon(@DrawableRes int resId) {
        mIvIcon.setImageResource(resId);
    }
}
