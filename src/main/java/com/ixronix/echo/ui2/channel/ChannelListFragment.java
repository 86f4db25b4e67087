/*
 * Shows the full channel list as a vertical list of rows, each row a titled strip of channel cards
 * that scrolls sideways. On create it requests recommended channels and channel types together
 * through zip and merges them into one list with a locally built recommendation entry in front.
 * That entry becomes a wider header row, and the remaining entries go through an adapter. Rows
 * built at the small card width share one recycled view pool for their inner cards. Holder setup
 * must set the cell listener, then attach, then set data, because each step reads what the
 * previous one created.
 */
package com.ixronix.echo.ui2.channel;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.recyclerview.IRecyclerView;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.MChannelListInfo;
import com.ixronix.echo.data.model2.channel.RespChannelType;
import com.ixronix.echo.data.retrofit.ApiChannel;
import com.ixronix.echo.data.retrofit.RespChannels;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui2.categories.CategoryChannelMoreCellHolder;
import com.ixronix.echo.ui2.categories.EchoTabsActivity;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.widget.BaseTextView;
import com.garvobex.click.ClickThrottleListener;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func2;

@RequiresPresenter(SubscriptionPresenter.class)
public class ChannelListFragment extends BaseFragment<SubscriptionPresenter> {

    /**
     * Type value marking the entry built locally from recommended channels; renderList uses it to
     * pull that entry out of the list as a header.
     */
    private static final String    TYPE_RECOMMEND = "-100";
    private IRecyclerView          mLContent;
    private Subscription           mSubscription;
    /**
     * Pool shared by the inner card lists of small-width rows, so cards scrolled off one row can
     * be reused by another.
     */
    private RecyclerView.RecycledViewPool mSPoll;

    public static void open(Context ctx) {
        EchoTabsActivity.openByContext(ctx, "all_channel");
    }

    /**
     * Card width for ordinary rows, 102dp in pixels (306px on a density-3 screen); renderItem and
     * the cell listener compare widths against it to choose the small layout.
     */
    private static final int ITEM_WIDTH_S = ViewUtils.dp2Px(102);
    @Override
    protected ViewGroup createRootView() {
        Context context = getActivity();

        LinearLayout ll = new LinearLayout(context);
        ll.setBackgroundColor(Color.WHITE);
        // Set here because renderItem later inflates row holders into this view.
        mContentView = ll;
        ll.setOrientation(LinearLayout.VERTICAL);

        mLContent = new IRecyclerView(context);
        mLContent.setLoadMoreEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mLContent.setLayoutManager(layoutManager);
        ll.addView(mLContent);
        return ll;
    }

    @Override
    public void onCreate(Bundle bundle, ContextManager.ContextResult result) {
        super.onCreate(bundle, result);

        setTitle(com.ixronix.echo.R.string.echo_channel);

        mSPoll = new RecyclerView.RecycledViewPool();
        // Caps at 20 the spare views kept in the shared pool under the key made from MChannel's
        // class-name hash.
        mSPoll.setMaxRecycledViews(MChannel.class.getName().hashCode(), 20);
        // Loads at once; the pool must exist first because rendered rows attach to it.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Without network the fetch is skipped and nothing is rendered.
        if (isNoNetwork()) {
            return;
        }
        fetchData();
    }

    public void renderRecommend(MChannelListInfo rec) {
        // Two cards per screen width after subtracting 55dp: a 1080px screen at density 3 gives
        // (1080 - 165) / 2 = 457px per card.
        int width = (ViewUtils.getWidth() - ViewUtils.dp2Px(55)) / 2;
        ChannelListHolder channelListHolder = renderItem(rec, width);
        mLContent.addHeaderView(channelListHolder.itemView);

    }

