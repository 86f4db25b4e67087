/*
 * A group row for a user's list, built on FeedGroupInfoHolder. It adds padding and an item
 * background and always shows the join label. setData styles that label as joined (green text, no
 * background) or as a join button (white text on a rounded background).
 */
package com.ixronix.echo.ui.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.group.GroupInfo;

public class UserGroupInfoHolder extends FeedGroupInfoHolder {

    public UserGroupInfoHolder(ViewGroup parent) {
        super(parent);
        int padding = ViewUtils.dp2Px(8);
        itemView.setPadding(ViewUtils.dp2Px(12), padding, ViewUtils.dp2Px(2), padding);
        mTvJoin.setVisibility(View.VISIBLE);
        itemView.setBackgroundResource(R.drawable.item_background);
    }

    @Override
    public void setData(GroupInfo data) {
        super.setData(data);
        // Only a value of exactly 1 counts as joined; any other value shows the join button. data
        // is dereferenced here, so it must not be null.
        if (1 == data.getHas_joined()) {
            mTvJoin.setText(R.string.has_joined);
            mTvJoin.setTextColor(0xFF21BE8E);
            ViewUtils.setBackground(mTvJoin, null);
        } else {
            mTvJoin.setText(getString(R.string.join));
            mTvJoin.setTextColor(0xFFFFFFFF);
            mTvJoin.setBackgroundResource(R.drawable.shape_blue_green_rounded);
        }
    }
}
