/*
 * Shows a user's feed of MFeed items drawn by FeedHolderWrapper, loaded by UserFeedPresenter.
 * open() is the entry point: it packs the id and display name into a Bundle and launches this
 * class inside EchoFragmentContainerActivity. onCreate reads those two values back, sets the
 * title, hands over the id and starts the load, or closes the screen when there are no arguments.
 */
package com.ixronix.echo.ui2.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.ui2.celebrity.holder.FeedHolderWrapper;
import com.ixronix.echo.ui2.user.presenter.UserFeedPresenter;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(value = UserFeedPresenter.class)
public class UserFeedFragment extends BaseListFragment<UserFeedPresenter, List<MFeed>> {

    public static void open(final Context activity, final String id
            , final String name) {
        Bundle b = new Bundle();
        b.putString("id", id);
        // The name goes under "EXTRA_TITLE", which onCreate reads back for the toolbar title.
        b.putString("EXTRA_TITLE", name);
        EchoFragmentContainerActivity.open(activity, UserFeedFragment.class, b);
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MFeed.class, new FeedHolderWrapper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);

        Bundle arguments = getArguments();
        if (arguments != null) {
            String title = arguments.getString("EXTRA_TITLE");
            // A null or empty name passed to open falls back to the default feed title string.
            if (TextUtils.isEmpty(title)) {
                setTitle(R.string.profile_dynamic_feed);
            } else {
                setTitle(title);
            }
            String userId = arguments.getString("id");
            getPresenter().setUserId(userId);

            // The refresh comes after setUserId, so the first request already carries the user id.
            getPresenter().onRefresh();
        } else {
            // Without arguments there is no user id to load, so the screen closes instead of
            // showing an empty list.
            finish();
        }
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DISK | FLAG_LINE;
    }
}
