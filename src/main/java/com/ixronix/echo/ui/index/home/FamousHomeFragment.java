/*
 * Shows the famous-users screen: a row of famous types, one grid per famous group, a label row
 * with the total and an apply action, then every account. A letter side bar scrolls to the first
 * account whose pinyin key equals the touched entry. The bar appears only after the list has
 * scrolled past the last item that is neither an account nor a label. setData rebuilds the
 * letter-to-position map from each delivered list. Data is requested on create, and paging is
 * disabled.
 */
package com.ixronix.echo.ui.index.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.LeftRightLabelHolder;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.LabelClickListener;
import com.ixronix.echo.data.model2.LabelData;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.MFamousUser;
import com.ixronix.echo.ui.adapter.holder.FamousTypeUserHolder;
import com.ixronix.echo.ui.adapter.holder.LiveUserHolder;
import com.ixronix.echo.ui.search.v5_9_1.SearchActivity;
import com.ixronix.echo.ui2.famous.FamousPersonGuideActivity;
import com.ixronix.echo.ui2.famous.tab.EchoFamousListActivity;
import com.ixronix.echo.R;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.widget.SideBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(FamousHomePresenter.class)
public class FamousHomeFragment extends BaseListFragment<FamousHomePresenter, List>
        implements LabelClickListener {

    /**
     * Side bar entries: a popular entry, then A–Z and "#". A jump only lands on an account whose
     * pinyin key equals the entry exactly; otherwise it goes to position 0.
     */
    public static String[] mIndexStr = new String[]{"热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Entry string → index in the adapter data of the first account with that pinyin key.
     */
    private Map<String, Integer> mCharPosition = new HashMap<String, Integer>();
    private LinearLayoutManager mLayoutManager;
    /**
     * Set by setData to the index of the last item that is neither an account nor a label; scroll
     * positions beyond it show the side bar.
     */
    private int mFirstAccountPosition;


    SideBar mSideBar;

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        // Loads the list as soon as the fragment is created rather than waiting for a user
        // refresh.
        onRefresh();
    }


    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setTitle(R.string.famous_title);
        mToolbar.addIconMenuItem(R.drawable.ic_search_black, true, new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View view) {
                SearchActivity.open(FamousHomeFragment.this, "all");
            }
        });
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_famous_home;
    }

    @Override
    protected void findViews() {
        super.findViews();

        mSideBar = (SideBar) findViewById(R.id.sidebar);
        // A static setter, so the index strings are handed to SideBar as a whole rather than to
        // this one instance.
        SideBar.setmIndexStr(mIndexStr);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // Offset 0 puts the matching row at the top of the list.
                mLayoutManager.scrollToPositionWithOffset(getPosition(s), 0);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // Example: data [types, group1, group2, label, accounts...] gives
                // mFirstAccountPosition 2, so the bar shows once the label at 3 is the first
                // visible row.
                if (firstVisibleItemPosition > mFirstAccountPosition) {
                    mSideBar.setVisibility(View.VISIBLE);
                } else {
                    mSideBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void buildAdapterHolder() {
        // The "7HomeData" key matches the HomeData the presenter creates with that tag; account
        // rows use FamousTypeUserHolder and the label uses LeftRightLabelHolder.
        mAdapter.build("7HomeData", HomeFamousTypeHolder.class);
        mAdapter.build(HomeData.TYPE_FAMOUS, UsersHolder.class);
        mAdapter.build(MAccount.class, FamousTypeUserHolder.class);
        mAdapter.build(LabelData.class, LeftRightLabelHolder.class);

        mRecyclerView.addItemDecoration(EchoItemDecoration.create());
    }

    public int getPosition(String s) {
        if (mCharPosition.containsKey(s)) {
            return mCharPosition.get(s);
        } else {
            return 0;
        }
    }

    @Override
    public void setData(int nextPage, List data) {
        super.setData(nextPage, data);
        // Positions are rebuilt from the whole delivered list each time, and only the first
        // account per key is kept.
        mCharPosition.clear();
        Object object;
        for (int i = 0; i < data.size(); i++) {
            object = data.get(i);
            if (object instanceof MAccount) {
                MAccount mAccount = (MAccount) object;
                String pinyin = mAccount.getNamePinYin();
                // Accounts with a null pinyin key cannot be reached from the side bar.
                if (pinyin != null && !mCharPosition.containsKey(pinyin)) {
                    mCharPosition.put(pinyin, i);
                }
            } else if (!(object instanceof LabelData)) {
                mFirstAccountPosition = i;
            }
        }
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DISK;
    }

    @Override
    public void onClick(LabelData data) {
        // Only the label whose right text is the apply string opens the guide; other labels are
        // ignored.
        if (!TextUtils.isEmpty(data.rightText) && data.rightText.equals(getString(R.string.apply_for_famous))) {
            FamousPersonGuideActivity.showActivity(getActivity(), FamousPersonGuideActivity.class, null);
        }
    }

    /**
     * Grid of one famous group's users, five per row, under the group title; "more" opens the full
     * list for that group.
     */
    public static class UsersHolder extends GridHolder<MFamousUser> {
        public UsersHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }

        public UsersHolder() {
        }

        @Override
        public void onAttach(IContext context) {
            super.onAttach(context);
            // Accounts inside the grid use LiveUserHolder, not the FamousTypeUserHolder used in
            // the outer list.
            mAdapter.build(MAccount.class, new LiveUserHolder());
        }

        @Override
        public void setData(MFamousUser bean) {
            super.setData(bean);
            mAdapter.setData(bean.getUsers());
            setText(R.id.title, bean.getFamous_type_title());
        }

        @Override
        protected void onMoreClick() {
            EchoFamousListActivity.open(mContext, getData());
        }

        @Override
        public int itemSize() {
            return EchoItemDecoration.DEFAULT_ITEM_DIVIDER_SIZE;
        }

        @Override
        protected int getSpanCount() {
            return 5;
        }

        @Override
        protected int contentLayoutRes() {
            return R.layout.item_famous_gird_holder;
        }
    }

}