    public void renderList(List<MChannelListInfo> data) {
        if (CollectionUtils.isEmpty(data)) return;

        // Only the first entry is checked, since combine puts the recommendation entry first
        // whenever it exists.
        if (TYPE_RECOMMEND.equals(data.get(0).type)) {
            // Removing it changes the list passed in, so the adapter below receives only the
            // channel-type rows.
            MChannelListInfo rec = data.remove(0);
            renderRecommend(rec);
        }

        // If the recommendation was the only entry, no adapter is set and only the header shows.
        if (CollectionUtils.isNotEmpty(data)) {
            BaseRVAdapter baseRVAdapter = new BaseRVAdapter(this);
            baseRVAdapter.build(MChannelListInfo.class, ChannelListHolder.class);
            baseRVAdapter.setData(data);
            // Every adapter-created row gets the shared pool, a visible divider and the
            // small-width cell setup.
            baseRVAdapter.setOnCreateViewHolderListener(holder -> {
                ChannelListHolder h = (ChannelListHolder) holder;
                h.mRecyclerView.setRecycledViewPool(mSPoll);
                h.mVLine.setVisibility(View.VISIBLE);
                h.mOnCreateViewHolderListener = getOnCreateViewHolderListener(ITEM_WIDTH_S);
            });
            mLContent.setAdapter(baseRVAdapter);
        }
    }

    public ChannelListHolder renderItem(MChannelListInfo data) {
        return renderItem(data, ITEM_WIDTH_S);
    }

    public ChannelListHolder renderItem(MChannelListInfo data, int width) {
        if (data == null) return null;

        // Only the exact small width takes the shared-pool path; any other width, such as the
        // recommendation header's, keeps the inner list's own pool.
        boolean isSmall = width == ITEM_WIDTH_S;

        ChannelListHolder rHolder = new ChannelListHolder(mContentView);
        // The listener must be set before onAttach, which hands it to the inner adapter.
        rHolder.mOnCreateViewHolderListener = getOnCreateViewHolderListener(width);
        if (isSmall) {
            rHolder.mRecyclerView.setRecycledViewPool(mSPoll);
            // The divider shows only when the list already has children, so the first row has no
            // line above it.
            if (mLContent.getChildCount() > 0) rHolder.mVLine.setVisibility(View.VISIBLE);
        }
        // onAttach creates the inner adapter that setData then fills, so this order is required.
        rHolder.onAttach(this);
        rHolder.setData(data);
        return rHolder;
    }

    private BaseRVAdapter.OnCreateViewHolderListener getOnCreateViewHolderListener(int width) {
        final int w = width;
        final boolean isSmall = w == ITEM_WIDTH_S;
        // Runs for each inner card holder as it is created, sizing its image and text blocks to
        // the row's card width.
        return holder -> {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.itemView.setLayoutParams(params);
            // The cast holds because ChannelListHolder.onAttach maps MChannel to
            // CategoryChannelMoreCellHolder in the inner adapter.
            CategoryChannelMoreCellHolder categoryChannelMoreCellHolder = (CategoryChannelMoreCellHolder) holder;
            categoryChannelMoreCellHolder.mRlImgPlay.getLayoutParams().width = w;
            categoryChannelMoreCellHolder.mLlContentInfo.getLayoutParams().width = w;
            int p = ViewUtils.dp2Px(15);
            holder.itemView.setPadding(p, 0, 0, 0);
            if(isSmall){
                // Narrow cards get two-line titles; wide cards keep their line count.
                categoryChannelMoreCellHolder.mTvChannelTitle.setLines(2);
            }
        };
    }

    private void fetchData() {
        ApiChannel api2 = RetrofitApi.create2(ApiChannel.class);
        // zip pairs the first result of each request, so the list renders only after both have
        // answered; the subscription is kept so onDestroy can cancel a pending request before it
        // renders into a destroyed view.
        mSubscription = Observable
                .zip(api2.getRecommendChannel(1).map(RespChannels::getResult), api2.getChannelType().map(RespChannelType::getResult), new Func2<List<MChannel>, List<MChannelListInfo>, List<MChannelListInfo>>() {
                    @Override
                    public List<MChannelListInfo> call(List<MChannel> o, List<MChannelListInfo> o2) {
                        return combine(o, o2);
                    }

                    public List<MChannelListInfo> combine(List<MChannel> recommend, List<MChannelListInfo> data) {
                        // Builds [recommendation entry, ...channel types]. An empty or null
                        // recommendation list adds no entry, so renderList's first-element check
                        // fails and no header appears.
                        List<MChannelListInfo> res = new ArrayList<>();
                        if (CollectionUtils.isNotEmpty(recommend)) {
                            MChannelListInfo info = new MChannelListInfo();
                            info.name = getString(R.string.today_recommend);
                            info.list = recommend;
                            info.type = TYPE_RECOMMEND;
                            res.add(info);
                        }
                        if (CollectionUtils.isNotEmpty(data)) {
                            res.addAll(data);
                        }
                        return res;
                    }
                })
                .compose(RxFunctions.addProgressBar(this))
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(this::renderList, e->{});

    }

