/*
 * Renders a category row of albums: a title, two tab labels that switch between the "hot" and
 * "new" album lists, a link to all albums showing the total count, and a horizontal list of album
 * cells. preprocess reads the list type from the bound data and a system display setting, and
 * initAdapter and initText then build the list and the header from them. mCurrentType is shared
 * state: it selects both the cache key "Album_" + type and the request to send. Tab clicks reuse a
 * response held in ResponseCacheManager when one exists. Otherwise they fetch the first page,
 * cache it and show it only if that tab is still selected.
 */
package com.ixronix.echo.ui2.categories;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.famous.MMusicAlbumResult;
import com.ixronix.echo.data.model2.famous.RespCategoryAlbum;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.channel.ChannelCellMoreHolder;
import com.ixronix.echo.ui.channel.ChannelMineHotNewHolder;
import com.ixronix.echo.ui.channel.EchoBaseChannelHolder;

import java.util.List;

public class CategoryAlbumListHolder extends EchoBaseChannelHolder<MMusicAlbumResult> {

    /**
     * Prefix for cache keys and for the tab name passed to the switch listener, for example
     * "Album_hot".
     */
    public static final String PRE_ALBUM = "Album_";

    @BindView(value = R.id.container)
    RelativeLayout mContainer;

    @BindView(value = R.id.title_tvp)
    TextView       mTitleTvp;
    @BindView(value = R.id.tv_echo_guess)
    TextView       mTvEchoGuess;
    @BindView(value = R.id.tv_latest)
    TextView       mTvLatest;
    @BindView(value = R.id.tv_hotest)
    TextView       mTvHotest;
    @BindView(value = R.id.tv_get_more)
    TextView       mTvGetMore;
    @BindView(value = R.id.rl_info_container)
    RelativeLayout mRlInfoContainer;
    @BindView(value = R.id.horizontal_recyclerview_rv)
    RecyclerView   mRecyclerView;

    /**
     * This is true only when the system setting album_tab_display equals 1; otherwise initText
     * hides mTvHotest.
     */
    private boolean mIsShowPlayButton;

    /**
     * It starts from the bound data in preprocess and is overwritten by switchTab.
     */
    private String mCurrentType;  // 切换的TAB   hot是最热  new是最新

    /**
     * The field is static, so every instance shares it; onClick sets it for the tapped tab just
     * before sending it with the click log.
     */
    public static int sClickTypeKind = 2;      // 点击类型  1：tv_hotest   2：tv_latest

    public CategoryAlbumListHolder() {
    }

    public CategoryAlbumListHolder(ViewGroup parent) {
        super(parent, R.layout.category_channel_list_holder_layout);
    }

    @Override
    protected void preprocess() {
        super.preprocess();
        // data must already be bound here, because the starting tab type is read from it.
        mCurrentType = data.getAlbum_type();
        mIsShowPlayButton = MSystem.getSystemSetting().getAlbum_tab_display() == 1;
    }

    @Override
    protected void initAdapter() {
        // The adapter and layout manager are built once per holder and reused when the holder is
        // bound again; after that only the items change.
        if (mAdapter == null) {
            mAdapter = new BaseRVAdapter(mContext);
            // Cells are chosen by model class: album items get CategoryAlbumHolder, and
            // ChannelMore items get the more-cell holder.
            mAdapter.build(MMusicAlbum.class, new CategoryAlbumHolder());
            mAdapter.build(ChannelMineHotNewHolder.ChannelMore.class,
                    new ChannelCellMoreHolder());
            mLayoutManager = new LinearLayoutManager(AppConfig.getApplication());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // WRAP_CONTENT lets the row's height follow the height of its cells.
            mRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
        }

        List<MMusicAlbum> dataList = data.getList();
        // A null or empty list leaves the adapter's previous items in place.
        if (!CollectionUtils.isEmpty(dataList)) {
            mAdapter.setData(dataList);
        }
        scrollToLastPos();
    }

