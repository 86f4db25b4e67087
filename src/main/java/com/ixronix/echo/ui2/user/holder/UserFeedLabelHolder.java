/*
 * A label row with a feed icon and the profile feed title, where each bind appends the bound
 * string to that title.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.R;

public class UserFeedLabelHolder extends LabelHolder<String> {

    public UserFeedLabelHolder() {

    }

    public UserFeedLabelHolder(ViewGroup parent) {
        super(parent);
        setLineVisibility(View.VISIBLE);
        mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_feed_black, 0, 0, 0);
        mTvTitle.setText(R.string.profile_dynamic_feed);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new UserFeedLabelHolder(parent);
    }


    @Override
    public void setData(String data) {
        super.setData(data);
        String title = getString(R.string.profile_dynamic_feed);
        // instanceof is false for null, so a null bind shows the base title alone; otherwise the
        // bound text follows the base title directly, with no separator.
        if (data instanceof String) {
            title += data;
        }
        mTvTitle.setText(title);
    }
}