    private void playNewSounds(){
        getPresenter().playNewSound();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate never fetched, for example when offline; otherwise unsubscribing
        // keeps renderList from running after the fragment is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DISK | FLAG_LINE;
    }

    /**
     * Row holder for one channel group: a title, an optional new-sound count and a horizontal
     * strip of channel cards.
     */
    public static class ChannelListHolder extends SuperViewHolder<MChannelListInfo> {

        @BindView(R.id.v_line)
        View          mVLine;
        @BindView(R.id.tv_title)
        BaseTextView mTvTitle;
        @BindView(R.id.tv_count)
        BaseTextView mTvCount;
        @BindView(R.id.recyclerView)
        RecyclerView  mRecyclerView;
        private BaseRVAdapter mAdapter;

        public ChannelListHolder() {}

        /**
         * Inflates item_channel_list into the given parent; the inner list scrolls sideways and
         * keeps up to 10 off-screen cards before handing them to the pool.
         */
        public ChannelListHolder(ViewGroup v) {
            super(v, R.layout.item_channel_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setItemViewCacheSize(10);
        }

        @Override
        public void onAttach(IContext context) {
            super.onAttach(context);
            // A fresh inner adapter on each attach, mapping MChannel entries to card holders that
            // mOnCreateViewHolderListener sizes.
            mAdapter = new BaseRVAdapter(context);
            mAdapter.build(MChannel.class, CategoryChannelMoreCellHolder.class);
            mAdapter.setOnCreateViewHolderListener(mOnCreateViewHolderListener);

            mRecyclerView.setAdapter(mAdapter);
        }

        @Override
        public void setData(MChannelListInfo data) {
            super.setData(data);

            mTvTitle.setText(data.getName());
            mAdapter.setData(data.getList());

            // Only the group tagged my_channels gets a clickable title with an arrow icon and,
            // when it has new sounds, a play-count button.
            if ("my_channels".equals(data.tag_id)) {
                mTvTitle.setOnClickListener(mSubscribeClickListener);
                mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_title_more, 0);
                if (data.new_sound_count > 0) {
                    mTvCount.setVisibility(View.VISIBLE);
                    mTvCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_title_play, 0, 0, 0);
                    mTvCount.setText(getString(R.string.play_new_sound_count_, data.new_sound_count));
                    mTvCount.setOnClickListener(mPlayClickListener);
                } else {
                    mTvCount.setVisibility(View.GONE);
                    mTvCount.setOnClickListener(null);
                }
            } else {
                // Holders are reused, so listeners and icons set by the other branch must be
                // cleared here or they would remain on an unrelated row.
                mTvTitle.setOnClickListener(null);
                mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                mTvCount.setVisibility(View.GONE);
                mTvCount.setOnClickListener(null);
            }
        }

        private View.OnClickListener mSubscribeClickListener = new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                // Logged-out users go to login instead of the subscription page.
                if(!AccountManager.isLoggedIn()){
                    EchoLoginActivity.open(mContext.getActivity());
                }else{
                    SubscriptionFragment.open(mContext.getActivity());
                }
            }
        };

        private View.OnClickListener mPlayClickListener = new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                // Acts only when the holder's context is this fragment; in other hosts the click
                // does nothing.
                if(mContext instanceof ChannelListFragment){
                    ((ChannelListFragment)mContext).playNewSounds();
                }
            }
        };

        /**
         * Must be assigned before onAttach reads it.
         */
        public BaseRVAdapter.OnCreateViewHolderListener mOnCreateViewHolderListener;
    }

}