    @Override
    protected void initText() {
        mTitleTvp.setText(R.string.album_label);
        mTvHotest.setText(R.string.common_latest);
        mTvLatest.setText(R.string.common_hottest);
        mTitleTvp.setCompoundDrawablesWithIntrinsicBounds(
                mContext.getResource().getDrawable(R.drawable.icon_category_album), null, null,
                null);
        mTvEchoGuess.setVisibility(View.GONE);
        mTvLatest.setVisibility(View.VISIBLE);
        if (mIsShowPlayButton) {
            mTvHotest.setVisibility(View.VISIBLE);
        } else {
            mTvHotest.setVisibility(View.GONE);
        }

        // total_count is a string; when present it is formatted into the all_channel_count text,
        // otherwise the plain "all" label is shown.
        if (data != null && !TextUtils.isEmpty(data.getTotal_count())) {
            mTvGetMore.setText(getString(R.string.all_channel_count, EchoUtils.parseAndFormatCount(
                    data.getTotal_count())));
        } else {
            mTvGetMore.setText(R.string.all);
        }

        // A new listener replaces the old one on every bind, so the link always opens the
        // "all_album" tab.
        mTvGetMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoTabsActivity.open(mContext, "all_album");
            }
        });

        // Switching on a null string throws NullPointerException, so album_type must be non-null.
        // "hot" highlights mTvLatest and "new" highlights mTvHotest, matching switchTab. Any other
        // value leaves the colours unchanged.
        switch (mCurrentType) {
            case "hot":
                switchTab(mTvLatest);
                break;
            case "new":
                switchTab(mTvHotest);
                break;
            default:
                break;
        }
        // If a cached response exists for this type, it replaces the adapter items taken from
        // data.
        getCacheByType();
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new CategoryAlbumListHolder(parent);
    }

    @OnClick(value = { R.id.tv_latest, R.id.tv_hotest})
    public void onClick(View v) {
        // The view id picks the tab: tv_latest logs kind 2 and tv_hotest logs kind 1.
        switch (v.getId()) {
            case R.id.tv_latest:
                switchTab(mTvLatest);
                sClickTypeKind = 2;
                break;
            case R.id.tv_hotest:
                switchTab(mTvHotest);
                sClickTypeKind = 1;
                break;
            default:
                break;
        }
        // 响应Tab点击
        if (mSwitchTabListener != null) {
            // switchTab has already updated mCurrentType, so the listener gets the new tab, for
            // example "Album_new".
            mSwitchTabListener.currentClickTab(PRE_ALBUM + mCurrentType);
        }
        ApiRequests.logClick("2304", "2101", sClickTypeKind);
        // Loads the list for the tab just chosen, from cache or from the server.
        getCategoryAlbumByTab();
    }


    /********************************************* 内存缓存切换 *****************************************************************************/
    /**
     * 内存缓存信息
     */
    private void getCacheByType() {
        ResponseCacheManager instance = ResponseCacheManager.getInstance();
        // A cached value that is not a RespCategoryAlbum is ignored, and the adapter keeps its
        // items.
        if (instance.getCache(PRE_ALBUM + mCurrentType) != null) {
            Object cache = instance.getCache(PRE_ALBUM + mCurrentType);
            if (cache instanceof RespCategoryAlbum) {
                RespCategoryAlbum albumList = (RespCategoryAlbum) cache;
                // The cached result object is changed in place, so its album_type always matches
                // the tab it is shown under.
                albumList.getResult().setAlbum_type(mCurrentType);
                mAdapter.setData(albumList.getResult().getList());
            }
        }
    }


    /**
     * 切换页卡
     */
    public void switchTab(View v) {
        // Views are compared by reference. mTvLatest selects "hot" and mTvHotest selects "new";
        // any other view changes neither the colours nor mCurrentType.
        if (mTvLatest == v) {
            mTvLatest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_link_green));
            mTvEchoGuess.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mTvHotest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mCurrentType = "hot";
        } else if (mTvHotest == v) {
            mTvHotest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_link_green));
            mTvLatest.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mTvEchoGuess.setTextColor(AppConfig.getApplication().getResources().getColor(R.color.text_color_gray));
            mCurrentType = "new";
        }
    }


    /**
     * 点击tab切换数据
     */
    private void getCategoryAlbumByTab() {
        ResponseCacheManager instance = ResponseCacheManager.getInstance();
        if (instance.getCache(PRE_ALBUM + mCurrentType) != null) {
            Object cache = instance.getCache(PRE_ALBUM + mCurrentType);
            if (cache instanceof RespCategoryAlbum) {
                RespCategoryAlbum albumList = (RespCategoryAlbum) cache;
                albumList.getResult().setAlbum_type(mCurrentType);
                // Unlike getCacheByType, this passes the whole result to setData instead of only
                // swapping the adapter items.
                setData(albumList.getResult());
            }
        } else {
            // Only a cache miss leads to a network request.
            getDataFromServer();
        }
    }


    /**
     * 按当前类型获取albums列表第一页，并放入内存缓存
     */
    private void getDataFromServer() {
        // The type is captured at request time, so the reply is cached under the tab that asked
        // for it even if the user switches before it arrives.
        final String type = mCurrentType;
        // Requests page 1 with 10 items, running the call on an IO thread and delivering the
        // result on the main thread.
        getApi().getAlbumListByType(type, 1, 10).compose(RxUtils.observeIoToMain()).subscribe(new HttpSubscriber<RespCategoryAlbum>() {
            @Override
            public void deliverResponse(RespCategoryAlbum responce) {
                if (responce != null && responce.getResult() != null) {
                    responce.getResult().setAlbum_type(type);
                    // The response is cached whether or not it is shown, so returning to this tab
                    // later needs no new request.
                    ResponseCacheManager.getInstance().putCache(PRE_ALBUM + type, responce);
                    // Example: the user taps "hot", then "new" before the reply comes; the "hot"
                    // reply is stored under "Album_hot" but not shown.
                    if (type.equals(mCurrentType)) {
                        setData(responce.getResult());
                    }
                }
            }

            @Override
            public void onErrorResponse(ApiException exception) {
                // A failure is only logged, and nothing is cached, so the next tap on this tab
                // requests again.
                Logs.e("CategoryAlbumListHolder: ", exception.toString());
            }
        });
    }

}
