/*
 * Lists FamousType items in a three-column grid under a titled top bar. Load-more and
 * pull-to-refresh are both turned off, so onCreate triggers the only load through onRefresh.
 * initListParam is expected to prepare the recycler view that receives the divider and the grid
 * layout.
 */
package com.ixronix.echo.ui2.famous;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.FamousType;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoFamousTypePresenter.class)
public class EchoFamousTypeFragment extends EchoBaseListFragment<EchoFamousTypePresenter> {

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> params) {
        super.onCreate(savedInstanceState, params);
        // The title is set after super.onCreate, which is relied on to have created mTopBar.
        mTopBar.setTitle(R.string.select_famous_type);
        // With pull-to-refresh disabled, this explicit refresh is what starts loading the type
        // list.
        onRefresh();
    }

    @Override
    protected void initListParam() {
        super.initListParam();
        hideRightPlayer();
        setLoadMoreEnabled(false);
        // The divider is added once here, so running initListParam twice would stack dividers.
        mRecyclerView.addItemDecoration(new RecyclerDivider(getContext()));
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(FamousType.class, new FamousTypeHolder());
    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        // The grid has three vertical columns in normal order, not reversed.
        return new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
    }

    @Override
    public boolean enablePullToRefresh() {
        return false;
    }

}
