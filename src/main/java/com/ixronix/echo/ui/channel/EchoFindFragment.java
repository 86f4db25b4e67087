/*
 * Shows a channel discovery list whose header stack holds a banner, a horizontal row of channel
 * categories, a recommendation card, a three-tab bar and sometimes a no-data placeholder. The list
 * body shows one tab at a time: subscribed, popular or latest channels. Each tab keeps its own
 * page object and remembered list, so switching tabs either shows that list again or starts a
 * fresh load. The currentTab field drives getDataPage, saveList, refreshData and loadMoreData.
 * Each list request is tagged with the tab current when it was sent, and its response is applied
 * only if that tab is still shown.
 */
package com.ixronix.echo.ui.channel;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ChannelApi;
import com.ixronix.echo.data.api2.MarkApi;
import com.ixronix.echo.data.api2.RecommendApi;
import com.ixronix.echo.data.api2.UserChannelApi;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.news.Banner;
import com.ixronix.echo.data.modle2.ApiListener;
import com.ixronix.echo.data.modle2.ApiRequest;
import com.ixronix.echo.data.model2.account.MLikeChannel;
import com.ixronix.echo.data.modle2.channel.ChannelType;
import com.ixronix.echo.data.model2.channel.FriendFollow;
import com.ixronix.echo.data.model2.channel.RespChannelCategory;
import com.ixronix.echo.data.model2.channel.RespChannelList;
import com.ixronix.echo.data.model2.channel.RespChannelRecommend;
import com.ixronix.echo.data.model2.explore.RespMusicChannel;
import com.ixronix.echo.manager.ChannelCategoryManager;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.ChannelAdapter;
import com.ixronix.echo.ui.adapter.holder.ChannelTabType;
import com.ixronix.echo.ui.comm.holder.HorizontalTypeHolder;
import com.ixronix.echo.ui.widget.publish.PublishTip;
import com.ixronix.echo.ui2.BaseListFragment;
import com.ixronix.echo.ui2.live.tv.ListUtils;
import com.ixronix.echo.ui2.record.AddEchoActivity;
import com.ixronix.echo.ui2.record.AddEchoFragmentBase;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.echo.utils.NewNumManager;
import com.garvobex.data.MDataPage;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.garvobex.utils.DensityUtils;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.widget.TypeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现 换频页面
 */
public class EchoFindFragment extends BaseListFragment<ChannelAdapter> {
    private TextView popularTab;
    public TextView follow;
    private TextView latestTab;
    private View       publishView;// 多媒体选择入口button

    /**
     * Filled by saveList while the latest tab is shown, read back from mCache in attachData and
     * written out in saveCache.
     */
    private List<MLikeChannel> newChannels;// 最新的数据

    private View       noDataView;//没有数据占位

    private TextView noDataText;

    private List<MLikeChannel>         likeChannels;// 已经订阅的频道
    private List<MLikeChannel>         hotChannels;// 热门的频道
    private List<ChannelType> channelTypes;// 频道分类

    /**
     * Non-null only while a subscribed-page request is pending; loadMoreData checks it so that two
     * page loads never overlap. It is set to null on response, on error and in clearAllRequest.
     */
    private ApiRequest<RespChannelList> likeChannelRequest;//已订阅的频道
    private UserChannelApi              channelApi;//已订阅的频道接口对象

    private ChannelApi                   musicChannelApi;//获取音乐频道接口对象
    /**
     * Shared by the popular and latest tabs, since both load through loadMusicChannels.
     */
    private ApiRequest<RespMusicChannel> musicChannelRequest;// 和服务器交互的请求

    /**
     * Kept so that returning to the subscribed tab restores its footer state; the other two tabs
     * always reset has-more to true when opened.
     */
    private boolean hasMoreLike = true;// 是否有更多的已订阅的频道
    //当前tab
    private ChannelTabType     currentTab = ChannelTabType.likeChannel;// 当前殿下的tab

