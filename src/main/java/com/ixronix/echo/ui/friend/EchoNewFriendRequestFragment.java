/*
 * Shows the paged list of incoming friend requests. The fragment supplies a content layout and an
 * empty-state layout, registers EchoNewFriendRequestViewHolder for MRequestFriend items, and in
 * onCreate starts loading through its presenter. Opening the screen also resets the friend counter
 * and posts two event-bus events. Row holders call deleteItem through the DeleteItemListener
 * interface to drop a request after it has been deleted.
 */
package com.ixronix.echo.ui.friend;

import android.os.Bundle;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.friend.MRequestFriend;
import com.ixronix.echo.utils.NewNumManager;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 好友请求
 */
@RequiresPresenter(EchoNewFriendRequestPresenter.class)
public class EchoNewFriendRequestFragment extends BaseListFragment<EchoNewFriendRequestPresenter, List<MAccount>>
        implements DeleteItemListener {
    @Override
    public Integer[] layoutRes() {
        // The content layout comes first and the empty-state layout second; onCreate uses element
        // 1 of result.getView() as the list's empty view.
        return new Integer[]{contentLayoutRes(), R.layout.echo_new_friend_request_empty};
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.echo_new_friend_request_fragment;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    @Override
    public void buildAdapterHolder() {
        // The holder built with the no-arg constructor acts as a factory here: its createHolder
        // inflates the holders that actually show rows.
        mAdapter.build(MRequestFriend.class, new EchoNewFriendRequestViewHolder());
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);
        mRecyclerView.addItemDecoration(EchoItemDecoration.create());
        mListViewDefaultImpl.setEmptyView(result.getView()[1]);
        setTitle(R.string.friend_request);
        getPresenter().init();
        NewNumManager.getInstance().resetFriendNum();
        // Both events are posted on every creation of the screen, right after resetFriendNum,
        // before the asynchronous first page has arrived.
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.IM_FRIEND_APPLY);
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.DELETE_FRIEND_REQUEST_RED_POINT);
    }

    @Override
    public boolean openSuperMode() {
        return true;
    }

    @Override
    public void deleteItem(Object o) {
        // EchoNewFriendRequestViewHolder calls this after its delete dialog reports success; it
        // removes that exact item object from the adapter.
        mAdapter.remove(o);
    }
}
