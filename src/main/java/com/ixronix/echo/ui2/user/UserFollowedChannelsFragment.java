/*
 * Shows the channels a user follows as a two-column grid of MChannel cells drawn by
 * CategoryChannelMoreCellHolder. The user is taken from the "id" argument, or from the current
 * account when there are no arguments. The id is handed to UserFollowedChannelsPresenter before
 * onRefresh starts the load.
 */
package com.ixronix.echo.ui2.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.ui2.categories.CategoryChannelMoreCellHolder;
import com.ixronix.echo.ui2.user.presenter.UserFollowedChannelsPresenter;
import com.ixronix.echo.utils.AccountManager;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(value = UserFollowedChannelsPresenter.class)
public class UserFollowedChannelsFragment extends
        BaseListFragment<UserFollowedChannelsPresenter, List<MChannel>> {

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MChannel.class, new CategoryChannelMoreCellHolder());
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DISK | FLAG_LINE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        mContentView.setBackgroundColor(Color.WHITE);
        // Only the left edge is padded, which shifts the two-column grid right by 10dp.
        mRecyclerView.setPadding(ViewUtils.dp2Px(10), 0, 0, 0);
        setTitle(R.string.follow_channels);

        // Same rule as UserFansFragment: no arguments means the current account, while arguments
        // without "id" give null.
        String userId = getArguments() != null ? getArguments().getString("id") : AccountManager.getUserId();
        getPresenter().setUserId(userId);

        // Loading starts here in onCreate, after the user id is set, rather than on every resume.
        onRefresh();
    }
}
