/*
 * Lists a user's short videos in a two-column grid with 12 dp spacing, each cell drawn by
 * ShortMvHolder. onCreate passes the user id and like flag from the arguments to
 * UserShortMvsPresenter before calling onRefresh, so the first load uses them. If there are no
 * arguments, nothing is passed on, but the refresh still runs.
 */
package com.ixronix.echo.ui2.user;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.recyclerview.SpanSpacingDecoration;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.model2.voice.MShortVideo;
import com.ixronix.echo.ui2.user.holder.ShortMvHolder;
import com.ixronix.echo.ui2.user.presenter.UserShortMvsPresenter;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 用户的小视频
 */
@RequiresPresenter(UserShortMvsPresenter.class)
public class UserShortMVsFragment extends BaseListFragment<UserShortMvsPresenter, List<MShortVideo>> {

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        return layoutManager;
    }

    @Override
    protected void initListParam() {
        super.initListParam();

        // 12 dp is converted to pixels so the gap looks the same on any screen density.
        int space = ViewUtils.dp2Px(12);
        SpanSpacingDecoration decoration = new SpanSpacingDecoration(space);
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MShortVideo.class, new ShortMvHolder());
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);

        Bundle args = getArguments();
        if (args != null) {
            String userId = args.getString("id");
            // The "EXTRA_BOOLEAN" argument becomes the presenter's like flag. It defaults to false
            // when the key is absent.
            boolean isLike = args.getBoolean("EXTRA_BOOLEAN");
            getPresenter().setUserId(userId);
            getPresenter().setIsLike(isLike);
        }
        // Runs after the presenter is configured, so the first fetch uses the user id and flag.
        onRefresh();
    }
}
