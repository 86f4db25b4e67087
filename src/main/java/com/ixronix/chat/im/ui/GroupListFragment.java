/*
 * Paged list of group conversations and group entries, loaded by GroupListPresenter. The adapter
 * picks a holder by each item's model class, so one list mixes conversations, group info, labels,
 * a create entry and an empty placeholder. The list reloads from page 1 on creation, on login
 * change and on several event-bus events; on resume, only the local conversations are refreshed.
 * When the first page of the first load comes back empty inside a GroupTabFragment, the parent is
 * switched to tab 1. Vertical scroll checks and leftover fling distance are handed to the
 * RecyclerView so an outer scrolling container can coordinate with it.
 */
package com.ixronix.chat.im.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.chat.im.ui.holder.CreateMyGroupHolder;
import com.ixronix.chat.im.ui.holder.GroupConversationEmptyHolder;
import com.ixronix.chat.im.ui.holder.GroupConversationHolder;
import com.ixronix.chat.im.ui.holder.GroupConversationLabelHolder;
import com.ixronix.chat.im.ui.holder.GroupInfoHolder;
import com.ixronix.chat.im.ui.holder.MyGroupConversationHolder;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.group.Conversation;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.gdmodel.IMConversation;
import com.ixronix.echo.group.GroupTabFragment;
import com.ixronix.echo.manager.ChatManager;
import com.ixronix.echo.ui2.LoginStatusListener;
import com.scrollable.CanScrollVerticallyDelegate;
import com.scrollable.FlingOverListener;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(GroupListPresenter.class)
public class GroupListFragment extends BaseListFragment<GroupListPresenter,List> implements LoginStatusListener,CanScrollVerticallyDelegate,FlingOverListener {
    int mJoinedGroupCount;

    public int getJoinedGroupCount() {
        return mJoinedGroupCount;
    }

    public void setJoinedGroupCount(int joinedGroupCount) {
        mJoinedGroupCount = joinedGroupCount;
    }

    @Override
    public boolean enablePullToRefresh() {
        return false;
    }

    @Override
    public boolean enableLoadMore() {
        return true;
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(Conversation.class, new MyGroupConversationHolder());
        mAdapter.build(IMConversation.class, new GroupConversationHolder());
        mAdapter.build(GroupInfo.class, new GroupInfoHolder());
        mAdapter.build(GroupConversationLabelHolder.LabelModel.class, new GroupConversationLabelHolder());
        mAdapter.build(CreateMyGroupHolder.CreateMyGroupModel.class, new CreateMyGroupHolder());
        mAdapter.build(GroupConversationEmptyHolder.LabelModel.class, new GroupConversationEmptyHolder());
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);
        // Starts loading page 1 right away, since pull-to-refresh is turned off for this list.
        onRefresh();
        mRecyclerView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Cleared only when the empty-first-page case fires. A non-empty first load leaves it true, so
     * a later empty page 1 can still switch the tab once.
     */
    private boolean mIsFirstLoad = true;

    @Override
    public void setData(int page, List data) {
        super.setData(page, data);
        // Only page 1 posts the refresh-finished event and checks for an empty result; load-more
        // pages skip both.
        if (page == 1) {
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.GROUP_TAB_REFRESH_FINISH);
            boolean empty = CollectionUtils.isEmpty(data);

            if (mIsFirstLoad && empty) {
                mIsFirstLoad = false;
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof GroupTabFragment) {
                    ((GroupTabFragment) parentFragment).selectTab(1);
                }
            }
        }
    }

    @Override
    protected int getToolbarFlags() {
        // Inside EchoMainActivity the base flags are used; as its own screen, the list adds back
        // and disk toolbar flags.
        if (getActivity().getClass().getName().contains("EchoMainActivity")) {
            return super.getToolbarFlags();
        } else {
            return FLAG_BACK | FLAG_DISK;
        }
    }

    private void setToolbarSearch() {
        if (mToolbar != null) {
            mToolbar.addIconMenuItem(R.drawable.ic_search_black, true, new DelayClickListener() {
                @Override
                public void click(View v) {
                    EchoRouter.openSearch(GroupListFragment.this, "all", false);
                }
            });
        }
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.hot_fans_group);
        setToolbarSearch();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A failure in the local refresh is printed and swallowed, so the unread-count event below
        // is still posted.
        try {
            getPresenter().refreshGroupConversation();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        ChatManager.postGroupUnreadChanged();
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_group_list;
    }

    public static GroupListFragment newInstance() {
        GroupListFragment fragment = new GroupListFragment();
        return fragment;
    }

    /**
     * Refresh, cache-clean and join events reload from page 1. The local refresh event only
     * refreshes conversations through the presenter, and the live event just redraws the current
     * items.
     */
    public void onEventMainThread(MEchoEventBusEntity mEntity) {
        switch (mEntity.getEventBusType()) {
            case REFRESH_GROUP_CONVERSATION_LIST:
                onRefresh();
                break;
            case REFRESH_LOCAL_GROUP_CONVERSATION_LIST:
                getPresenter().refreshGroupConversation();
                break;
            case CLEAN_CONVERSATION_CACHE:
                onRefresh();
                break;
            case ECHO_GROUP_LIVE:
                mAdapter.notifyDataSetChangedInRunnable();
                break;
            case JOIN_GROUP:
                onRefresh();
                break;
        }
    }

    /**
     * Finds data in the list: conversations are matched by id, and anything else by reference. If
     * nothing matches, index 0 is used. The result is true only when the item is not last and the
     * next item is a conversation or a group entry. For example, in [label, A, B, label], A gives
     * true and B gives false.
     */
    public boolean showBottomLine(Object data) {
        int itemCount = mAdapter.getData().size();
        // falls back to the first item when no match is found
        int index = 0;
        for (int i = 0; i < itemCount; i++) {
            if ((data instanceof IMConversation && mAdapter.getData().get(i) instanceof IMConversation && ((IMConversation) data).getId().equals(((IMConversation) mAdapter.getData().get(i)).getId()))
                    || (data == mAdapter.getData().get(i))) {
                index = i;
                break;
            }
        }
        boolean isLastItem = index == (itemCount - 1);
        if (isLastItem) {
            return false;
        }
        Object nextItem = mAdapter.getData().get(index + 1);
        boolean nextItemIsVaild = (nextItem instanceof IMConversation) || (nextItem instanceof GroupInfo);
        if (!nextItemIsVaild) {
            return false;
        }
        return true;
    }

    @Override
    public void onLoginStatusChange() {
        onRefresh();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mRecyclerView.canScrollVertically(direction);
    }

    /**
     * Continues a fling that the outer container passed on, by scrolling the list y pixels
     * smoothly.
     */
    @Override
    public void onFlingOver(int y, long duration) {
        mRecyclerView.smoothScrollBy(0, y);
    }
}
