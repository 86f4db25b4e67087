/*
 * A list-item holder for the filter popup that shows every group of a RespAlbumFilter in a nested
 * vertical RecyclerView, one PopFilterHolder row per MAlbumFilter. The nested adapter and layout
 * manager are built on the first setData and reused, so later calls only hand over new groups.
 * refresh redraws the existing rows, for example after selection flags were changed in place.
 */
package com.ixronix.echo.ui2.categories.popupwindow;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MAlbumFilter;
import com.ixronix.echo.data.model2.famous.RespAlbumFilter;

public class CategoryPopHolder extends BaseRVAdapter.BaseViewHolder<RespAlbumFilter> {
    @BindView(R.id.rv_filter)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_list_container)
    RelativeLayout mRlListContainer;
    @BindView(R.id.tv_reset)
    TextView mTvReset;
    @BindView(R.id.tv_select_over)
    TextView mTvSelectOver;
    private LinearLayoutManager mLayoutManager;
    private BaseRVAdapter mAdapter;

    public CategoryPopHolder(ViewGroup parent) {
        super(parent, R.layout.layout_category_pop_holder);
    }

    /**
     * No-argument instance that serves as a prototype; createHolder makes the real holders with a
     * parent.
     */
    public CategoryPopHolder() {
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new CategoryPopHolder(parent);
    }

    @Override
    public void setData(RespAlbumFilter respAlbumFilter) {
        super.setData(respAlbumFilter);
        // Built once per holder. The height is set to wrap content so the nested list sizes itself
        // to its rows.
        if (mAdapter == null) {
            mAdapter = new BaseRVAdapter(mContext);
            mAdapter.build(MAlbumFilter.class, new PopFilterHolder());
            mLayoutManager = new LinearLayoutManager(AppConfig.getApplication());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
        }

        // A null or empty result leaves the groups already shown in place instead of clearing the
        // list.
        if (respAlbumFilter != null && !CollectionUtils.isEmpty(respAlbumFilter.getResult())) {
            mAdapter.setData(respAlbumFilter.getResult());
        }
    }

    @Override
    public void refresh() {
        // Before the first setData there is no adapter, so nothing is redrawn.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
