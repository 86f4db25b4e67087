/*
 * Base for list-section holders that build their own view: a vertical LinearLayout with a
 * LabelHolder header above a RecyclerView. Subclasses register item mappings in buildAdapter and
 * may override getTitleRes, setLayoutManager and onSetTab. Once onAttach has created the adapter,
 * setData accepts either a TabbedListData or a ListData. A TabbedListData gives one header tab per
 * page and switches pages on tab clicks. Either way a total count is worked out, and the whole
 * item is hidden when that total is zero.
 */
package com.ixronix.echo.ui2.user.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.comm.ChannelCountUtils;
import com.ixronix.echo.data.model2.user.ListData;
import com.ixronix.echo.ui2.user.data.TabbedListData;

import java.util.List;

public abstract class BaseListHolder<D> extends SuperViewHolder<D> {
    protected RecyclerView mRecyclerView;
    protected BaseRVAdapter mAdapter;
    protected int mTotalCount;
    /**
     * Built in the constructor; CooperateMusiciansHolder adjusts its title, all-link and line
     * right after super(parent).
     */
    protected LabelHolder mLabelHolder;

    public BaseListHolder() {
    }

    public BaseListHolder(ViewGroup parent) {
        super(new LinearLayout(parent.getContext()));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout ll = (LinearLayout) itemView;
        ll.setBackgroundColor(0xFFFFFFFF);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(0, 0, 0, ViewUtils.dp2Px(12));
        mLabelHolder = new LabelHolder(ll);
        // Called from the constructor, so an override runs before the subclass's own field
        // initializers; returning 0 leaves the title unset.
        int titleRes = getTitleRes();
        if (titleRes != 0) {
            mLabelHolder.mTvTitle.setText(getTitleRes());
        }
        ll.addView(mLabelHolder.itemView, params);
        Context context = parent.getContext();
        mRecyclerView = new RecyclerView(context);
        // The 12dp left and 2dp right padding, with clipToPadding off, lets items scroll through
        // the padded area.
        mRecyclerView.setPadding(ViewUtils.dp2Px(12), 0, ViewUtils.dp2Px(2), 0);
        mRecyclerView.setClipToPadding(false);
        setLayoutManager(context);
        ll.addView(mRecyclerView, params);
    }

    protected void setLayoutManager(Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
    }

    protected int getTitleRes() {
        return 0;
    }

    /**
     * Runs from onAttach after super.onAttach, so mAdapter stays null until the holder is
     * attached; buildAdapter registers mappings before the adapter is set on the list.
     */
    protected void setupAdapter() {
        mAdapter = new BaseRVAdapter(mContext);
        buildAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    protected abstract void buildAdapter();

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        setupAdapter();
    }

    /**
     * Hook called once per tab as it is added, with its index, its title and the TextView returned
     * by mLabelHolder.addItem.
     */
    protected void onSetTab(int index, String title, TextView tabView) {
    }

    /**
     * Example: tab pages of 3 and 4 items with totalCount 0 give mTotalCount 7; with totalCount 10
     * the result is 10, whatever the page sizes.
     */
    protected void setBaseData() {
        int totalCount = 0;
        if (this.data instanceof TabbedListData) {
            TabbedListData tabbedListData = (TabbedListData) this.data;
            List<String> tabTitles = tabbedListData.tabTitles;
            List<List<D>> tabPages = tabbedListData.tabPages;
            boolean hasTotalCount = tabbedListData.totalCount > 0;
            totalCount = tabbedListData.totalCount;
            int c = tabTitles.size();
            for (int i = 0; i < c; i++) {
                TextView tabView = mLabelHolder.addItem(
                        tabTitles.get(i), i != 0);

                onSetTab(i, tabTitles.get(i), tabView);

                // without a given total, sum up the items of all tabs
                if (!hasTotalCount) {
                    totalCount += CollectionUtils.size(tabPages.get(i));
                }
            }
            // A click on tab position p shows page p from the captured tabPages.
            mLabelHolder.setOnItemClickListener(position -> {
                mAdapter.setData(tabPages.get(position));
            });
            // The first page is shown initially, and with no tabs tabPages.get(0) throws.
            mAdapter.setData(tabPages.get(0));
        } else if (this.data instanceof ListData) {
            ListData listData = (ListData) this.data;
            mAdapter.setData(listData.list);
            // For a plain ListData the total comes from total_count, not from the list size.
            totalCount += listData.total_count;
        }

        mTotalCount = totalCount;
        // The count text is written only if the subclass made the all-link visible.
        if (mLabelHolder.mTvAll.getVisibility() == View.VISIBLE) {
            ChannelCountUtils.setChannelCountText(mLabelHolder.mTvAll, mTotalCount);
        }
        itemView.setVisibility(mTotalCount == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setData(D data) {
        // Later calls return at once while data is already set, so the tabs are not added to the
        // header twice.
        if (this.data != null) {
            return;
        }
        super.setData(data);
        setBaseData();
    }

    @Override
    public void clear() {
        super.clear();
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }
}
