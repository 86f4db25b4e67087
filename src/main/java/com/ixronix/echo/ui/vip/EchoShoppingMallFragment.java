/*
 * Lists the user's shopping orders on top of the base list fragment, with
 * EchoShoppingMallPresenter attached through RequiresPresenter. onCreate hides the top bar and
 * starts the first load through onRefresh. buildAdapterHolder registers the row holder for
 * MShoppingGoods items.
 */
package com.ixronix.echo.ui.vip;

import android.os.Bundle;
import android.view.View;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.data.model2.mall.MShoppingGoods;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoShoppingMallPresenter.class)
public class EchoShoppingMallFragment extends EchoBaseListFragment<EchoShoppingMallPresenter> {

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);
        mTopBar.getBarView().setVisibility(View.GONE);
        onRefresh();
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MShoppingGoods.class, new EchoShoppingGoodsHolder());
    }
}
