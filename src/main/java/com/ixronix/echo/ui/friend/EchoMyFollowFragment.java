/*
 * List fragment backed by EchoMyFollowPresenter that uses the same layout as the fans page and
 * registers no adapter holder. After base setup, onCreate calls the presenter's init to start the
 * first load.
 */
package com.ixronix.echo.ui.friend;

import android.os.Bundle;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.model2.account.MFans;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoMyFollowPresenter.class)
public class EchoMyFollowFragment extends BaseListFragment<EchoMyFollowPresenter, List<MFans>> {
    @Override
    protected int contentLayoutRes() {
        return R.layout.echo_my_friend_fragment;
    }

    @Override
    public void buildAdapterHolder() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);
        getPresenter().init();
    }


}
