/*
 * Screen that hosts GroupTabFragment in its rl_content container, under a toolbar that has the
 * downward back icon, the back flag and the fans-group title.
 */
package com.ixronix.echo.group;

import android.os.Bundle;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;

public class FansGroupFragment extends BaseFragment {

    public static FansGroupFragment newInstance() {
        return new FansGroupFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult result) {
        super.onCreate(savedInstanceState, result);
        // Runs only on first creation. After recreation the child fragment manager restores
        // GroupTabFragment itself, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.rl_content, GroupTabFragment.newInstance()).commit();
        }
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        mToolbar.setNavigationIcon(R.drawable.ic_back_down);
        setTitle(R.string.fans_group_title);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_fans_group;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }
}
