/*
 * Shows the channel page as a single list the presenter assembles from music types, UGC works,
 * hot/new/mine groups and categories, each model class rendered by its own holder. It exposes the
 * list's recycled view pool to holders through RecycledPoolProvider.
 */
package com.ixronix.echo.ui2.channel;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.data.model2.channel.MChannelCategory;
import com.ixronix.echo.data.model2.channel.MChannelListInfo;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.ixronix.echo.data.model2.channel.MSubUgcModel;
import com.ixronix.echo.ui.channel.ChannelCategoryHolder;
import com.ixronix.echo.ui.channel.ChannelCellRectTypeHolder;
import com.ixronix.echo.ui.channel.ChannelMineHotNewHolder;
import com.ixronix.echo.ui.channel.ChannelUgcHolder;
import com.ixronix.echo.ui.channel.RecycledPoolProvider;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 渠道页面.
 */
@RequiresPresenter(EchoChannelPresenter.class)
public class EchoChannelFragment extends EchoBaseListFragment<EchoChannelPresenter>
    implements RecycledPoolProvider {

  private static final boolean DEBUG = false;

  @Override public void onCreate(Bundle bundle, ContextManager.ContextResult<?> result) {
    super.onCreate(bundle, result);
  }

  @Override protected void initListParam() {
    super.initListParam();
    // The first load starts as soon as list parameters are set up; load-more is off, so this one
    // load fills the page.
    onRefresh();
    mAdapter.setRecycleOnCallback(true);
  }

  @Override protected BaseRVAdapter setupAdapter() {
    mAdapter = new BaseRVAdapter(this);
    return mAdapter;
  }

  @Override public void buildAdapterHolder() {
    // Music-type data is keyed by class name plus the same "musicType" string the presenter sets
    // as its channel type; the other holders are keyed by model class.
    mAdapter

        .build(MChannelType.class.getName() + "musicType", new ChannelCellRectTypeHolder())
        .build(MSubUgcModel.class, new ChannelUgcHolder())
        .build(MChannelListInfo.class, new ChannelMineHotNewHolder())
        .build(MChannelCategory.MChannelCategoryInfo.class,
            new ChannelCategoryHolder());

    int category_type = MChannelCategory.MChannelCategoryInfo.class.getName().hashCode();

    // Keeps at most 5 spare category views, under the key made from the category info class-name
    // hash.
    getRecycledViewPool().setMaxRecycledViews(category_type, 5);
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public RecyclerView.RecycledViewPool getRecycledViewPool() {
    // Returns the list's own pool, so holders that ask the provider share it with the outer list.
    return mRecyclerView.getRecycledViewPool();
  }

  @Override public void setData(int type, List data) {
    super.setData(type, data);
  }

  @Override public boolean enableLoadMore() {
    return false;
  }

  @Override public TitleBarHolder getTopBar() {
    return null;
  }
}
