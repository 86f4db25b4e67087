/*
 * Shows the user's friend list with two badges: one for the new-friend count from
 * NewNumManager.getNewNum, and one for pending friend requests from getFriendNum. onCreate sets up
 * the clicks, the badges and the list, then calls doRefresh, which goes through
 * EchoMyFriendPresenter; friend data comes back through setData. EventBus events refresh the
 * badges, and deleteItem lets a row remove its own friend after a confirmed delete.
 */
package com.ixronix.echo.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.friend.MFriend;
import com.ixronix.echo.utils.NewNumManager;

import java.util.List;

import de.greenrobot.event.EventBus;
import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoMyFriendPresenter.class)
public class EchoMyFriendFragment extends BaseListFragment<EchoMyFriendPresenter, List>
        implements DeleteItemListener {

    @BindView(R.id.new_count)
    TextView mNewCount;

    @BindView(R.id.friend_request_new_count)
    TextView mNewFriendRequestCount;

    /**
     * EventBus calls this on the main thread for a posted MNewNum, and it redraws the new-friend
     * badge from that value.
     */
    public void onEventMainThread(MNewNum event) {
        setNewNum(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);
        findViewById(R.id.top_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                MNewNum value = NewNumManager.getInstance().getNewNum();
                if (value != null) {
                    value.getNewFriendNum();
                    // Posting the shared MNewNum lets main-thread MNewNum subscribers redraw their
                    // badges before the new-friend screen opens.
                    EventBus.getDefault().post(value);
                }
                EchoNewFriendActivity.open(activity);
            }
        });
        setNewNum(NewNumManager.getInstance().getNewNum());
        mRecyclerView.addItemDecoration(EchoItemDecoration.create());
        // Index 1 of the inflated views matches the second entry of layoutRes, the empty-data
        // layout, which is shown when the list has no items.
        mListViewDefaultImpl.setEmptyView(result.getView()[1]);
        doRefresh();
        // The list view is added only when it has no parent, because adding a view that already
        // has a parent throws in Android.
        if (mRecyclerView.getParent() == null) mRefreshLayout.addView(mRecyclerView);
        showFriendRequestRedPoint();
    }

    @OnClick(R.id.friend_request_container)
    public void newFriendRequest() {
        startActivity(new Intent(getActivity(), EchoNewFriendRequestActivity.class));
    }

    /**
     * A null event is ignored. A count of 3 shows "3"; a count of 0 makes the badge INVISIBLE,
     * which keeps its space in the layout, unlike the GONE used for the request badge.
     */
    private void setNewNum(MNewNum event) {
        if (null == event) return;
        if (event.getNewFriendNum() > 0) {
            mNewCount.setVisibility(View.VISIBLE);
            mNewCount.setText(String.valueOf(event.getNewFriendNum()));
        } else {
            mNewCount.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean openSuperMode() {
        return true;
    }

    @Override
    public void setData(int page, List list) {
        mListViewDefaultImpl.setData(page, list);
        if (mAdapter != null) mAdapter.setData(list);
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public Integer[] layoutRes() {
        return new Integer[]{contentLayoutRes(), R.layout.echo_my_friend_empty_data};
    }

    /**
     * A friend-apply event re-reads the request count. The red-point delete event only hides the
     * request badge view.
     */
    public void onEventMainThread(MEchoEventBusEntity event) {
        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.IM_FRIEND_APPLY) {
            showFriendRequestRedPoint();
        }
        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.DELETE_FRIEND_REQUEST_RED_POINT) {
            hideFriendRequestRedPoint();
        }
    }

    private void hideFriendRequestRedPoint() {
        mNewFriendRequestCount.setVisibility(View.INVISIBLE);
    }

    private void showFriendRequestRedPoint() {
        int count = NewNumManager.getInstance().getFriendNum();
        if (count > 0) {
            mNewFriendRequestCount.setText(String.valueOf(count));
            mNewFriendRequestCount.setVisibility(View.VISIBLE);
        } else {
            mNewFriendRequestCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MFriend.class, new EchoMyFriendViewHolder());
    }

    @Override
    public void deleteItem(Object data) {
        mAdapter.remove(data);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.echo_my_friend_fragment;
    }
}
