/*
 * Base for screens that show a user's media in two tabs above a view pager. Subclasses supply the
 * pages through getFragments and set the title and tab labels in setTitleAndTabs. Tab taps and
 * page swipes both go through updateSelect, which keeps mCurrentPosition and each tab's selected
 * state matching the shown page. The user id comes from the id argument and falls back to the
 * signed-in account.
 */
package com.ixronix.echo.ui2.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.ui.adapter.FragmentTabAdapter;
import com.ixronix.echo.utils.AccountManager;

public abstract class BaseMediaTabFragment extends BaseFragment {
    @BindView(R.id.tv_tab1)
    TextView mTvTab1;
    @BindView(R.id.tv_tab2)
    TextView mTvTab2;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    View[] mTabs;
    protected FragmentTabAdapter mAdapter;
    protected String mUserId;
    /**
     * -1 means no tab has been selected yet, so the first updateSelect call always takes effect.
     */
    private int mCurrentPosition = -1;

    private View.OnClickListener mTabClickListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            // The position comes from the tag set in init; tapping the tab that is already current
            // does nothing.
            final int position = (int) v.getTag(R.id.position);
            if (mCurrentPosition == position) {
                return;
            }
            // Selection is updated before paging. The page-change listener then calls updateSelect
            // with the same position and returns early.
            updateSelect(position);
            mViewpager.setCurrentItem(position);
        }
    };

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_all_media_tab;
    }

    @Override
    public void onCreate(Bundle saveInstanceState, ContextManager.ContextResult contextResult) {
        super.onCreate(saveInstanceState, contextResult);
        // init reads mTvTab1, mTvTab2 and mViewpager, so those must already be bound when this
        // runs.
        init();
    }

    private void updateSelect(int position) {
        if (mCurrentPosition == position) {
            return;
        }
        mCurrentPosition = position;
        final int size = mTabs.length;
        for (int i = 0; i < size; i++) {
            mTabs[i].setSelected(i == position);
        }
    }

    private void init() {
        if (getArguments() != null) {
            mUserId = getArguments().getString("id");
        }
        // With no id argument, the signed-in user's id is used.
        if (mUserId == null) {
            mUserId = AccountManager.getUserId();
        }
        if (mUserId == null) {
            finish();
        }

        // Index i in mTabs, the position tag i and pager page i must all refer to the same tab: 0
        // is mTvTab1 and 1 is mTvTab2.
        mTabs = new View[]{mTvTab1, mTvTab2};
        mTvTab1.setTag(R.id.position, 0);
        mTvTab2.setTag(R.id.position, 1);
        setTitleAndTabs();

        mTvTab1.setOnClickListener(mTabClickListener);
        mTvTab2.setOnClickListener(mTabClickListener);
        mAdapter = new FragmentTabAdapter(getActivity());
        mAdapter.setFragments(getFragments());
        mViewpager.setAdapter(mAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelect(position);
            }
        });

        // Clicking the first tab selects position 0 and shows the first page. The tap is not
        // skipped because mCurrentPosition is still -1.
        mTvTab1.performClick();
    }

    protected abstract Fragment[] getFragments();

    protected abstract void setTitleAndTabs();

    @Override protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DISK | FLAG_LINE;
    }

}