    // page.
    private MDataPage likePage = new MDataPage().reset();
    /**
     * Each tab has its own page counter, so each tab keeps its own page number; getDataPage
     * chooses one by currentTab.
     */
    private MDataPage hotPage  = new MDataPage().reset();
    private MDataPage newPage  = new MDataPage().reset();

    private HorizontalTypeHolder typeHolder;// 栏目
    private RecommendHolder      recommendHolder;// 单个换频推荐
    private ChannelHeader        channelHeader;// 导航布局

    private PublishTip publishButton;// 发布入口

    /**
     * Stays true until the first subscribed response or error arrives. Only while it is true does
     * an empty first result switch the screen to the popular tab.
     */
    private boolean firstLike = true;//刚进来,第一次获取已经订阅数据

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_channel;
    }

    @Override
    protected ImageView getSearchView() {
        return mIbLeft;
    }

    @Override
    public boolean isShowSearch() {
        return true;
    }

    @Override
    public String getSearchHintTab() {
        return "channel";
    }

    @Override
    public void initView() {
        // Header views are added in the order they appear on screen: banner, categories,
        // recommendation, tab bar. A no-data placeholder added later therefore sits below the tab
        // bar.
        super.initView();
        publishView = findViewById(R.id.publish_v);
        setTitle(R.string.echo_channel);
        mShowBanner = true;
        mListView.setBackgroundResource(R.color.white);
        mListView.setDivider(null);
        mListView.addHeaderView(createBannerView());
        mRootView.setBackgroundResource(R.drawable.echo_bg);
        mBannerType = Banner.BannerType.channel;// 设置频道的标记
        loadBanner();
        typeHolder = new HorizontalTypeHolder(this);
        typeHolder.setTitle(R.string.channel_category_of_channels);
        typeHolder.title_tvp.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_channel_gray, 0, 0, 0);
        typeHolder.setDefaultIconResid(R.drawable.default_channel_type_icon);
        // 加载栏目内容
        getChannelTypeList();
        // The category row is filled here only if the manager already holds categories. Otherwise
        // setDataAndListener returns early, and the row stays empty until
        // onEventMainThread(RespChannelCategory) passes a non-empty list.
        setDataAndListener(channelTypes);
        mListView.addHeaderView(typeHolder.view);// 注册headerView

        // 注册推荐内容
        ChannelCategoryManager.getInstance().loadCategories();
        recommendHolder = new RecommendHolder(this);
        // Stays hidden until getChannelRecommend receives a result with at least one friend-follow
        // or maybe-like entry.
        recommendHolder.setVisible(false);
        getChannelRecommend();
        mListView.addHeaderView(recommendHolder.getView());

        // 注册顶部菜单
        channelHeader = new ChannelHeader();
        mListView.addHeaderView(channelHeader.view);
        // These views are looked up after channelHeader.view has been added, since the tab views
        // are found through findViewById at this point.
        follow = (TextView) findViewById(R.id.follow_tv);
        popularTab = (TextView) findViewById(R.id.most_popular_voice_tv);
        latestTab = (TextView) findViewById(R.id.latest_voice_tv);
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getLikeData();
            }
        });
        popularTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopularData();
            }
        });
        latestTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLatestData();
            }
        });

        DensityUtils.clearSharedPreferences(getActivity(), "com.ixronix.echo.channel");
        // Runs getLikeData while currentTab still holds its default, so the subscribed tab shows
        // its remembered list or loads its first page.
        follow.performClick();//进来默认已经订阅的换频数据
        NewNumManager.getInstance().loadNum();//获取更新数量
        publishButton = new PublishTip(publishView);
        publishButton.attach(mListView);
        publishView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                openAddEcho();
            }});
    }

    /**
     * A logged-out user is sent to login instead. A logged-in user gets the static add-echo fields
     * reset (expression flag, selected picture, GIF path, RecommendApi.FROM) before the add screen
     * opens, so it does not start with values left from an earlier use.
     */
    private void openAddEcho() {
        if (!AccountManager.isLoggedIn()) {
            EchoLoginActivity.open(getActivity());
        } else {
            MarkApi.tabMark("add_music", null);//统计add_music.

            AddEchoFragmentBase.expression = false;
            AddEchoFragmentBase.mSelectPic = null;
            EchoFileCacheUtils.FILE_GIF_PATH = null;
            RecommendApi.FROM = 1;
            AddEchoActivity.open(this);
        }
    }
    public void setTopBarState() {
        hideTopLine();
    }

    // 获取喜欢的频道数据
    public void getLikeData() {
        // hasMoreLike only applies to this tab. Once an empty page sets it false, a later non-empty
        // page sets it back to true.
        mListView.setHasMoreData(hasMoreLike);
        currentTab = ChannelTabType.likeChannel;
        // A non-empty remembered list is shown without any request. Otherwise the subscribed page
        // is reset and a load starts behind the progress bar. Unlike the other two tabs, this path
        // does not remove the no-data placeholder.
        if (likeChannels != null && !likeChannels.isEmpty()) {
            mAdapter.setData(likeChannels);
        } else {
            getDataPage().reset();
            addProgressBar();
            loadLikeChannel();
        }
    }

    // 获取热门的频道数据
    public void getPopularData() {
        // The placeholder is only ever added by the subscribed tab's empty result, so it is
        // removed when leaving for this tab.
        removeNodataView();
        mListView.setHasMoreData(true);
        currentTab = ChannelTabType.hotChannel;
        if (hotChannels != null && !hotChannels.isEmpty()) {
            mAdapter.setData(hotChannels);
        } else {
            getDataPage().reset();
            addProgressBar();
            loadMusicChannels();
        }
    }

    // 获取最新数据
    public void getLatestData() {
        removeNodataView();
        mListView.setHasMoreData(true);
        currentTab = ChannelTabType.newChannel;
        if (newChannels != null && !newChannels.isEmpty()) {
            mAdapter.setData(newChannels);
        } else {
            getDataPage().reset();
            addProgressBar();
            loadMusicChannels();
        }
    }

    /**
     * Serves both the popular and latest tabs. currentTab.value is sent together with that tab's
     * current page, so the server returns the list for the tab being shown.
     */
    void loadMusicChannels() {
        if (musicChannelApi == null) {
            musicChannelApi = new ChannelApi(mVolleyTag);
        }

        // Clears any pending subscribed or music request and nulls its field, so that only the
        // request started below is tracked.
        clearAllRequest();
        // Captured so that the error path rolls back the page of the tab that sent the request,
        // even if currentTab has changed since.
        final MDataPage requestPage = getDataPage();
        musicChannelRequest = musicChannelApi.getMusicChannel(new ApiListener<RespMusicChannel>() {
            @Override
            public void deliverResponse(RespMusicChannel response) {
                musicChannelRequest = null;
                onLoad(mListView);
                hideProgressBar();
                // The tag was set just after sending. Example: the user taps Popular and then
                // Latest before the popular response arrives; that response carries hotChannel
                // while currentTab is newChannel, so it is ignored.
                if (currentTab == response.getRequestTag()) {
                    ArrayList<MChannel> data = response.getResult().getData();
                    if (data == null || data.isEmpty()) {
                        // A pageCount of 0 together with has-more false stops further paging.
                        // setData is called, with null, only for page one; an empty later page
                        // leaves the rows already shown in place.
                        getDataPage().pageCount = 0;
                        mListView.setHasMoreData(false);
                        if (getDataPage().page == 1) {
                            setData(getDataPage(), mAdapter, mListView, null);
                        }
                    }else {
                        // There is no real total, so paging continues until an empty page comes
                        // back.
                        getDataPage().pageCount = Integer.MAX_VALUE;
                        // Each MChannel is wrapped in an MLikeChannel because the adapter's lists
                        // hold MLikeChannel items, the same type the subscribed tab uses.
                        ArrayList<MLikeChannel> list = new ArrayList<MLikeChannel>();
                        for (MChannel channel : data) {
                            MLikeChannel mLikeChannel = new MLikeChannel();
                            mLikeChannel.setChannel(channel);
                            list.add(mLikeChannel);
                        }
                        setData(getDataPage(), mAdapter, mListView, list);
                    }
                    // Stores the adapter's current data in the field for the current tab, so that
                    // switching back later shows it without a request.
                    saveList();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                musicChannelRequest = null;
                onLoad(mListView);
                hideProgressBar();
                // Example: load-more raised the page from 2 to 3 and the request failed. The page
                // goes back to 2, so the next load-more asks for 3 again. Page 1 is never lowered.
                if (requestPage.page > 1) {
                    requestPage.page--;
                }
            }
        }, "", getDataPage().page, currentTab.value, 10,0);
        musicChannelRequest.setRequestTag(currentTab);
    }

    /**
     * Every branch first checks isDestory, so responses that arrive after the fragment is
     * destroyed change nothing.
     */
    public void loadLikeChannel() {
        if (channelApi == null) {
            channelApi = new UserChannelApi(mVolleyTag);
        }
        clearAllRequest();
        likeChannelRequest = channelApi.getLikeChannel(new ApiListener<RespChannelList>() {
            @Override
            public void deliverResponse(RespChannelList response) {
                if (!isDestory()) {
                    likeChannelRequest = null;
                    onLoad(mListView);
                    hideProgressBar();
                    if (response != null && currentTab == response.getRequestTag()) {
                        // A null result, null data or empty data all count as "no more subscribed
                        // channels".
                        if (response.getResult() == null || response.getResult().getData() == null || response.getResult().getData().isEmpty()) {
                            getDataPage().pageCount = 0;
                            hasMoreLike = false;
                            mListView.setHasMoreData(false);
                            // Only an empty first page clears the list and shows the "no focused
                            // channel" placeholder; an empty later page simply ends paging.
                            if (getDataPage().page == 1) {
                                setData(getDataPage(), mAdapter, mListView, null);
                                addNodataView(getString(R.string.no_focus_on_channel));
                            }
                            saveList();
                            // On the very first load, a user with no subscriptions is moved to the
                            // popular tab through its click handler.
                            if (firstLike) {
                                popularTab.performClick();
                            }
                        } else {
                            // A non-empty page removes any placeholder and re-enables paging,
                            // undoing an earlier empty result.
                            removeNodataView();
                            getDataPage().pageCount = Integer.MAX_VALUE;
                            hasMoreLike = true;
                            mListView.setHasMoreData(true);
                            ArrayList<MLikeChannel> data = response.getResult().getData();
                            setData(getDataPage(), mAdapter, mListView, data);
                            saveList();
                        }
                    }
                    // Cleared after any response, including one ignored because of its tag, so the
                    // automatic switch to the popular tab can happen at most once.
                    firstLike = false;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isDestory()) {
                    likeChannelRequest = null;
                    firstLike = false;
                    onLoad(mListView);
                    hideProgressBar();
                    // This request only serves the subscribed tab, so likePage is rolled back
                    // directly.
                    if (likePage.page > 1) {
                        likePage.page--;
                    }
                }
            }
        }, getDataPage().page);
        likeChannelRequest.setRequestTag(currentTab);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onLoadMore() {
        loadMoreData();
    }

    @Override
    public void resume() {
        // Rebinding every visible row reloads the images that pause() cleared.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();

    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void pause() {
        // Only rows currently attached to the list are visited. In each one, images in the iv1 and
        // iv2 views are dropped, and rows without those ids are skipped by the null checks.
        if (mListView != null) {
            for (int i = 0, size = mListView.getChildCount(); i < size; i++) {
                if (mListView.getChildAt(i) instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) mListView.getChildAt(i);
                    ImageView removeIv1 = (ImageView) parent
                            .findViewById(R.id.iv1);
                    ImageView removeIv2 = (ImageView) parent
                            .findViewById(R.id.iv2);
                    if (removeIv1 != null) {
                        removeIv1.setImageDrawable(null);
                    }
                    if (removeIv2 != null) {
                        removeIv2.setImageDrawable(null);
                    }
                }
            }
        }
    }

    @Override
    public void attachData() {
        loadBannerCache();
        mAdapter = new ChannelAdapter(this);
        mAdapter.setIs_show_new(true);
        mListView.setAdapter(mAdapter);

        // All three lists are restored from the cache under the keys built by getLikeKey,
        // getHotKey and getNewKey.
        likeChannels = mCache.get(getLikeKey(), mAdapter.getTypeToken());
        hotChannels = mCache.get(getHotKey(), mAdapter.getTypeToken());
        newChannels = mCache.get(getNewKey(), mAdapter.getTypeToken());

        // With a cached subscribed list the rows appear at once. Otherwise getLikeData starts a
        // request, which the refreshData call below then clears and resends as a first-page load.
        if (ListUtils.isNotEmpty(likeChannels)) {
            mAdapter.setData(likeChannels);
        } else {
            getLikeData();
        }
        refreshData();
    }

    public void refreshLikeChannel() {
        // The click switches to the subscribed tab and may show its remembered list. The lines
        // after it always force a fresh first-page load on top of that.
        follow.performClick();
        getDataPage().reset();
        addProgressBar();
        loadLikeChannel();
    }

    /**
     * Used by pull-to-refresh; it reloads the current tab's first page without showing the
     * progress bar.
     */
    public void refreshData() {
        getDataPage().reset();
        switch (currentTab) {
            case likeChannel:
                loadLikeChannel();
                break;
            case hotChannel:
                loadMusicChannels();
                break;
            case newChannel:
                loadMusicChannels();
                break;
        }
    }

    public void loadMoreData() {
        switch (currentTab) {
            case likeChannel:
                // The page is raised only when no request is pending, so repeated scroll events
                // add one page, not several. Example: page 2 becomes 3 and one request is sent.
                if (likeChannelRequest == null) {
                    getDataPage().page++;
                    loadLikeChannel();
                }
                break;
            case hotChannel:
                if (musicChannelRequest == null) {
                    getDataPage().page++;
                    loadMusicChannels();
                }
                break;
            case newChannel:
                if (musicChannelRequest == null) {
                    getDataPage().page++;
                    loadMusicChannels();
                }
                break;
        }
    }

    /**
     * Returns null if currentTab is none of the three handled values.
     */
    public MDataPage getDataPage() {
        MDataPage ret = null;
        switch (currentTab) {
            case likeChannel:
                ret = likePage;
                break;
            case hotChannel:
                ret = hotPage;
                break;
            case newChannel:
                ret = newPage;
                break;
        }
        return ret;
    }

    public void clearAllRequest() {
        if (likeChannelRequest != null) {
            likeChannelRequest.clear();
            likeChannelRequest = null;
        }
        if (musicChannelRequest != null) {
            musicChannelRequest.clear();
            musicChannelRequest = null;
        }
    }

    /**
     * Assigns whatever mAdapter.getData() returns to the current tab's field; saveCache later
     * writes these fields to mCache.
     */
    public void saveList() {
        switch (currentTab) {
            case likeChannel:
                likeChannels = mAdapter.getData();
                break;
            case hotChannel:
                hotChannels = mAdapter.getData();
                break;
            case newChannel:
                newChannels = mAdapter.getData();
                break;
        }
    }

    /**
     * Fills the category row once categories arrive; an empty list leaves the row unchanged.
     */
    public void onEventMainThread(RespChannelCategory response) {
        setDataAndListener(response.getResult().getData());
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity _data) {
        // Inserts or updates the given channel in whatever tab list is shown, then asks
        // NewNumManager for the new count.
        if (_data.getEventBusType() == MEchoEventBusEntity.EventBusType.REFRESH_CHANNEL_NUM) {
            MLikeChannel channel = (MLikeChannel) _data.getTag();
            mAdapter.insertOrUpdateItem(channel);
            NewNumManager.getInstance().getNewNum();
        }
    }

    public void setDataAndListener(List<ChannelType> dataList) {
        // A null or empty list returns early and keeps whatever the row already shows.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        typeHolder.setDataList(dataList);//外层set内层
        typeHolder.setOnItemClickListener(new TypeListView.ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                ChannelType tag = (ChannelType) view.getTag();
                Intent intent = new Intent(getActivity(), EchoChannelTypeActivity.class);
                // A category without an id opens nothing.
                if (tag.getId() != null) {
                    intent.putExtra("channel_id", tag.getId());
                    startActivity(intent);
                }
            }
        });
    }

    public void getChannelTypeList() {
        // Reads whatever ChannelCategoryManager holds now. This may be empty until its server load
        // completes.
        channelTypes = ChannelCategoryManager.getInstance().getChildCategories("0");
    }

    /**
     * 初始化没有数据的占位View.
     */
    public void inteNoDataView() {
        // Inflated without a parent, because it is added to the list as a header view.
        noDataView = LayoutInflater.from(getActivity()).inflate(
                R.layout.no_data_text_layout, null);
        noDataText = (TextView) noDataView.findViewById(R.id.no_data_text);
    }

    public void addNodataView(String data) {

        // Removing first ensures the placeholder is never added as a header twice; its view is
        // created once and reused afterwards.
        removeNodataView();
        if (noDataView == null) {
            inteNoDataView();
            noDataText.setText(data);
            mListView.addHeaderView(noDataView);
        } else {
            noDataText.setText(data);
            mListView.addHeaderView(noDataView);
        }
    }

    public void removeNodataView() {
        if (noDataView != null) {
            mListView.removeHeaderView(noDataView);
        }
    }

    /**
     * 获取单个订阅换频推荐数据
     */
    public void getChannelRecommend() {
        // Reuses the same UserChannelApi as loadLikeChannel. This request is not tagged, and
        // clearAllRequest does not clear it.
        if (channelApi == null) {
            channelApi = new UserChannelApi(mVolleyTag);
        }
        channelApi.getChannelRecommend(new ApiListener<RespChannelRecommend>() {

            @Override
            public void deliverResponse(RespChannelRecommend response) {
                if (response != null && response.getResult() != null) {
                    ArrayList<FriendFollow> friend_follow = response.getResult().getFriend_follow();
                    ArrayList<MChannel> maybe_like = response.getResult().getMaybe_like();
                    // The card is shown only if at least one of the two lists has entries; a
                    // missing result or an error hides it.
                    if ((friend_follow == null || friend_follow.isEmpty())
                            && (maybe_like == null || maybe_like.isEmpty())) {
                        recommendHolder.setVisible(false);
                        return;
                    }
                    recommendHolder.setVisible(true);
                    recommendHolder.setInfo(response.getResult());
                } else {
                    recommendHolder.setVisible(false);
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                recommendHolder.setVisible(false);
            }
        });
    }

    @Override
    public boolean showRedPoint() {
        // Shows the red point when the adapter's unread count is non-zero.
        int num = mAdapter.calculateUnreadNum();
        if (num == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void saveCache() {
        saveBannerCache();
        // Null lists are written as they are, so an empty tab is cached as null.
        mCache.add(getLikeKey(), likeChannels);
        mCache.add(getHotKey(), hotChannels);
        mCache.add(getNewKey(), newChannels);
    }

    public String getLikeKey() {
        // Example: if getDataKey returns "k", the three keys become "klike", "khot" and "knew".
        return getDataKey() + "like";
    }

    public String getHotKey() {
        return getDataKey() + "hot";
    }

    public String getNewKey() {
        return getDataKey() + "new";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each holder is cleared and its field set to null, after which the null checks make this
        // teardown safe to reach more than once.
        if (channelHeader != null) {
            channelHeader.clear();
            channelHeader = null;
        }

        if (typeHolder != null) {
            typeHolder.clear();
            typeHolder = null;
        }

        if (recommendHolder != null) {
            recommendHolder.clear();
            recommendHolder = null;
        }
    }
}
