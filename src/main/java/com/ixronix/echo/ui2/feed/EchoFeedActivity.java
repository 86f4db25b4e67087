/*
 * Builds the feed screen: a tab strip is inflated into the toolbar and a FeedTabFragment is added
 * to the fragment container, reusing the one found under FRAGMENT_TAG when the activity is
 * recreated with its fragments restored. setupFeedTab can run again without leaving a second strip
 * behind.
 */
package com.ixronix.echo.ui2.feed;

import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoFeedActivity extends EchoBaseActivity {
    /**
     * Tab strip currently in the toolbar; setupFeedTab replaces it on every call.
     */
    public  TabLayout mFeedTabLayout;
    private FeedTabFragment feedTabFragment;

    /**
     * Puts the feed tabs into the toolbar and adds FeedTabFragment unless a restored one is already
     * present. commitAllowingStateLoss lets
     * the add go through even after the activity state has been saved.
     */
    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        setupFeedTab();
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) instanceof FeedTabFragment) {
            feedTabFragment = (FeedTabFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            return;
        }
        feedTabFragment = new FeedTabFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_fragment_container, feedTabFragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Inflated without a parent, so layout params are set in code: wrap width, full toolbar
     * height, centred. Any previous strip is removed first, so repeated calls leave exactly one
     * TabLayout in the toolbar.
     */
    public void setupFeedTab() {
        TabLayout tabLayout = (TabLayout) getLayoutInflater().inflate(R.layout.layout_feed_tab, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tabLayout.setLayoutParams(layoutParams);
        if (mFeedTabLayout != null) {
            mToolbar.removeView(mFeedTabLayout);
        }
        mFeedTabLayout = tabLayout;
        mToolbar.addView(mFeedTabLayout);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_echo_feed;
    }

    @Override
    protected int getToolbarFlags() {
        // Bit mask that combines the base toolbar's FLAG_BACK and FLAG_DISK options.
        return FLAG_BACK | FLAG_DISK;
    }
}
