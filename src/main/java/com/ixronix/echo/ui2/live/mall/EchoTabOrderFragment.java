/*
 * Hosts the shop's order tabs: a toolbar with back and customer chat buttons, and a view pager of
 * MallPagerAdapter pages linked to a scrollable tab layout. Views are bound by ButterKnife in
 * onCreateView once the base class has created the view. Red-dot counts arriving as MNewNum events
 * are forwarded to the adapter.
 */
package com.ixronix.echo.ui2.live.mall;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.Toolbar;
import com.ixronix.echo.R;
import com.ixronix.echo.chat.KefuChatLauncher;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.ui.EchoBaseFragment;

public class EchoTabOrderFragment extends EchoBaseFragment {

    private MallPagerAdapter mAdapter;

    @BindView(R.id.toolbar) Toolbar    mToolbar;
    @BindView(R.id.echo_order_tab_layout) TabLayout mEchoOrderTabLayout;
    @BindView(R.id.echo_order_vp) ViewPager mEchoOrderVp;

    @Override protected int contentLayoutRes() {
        return R.layout.fragment_tab_order_layout;
    }

    @Override public void initView() {
        super.initView();
        mToolbar.setTitle(R.string.mine_mall);
        mToolbar.setNavigationIcon(R.drawable.back_gray);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        mToolbar.addIconMenuItemNext(R.drawable.feed_back_black_ear_phone, new DelayClickListener() {
            @Override public void click(View v) {
                KefuChatLauncher.openKefuChat(getActivity());
            }
        });

        mAdapter = new MallPagerAdapter(getChildFragmentManager(),mEchoOrderVp.getId());
        mEchoOrderVp.setAdapter(mAdapter);
        // Up to 5 pages on each side of the current one stay alive, so switching tabs does not
        // rebuild them.
        mEchoOrderVp.setOffscreenPageLimit(5);
        mEchoOrderTabLayout.setupWithViewPager(mEchoOrderVp);
        mEchoOrderTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The adapter is given the tab layout after setupWithViewPager has built its tabs from
        // that adapter.
        mAdapter.setTabLayout(mEchoOrderTabLayout);
    }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    public void onEventMainThread(MNewNum event) {
        // Events that are null or arrive after the fragment is destroyed are dropped before they
        // reach the adapter.
        if (event == null || isDestroy){
            return;
        }
        mAdapter.updateRedPoint(event);
    }
}
