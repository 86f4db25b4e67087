/*
 * Shows a vertical list of channels whose source ChannelDetailPresenter picks from the fragment's
 * arguments; the fragment registers the cell holders and starts the first load as soon as it is
 * created with its context result.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.echo.EchoBaseListFragment;
import com.ixronix.echo.data.model2.channel.MChannel;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ChannelDetailPresenter.class)
public class ChannelDetailListFragment extends EchoBaseListFragment<ChannelDetailPresenter> {
    /**
     * Argument key the presenter reads; its value may be an MChannelType, MChannelListInfo or
     * MChannel, and each leads to a different request.
     */
    public static final String DETAIL_TYPE = "channel_type";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Calls onRefresh right after the base setup so the presenter's loadData runs without waiting
     * for user action.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        onRefresh();
    }

    /**
     * A second key, the MChannel class name plus a suffix, maps to BackgroundSoundChannelHolder
     * beside the default ChannelDetailHolder.
     */
    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MChannel.class, new ChannelDetailHolder());
        mAdapter.build(MChannel.class.getName() + "BACKGROUND_SOUND_TYPE", new
                BackgroundSoundChannelHolder());
    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }
}
