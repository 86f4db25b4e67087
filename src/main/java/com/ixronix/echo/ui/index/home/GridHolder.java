/*
 * Base for home-page sections that lay their items out in a grid inside the layout's
 * recycler_view. The constructor pads the list and wires an optional more button to onMoreClick.
 * onAttach then builds the grid, its 10dp spacing and the adapter, using the span count the
 * subclass supplies. Subclasses register item holders after super.onAttach and feed mAdapter in
 * setData. clear drops the adapter so that the next onAttach makes a new one.
 */
package com.ixronix.echo.ui.index.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.recyclerview.SpaceItemDecoration;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;

public abstract class GridHolder<D> extends EchoItemDecoration.BaseItemSizeHolder<D> {
    protected BaseRVAdapter           mAdapter;
    protected GridLayoutManager       mLayoutManager;
    protected RecyclerView            mRecyclerView;
    protected RecyclerView.ItemDecoration mItemDecoration;

    protected abstract int getSpanCount();

    public GridHolder(){}

    public GridHolder(ViewGroup parent, int contentLayoutRes) {
        super(parent, contentLayoutRes);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Horizontal padding comes from the two overridable hooks below, which by default give 0
        // on the left and 10dp on the right.
        mRecyclerView.setPadding(rvPaddingLeft(),0,rvPaddingRight(),0);

        // The more view is optional in the layout, so the listener is set only when that view
        // exists.
        if (findViewById(R.id.more)!=null){
            setOnClickListener(R.id.more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMoreClick();
                }
            });
        }
    }
    protected int rvPaddingLeft(){
        return 0;
    }

    protected int rvPaddingRight(){
        return ViewUtils.dp2Px(10);
    }

    protected void initAdapter(int spanCount) {
        // This block runs once per holder: clear keeps mLayoutManager, so later calls skip it, the
        // decoration is never added twice, and a new spanCount is ignored.
        if (mLayoutManager == null) {
            mItemDecoration=new SpaceItemDecoration(ViewUtils.dp2Px(10));
            mLayoutManager = new GridLayoutManager(mContext.getActivity(), spanCount);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.addItemDecoration(mItemDecoration);
            mRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (mAdapter == null && mContext != null) {
            mAdapter = createAdapter();


            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setRecycleOnCallback(true);

        }
    }

    protected BaseRVAdapter createAdapter() {
        return new BaseRVAdapter(mContext);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        initAdapter(getSpanCount());
    }

    public BaseRVAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void clear() {
        super.clear();
        if (mAdapter!=null) {
            mAdapter.clear();
            mAdapter = null;
            mRecyclerView.removeAllViews();
        }
    }

    protected abstract void onMoreClick() ;

    @Override
    protected int contentLayoutRes(){
        return R.layout.item_home_gird_holder;
    }
}
