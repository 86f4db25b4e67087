/*
 * Shows the child channel types of one channel type as a three-column grid nested inside the outer
 * list item. The inner adapter, grid manager and item animator are created on the first setData
 * and reused on every later bind. Each bind stamps the parent's id on every child before handing
 * the list to the inner adapter. refreshData redraws the inner grid from its current data and does
 * nothing before the first bind.
 */
package com.ixronix.echo.ui2.sound;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MChannelType;

import java.util.List;

/**
 * 频道的大标签
 *
 */
public class RecommendGridTabsHolder extends BaseRVAdapter.BaseViewHolder<MChannelType> {
    @BindView(R.id.rv_tabs_list)
    RecyclerView rvTabsList;

    @BindView(R.id.empty_view)
    View mEmptyView;


    /**
     * Created lazily in setData; it stays null until the first bind.
     */
    private BaseRVAdapter mAdapter;

    private GridLayoutManager mGridManager;

    public RecommendGridTabsHolder() {

    }

    public RecommendGridTabsHolder(ViewGroup parent) {
        super(parent, R.layout.echo_recommend_tabs_holder);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new RecommendGridTabsHolder(parent);
    }

    public void refreshData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
    }

    @Override
    public void setData(MChannelType bean) {
        super.setData(bean);
        // Set up once per holder; later binds only replace the adapter's data.
        if (mAdapter == null) {
            mAdapter = new BaseRVAdapter(mContext);
            mAdapter.build(MChannelType.class, new GridTabHolder());
            // Three columns in vertical orientation, not reversed.
            mGridManager = new WrapHeightGridLayoutManager(AppConfig.getApplication(), 3, GridLayoutManager.VERTICAL, false);
            rvTabsList.setLayoutManager(mGridManager);
            rvTabsList.setItemAnimator(new DefaultItemAnimator());
            rvTabsList.setAdapter(mAdapter);

        }

        // data is the value just stored by super.setData. The children list is iterated directly,
        // so a non-null bean must return a list.
        if (data != null) {

            List<MChannelType> list = data.getChildren();
            for (MChannelType channelType : list) {
                // Each child records the id of the channel type it is shown under.
                channelType.setParent_id(data.getId());
            }
            mAdapter.setData(list);
        }

    }
}
