/*
 * Tab container shown before login. Its pager is built from sub-fragments passed to newInstance
 * and from optional arguments that supply titles, icons and a background. Taps on the right bar
 * button go through the login check, and refreshDate forwards to every sub-fragment that is a
 * BaseFragment.
 */
package com.ixronix.echo.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.ui.BaseTabFragment;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.widget.MViewPager;

public class EchoNotLoginMainTabFragment extends BaseTabFragment {
    public static EchoNotLoginMainTabFragment newInstance(BaseFragment[] fragments) {
        EchoNotLoginMainTabFragment fragment = new EchoNotLoginMainTabFragment();
        fragment.setmSubFragments(fragments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // Arguments are optional. When present, they are read before the layout is inflated, so
        // later setup sees the titles, icon ids and background id.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTabTitle = bundle.getStringArray("tab_title");
            mDrawableTopIds = bundle.getIntArray("TITLE_ICON");
            mBackgroundId = bundle.getInt("BACKGROUND_ID");

        }
        mContentView = (ViewGroup) inflate(R.layout.channel_tab_fragment, null);

    }

    @Override
    protected void findViews() {
        super.findViews();
        mViewPager = (MViewPager) findViewById(R.id.channel_pager);
    }

    @Override
    protected int[] getPageTitles() {
        return new int[]{R.string.nav_recommend_echo, R.string.famous_star_and_people};
    }


    @Override
    public void initListener() {
        // check2Login handles the tap on its own. This override registers only this listener and
        // does not call super.initListener.
        mIbRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EchoLoginActivity.check2Login(getActivity())) return;

            }
        });
    }

    @Override
    public String getCurrentTabMarkIndex() {
        // Maps the pager index to a mark string: 0 gives "2", 1 gives "23", 2 gives "22", and any
        // other index falls back to "2".
        switch (super.getCurrentIndex()){
            case 0:
                return "2";
            case 1:
                return "23";
            case 2:
                return "22";
        }
        return "2";
    }

    @Override
    public void refreshDate() {
        // Null entries and sub-fragments that are not BaseFragment are skipped.
        if (mSubFragments != null) {
            for (LibFragment libFragment : mSubFragments) {
                if (libFragment != null && libFragment instanceof BaseFragment) {
                    ((BaseFragment) libFragment).refreshDate();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
