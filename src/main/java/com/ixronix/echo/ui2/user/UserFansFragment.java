/*
 * Lists MFriend entries with FanHolder for the user in the "id" argument, or for the current
 * account from AccountManager when there are no arguments. It implements DeleteItemListener, so a
 * caller can drop a single entry from the adapter.
 */
package com.ixronix.echo.ui2.user;

import android.os.Bundle;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.recyclerview.RecyclerViewDividers;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.model2.friend.MFriend;
import com.ixronix.echo.ui.friend.DeleteItemListener;
import com.ixronix.echo.ui2.user.holder.FanHolder;
import com.ixronix.echo.ui2.user.presenter.UserFansPresenter;
import com.ixronix.echo.utils.AccountManager;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(value = UserFansPresenter.class)
public class UserFansFragment extends
        BaseListFragment<UserFansPresenter, List<MFriend>> implements DeleteItemListener {

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MFriend.class, new FanHolder());
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        setTitle(R.string.friend);

        // Same faint 0x1E000000 divider as the other lists, here with a 12dp value.
        RecyclerViewDividers.addDividers(mRecyclerView,
                0x1E000000,
                ViewUtils.dp2Px(12));

        String mUserId;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If arguments exist but hold no "id", getString returns null and that null reaches
            // the presenter; the AccountManager fallback applies only when there are no arguments
            // at all.
            mUserId = arguments.getString("id");
        } else {
            mUserId = AccountManager.getUserId();
        }

        // The id is set before onRefresh, so the first load is already for the chosen user.
        getPresenter().setUserId(mUserId);
        onRefresh();
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DISK | FLAG_LINE;
    }

    @Override
    public void deleteItem(Object entity) {
        // Only the adapter changes here; this method makes no presenter or storage call.
        mAdapter.remove(entity);
    }
}
