/*
 * Builds the two-tab sounds screen on BaseMediaTabFragment, with liked and gifted tabs, each
 * backed by a UserSoundsFragment for mUserId. Each page sets exactly one flag: page 0 sets
 * EXTRA_BOOLEAN and page 1 sets EXTRA_BOOLEAN2. The fragment variable is reused safely because
 * page 0 is already stored in the array.
 */
package com.ixronix.echo.ui2.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixronix.echo.R;

public class UserAllSoundsFragment extends BaseMediaTabFragment {
    @Override
    protected void setTitleAndTabs() {
        setTitle(R.string.all_sounds);
        mTvTab1.setText(R.string.user_like_sounds);
        mTvTab2.setText(R.string.user_gifts_sounds);
    }

    @Override
    protected Fragment[] getFragments() {
        Fragment[] fragments = new Fragment[2];

        UserSoundsFragment fragment = new UserSoundsFragment();
        Bundle data = new Bundle();
        data.putString("id", mUserId);
        data.putBoolean("EXTRA_BOOLEAN", true);
        fragment.setArguments(data);
        fragments[0] = fragment;

        fragment = new UserSoundsFragment();
        data = new Bundle();
        data.putString("id", mUserId);
        data.putBoolean("EXTRA_BOOLEAN2", true);
        fragment.setArguments(data);
        fragments[1] = fragment;

        return fragments;
    }
}
