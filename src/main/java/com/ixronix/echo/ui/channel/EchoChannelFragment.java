/*
 * Shows a channel list with three tabs: followed channels (likeChannel), popular channels
 * (hotChannel) and latest channels (newChannel). Above the list it places headers for game beats,
 * channel categories, channel recommendations and a tab bar. Each tab has its own page counter and
 * its own saved list, and channelType decides which ones getDataPage and saveList use. Every list
 * request is tagged with the channelType that was current when it was sent, and a response is
 * applied only while that tab is still selected. The three lists are read from mCache in
 * attachData and written back in saveCache, so a tab that already holds data is shown again
 * without a network call.
 */
package com.ixronix.echo.ui.channel;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.echo.gdmodel.GdChannelType;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ChannelApi;
import com.ixronix.echo.data.api2.EchoMarkApi;
import com.ixronix.echo.data.api2.EchoSourceConfig;
import com.ixronix.echo.data.api2.BeatApi;
import com.ixronix.echo.data.api2.MusicChannelApi;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.modle2.ApiRequest;
import com.ixronix.echo.data.modle2.AppRegion;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MLikeChannel;
import com.ixronix.echo.data.model2.channel.FriendFollow;
import com.ixronix.echo.data.model2.channel.RespChannelCategory;
import com.ixronix.echo.data.model2.channel.RespChannelList;
import com.ixronix.echo.data.model2.channel.RespChannelRecommend;
import com.ixronix.echo.data.model2.explore.RespMusicChannel;
import com.ixronix.echo.data.model2.game.MGameBeat;
import com.ixronix.echo.data.model2.game.RespGameBeatList;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.ChannelAdapter;
import com.ixronix.echo.ui.adapter.holder.ChannelType;
import com.ixronix.echo.ui.comm.holder.HorizontalTypeHolder;
import com.ixronix.echo.ui.widget.publish.PublishBanner;
import com.ixronix.echo.ui2.BaseListFragment;
import com.ixronix.echo.ui2.game.BeatViewHolder;
import com.ixronix.echo.ui2.game.EchoBeatActivity;
import com.ixronix.echo.ui2.live.tv.ListUtils;
import com.ixronix.echo.ui2.record.AddEchoActivity;
import com.ixronix.echo.ui2.record.AddEchoFragmentBase;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.echo.utils.NewNumManager;
import com.ixronix.echo.manager.ChannelCategoryManager;
import com.garvobex.base.DeviceInfo;
import com.garvobex.data.MDataPage;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.garvobex.utils.CommonUtils;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.widget.ItemClickSupport;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EchoChannelFragment extends
        BaseListFragment<ChannelAdapter> {

    /**
     * Created lazily, either by loadLikeChannel or by getChannelRecommend, whichever runs first.
     * Both then share this one instance.
     */
    private ChannelApi           channelApi;
    /**
     * Cleared when the followed tab gets an empty page and set again when it gets data.
     * getLikeData passes it to the list's load-more state, because that tab can run out of pages
     * while the other two tabs reset it to true.
     */
    private boolean              likeHasMore    = true;
    /**
     * Keeps its own page number for the followed tab. loadLikeChannel rolls this one back directly
     * on error, whatever tab is selected by then.
     */
    private MDataPage            likePage       = new MDataPage().reset();
    private MDataPage            hotPage        = new MDataPage().reset();
    private MDataPage            newPage        = new MDataPage().reset();

    /**
     * Stays non-null only while a followed-channel request is in flight. loadMoreData checks it so
     * that a scroll never starts a second request for the same tab.
     */
    private ApiRequest<RespChannelList>  likeChannelRequest;
    /**
     * The popular and latest tabs share this field. So while either tab is loading, load-more is
     * blocked for both.
     */
    private ApiRequest<RespMusicChannel> musicChannelRequest;
    /**
     * Chooses the page, saved list and loader used by getDataPage, saveList, refreshData and
     * loadMoreData. It also becomes the tag on each outgoing request.
     */
    private ChannelType          channelType    = ChannelType.likeChannel;

    /**
     * Holds the last adapter contents shown on the popular tab, copied by saveList. When it is
     * non-empty, getPopularData shows it instead of fetching.
     */
    private List<MLikeChannel>   hotChannels;

    private List<MLikeChannel>   newChannels;

    private List<MLikeChannel>   likeChannels;

    /**
     * True until the first followed-channel response or error. Only during that first load does an
     * empty followed list switch the user to the popular tab.
     */
    private boolean              firstLoad      = true;

    private PublishBanner        publishBanner;
    private View                 noDataView;
    private TextView             noDataText;
    private MusicChannelApi      musicChannelApi;

    public TextView              follow;

    private TextView             popularTv;

    private TextView             latestTv;
    private View                 publishView;

    private HorizontalTypeHolder categoryHolder;
    private ChannelRecommendHolder channelRecommendHolder;
    private LinearLayout beatContainer;
    private BeatApi gameBeatApi;
    /**
     * Holds the latest beat subscription so onDestroy can cancel it. Each loadBeats call replaces
     * it.
     */
    private Subscription beatSubscription;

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

    private HeaderHolder headerHolder;

    @Override
    public void initView() {
        super.initView();
        publishView = findViewById(R.id.publish_v);
        setTitle(R.string.echo_channel);
        mCustomListStyle = true;
        mListView.setBackgroundResource(R.color.white);
        mListView.setDivider(null);
        // Header views appear in the order they are added: beats first, then categories,
        // recommendations, the tab bar, and any no-data view added later.
        initBeatContainer();
        categoryHolder = new HorizontalTypeHolder(this);
        categoryHolder.setTitle(R.string.channel_category_of_channels);
        categoryHolder.title_tvp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_channel_gray, 0, 0, 0);
        categoryHolder.setDefaultIconResid(R.drawable.default_channel_type_icon);
        // Categories already held by ChannelCategoryManager are shown immediately. The server load below
        // refreshes them, and a category event replaces the list.
        setDataAndListener(ChannelCategoryManager.getInstance().getChildCategories("0"));
        mListView.addHeaderView(categoryHolder.view);
        // This refreshes the categories from the server. The result arrives through
        // onEventMainThread(RespChannelCategory), which replaces the list that was just shown.
        ChannelCategoryManager.getInstance().loadCategories();

        channelRecommendHolder = new ChannelRecommendHolder(this);
        // The holder stays hidden until getChannelRecommend gets at least one friend follow or one
        // suggested channel.
        channelRecommendHolder.setVisible(false);
        getChannelRecommend();
        mListView.addHeaderView(channelRecommendHolder.getView());
        headerHolder= new HeaderHolder();
        mListView.addHeaderView(headerHolder.view);
        follow = (TextView) findViewById(R.id.follow_tv);
        popularTv = (TextView) findViewById(R.id.most_popular_voice_tv);
        latestTv = (TextView) findViewById(R.id.latest_voice_tv);
        follow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getLikeData();
            }
        });
        popularTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getPopularData();

            }
        });
        latestTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getLatestData();
            }
        });
        // Clears this named SharedPreferences file each time the view is built.
        CommonUtils.clearSharedPreferences(getActivity(), "com.ixronix.echo.channel");
        // Selects the followed tab at startup through its click handler. This shows its saved list
        // or starts loading its first page.
        follow.performClick();
        NewNumManager.getInstance().loadNum();

        change2Abroad();
    }

    private void initBeatContainer() {
        beatContainer = new LinearLayout(getApplicationContext());
        beatContainer.setOrientation(LinearLayout.VERTICAL);
        mListView.addHeaderView(beatContainer);
    }

    /**
     * Fetches beats with Rx: the request runs on the io scheduler and the result is handled on the
     * main thread. Actactions.empty() ignores any error, so on failure the beats already shown
     * stay as they are.
     */
    public void loadBeats() {
        if (gameBeatApi == null) {
            gameBeatApi = new BeatApi(mVolleyTag);
        }
        beatSubscription = gameBeatApi.getBeatList(null, 2, 0).rxRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBeatsLoaded, Actions.empty());
    }

    void onBeatsLoaded(RespGameBeatList beatList) {
        // The result is cast to a raw ArrayList and passed on as a list of MGameBeat.
        showBeats((ArrayList) beatList.getResult());
    }

    private void showBeats(ArrayList<MGameBeat> beats) {
        // A null or empty list leaves the container untouched, so any beats shown earlier stay
        // visible.
        if (!CommonUtils.isEmpty(beats)) {
            // The container is rebuilt from scratch each time: label, one row per beat, then a
            // divider. This keeps a refresh from stacking duplicate rows.
            beatContainer.removeAllViews();
            addBeatMoreLabel();
            for (MGameBeat beat : beats) {
                BeatViewHolder holder = new BeatViewHolder(this, 2);
                holder.setSourceId("1002");
                beatContainer.addView(holder.itemView);
                holder.bindData(beat);
            }
            // Hides the separator line under the last beat row. If that child has no such view,
            // findViewById returns null and the exception is caught, so the rows already built are
            // still shown.
            try {
                beatContainer.getChildAt(beatContainer.getChildCount() - 1).findViewById(R.id.bear_center_line).setVisibility(
                        View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addDivider();
        }
    }

    private void addBeatMoreLabel() {
        View view = inflate(R.layout.item_label_beat, null);
        beatContainer.addView(view);
        view.findViewById(R.id.beat_more_tv).setOnClickListener(this::onBeatMoreClick);
    }

    void onBeatMoreClick(View view) {
        EchoBeatActivity.open(getActivity());
    }

    private void addDivider() {
        ImageView view = new ImageView(getActivity());
        // The divider is full width and 8 dp tall, converted to pixels by DeviceInfo.getDp.
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DeviceInfo.getDp(8.0F)));
        view.setBackgroundColor(getResources().getColor(R.color.echo_bg));
        beatContainer.addView(view);
    }

    private void onPublishClick() {
        // Guests are sent to the login screen. Logged-in users get a tab mark, and then several
        // static fields of the compose screen are reset before it opens, so values from an earlier
        // compose session are not reused.
        if (!AccountManager.isLoggedIn()) {
            EchoLoginActivity.open(getActivity());
        } else {
            EchoMarkApi.tabMark("add_music",null);
            AddEchoFragmentBase.expression = false;
            AddEchoFragmentBase.mSelectPic = null;
            EchoFileCacheUtils.FILE_GIF_PATH = null;
            EchoSourceConfig.FROM = 1;
            AddEchoActivity.open(this);
        }
    }

    public void setTopBarState() {
        hideTopLine();
    }

    public void getLikeData() {
        // The followed tab restores its own load-more state instead of forcing it to true. After a
        // final empty page it stays off when the user comes back to this tab.
        mListView.setHasMoreData(likeHasMore);
        channelType = ChannelType.likeChannel;
        // A saved non-empty list is shown at once with no request. Otherwise the tab's page is
        // reset, and a progress bar shows until the first page arrives.
        if (likeChannels != null && !likeChannels.isEmpty()) {
            ((ChannelAdapter) mAdapter).setData(likeChannels);
        } else {
            getDataPage().reset();
            addProgressBar();
            loadLikeChannel();
        }
    }

    public void getPopularData() {
        // The followed tab's no-data header is removed first, so its message does not show above
        // popular channels.
        removeNodataView();
        mListView.setHasMoreData(true);
        channelType = ChannelType.hotChannel;
        if (hotChannels != null && !hotChannels.isEmpty()) {
            ((ChannelAdapter) mAdapter).setData(hotChannels);
        } else {
            getDataPage().reset();
            addProgressBar();
            loadMusicChannel();
        }
    }

    public void getLatestData() {
        removeNodataView();
        mListView.setHasMoreData(true);
        // The latest tab uses the same loader as the popular tab. The two differ only in
        // channelType.value, which is sent with the request, and in the page and saved list that
        // getDataPage and saveList pick.
        channelType = ChannelType.newChannel;
        if (newChannels != null && !newChannels.isEmpty()) {
            ((ChannelAdapter) mAdapter).setData(newChannels);
        } else {
            getDataPage().reset();
            addProgressBar();
            loadMusicChannel();
        }
    }

    void loadMusicChannel() {
        if (musicChannelApi == null) {
            musicChannelApi = new MusicChannelApi(mVolleyTag);
        }
        // Cancels any followed or music request in flight so that only one list request is
        // pending. That request's field is set back to null, which lets loadMoreData run again.
        clearAllRequest();
        // Captures the page object now, so a failed request rolls back this tab's page even if the
        // user has switched tabs by then.
        final MDataPage requestPage = getDataPage();
        musicChannelRequest = musicChannelApi.getMusicChannel(new ResponseListener<RespMusicChannel>() {

            @Override
            public void deliverResponse(RespMusicChannel response) {
                musicChannelRequest = null;
                onLoad(mListView);
                hideProgressBar();
                // Ignores responses for a tab that is no longer selected. The data comes in as
                // MChannel items, and each one is wrapped in an MLikeChannel so all three tabs
                // share the same adapter data type.
                if (channelType == response.getRequestTag()) {
                    ArrayList<MChannel> datas = response.getResult().getData();
                    if (null != datas && !datas.isEmpty()) {
                        // pageCount is set to Integer.MAX_VALUE while pages keep coming and to 0
                        // on the first empty page. So paging ends only when the server returns an
                        // empty page.
                        getDataPage().pageCount = Integer.MAX_VALUE;
                        ArrayList<MLikeChannel> likes = new ArrayList<MLikeChannel>();
                        for (MChannel item : datas) {
                            MLikeChannel likeChannel = new MLikeChannel();
                            likeChannel.setChannel(item);
                            likes.add(likeChannel);
                        }
                        setData(getDataPage(), mAdapter, mListView, likes);
                    } else {
                        getDataPage().pageCount = 0;
                        mListView.setHasMoreData(false);
                        // An empty page 1 clears the adapter through setData with null. An empty
                        // later page keeps the rows already loaded.
                        if (getDataPage().page == 1) {
                            setData(getDataPage(), mAdapter, mListView, null);
                        }
                    }
                    // Copies the adapter contents into this tab's saved list so that switching
                    // back can show it without a request.
                    saveList();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                musicChannelRequest = null;
                onLoad(mListView);
                hideProgressBar();
                // Undoes the increment from loadMoreData, so the same page is asked for again next
                // time. For example, if page 3 fails, page goes back to 2, and the next scroll
                // requests page 3 again. Page 1 is never lowered.
                if (requestPage.page > 1) {
                    requestPage.page--;
                }
            }
        }, "", getDataPage().page, channelType.value, 10, 0);
        musicChannelRequest.setRequestTag(channelType);
    }

    public void loadLikeChannel() {
        if (channelApi == null) {
            channelApi = new ChannelApi(mVolleyTag);
        }
        clearAllRequest();
        likeChannelRequest = channelApi.getFollowedChannels(new ResponseListener<RespChannelList>() {

            @Override
            public void deliverResponse(RespChannelList response) {
                // Drops the response once the fragment is destroyed, before any view is touched.
                if (isDestroy()) {
                    return;
                }
                likeChannelRequest = null;
                onLoad(mListView);
                hideProgressBar();
                if (null != response) {
                    if (channelType == response.getRequestTag()) {
                        if (response.getResult() != null
                                && response.getResult().getData() != null
                                && !response.getResult().getData().isEmpty()) {
                            removeNodataView();
                            likeHasMore = true;
                            getDataPage().pageCount = Integer.MAX_VALUE;
                            ArrayList<MLikeChannel> datas = response.getResult().getData();
                            setData(getDataPage(), mAdapter, mListView, datas);
                        } else {
                            getDataPage().pageCount = 0;
                            likeHasMore = false;
                            mListView.setHasMoreData(false);
                            // On an empty first page the list is cleared and a no-data header is
                            // added with the no-followed-channels message.
                            if (getDataPage().page == 1) {
                                setData(getDataPage(), mAdapter, mListView, null);
                                addNodataView(getString(R.string.no_focus_on_channel));
                            }
                            // 没有关注进入默认页面
                            if (firstLoad) {
                                // When the very first followed-channel load is empty, the popular
                                // tab is selected through its click handler. After that first
                                // load, an empty followed list just stays on the followed tab.
                                popularTv.performClick();
                            }
                        }
                        saveList();
                    }
                }

                // Runs for every delivered response, even one that was ignored because of a null
                // body or a stale tag. So the automatic switch to the popular tab can happen at
                // most once.
                firstLoad = false;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isDestroy()) {
                    return;
                }
                likeChannelRequest = null;
                firstLoad = false;
                onLoad(mListView);
                hideProgressBar();
                // This always rolls back likePage, which is the page a followed request was made
                // with.
                if (likePage.page > 1) {
                    likePage.page--;
                }
            }
        }, getDataPage().page);
        likeChannelRequest.setRequestTag(channelType);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onLoadMore() {
        loadMoreData();
    }

    /**
     * Asks the adapter to bind the visible rows again. It pairs with pause, which clears their
     * images.
     */
    public void resume() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Releases the drawables of the iv1 and iv2 image views in the rows that are currently
     * attached, so those bitmaps are not held while the fragment is paused.
     */
    public void pause() {
        if (mListView != null) {

            int childCount = mListView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mListView.getChildAt(i);
                if (child instanceof ViewGroup) {
                    ImageView iv = null;
                    ViewGroup vg = (ViewGroup) mListView.getChildAt(i);
                    iv = (ImageView) vg.findViewById(R.id.iv1);
                    ImageView iv2 = (ImageView) vg.findViewById(R.id.iv2);
                    if (iv != null) {
                        iv.setImageDrawable(null);
                    }
                    if (iv2 != null) {
                        iv2.setImageDrawable(null);
                    }
                }
            }
        }
    }

    /**
     * Builds the adapter and reads the three saved lists from mCache. If the followed list is
     * already there, it is shown at once. In every case refreshData then fetches fresh data for
     * the current tab.
     */
    @Override
    public void attachData() {
        mAdapter = new ChannelAdapter(this);
        mAdapter.setIs_show_new(true);
        mListView.setAdapter(mAdapter);
        likeChannels = mCache.get(getLikeKey(), mAdapter.getTypeToken());
        hotChannels = mCache.get(getHotKey(), mAdapter.getTypeToken());
        newChannels = mCache.get(getNewKey(), mAdapter.getTypeToken());
        if (ListUtils.isNotEmpty(likeChannels)) {
            ((ChannelAdapter) mAdapter).setData(likeChannels);
        } else {
            getLikeData();
        }
        refreshData();
    }

    /**
     * Selects the followed tab and then forces a reload from page 1 even if a saved list exists.
     * The performClick may have started a load already; loadLikeChannel cancels it through
     * clearAllRequest.
     */
    public void refreshLikeChannel() {
        follow.performClick();
        getDataPage().reset();
        addProgressBar();
        loadLikeChannel();
    }

    /**
     * Reloads the beats and categories, then resets and reloads only the selected tab. The saved
     * lists of the other tabs are kept until they are refreshed while selected.
     */
    public void refreshData() {
        loadBeats();
        ChannelCategoryManager.getInstance().loadCategories();
        getDataPage().reset();
        switch (channelType) {
            case likeChannel:
                loadLikeChannel();
                break;
            case hotChannel:
                loadMusicChannel();
                break;
            case newChannel:
                loadMusicChannel();
                break;
            default:
                break;
        }
    }

    /**
     * Advances the selected tab's page and loads it, but only when no request for that tab is in
     * flight. The error handlers undo the increment if the load fails.
     */
    public void loadMoreData() {
        switch (channelType) {
            case likeChannel:
                if (likeChannelRequest == null) {
                    getDataPage().page++;
                    loadLikeChannel();
                }
                break;
            case hotChannel:
                if (musicChannelRequest == null) {
                    getDataPage().page++;
                    loadMusicChannel();
                }
                break;
            case newChannel:
                if (musicChannelRequest == null) {
                    getDataPage().page++;
                    loadMusicChannel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the page object for the selected tab. For any ChannelType other than the three
     * handled here it returns null.
     */
    public MDataPage getDataPage() {
        MDataPage page = null;
        switch (channelType) {
            case likeChannel:
                page = likePage;
                break;
            case hotChannel:
                page = hotPage;
                break;
            case newChannel:
                page = newPage;
                break;
            default:
                break;
        }
        return page;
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
     * Stores the adapter's current list for the selected tab. It is called only after a response
     * matching that tab has been applied.
     */
    public void saveList() {
        switch (channelType) {
            case likeChannel:
                likeChannels = ((ChannelAdapter) mAdapter).getData();
                break;
            case hotChannel:
                hotChannels = ((ChannelAdapter) mAdapter).getData();
                break;
            case newChannel:
                newChannels = ((ChannelAdapter) mAdapter).getData();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(RespChannelCategory response){
        // Replaces the category header with the categories loaded from the server. A null or empty
        // list is ignored by setDataAndListener.
        setDataAndListener((ArrayList<GdChannelType>) response.getResult().getData());
    }

    /**
     * 实时更新频道更新数字
     */
    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.REFRESH_CHANNEL_NUM) {
            // The event's tag must be an MLikeChannel. The adapter inserts it or updates the
            // matching row, and then the new-count total is read again.
            MLikeChannel likeChannel = (MLikeChannel) event.getTag();
            ((ChannelAdapter) mAdapter).insertOrUpdateItem(likeChannel);
            NewNumManager.getInstance().getNewNum();
        }
    }

    public void setDataAndListener(List<GdChannelType> list) {
        // A null or empty list keeps whatever categories and click listener are already set. Each
        // click reads the GdChannelType from the clicked view's tag and opens the category screen
        // only when that type has an id.
        if (null != list && !list.isEmpty()) {
            categoryHolder.setDataList(list);
            categoryHolder.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    GdChannelType type = (GdChannelType) view.getTag();
                    Intent intent = new Intent(getActivity(), EchoChannelTypeActivity.class);
                    if (type.getId() != null) {
                        intent.putExtra("channel_id", type.getId());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    // 没有数据屏幕提示
    public void inteNoDataView() {
        // The view is inflated without a parent because it is added to the list as a header, not
        // as a child of a ViewGroup.
        noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.no_data_text_layout, null);
        noDataText = (TextView) noDataView.findViewById(R.id.no_data_text);
    }

    public void addNodataView(String text) {
        // Removes the header first so that it is never added twice. The view is inflated once and
        // reused after that, with only its text changed.
        removeNodataView();
        if (noDataView == null) {
            inteNoDataView();
            noDataText.setText(text);
            mListView.addHeaderView(noDataView);
        } else {
            noDataText.setText(text);
            mListView.addHeaderView(noDataView);
        }
    }

    public void removeNodataView() {
        // Does nothing until addNodataView has created the view at least once.
        if (null != noDataView) {
            mListView.removeHeaderView(noDataView);
        }

    }

    public void getChannelRecommend()
    {
        if (channelApi == null) {
            channelApi = new ChannelApi(mVolleyTag);
        }
        channelApi.getRecommendedChannels(new ResponseListener<RespChannelRecommend>() {

            @Override
            public void deliverResponse(RespChannelRecommend response) {
                // The recommendation header is shown only when the result has at least one friend
                // follow or one suggested channel. A null result, two empty lists or an error all
                // hide it.
                if (response != null && response.getResult() != null) {
                    ArrayList<FriendFollow> friendFollows = response.getResult().getFriend_follow();
                    ArrayList<MChannel> maybeLikes = response.getResult().getMaybe_like();
                    if ((friendFollows == null || friendFollows.isEmpty()) && (maybeLikes == null || maybeLikes
                            .isEmpty())) {
                        channelRecommendHolder.setVisible(false);
                    } else {
                        channelRecommendHolder.setVisible(true);
                        channelRecommendHolder.setInfo(response.getResult());
                    }
                } else {
                    channelRecommendHolder.setVisible(false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                channelRecommendHolder.setVisible(false);
            }
        });
    }

    /**
     * Writes all three saved lists to mCache under keys built from getDataKey, which are the same
     * keys attachData reads.
     */
    @Override
    public void saveCache() {
        mCache.add(getLikeKey(), likeChannels);
        mCache.add(getHotKey(), hotChannels);
        mCache.add(getNewKey(), newChannels);
    }

    public String getLikeKey() {
        // Adds a fixed suffix to the base key, so each tab's list is stored under its own cache
        // entry.
        return getDataKey() + "like";
    }

    public String getHotKey() {
        return getDataKey() + "hot";
    }

    public String getNewKey() {
        return getDataKey() + "new";
    }

    @Override
    public void change2Abroad() {
        // Overseas builds hide the publish entry. Other builds attach a PublishBanner to the list
        // and open the compose flow through a DelayClickListener.
        if (AppRegion.isOverseasApp()) {
            publishView.setVisibility(View.GONE);
        } else {
            publishBanner = new PublishBanner(publishView);
            publishBanner.attach(mListView);
            publishView.setOnClickListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    onPublishClick();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Releases each header holder and cancels a beat request still in progress, so that
        // onBeatsLoaded cannot touch views after the fragment is destroyed.
        super.onDestroy();
        if (headerHolder != null) {
            headerHolder.clear();
            headerHolder = null;
        }
        if (categoryHolder != null) {
            categoryHolder.clear();
            categoryHolder = null;
        }
        if (channelRecommendHolder != null) {
            channelRecommendHolder.clear();
            channelRecommendHolder = null;
        }
        if (beatSubscription != null && !beatSubscription.isUnsubscribed()){
            beatSubscription.unsubscribe();
            beatSubscription = null;
        }
    }
}
