/*
 * Builds the two-tab short-video screen on BaseMediaTabFragment: it labels the tabs published and
 * liked, and supplies two UserShortMVsFragment pages for mUserId. Unlike the album screen, the
 * EXTRA_BOOLEAN flag is set only on the second page, the liked tab, and the first page has none.
 */
package com.ixronix.echo.ui2.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixronix.echo.R;

public class UserAllShortVideosFragment extends BaseMediaTabFragment {
    @Override
    protected void setTitleAndTabs() {
        setTitle(R.string.all_mvs);
        mTvTab1.setText(R.string.publish_mv);
        mTvTab2.setText(R.string.like_mvs);
    }

    @Override
    protected Fragment[] getFragments() {
        Fragment[] fragments = new Fragment[2];
        UserShortMVsFragment fragment = new UserShortMVsFragment();
        Bundle data = new Bundle();
        data.putString("id", mUserId);
        fragment.setArguments(data);
        fragments[0] = fragment;

        UserShortMVsFragment fragment1 = new UserShortMVsFragment();
        // The second page gets its own Bundle, so the flag set below never reaches the first
        // page's arguments.
        data = new Bundle();
        data.putString("id", mUserId);
        data.putBoolean("EXTRA_BOOLEAN", true);
        fragment1.setArguments(data);
        fragments[1] = fragment1;

        return fragments;
    }
}
