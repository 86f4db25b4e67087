/*
 * Group-discovery list: FindGroupPresenter loads mixed rows, and the adapter picks a holder for
 * each row by the row's class. The fragment also serves as the vertical-scroll delegate and fling
 * receiver for an enclosing scrollable layout. It reloads when a JOIN_GROUP event arrives.
 */
package com.ixronix.echo.group;

import android.graphics.Color;
import android.os.Bundle;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.chat.im.ui.holder.GroupInfoHolder;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.group.GroupCategory;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.utils.NewNumManager;
import com.scrollable.FlingOverListener;
import com.scrollable.CanScrollVerticallyDelegate;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(FindGroupPresenter.class)
public class FindGroupFragment extends BaseListFragment<FindGroupPresenter, List> implements CanScrollVerticallyDelegate,
        FlingOverListener {
    public static FindGroupFragment newInstance() {
        return new FindGroupFragment();
    }

    @Override
    public void buildAdapterHolder() {
        // The famous-type list arrives as one bare list row, so it is matched by ArrayList.class.
        // A vertical category arrives flattened into a LabelModel row followed by its GroupInfo
        // rows.
        mAdapter.build(ArrayList.class, new FamousCategoryHolder());
        mAdapter.build(GroupCategory.class, new GroupCategoryHolder());
        mAdapter.build(GroupLabelHolder.LabelModel.class, GroupLabelHolder.class);
        mAdapter.build(GroupInfo.class, new GroupInfoHolder());
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);
        // Pull-to-refresh is switched off below, so the first load is started here.
        onRefresh();
        mRecyclerView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public boolean enablePullToRefresh() {
        return false;
    }

    @Override
    public void setData(int key, List list) {
        super.setData(key, list);
        // GROUP_TAB_REFRESH_FINISH is posted only when the key is 1. Every call, whatever the key,
        // also asks NewNumManager to reload its counts.
        if (key == 1) {
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.GROUP_TAB_REFRESH_FINISH);
        }
        NewNumManager.getInstance().loadNewNum();
    }

    public void onEventMainThread(MEchoEventBusEntity event) {
        // Only JOIN_GROUP triggers a reload, so the join labels reflect the new state; other event
        // types do nothing.
        switch (event.getEventBusType()) {
            case JOIN_GROUP:
                onRefresh();
                break;
        }
    }

    @Override
    protected int contentLayoutRes() {
        return com.ixronix.echo.R.layout.fragment_group_list;
    }

    @Override
    public boolean canScrollVertically(int i) {
        return mRecyclerView.canScrollVertically(i);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        // Continues a fling handed over by the outer layout by smoothly scrolling the list y
        // pixels.
        mRecyclerView.smoothScrollBy(0, y);
    }
}
