/*
 * Shows a horizontal strip of channels under three tabs (guess-like, latest and hottest), plus a
 * link to all channels. mCurrentType holds the selected tab's type string and also keys
 * ResponseCacheManager entries as PRE_CHANNEL plus that type. setData sets up the title, the link
 * listener and the tab highlight from that type, then swaps in any cached list for it. A tab click
 * goes through onClick, then switchTab, then getChannelByTab, which renders a cached result or
 * fetches from the server. processDataList caps the shown list and appends a "more" cell when more
 * channels exist.
 */
package com.ixronix.echo.ui2.categories;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.MChannelTabModel;
import com.ixronix.echo.data.model2.channel.RespChannelTabsResult;
import com.ixronix.echo.ui.channel.ChannelCellMoreHolder;
import com.ixronix.echo.ui.channel.ChannelCellSquareHolder;
import com.ixronix.echo.ui.channel.ChannelMineHotNewHolder;
import com.ixronix.echo.ui.channel.EchoBaseChannelHolder;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道合辑
 */
public class CategoryChannelListHolder extends EchoBaseChannelHolder<MChannelTabModel> {

    /**
     * This is one of "guess_like", "new_channels" or "hot_channels" once switchTab has run; before
     * that it is the model's list type.
     */
    private String mCurrentType;
    public static final String PRE_CHANNEL = "Channel_";
    /**
     * The field is static, so the last tab clicked in any instance sets it: 3 for guess-like, 1
     * for latest and 2 for hottest. It is sent with the click log.
     */
    public static int sClickTypeKind = 3;
    public static final int DEFAULT_COUNT = 9; // 少于或者等于这个数字获取不到加载更多

    @BindView(R.id.title_tvp)
    TextView mTitleTvp;
    @BindView(R.id.tv_echo_guess)
    TextView mTvEchoGuess;
    @BindView(R.id.tv_latest)
    TextView mTvLatest;
    @BindView(R.id.tv_hotest)
    TextView mTvHotest;
    @BindView(R.id.tv_get_more)
    TextView mTvGetMore;
    @BindView(R.id.rl_info_container)
    RelativeLayout mRlInfoContainer;
    @BindView(R.id.horizontal_recyclerview_rv)
    RecyclerView mRVList;
    @BindView(R.id.container)
    RelativeLayout mContainer;

    public CategoryChannelListHolder() {
    }

    public CategoryChannelListHolder(ViewGroup parent) {
        super(parent, R.layout.category_channel_list_holder_layout);
    }

    @Override
    protected void preprocess() {
        // The tab type comes from the model, so a cached or fetched result stamped with
        // setListType selects its own tab.
        mCurrentType = data.getListType();
    }

    @Override
    protected void initAdapter() {
        // The adapter is built once per holder, with one cell holder for channels and one for the
        // "more" marker. Later calls only refresh its data.
        if (mAdapter == null) {
            mAdapter = new BaseRVAdapter(mContext);
            mAdapter.build(MChannel.class, new ChannelCellSquareHolder());
            mAdapter.build(ChannelMineHotNewHolder.ChannelMore.class, new ChannelCellMoreHolder());
            mLayoutManager = new LinearLayoutManager(AppConfig.getApplication());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // The strip's height is set to WRAP_CONTENT.
            mRVList.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mRVList.setLayoutManager(mLayoutManager);
            mRVList.setAdapter(mAdapter);
        }
        processDataList();
        scrollToLastPos();
    }

    private void processDataList() {
        String totalCount = data.getTotal_count();
        boolean isGetMore = true;
        // A missing total counts as "more available". For example, a total of "9" hides the more
        // cell, while "25" shows it.
        if (!TextUtils.isEmpty(totalCount) && Integer.parseInt(totalCount) <= DEFAULT_COUNT) {
            isGetMore = false;
        }

        List<MChannel> list = ((MChannelTabModel) data).getList();
        // An empty list leaves the adapter contents and the get-more visibility as they were.
        if (!CollectionUtils.isEmpty(list)) {
            if (isGetMore) {
                // Takes up to the first 10 entries into a copy, so adding the more cell leaves the
                // model's list as it was.
                List<MChannel> channelList = new ArrayList<>(list.subList(0, Math.min(list.size(), DEFAULT_COUNT + 1)));
                channelList = setChannel(channelList);
                list = channelList;
                mTvGetMore.setVisibility(View.VISIBLE);
            }
            mAdapter.setData(list);
        }
    }

    public List<MChannel> setChannel(List<MChannel> list) {
        int size = list.size();
        // The more cell is added only while the list holds at most 10 entries, which the copy
        // above always meets.
        if (size <= DEFAULT_COUNT + 1) {
            ChannelMineHotNewHolder.ChannelMore channelMore = new ChannelMineHotNewHolder.ChannelMore();
            // A type outside the three cases still gets a more cell, but with no checkout type
            // set.
            switch (mCurrentType) {
                case "guess_like":
                    channelMore.setCheckoutMoreType("guess_like");
                    break;
                case "new_channels":
                    channelMore.setCheckoutMoreType("new_channels");
                    break;
                case "hot_channels":
                    channelMore.setCheckoutMoreType("hot_channels");
                    break;
            }
            list.add(channelMore);
        }
        return list;
    }


    @Override
    protected void initText() {
        mTvHotest.setVisibility(View.VISIBLE);
        mTvLatest.setVisibility(View.VISIBLE);
        // The link shows the formatted channel total when the model carries one, and the generic
        // "all" text otherwise.
        if (data != null && !TextUtils.isEmpty(data.getChannel_total_count())) {
            mTvGetMore.setText(getString(R.string.all_channel_count, EchoUtils.parseAndFormatCount(data.getChannel_total_count())));
        } else {
            mTvGetMore.setText(R.string.all);
        }
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return mRVList;
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new CategoryChannelListHolder(parent);
    }

