/*
 * A row cell that shows a channel type's title and icon above a horizontal list of that type's
 * child types, each drawn by ChannelCellRectHolder. It fills the hooks of EchoBaseChannelHolder:
 * initText sets the header, getRecyclerView hands over the list view, and initAdapter builds the
 * adapter once and then refreshes it with the children of the current data.
 */
package com.ixronix.echo.ui.channel;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.channel.MChannelType;

/**
 * Describe: 频道分类，横向recyclerview
 */
public class ChannelCellRectTypeHolder extends EchoBaseChannelHolder<MChannelType> {

    @BindView(R.id.title_tvp)
    TextView       mTitleTvp;
    @BindView(R.id.tv_get_more)
    TextView       mTvGetMore;
    @BindView(R.id.horizontal_recyclerview_rv)
    RecyclerView   mHorizontalRecyclerviewRv;
    @BindView(R.id.container)
    RelativeLayout mContainer;

    public ChannelCellRectTypeHolder() {

    }

    public ChannelCellRectTypeHolder(ViewGroup parent) {
        super(parent, R.layout.layout_channel_horizontal_music_types);

    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup p) {
        return new ChannelCellRectTypeHolder(p);
    }

    @Override
    public void setData(MChannelType data) {
        super.setData(data);
    }

    @Override
    protected void initText() {
        // An empty name sets the title to "", so a reused row does not keep the previous row's
        // text.
        if (!TextUtils.isEmpty(data.getName())) {
            mTitleTvp.setText(data.getName());
        } else {
            mTitleTvp.setText("");
        }
        // The icon is drawn as a compound drawable on the title; with no URL all compound
        // drawables are removed, which also drops an icon left by a previous row.
        if (!TextUtils.isEmpty(data.getIco_url())) {
            ImageLoadUtils.loadCompoundDrawable(data.getIco_url(), mTitleTvp, 0);
        } else {
            mTitleTvp.setCompoundDrawables(null, null, null, null);
        }
        // This row never offers a "more" link, so it is hidden on every bind.
        mTvGetMore.setVisibility(View.GONE);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return mHorizontalRecyclerviewRv;
    }

    @Override
    protected void initAdapter() {
        // The adapter, horizontal layout manager and list setup are created only on the first
        // bind; later binds reuse them and only swap the data.
        if (mAdapter == null) {
            mAdapter = new BaseRVAdapter(mContext);
            // The parentless ChannelCellRectHolder is the template the adapter uses to create
            // tiles for MChannelType items.
            mAdapter.build(MChannelType.class, new ChannelCellRectHolder());

            mLayoutManager = new LinearLayoutManager(AppConfig.getApplication());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mHorizontalRecyclerviewRv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mHorizontalRecyclerviewRv.setLayoutManager(mLayoutManager);
            mHorizontalRecyclerviewRv.setAdapter(mAdapter);
        }
        // Only a non-empty children list replaces the adapter's items and triggers a full refresh;
        // otherwise the adapter keeps what it already holds.
        if (!CollectionUtils.isEmpty(data.getChildren())) {
            mAdapter.setData(data.getChildren());
            mAdapter.notifyDataSetChanged();
        }
        scrollToLastPos();
    }

    @Override
    public void clear() {
        super.clear();
    }
}
