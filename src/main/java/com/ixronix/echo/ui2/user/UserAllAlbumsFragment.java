/*
 * Builds the two-tab album screen on BaseMediaTabFragment: it labels the tabs and supplies two
 * UserAlbumsFragment pages for mUserId. Page 0 carries EXTRA_BOOLEAN true and pairs with the
 * listened label on mTvTab1, and page 1 leaves the flag out, so it reads false.
 */
package com.ixronix.echo.ui2.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixronix.echo.R;

public class UserAllAlbumsFragment extends BaseMediaTabFragment {
    @Override
    protected void setTitleAndTabs() {
        setTitle(R.string.all_albums);
        mTvTab1.setText(R.string.listened_albums);
        mTvTab2.setText(R.string.want_listen_albums);
    }

    @Override
    protected Fragment[] getFragments() {
        Fragment[] fragments = new Fragment[2];

        UserAlbumsFragment fragment = new UserAlbumsFragment();
        Bundle data = new Bundle();
        data.putString("id", mUserId);
        data.putBoolean("EXTRA_BOOLEAN", true);
        fragment.setArguments(data);
        fragments[0] = fragment;

        // A fresh Bundle keeps the second page from sharing the first page's true flag.
        data = new Bundle();
        data.putString("id", mUserId);
        UserAlbumsFragment fragment1 = new UserAlbumsFragment();
        fragment1.setArguments(data);
        fragments[1] = fragment1;

        return fragments;
    }
}
