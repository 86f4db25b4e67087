/*
 * Embeds a short-video tab manager in this fragment's content view. findViews binds the manager to
 * this fragment and its content view, then sets a type taken from the arguments. The manager gets
 * the child fragment manager through fragmentManager(), and onDestroy calls the manager's static
 * clear().
 */
package com.ixronix.echo.ui2.record;

import android.support.v4.app.FragmentManager;

import com.duanqu.demo.recorder.ShortVideoTabManager;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;

public class AddEchoFragmentNew extends BaseFragment implements
        ShortVideoTabManager.IShortVideoTabCallback{

    ShortVideoTabManager mTabManager = new ShortVideoTabManager();

    @Override
    protected void findViews() {
        super.findViews();
        // Binding happens only while the manager has no root view, so a repeated findViews call
        // keeps the first binding and type.
        if (mTabManager.getRootView()==null){
            mTabManager.setViewContent(this, mContentView);
            // Type defaults to 3 when EXTRA_TYPE is absent; the arguments bundle must be set, or
            // getArguments() returns null and this throws.
            int type = getArguments().getInt("EXTRA_TYPE",3);
            mTabManager.setType(type);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ShortVideoTabManager.clear();
    }

    @Override
    public FragmentManager fragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_add_echo_new;
    }
}