    @Override
    public void setData(MChannelTabModel o) {
        super.setData(o);
        // Runs after the base class has stored the model, so data here is the new model.
        initTextAndListener();
    }

    private void initTextAndListener() {
        mTitleTvp.setText(R.string.search_tab_channel);
        mTitleTvp.setCompoundDrawablesWithIntrinsicBounds(mContext.getResource().getDrawable(R.drawable.icon_category_channel), null, null, null);

        // The listener is replaced on every setData. A logged-out user is sent to the login check
        // instead of the all-channels tab.
        mTvGetMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.isLoggedIn()) {
                    EchoMainActivity.checkLoginAndJump(mContext.getActivity());
                    return;
                }
                EchoTabsActivity.open(mContext, "all_channel");
            }
        });

        switch (mCurrentType) {
            case "guess_like":
                // With nothing to guess, the guess tab is hidden and hottest is loaded instead. A
                // cache hit there re-enters setData with the hottest result.
                if (CollectionUtils.isEmpty(((MChannelTabModel) data).getList())) {
                    mTvEchoGuess.setVisibility(View.GONE);
                    switchTab(mTvHotest);
                    getChannelByTab();
                } else {
                    switchTab(mTvEchoGuess);
                }
                break;
            case "new_channels":
                switchTab(mTvLatest);
                break;
            case "hot_channels":
                switchTab(mTvHotest);
                break;
            default:
                break;
        }
        // After the tab is chosen, any cached result for that type replaces the shown list.
        getCacheByType();
    }

    @OnClick({R.id.tv_latest, R.id.tv_hotest, R.id.tv_echo_guess})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_echo_guess://猜你喜欢
                switchTab(v);
                sClickTypeKind = 3;
                break;
            case R.id.tv_latest:
                switchTab(v);
                sClickTypeKind = 1;
                break;
            case R.id.tv_hotest:
                switchTab(v);
                sClickTypeKind = 2;
                break;
        }
        // The listener receives the same key that the cache uses for the now-selected tab.
        if (mSwitchTabListener != null) {
            mSwitchTabListener.currentClickTab(PRE_CHANNEL + mCurrentType);
        }

        // Logging comes after switchTab, so the kind matches the tab just clicked.
        ApiRequests.logClick("2304", "2100", sClickTypeKind);
        getChannelByTab();
    }

    public void switchTab(View v) {
        // The selected tab turns green, the other two turn gray, and mCurrentType follows. Only
        // the guess branch makes the guess tab visible again, and a view that is not one of the
        // three tabs changes nothing.
        if (mTvEchoGuess == v) {
            mTvEchoGuess.setVisibility(View.VISIBLE);
            mTvEchoGuess.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_link_green));
            mTvLatest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mTvHotest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mCurrentType = "guess_like";
        } else if (mTvLatest == v) {
            mTvLatest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_link_green));
            mTvEchoGuess.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mTvHotest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mCurrentType = "new_channels";
        } else if (mTvHotest == v) {
            mTvHotest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_link_green));
            mTvLatest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mTvEchoGuess.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mCurrentType = "hot_channels";
        }
    }

    private void getCacheByType() {
        ResponseCacheManager manager = ResponseCacheManager.getInstance();
        if (manager.getCache(PRE_CHANNEL + this.mCurrentType) != null) {
            Object o = manager.getCache(PRE_CHANNEL + this.mCurrentType);
            if (o instanceof RespChannelTabsResult) {
                RespChannelTabsResult r = (RespChannelTabsResult) o;
                // The cached model is stamped with the current type before it becomes data, so
                // later reads of its list type give this tab.
                r.getResult().setListType(mCurrentType);
                // data is assigned directly rather than through setData, which would call back
                // into this method.
                this.data = r.getResult();
                processDataList();
            }
        }
    }

    private void getChannelByTab() {
        ResponseCacheManager manager = ResponseCacheManager.getInstance();
        // A cache hit re-renders the whole card through setData, while a miss fetches. A cached
        // object of another type is ignored.
        if (manager.getCache(PRE_CHANNEL + this.mCurrentType) != null) {
            Object o = manager.getCache(PRE_CHANNEL + this.mCurrentType);
            if (o instanceof RespChannelTabsResult) {
                RespChannelTabsResult r = (RespChannelTabsResult) o;
                r.getResult().setListType(mCurrentType);
                setData(r.getResult());
            }
        } else {
            getDataFromServer();
        }
    }

    private void getDataFromServer() {
        // The type is captured now, so the response is cached under the tab that requested it even
        // if the user switches tabs meanwhile.
        final String type = mCurrentType;
        getApi().getChannelTabList(0, type, 1, 10)
                .compose(RxUtils.observeIoToMain())
                .subscribe(new HttpSubscriber<RespChannelTabsResult>() {
                    @Override
                    public void deliverResponse(RespChannelTabsResult result) {
                        if (null != result && result.getResult() != null) {
                            // The type is the one requested, not the tab current when the
                            // response arrives.
                            result.getResult().setListType(type);
                            // The result is cached even when the user has moved on, so returning
                            // to this tab finds it in the cache.
                            ResponseCacheManager.getInstance().putCache(PRE_CHANNEL + type, result);
                            // The view is updated only if the requested tab is still the selected
                            // one.
                            if (TextUtils.equals(type, mCurrentType)) {
                                setData(result.getResult());
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        // A failure is only logged, and the strip keeps its previous list.
                        Logs.e("CategoryChannelListHolder: ", error.toString());
                    }
                });
    }

}
