/*
 * Screen listing the user's subscribed channels in a two-column grid, opened through
 * EchoFragmentContainerActivity. SubscriptionPresenter, wired in by the RequiresPresenter
 * annotation, loads the pages. After data arrives, the presenter calls renderCount to fill a
 * header with the total channel count and, when there are new sounds, a tappable new-sound count.
 * Tapping that count calls the presenter's playNewSound. The first load in onCreate and later
 * refreshes are skipped while isNoNetwork reports no connection.
 */
package com.ixronix.echo.ui2.channel;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.recyclerview.SpanSpacingDecoration;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.ui2.categories.CategoryChannelMoreCellHolder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SubscriptionPresenter.class)
public class SubscriptionFragment extends
        BaseListFragment<SubscriptionPresenter, List<MChannel>> {
    private TextView     mTvNew;
    private TextView     mTvCount;
    private View mVHeader;

    public static void open(Context context) {
        EchoFragmentContainerActivity.open(context, SubscriptionFragment.class);
    }

    /**
     * Attached to the new-count text only by renderCount when newCount is above zero.
     */
    private View.OnClickListener mSoundPlayListener = new DelayClickListener() {
        @Override
        public void click(View v) {
            getPresenter().playNewSound();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult contentResult) {
        super.onCreate(savedInstanceState, contentResult);

        setTitle(R.string.subscribe_channel);
        mContentView.setBackgroundColor(Color.WHITE);
        // 5dp side padding with clipping off, so grid items scroll through the padding area
        // instead of being cut at it.
        int padding = ViewUtils.dp2Px(5);

        mRecyclerView.setPadding(padding, 0, padding, 0);
        mRecyclerView.setClipToPadding(false);

        // Must run before any load, because renderCount uses mTvNew, mTvCount and mVHeader without
        // null checks.
        renderHeader();

        SpanSpacingDecoration decoration = new SpanSpacingDecoration(ViewUtils.dp2Px(15));
        mRecyclerView.addItemDecoration(decoration);
        // With no network the screen stays empty; no load starts until a later refresh passes the
        // same check.
        if (isNoNetwork()) {
            return;
        }
        doRefresh();
    }

    /**
     * Guarded by mTvNew, so repeat calls never add a second header. The 52dp header is inserted at
     * child index 1 of mContentView.
     */
    private void renderHeader() {
        if (mTvNew == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_channel_subscription, null);
            mVHeader = view;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2Px(52));
            mContentView.addView(view, 1, params);
            mTvNew = (TextView) view.findViewById(R.id.tv_new);
            mTvCount = (TextView) view.findViewById(R.id.tv_count);
        }
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DISK | FLAG_LINE;
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MChannel.class, CategoryChannelMoreCellHolder.class);
        // Clears each new cell's own padding, so the gaps between cells come from the 15dp
        // SpanSpacingDecoration alone.
        mAdapter.setOnCreateViewHolderListener(viewHolder -> {
            CategoryChannelMoreCellHolder holder = (CategoryChannelMoreCellHolder) viewHolder;
            holder.itemView.setPadding(0, 0, 0, 0);
        });
    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    /**
     * Called by the presenter only when the counts changed. The header is made visible here. The
     * new-count text and its click listener appear only for a positive newCount.
     */
    public void renderCount(int newCount, int total) {
        if (newCount > 0) {
            mTvNew.setVisibility(View.VISIBLE);
            mTvNew.setOnClickListener(mSoundPlayListener);
            mTvNew.setText(getString(R.string.play_new_sound_count_, newCount));
        } else {
            mTvNew.setVisibility(View.GONE);
        }
        mVHeader.setVisibility(View.VISIBLE);
        mTvCount.setText(getString(R.string.channel_count, total));
    }

    /**
     * Same network check as in onCreate; without it, a refresh falls through to the base class.
     */
    @Override
    public void onRefresh() {
        if (isNoNetwork()) {
            return;
        }
        super.onRefresh();
    }
}
