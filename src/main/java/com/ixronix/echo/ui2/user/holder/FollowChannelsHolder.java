/*
 * Shows the channels a user follows as a labeled section. The constructor sets the channel icon,
 * title, divider line and a visible "all" link, and buildAdapter renders each MChannel with
 * ChannelCellSquareHolder. showAll opens UserFollowedChannelsFragment for the user. Unlike the
 * musician sections, it passes only the user id, with no title or type extras.
 */
package com.ixronix.echo.ui2.user.holder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.ui.channel.ChannelCellSquareHolder;
import com.ixronix.echo.ui2.user.UserFollowedChannelsFragment;
import com.ixronix.echo.ui2.user.data.FollowChannels;

public class FollowChannelsHolder extends BaseListHolder<FollowChannels> {

    public FollowChannelsHolder() {
    }

    public FollowChannelsHolder(ViewGroup parent) {
        super(parent);
        mLabelHolder.mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_category_channel, 0, 0, 0);
        mLabelHolder.mTvAll.setVisibility(View.VISIBLE);
        mLabelHolder.setLineVisibility(View.VISIBLE);
        mLabelHolder.mTvTitle.setText(getString(R.string.follow_channels));
        mLabelHolder.mTvAll.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View view) {
                showAll();
            }
        });
    }

    @Override
    protected void buildAdapter() {
        mAdapter.build(MChannel.class, new ChannelCellSquareHolder());
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new FollowChannelsHolder(parent);
    }

    private void showAll() {
        Bundle bd = new Bundle();
        // data.userId is read when the link is clicked, so the link needs bound data by then.
        bd.putString("id", data.userId);
        EchoFragmentContainerActivity.open(mContext.getActivity(), UserFollowedChannelsFragment.class, bd);
    }
}
