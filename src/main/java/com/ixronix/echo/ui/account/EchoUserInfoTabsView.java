/*
 * Drives a profile header with four tabs (feed, voice, video, like) and their sub-tabs, and fills
 * the fragment's shared list for whichever one is shown. A click highlights the tab here, then
 * asks the fragment's mTabView or mLayoutTab2 (chosen by useMainTabView) to run selectTabById,
 * which highlights again and calls a get or load method. Each list has its own MDataPage cursor
 * and hasMore flag in the fragment's shared pageCache. While the flag is false the cached rows are
 * replayed. Otherwise a request goes out, and its response is applied only if currentTab still
 * names that list; the adapter's data is then cached and the flag cleared (for the feed, only when
 * rows came back). loadNextPage advances the current list's page and sets its flag, and a failed
 * later page steps the cursor back.
 */
package com.ixronix.echo.ui.account;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.MDataPage;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.api2.UserApi2;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.BaseUserInfoListModel;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MStatistics;
import com.ixronix.echo.data.model2.account.RespLikeSound;
import com.ixronix.echo.data.model2.account.RespUserSound;
import com.ixronix.echo.data.model2.account.RespUserVideo;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.feed.RespFeed;
import com.ixronix.echo.data.model2.user.RespUserLikeList;
import com.ixronix.echo.data.model2.user.UserLikeListModel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.DefaultSoundPlaylist;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.ui.adapter.FeedAdapter;
import com.ixronix.echo.ui2.feed.FeedPicUploadTask;
import com.ixronix.echo.ui2.feed.FeedUploadManager;
import com.garvobex.widget.XListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 个人主页头部tab
 * <p>
 * 四个tab包含:动态(全部)
 * popular_voice最热,latest_voice最新
 * popular_video最热,latest_video最新
 * like_echo,like_activity,like_topic
 */
public class EchoUserInfoTabsView extends FrameLayout implements View.OnClickListener,
        LanguageManager.AbroadListener {
    /**
     * The four top-level tab labels. setStatistics rewrites their text with counts, and the
     * select*Tab methods recolor them so only the chosen one uses selectedColor.
     */
    public TextView feedTab;
    public TextView voiceTab;
    public TextView videoTab;
    public TextView likeTab;
    public FrameLayout videoTabLayout;
    /**
     * Last tab or sub-tab view chosen, compared by identity in onClick to ignore a click on what
     * is already selected. The sub-tab setters overwrite it, so after picking a voice sub-tab it
     * holds mostPopularVoiceTv or latestVoiceTv rather than voiceTab.
     */
    public View selectedTab;
    private TextView mostPopularVideoTv;
    private TextView latestVideoTv;
    private TextView videoNumTv;
    private TextView playAllTv;
    private TextView mostPopularVoiceTv;
    private TextView latestVoiceTv;
    public TextView voiceNumTv;
    private TextView echoTv;
    private TextView activityTv;
    private TextView topicTv;
    private View feedTabLine;
    private View voiceTabLine;
    private View videoTabLine;
    private View likeTabLine;
    private RelativeLayout likeEcho;
    private RelativeLayout likeActivity;
    private RelativeLayout likeTopic;
    private RelativeLayout triangleView0;
    private RelativeLayout triangleView1;
    private RelativeLayout triangleView2;
    private RelativeLayout popularAndLatestVoiceRl;
    private TextView likeNumTv;
    /**
     * Shared page cache taken from the fragment in init, holding per-list cursors, cached rows and
     * hasMore flags. Pairings used here: feed uses soundPage/hasMoreSounds/userSounds, popular
     * voice followPage/hasMoreAlbums/albumSounds, latest voice
     * likedPage/hasMoreChannels/channelSounds, popular video mvPage/hasMoreMvs/userMvs, latest
     * video feedPage/hasMoreFeeds/userFeeds, liked echo
     * channelPage/hasMorePlaylists/playlistSounds, liked activity
     * albumPage/hasMoreLikedSounds/likedSounds, liked topic
     * playlistPage/hasMoreLikedFeeds/likedFeeds.
     */
    private UserInfoListAdapter.UserInfoPages pageCache;
    public TextView joinEchoDateTv;
    private RelativeLayout popularAndLatestVideoRl;
    private TextView noDataDesTv;
    /**
     * Set in init: selectedColor marks the active top tab and the text of the inactive sub-tab,
     * whiteColor the active sub-tab text on its selected background, and grayColor the inactive
     * top tabs.
     */
    private int selectedColor;
    private int whiteColor;
    private int grayColor;
    /**
     * Built lazily by getLikeEcho on its first network load; every other list goes through dataApi
     * instead.
     */
    private SoundApi likeSoundApi;
    /**
     * In-flight request handles, one per request kind. Each is non-null from sending until its
     * response or error clears it, and loadNextPage checks them before paging. cancelRequests
     * releases only soundRequest, feedRequest and videoRequest.
     */
    private BaseRequest<RespLikeSound> likeSoundRequest;
    private BaseRequest<RespUserSound> soundRequest;
    private BaseRequest<RespFeed> feedRequest;
    private BaseRequest<RespUserVideo> videoRequest;
    private BaseRequest<RespUserLikeList> likeListRequest;
    private RelativeLayout popularAndLatestOuterRl;
    /**
     * When true, clicks are forwarded to the fragment's mTabView; when false, to mLayoutTab2, and
     * init also hands this instance's no-data view to the fragment.
     */
    private boolean useMainTabView = false;
    /**
     * The list currently on screen. It starts as none and is set by the select methods.
     * loadNextPage reads it to pick which list to advance, and every response handler reads it to
     * discard results for a list no longer shown.
     */
    private TabType currentTab = TabType.none;
    private FrameLayout voiceTabLayout;
    private FrameLayout feedTabLayout;
    private FrameLayout noDataViewFl;
    private XListView listView;
    private String userIdText;
    private EchoUserinfoFragment userInfoFragment;
    private LinearLayout layoutLike;
    /**
     * Adapter shared with the fragment. After each load, getData() is what gets stored into
     * pageCache, and play-all scans it for voices.
     */
    private UserInfoListAdapter     dataProvider;
    private MAccount                account;
    /**
     * Counts from setStatistics. The select*Tab methods read it without a null check, so a
     * non-null value must have been set before any tab is selected.
     */
    private MStatistics             statistics;

    /**
     * Only stores the account. Its id is read when each request is built, so it must be set before
     * any load starts.
     */
    public void setUser(MAccount account) {
        this.account = account;
    }

    /**
     * A null argument is ignored, keeping earlier statistics and labels. Otherwise each top tab
     * shows its count through a bracket-format string resource; for example, a sound count of 12
     * becomes the argument to huisheng_num_bracket for the voice tab.
     */
    public  void setStatistics(MStatistics statistics){
        if (statistics!=null) {
            this.statistics = statistics;
            feedTab.setText(AppConfig.getApplication().getString(R.string.dyanamic_num_bracket,this.statistics.getUser_activity_count()));
            voiceTab.setText(AppConfig.getApplication().getString(R.string.huisheng_num_bracket,this.statistics.getSound_count()));
            likeTab.setText(AppConfig.getApplication().getString(R.string.love_num_bracket,this.statistics.getUser_like_count()));
            videoTab.setText(AppConfig.getApplication().getString(R.string.video_num_bracket,this.statistics.getUser_video_count()));
        }
    }
    /**
     * Page object passed in at construction. The cache-replay paths hand pageInfo.reset() to
     * setData instead of the per-list cursor.
     */
    private MDataPage pageInfo;
    /**
     * Created on first use with userIdText by the feed, voice, video and like-list loaders, then
     * reused.
     */
    private UserApi2 dataApi;
    /**
     * Inflated layout root; every view lookup in init goes through it.
     */
    private FrameLayout rootLayout;

    /**
     * Layout-inflation constructor. It inflates the layout but finds no views and sets no
     * listeners, so init must be called before the view is used; init then skips inflating a
     * second time because rootLayout is already set.
     */
    public EchoUserInfoTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootLayout = (FrameLayout) LayoutInflater.from(context)
                                                 .inflate(R.layout.user_info_tab_layout, this, true);
    }

    /**
     * Programmatic constructor that does all setup by delegating to init, which inflates the
     * layout because rootLayout is still null here.
     */
    public EchoUserInfoTabsView(Context context, UserInfoListAdapter dataProvider, MDataPage pageInfo,
                                XListView listView, String userIdText,
                                EchoUserinfoFragment userInfoFragment, MAccount account,
                                MStatistics statistics,
                                boolean useMainTabView) {
        super(context);
        init(context, dataProvider, pageInfo, listView, userIdText, userInfoFragment, account, statistics, useMainTabView);
    }

    /**
     * Wires the view to its fragment and data, looks up every child view, registers this as click
     * listener for tabs, sub-tabs and play-all, and finally applies account and statistics.
     * userInfoFragment must be non-null, since its userInfoCaches is read first and becomes
     * pageCache.
     */
    public void init(Context context, UserInfoListAdapter dataProvider, final MDataPage pageInfo,
                  XListView listView, final String userIdText, EchoUserinfoFragment userInfoFragment,
                  MAccount account,
                  MStatistics statistics,
                  boolean useMainTabView) {
        pageCache = userInfoFragment.userInfoCaches;
        // Inflate only when the XML constructor has not already done so; otherwise a second copy
        // of the layout would be nested inside this view.
        if (rootLayout == null) {
            rootLayout = (FrameLayout) LayoutInflater.from(context)
                                                     .inflate(R.layout.user_info_tab_layout, this, true);
        }
        this.dataProvider = dataProvider;
        this.pageInfo = pageInfo;
        this.listView = listView;
        this.userIdText = userIdText;
        this.userInfoFragment = userInfoFragment;
        this.useMainTabView = useMainTabView;
        selectedColor = Color.parseColor("#78dd7d");
        whiteColor = Color.parseColor("#ffffff");
        grayColor = getResources().getColor(R.color.text_color_light_gray);

        this.popularAndLatestOuterRl = (RelativeLayout) rootLayout.findViewById(R.id.popular_and_latest_outer_rl);
        // The outer sort container stays visible; which inner panel, voice or video, shows is
        // decided later by the select*Tab methods.
        popularAndLatestOuterRl.setVisibility(VISIBLE);

        feedTab = (TextView) rootLayout.findViewById(R.id.user_info_feed_tvp);
        voiceTab = (TextView) rootLayout.findViewById(R.id.user_info_voice_tvp);
        videoTab = (TextView) rootLayout.findViewById(R.id.user_info_video_tvp);

        feedTabLine = rootLayout.findViewById(R.id.user_info_feed_tvp_line);
        voiceTabLine = rootLayout.findViewById(R.id.user_info_voice_tvp_line);
        videoTabLine = rootLayout.findViewById(R.id.user_info_video_tvp_line);
        likeTabLine = rootLayout.findViewById(R.id.user_info_like_tvp_line);

        videoTabLayout = (FrameLayout) rootLayout.findViewById(R.id.user_info_video_tvp_layout);
        voiceTabLayout = (FrameLayout) rootLayout.findViewById(R.id.user_info_voice_tvp_layout);
        feedTabLayout = (FrameLayout) rootLayout.findViewById(R.id.user_info_feed_tvp_layout);

        popularAndLatestVoiceRl = (RelativeLayout)
                rootLayout.findViewById(R.id.popular_and_latest_voice_rl);
        mostPopularVoiceTv = (TextView) rootLayout.findViewById(R.id.most_popular_voice_tv);
        latestVoiceTv = (TextView) rootLayout.findViewById(R.id.latest_voice_tv);
        voiceNumTv = (TextView) rootLayout.findViewById(R.id.voice_num_tv);
        popularAndLatestVideoRl = (RelativeLayout)
                rootLayout.findViewById(R.id.popular_and_latest_video_rl);
        mostPopularVideoTv = (TextView) rootLayout.findViewById(R.id.most_popular_video_tv);
        latestVideoTv = (TextView) rootLayout.findViewById(R.id.latest_video_tv);
        videoNumTv = (TextView) rootLayout.findViewById(R.id.video_num_tv);

        layoutLike = (LinearLayout) rootLayout.findViewById(R.id.layout_like);
        likeTab = (TextView) rootLayout.findViewById(R.id.user_info_like_tvp);
        likeEcho = (RelativeLayout) rootLayout.findViewById(R.id.like_echo);
        likeActivity = (RelativeLayout) rootLayout.findViewById(R.id.like_activity);
        likeTopic = (RelativeLayout) rootLayout.findViewById(R.id.like_topic);

        triangleView0 = (RelativeLayout) rootLayout.findViewById(R.id.TriangleView_0);
        triangleView1 = (RelativeLayout) rootLayout.findViewById(R.id.TriangleView_1);
        triangleView2 = (RelativeLayout) rootLayout.findViewById(R.id.TriangleView_2);
        echoTv = (TextView) rootLayout.findViewById(R.id.echo_tv);
        activityTv = (TextView) rootLayout.findViewById(R.id.activity_tv);
        topicTv = (TextView) rootLayout.findViewById(R.id.topic_tv);
        likeNumTv = (TextView) rootLayout.findViewById(R.id.like_num);
        playAllTv = (TextView) rootLayout.findViewById(R.id.playall);
        noDataViewFl = (FrameLayout) rootLayout.findViewById(R.id.no_data_view_fl);
        noDataViewFl.setVisibility(GONE);
        joinEchoDateTv = (TextView) rootLayout.findViewById(R.id.join_echo_date);
        noDataDesTv = (TextView) rootLayout.findViewById(R.id.no_data_des_tv);
        noDataViewFl.setVisibility(GONE);
        // Only an instance built with useMainTabView false hands its no-data panel to the
        // fragment.
        if (!useMainTabView) {
            this.userInfoFragment.setNoDataView(noDataViewFl);
        }


        // Every clickable part routes to onClick, which switches on the view id.
        feedTab.setOnClickListener(this);
        voiceTab.setOnClickListener(this);
        videoTab.setOnClickListener(this);
        likeTab.setOnClickListener(this);

        mostPopularVoiceTv.setOnClickListener(this);
        latestVoiceTv.setOnClickListener(this);

        mostPopularVideoTv.setOnClickListener(this);
        latestVideoTv.setOnClickListener(this);

        likeEcho.setOnClickListener(this);
        likeActivity.setOnClickListener(this);
        likeTopic.setOnClickListener(this);
        playAllTv.setOnClickListener(this);
        // The like panel stays hidden until selectLikeTab shows it.
        layoutLike.setVisibility(GONE);

        // Applied last, because setStatistics writes into the tab views looked up above and would
        // fail before them.
        setUser(account);
        setStatistics(statistics);
    }

    /**
     * Only the first page of a list shows the fragment's progress bar; later pages load without
     * it. Every response and error path calls hideProgressBar either way.
     */
    private void showProgressForPage(int page) {
        if (page == 1 && userInfoFragment != null) {
            userInfoFragment.addProgressBar();
        }
    }

    /**
     * Loads the user's feed list. If pageCache reports no more feed data (hasMoreSounds false), it
     * replays pageCache.userSounds without a request. Otherwise it requests soundPage.page for the
     * account's id.
     */
    public void getFeedList() {
        if (pageCache != null && !pageCache.hasMoreSounds) {
            this.userInfoFragment.setData(
                    pageInfo.reset(),
                    dataProvider,
                    listView,
                    pageCache.userSounds);
            return;
        }

        // One UserApi2 is built with userIdText and reused by all the loaders in this class.
        if (dataApi == null) {
            dataApi = new UserApi2(userIdText);
        }
        // Releases and clears any pending sound, feed or video handle before this request is
        // stored in feedRequest.
        cancelRequests();
        int page = pageCache.soundPage.page;
        showProgressForPage(page);
        feedRequest = dataApi.getMineFeed(new ResponseListener<RespFeed>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure of page 1 the list is set with a null list. On a later page the
                // cursor steps back, so the next loadNextPage asks for the same page again; for
                // example, a failed page 3 leaves page 2, and the next scroll retries 3.
                userInfoFragment.hideProgressBar();
                if (feedRequest != null) {
                    feedRequest = null;
                }
                if (pageCache.soundPage.page == 1) {
                    userInfoFragment.setData(
                            pageCache.soundPage,
                            dataProvider,
                            listView,
                            null);
                } else {
                    pageCache.soundPage.page--;
                }
            }

            @Override
            public void deliverResponse(RespFeed response) {
                handleFeedResponse(response);
            }

            // Clears the handle first, so loadNextPage can page again even if this response is
            // then ignored as stale.
            public void handleFeedResponse(RespFeed feedResp) {
                userInfoFragment.hideProgressBar();
                if (feedRequest != null) {
                    feedRequest = null;
                }
                // Drops the response if the user has moved to another list since the request went
                // out; the cache is then left unchanged.
                if (currentTab == TabType.feed) {
                    // Only a non-empty result is cached. An empty or null result sets an empty
                    // list and leaves hasMoreSounds true, so the next visit to the tab requests
                    // again.
                    if (feedResp != null && feedResp.getResult() != null && feedResp.getResult().size() > 0) {
                        List<MFeed> lists = feedResp.getResult();
                        if (CollectionUtils.isNotEmpty(lists)) {
                            for (int i = 0; i < lists.size(); i++) {
                                // Type 3 stamps each row as a feed item. The other loaders use 0
                                // for voices, 1 for videos, 4 for liked echoes and 5 or 6 for
                                // liked activities and topics.
                                lists.get(i).setUser_info_type(3);
                            }
                            userInfoFragment.setData(
                                    pageCache.soundPage,
                                    dataProvider,
                                    listView,
                                    lists);
                        } else {
                            userInfoFragment.setData(
                                    pageCache.soundPage,
                                    dataProvider,
                                    listView,
                                    null);
                        }
                        //保存数据和标记，下次不再做无意义的请求
                        pageCache.userSounds = dataProvider.getData();
                        // Set back to true only by loadNextPage, so revisiting the tab replays the
                        // cached rows until the user scrolls for more.
                        pageCache.hasMoreSounds = false;

                        //第一页时加入上传中的动态
                        if (pageCache.soundPage.page == 1) {
                            // Runs only for page 1, after setData has placed that page's rows, so
                            // uploading feeds are not added again with later pages.
                            markUploadingFeeds();
                        }
                        // Reapplies the feed highlight and sets currentTab back to feed after the
                        // load.
                        selectFeedTab();
                    } else {
                        userInfoFragment.setData(
                                pageCache.soundPage,
                                dataProvider,
                                listView,
                                null);
                    }

                }

            }
        }, page, account.getId());
    }

    /**
     * 给上传中的动态打上标记
     */
    private void markUploadingFeeds() {
        // Walks the upload manager's queue. Only picture upload tasks that carry feed data
        // contribute, each stamped type 3 like loaded feeds and handed to the adapter's addFeed. A
        // null queue adds nothing.
        LinkedList<FeedUploadManager.UploadTask> queue = FeedUploadManager.getInstance().getQueue();
        if (queue != null) {
            for (FeedUploadManager.UploadTask task : queue) {
                if (task instanceof FeedPicUploadTask) {
                    FeedAdapter.MFeedData data = ((FeedPicUploadTask) task).getFeedData();
                    if (data != null) {
                        data.getFeed().setUser_info_type(3);
                        dataProvider.addFeed(data.getFeed());
                    }
                }
            }
        }
    }

    /**
     * Popular voices are keyed on hasMoreAlbums and albumSounds. With the flag false the cached
     * rows are replayed; otherwise loadSounds with the popular sort fetches followPage.
     */
    public void getPopularVoice() {
        if (pageCache.hasMoreAlbums) {
            loadSounds(SortType.popular);
            return;
        }
        this.userInfoFragment.setData(
                pageInfo.reset(),
                dataProvider,
                listView,
                pageCache.albumSounds);
    }

    /**
     * Same pattern for latest voices, keyed on hasMoreChannels and channelSounds, with loadSounds
     * fetching likedPage.
     */
    public void getLatestVoice() {
        if (pageCache.hasMoreChannels) {
            loadSounds(SortType.latest);

            return;
        }
        this.userInfoFragment.setData(
                pageInfo.reset(),
                dataProvider,
                listView,
                pageCache.channelSounds);
    }

    /**
     * Popular videos are keyed on hasMoreMvs and userMvs; a network load goes through loadVideos
     * and fetches mvPage.
     */
    public void getPopularVideo() {
        if (pageCache.hasMoreMvs) {
            loadVideos(SortType.popular);
            return;
        }
        this.userInfoFragment.setData(
                pageInfo.reset(),
                dataProvider,
                listView,
                pageCache.userMvs);
    }

    /**
     * Latest videos are keyed on hasMoreFeeds and userFeeds; a network load goes through
     * loadVideos and fetches feedPage.
     */
    public void getLatestVideo() {
        if (pageCache.hasMoreFeeds) {
            loadVideos(SortType.latest);
            return;
        }
        this.userInfoFragment.setData(
                pageInfo.reset(),
                dataProvider,
                listView,
                pageCache.userFeeds);
    }

    /**
     * Liked activities are keyed on hasMoreLikedSounds and likedSounds; a network load is
     * loadLikeList(5) on albumPage.
     */
    public void getLikeActivity() {
        if (pageCache.hasMoreLikedSounds) {
            loadLikeList(5);

            return;
        }
        this.userInfoFragment.setData(
                pageInfo.reset(),
                dataProvider,
                listView,
                pageCache.likedSounds);
    }

    /**
     * Liked topics are keyed on hasMoreLikedFeeds and likedFeeds; a network load is
     * loadLikeList(6) on playlistPage.
     */
    public void getLikeTopic() {
        if (pageCache.hasMoreLikedFeeds) {
            loadLikeList(6);
            return;
        }
        this.userInfoFragment.setData(
                pageInfo.reset(),
                dataProvider,
                listView,
                pageCache.likedFeeds);
    }

    /**
     * Liked echoes replay playlistSounds while hasMorePlaylists is false; otherwise
     * channelPage.page is requested through SoundApi. Unlike the other lists, this one keeps its
     * own API object and request field, and cancelRequests does not release that field.
     */
    public void getLikeEcho() {
        if (!pageCache.hasMorePlaylists) {
            this.userInfoFragment.setData(
                    pageInfo.reset(),
                    dataProvider,
                    listView,
                    pageCache.playlistSounds);
            return;
        }

        if (likeSoundApi == null) {
            likeSoundApi = new SoundApi(userIdText);
        }
        cancelRequests();
        int page = pageCache.channelPage.page;
        showProgressForPage(page);
        // Arguments after the listener are 0, the page, the fragment's LIMIT as page size, and the
        // account id.
        likeSoundRequest = likeSoundApi.getPlayerLikesByTag(new ResponseListener<RespLikeSound>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The handle is cleared first so paging may resume. Page 1 then shows an empty
                // list, and later pages step back for a retry.
                likeSoundRequest = null;
                userInfoFragment.hideProgressBar();
                if (pageCache.channelPage.page == 1) {
                    userInfoFragment.setData(
                            pageCache.channelPage,
                            dataProvider,
                            listView,
                            null);
                } else {
                    pageCache.channelPage.page--;
                }
            }

            @Override
            public void deliverResponse(RespLikeSound response) {
                handleLikeSoundResponse(response);
            }


            // Clears the handle and hides progress before deciding whether the result still
            // applies.
            public void handleLikeSoundResponse(RespLikeSound lists) {
                likeSoundRequest = null;
                userInfoFragment.hideProgressBar();
                // Ignored unless the liked-echo sub-tab is still current.
                if (currentTab == TabType.like_echo) {

                    if (lists != null && lists.getResult() != null && lists.getResult().getSounds() != null && lists.getResult().getSounds().size() > 0) {
                        for (int i = 0; i < lists.getResult().getSounds().size(); i++) {
                            // Type 4 stamps each row as a liked echo.
                            lists.getResult().getSounds().get(i).setUser_info_type(4);
                        }
                        userInfoFragment.setData(
                                pageCache.channelPage,
                                dataProvider,
                                listView,
                                lists.getResult().getSounds());
                    } else {
                        userInfoFragment.setData(
                                pageCache.channelPage,
                                dataProvider,
                                listView,
                                null);
                    }
                    // Both header instances get the count from the response's own page object, not
                    // from channelPage. setLikeSoundTabText acts only when that object's page is
                    // 1.
                    if (lists != null && lists.getResult() != null) {
                        userInfoFragment.mTabView.setLikeSoundTabText(lists.getResult().getPage());
                        userInfoFragment.mLayoutTab2.setLikeSoundTabText(lists.getResult().getPage());
                    }
                    //保存数据和标记，下次不再做无意义的请求
                    pageCache.playlistSounds = dataProvider.getData();
                    // Unlike the feed, the liked-echo cache is stored and its flag cleared even
                    // when the result is empty or null.
                    pageCache.hasMorePlaylists = false;

                    // On the first page the total record count is copied into pageOffset and
                    // channelPage.records. selectLikeEchoSub later passes channelPage to
                    // setLikeSoundTabText, so returning to this sub-tab shows the same count
                    // without a request.
                    if (pageCache.channelPage.page == 1 && lists != null && lists.getResult() != null) {
                        pageCache.pageOffset = lists.getResult().getPage().records;
                        pageCache.channelPage.records = lists.getResult().getPage().records;
                    }
                }
            }
        }, 0, page, ((EchoUserinfoFragment) userInfoFragment).LIMIT, account.getId());
    }

    /**
     * Updates the like counter only when the given page is 1; later pages leave it alone. For
     * example, 7 records show love_song_num with 7, while 0 records show it with 0 and also switch
     * the no-data text. A nonzero count does not reset that text.
     */
    public void setLikeSoundTabText(MDataPage pageInfo) {
        if (pageInfo.page == 1) {
            int i = pageInfo.records;
            if (i == 0) {
                likeNumTv.setText(
                        AppConfig.getApplication()
                                 .getString(R.string.love_song_num, 0));
                noDataDesTv.setText(R.string.no_love_song);
            } else {
                likeNumTv.setText(
                        AppConfig.getApplication()
                                 .getString(R.string.love_song_num, i));
            }
        }
    }

    /**
     * Same rule for liked activities, using love_activity_num and the no_love_activity text.
     */
    public void setLikeHuodongTabText(MDataPage pageInfo) {
        if (pageInfo.page == 1) {
            int i = pageInfo.records;
            if (i == 0) {
                likeNumTv.setText(
                        AppConfig.getApplication()
                                 .getString(R.string.love_activity_num, 0));
                noDataDesTv.setText(R.string.no_love_activity);
            } else {
                likeNumTv.setText(
                        AppConfig.getApplication()
                                 .getString(R.string.love_activity_num, i));
            }
        }
    }

    /**
     * Same rule for liked topics, using love_special_num and the no_love_special text.
     */
    public void setLikeTopicTabText(MDataPage pageInfo) {
        if (pageInfo.page == 1) {
            int i = pageInfo.records;
            if (i == 0) {
                likeNumTv.setText(
                        AppConfig.getApplication()
                                 .getString(R.string.love_special_num, 0));
                noDataDesTv.setText(R.string.no_love_special);
            } else {
                likeNumTv.setText(
                        AppConfig.getApplication()
                                 .getString(R.string.love_special_num, i));
            }
        }
    }

    /**
     * Loads liked activities (type 5) or liked topics (any other type; only 6 is passed here). The
     * local type picks the page cursor and the response branch, while mapLikeType converts it to
     * the request parameter: 5 is sent as 6, and 6 as 7.
     */
    public void loadLikeList(final int type) {
        if (dataApi == null) {
            dataApi = new UserApi2(userIdText);
        }
        // Shadows the pageInfo field; the listener below reads and rolls back this local cursor,
        // not the constructor's page object.
        final MDataPage pageInfo;
        if (type == 5) {
            pageInfo = pageCache.albumPage;
        } else {
            pageInfo = pageCache.playlistPage;
        }
        // likeListRequest itself is not among the handles cancelRequests releases.
        cancelRequests();
        showProgressForPage(pageInfo.page);
        likeListRequest = dataApi.getLikeList(new ResponseListener<RespUserLikeList>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                likeListRequest = null;
                userInfoFragment.hideProgressBar();
                // Page 1 failure shows an empty list; a later page steps the cursor back so the
                // same page is retried.
                if (pageInfo.page == 1) {
                    userInfoFragment.setData(
                            pageInfo,
                            dataProvider,
                            listView,
                            null);
                } else {
                    pageInfo.page--;
                }
            }

            @Override
            public void deliverResponse(RespUserLikeList response) {
                handleLikeListResponse(response);
            }

            // Clears the shared like-list handle, which unblocks paging of both activities and
            // topics.
            public void handleLikeListResponse(RespUserLikeList resp) {
                likeListRequest = null;
                userInfoFragment.hideProgressBar();
                // The local type, not currentTab, selects the branch, and each branch still
                // requires its own sub-tab to be current.
                switch (type) {
                    case 5:
                        if (currentTab == TabType.like_activity) {
                            if (resp != null && resp.getResult() != null) {
                                // Stamps each row with type 5 before the rows reach the adapter.
                                markLikeListType(5, resp);
                                // pageCache.albumPage is the same object as the local pageInfo for
                                // type 5.
                                userInfoFragment.setData(
                                        pageCache.albumPage,
                                        dataProvider,
                                        listView,
                                        resp.getResult().getData());
                            } else {
                                userInfoFragment.setData(
                                        pageCache.albumPage,
                                        dataProvider,
                                        listView,
                                        null);
                            }
                            //保存数据和标记，下次不再做无意义的请求
                            pageCache.likedSounds = dataProvider.getData();
                            // Cached and flagged even for a null result, as with liked echoes.
                            pageCache.hasMoreLikedSounds = false;
                            // On page 1 the total from getCount() is kept in userMvCount and
                            // written to records, so the counter below can show it. On later pages
                            // records keeps its earlier value.
                            if (pageInfo.page == 1 && resp != null && resp.getResult() != null) {
                                pageCache.userMvCount = resp.getResult()
                                                            .getCount();
                                pageInfo.records = pageCache.userMvCount;
                            }
                            // Both header instances are updated so the two tab bars show the same
                            // count.
                            userInfoFragment.mTabView.setLikeHuodongTabText(pageInfo);
                            userInfoFragment.mLayoutTab2.setLikeHuodongTabText(pageInfo);

                        }
                        break;
                    case 6:
                        if (currentTab == TabType.like_topic) {
                            if (resp != null && resp.getResult() != null) {
                                // Stamps each row with type 6 before the rows reach the adapter.
                                markLikeListType(6, resp);
                                userInfoFragment.setData(
                                        pageInfo,
                                        dataProvider,
                                        listView,
                                        resp.getResult().getData());
                            } else {
                                userInfoFragment.setData(
                                        pageInfo,
                                        dataProvider,
                                        listView,
                                        null);
                            }
                            //保存数据和标记，下次不再做无意义的请求
                            pageCache.likedFeeds = dataProvider.getData();
                            pageCache.hasMoreLikedFeeds = false;

                            // On page 1 the total is kept in userFeedCount and copied into the
                            // cursor's records for the topic counter.
                            if (pageInfo.page == 1 && resp != null && resp.getResult() != null) {
                                pageCache.userFeedCount = resp.getResult()
                                                              .getCount();
                                pageInfo.records = pageCache.userFeedCount;
                            }
                            userInfoFragment.mTabView.setLikeTopicTabText(pageInfo);
                            userInfoFragment.mLayoutTab2.setLikeTopicTabText(pageInfo);

                        }
                        break;
                }
            }
        }, mapLikeType(type), pageInfo.page, account.id);
    }

    /**
     * Stamps every row with the given type. A null data list counts as zero rows, so nothing
     * changes. lists.getResult() must be non-null, which both callers check first.
     */
    private void markLikeListType(int type, RespUserLikeList lists) {
        List<UserLikeListModel> data = lists.getResult()
                                            .getData();
        int dataCount = data == null ? 0 : data.size();

        for (int i = 0; i < dataCount; i++) {
            data.get(i)
                .setUser_info_type(type);
        }
    }

    /**
     * Loads one page of the user's videos sorted by apiValue. "hot" uses mvPage, and any other
     * value uses feedPage. The response is routed by the same string, so SortType.none, with its
     * empty string, would request feedPage but match neither case and only clear the handle.
     */
    public void loadVideos(final SortType sortType) {
        final String apiValue = sortType.apiValue;
        if (dataApi == null) {
            dataApi = new UserApi2(userIdText);
        }
        cancelRequests();
        final MDataPage pageInfo;
        if (apiValue.equals("hot")) {
            pageInfo = pageCache.mvPage;
        } else {
            pageInfo = pageCache.feedPage;
        }
        int page = pageInfo.page;
        showProgressForPage(page);
        // After the listener the request carries the account id, the sort string, the page and a
        // fixed page size of 10.
        videoRequest = dataApi.getUserVideos(new ResponseListener<RespUserVideo>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                userInfoFragment.hideProgressBar();
                if (videoRequest != null) {
                    videoRequest = null;
                }
                // Rolls back the cursor that matches the sort string, with the same page-1 rule as
                // the other loaders.
                switch (apiValue) {
                    case "hot":// 最热视频
                        if (pageCache.mvPage.page == 1) {
                            userInfoFragment.setData(
                                    pageCache.mvPage,
                                    dataProvider,
                                    listView,
                                    null);
                        } else {
                            pageCache.mvPage.page--;
                        }
                        break;
                    case "new":// 最新视频
                        if (pageCache.feedPage.page == 1) {
                            userInfoFragment.setData(
                                    pageCache.feedPage,
                                    dataProvider,
                                    listView,
                                    null);
                        } else {
                            pageCache.feedPage.page--;
                        }
                        break;
                }
            }

            @Override
            public void deliverResponse(RespUserVideo response) {
                handleVideoResponse(response);
            }

            // Hides progress and clears videoRequest before the currentTab check, so a stale
            // response still frees paging.
            public void handleVideoResponse(RespUserVideo resp) {
                userInfoFragment.hideProgressBar();
                if (videoRequest != null) {
                    videoRequest = null;
                }
                switch (apiValue) {
                    case "hot":// 最热视频
                        // Dropped unless popular video is still current. An empty result sets an
                        // empty list, and the rows are cached and the flag cleared either way.
                        if (currentTab == TabType.popular_video) {
                            if (resp != null && resp.getResult() != null && resp.getResult()
                                                                                .getData() != null && resp.getResult()
                                                                                                          .getData()
                                                                                                          .size() > 0) {
                                // setVideoData runs before setData, so the rows reach the adapter
                                // already stamped and trimmed.
                                setVideoData(resp);
                                userInfoFragment.setData(
                                        pageCache.mvPage,
                                        dataProvider,
                                        listView,
                                        resp.getResult()
                                            .getData());
                            } else {
                                userInfoFragment.setData(
                                        pageCache.mvPage,
                                        dataProvider,
                                        listView,
                                        null);
                            }
                            //保存数据和标记，下次不再做无意义的请求
                            pageCache.userMvs = dataProvider.getData();
                            pageCache.hasMoreMvs = false;
                        }
                        break;

                    case "new":// 最新视频
                        // Dropped unless latest video is still current; caching follows the same
                        // rule as the popular branch.
                        if (currentTab == TabType.latest_video) {

                            if (resp != null && resp.getResult() != null && resp.getResult()
                                                                                .getData() != null && resp.getResult()
                                                                                                          .getData()
                                                                                                          .size() > 0) {
                                setVideoData(resp);
                                userInfoFragment.setData(
                                        pageCache.feedPage,
                                        dataProvider,
                                        listView,
                                        resp.getResult()
                                            .getData());
                            } else {
                                userInfoFragment.setData(
                                        pageCache.feedPage,
                                        dataProvider,
                                        listView,
                                        null);
                            }
                            //保存数据和标记，下次不再做无意义的请求

                            pageCache.userFeeds = dataProvider.getData();
                            pageCache.hasMoreFeeds = false;
                        }
                        break;
                }
            }
        }, account.getId(), apiValue, page, 10);
    }

    /**
     * Stamps each video row with type 1 and cuts any info text longer than 20 chars to its first
     * 20; for example, a 26-char info keeps chars 0 to 19. Text of 20 or fewer is left alone. The
     * response list is changed in place.
     */
    private void setVideoData(RespUserVideo resp) {
        for (int i = 0; i < resp.getResult()
                                .getData()
                                .size(); i++) {
            resp.getResult()
                .getData()
                .get(i)
                .setUser_info_type(1);
            if (((ArrayList) resp.getResult()
                                 .getData()).get(i) != null && resp.getResult()
                                                                   .getData()
                                                                   .get(i)
                                                                   .getInfo() != null && resp.getResult()
                                                                                             .getData()
                                                                                             .get(i)
                                                                                             .getInfo()
                                                                                             .length() > 20) {
                String info = resp.getResult()
                                  .getData()
                                  .get(i)
                                  .getInfo()
                                  .substring(0, 20);

                resp.getResult()
                    .getData()
                    .get(i)
                    .setInfo(info);
            }
        }
    }

    /**
     * Voice counterpart of loadVideos. "hot" selects followPage and anything else likedPage, with
     * the same page size of 10 and the same routing by sort string.
     */
    public void loadSounds(final SortType sortType) {
        final String apiValue = sortType.apiValue;
        if (dataApi == null) {
            dataApi = new UserApi2(userIdText);
        }
        cancelRequests();
        final MDataPage pageInfo;
        if (apiValue.equals("hot")) {
            pageInfo = pageCache.followPage;
        } else {
            pageInfo = pageCache.likedPage;
        }
        int page = pageInfo.page;
        showProgressForPage(page);
        soundRequest = dataApi.getUserSounds(new ResponseListener<RespUserSound>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                userInfoFragment.hideProgressBar();
                if (soundRequest != null) {
                    soundRequest = null;
                }

                // Rolls back the cursor matching the sort string; page 1 instead shows an empty
                // list.
                switch (apiValue) {
                    case "hot":// 最热声音
                        if (pageCache.followPage.page == 1) {
                            userInfoFragment.setData(
                                    pageCache.followPage,
                                    dataProvider,
                                    listView,
                                    null);
                        } else {
                            pageCache.followPage.page--;
                        }
                        break;
                    case "new":// 最新声音
                        if (pageCache.likedPage.page == 1) {
                            userInfoFragment.setData(
                                    pageCache.likedPage,
                                    dataProvider,
                                    listView,
                                    null);
                        } else {
                            pageCache.likedPage.page--;
                        }
                        break;
                }
            }

            @Override
            public void deliverResponse(RespUserSound response) {
                handleSoundResponse(response);
            }

            // Clears soundRequest before the currentTab check, so loadNextPage can continue even
            // when this result is discarded.
            public void handleSoundResponse(RespUserSound resp) {
                userInfoFragment.hideProgressBar();
                if (soundRequest != null) {
                    soundRequest = null;
                }
                switch (apiValue) {
                    case "hot":
                        // Applied only while popular voice is current; an empty result still gets
                        // cached.
                        if (currentTab == TabType.popular_voice) {
                            if (resp != null && resp.getResult() != null && resp.getResult()
                                                                                .getData() != null && resp.getResult()
                                                                                                          .getData()
                                                                                                          .size() > 0) {
                                // setVoiceData runs before setData, so the rows arrive stamped
                                // with type 0 and trimmed.
                                setVoiceData(resp);
                                userInfoFragment.setData(
                                        pageCache.followPage,
                                        dataProvider,
                                        listView,
                                        resp.getResult()
                                            .getData());
                            } else {
                                userInfoFragment.setData(
                                        pageCache.followPage,
                                        dataProvider,
                                        listView,
                                        null);
                            }
                            //保存数据和标记，下次不再做无意义的请求
                            pageCache.albumSounds = dataProvider.getData();
                            // Popular-voice rows go into albumSounds under hasMoreAlbums, the pair
                            // getPopularVoice reads.
                            pageCache.hasMoreAlbums = false;
                        }
                        break;

                    case "new":
                        // Applied only while latest voice is current.
                        if (currentTab == TabType.latest_voice) {
                            if (resp != null && resp.getResult() != null && resp.getResult()
                                                                                .getData() != null && resp.getResult()
                                                                                                          .getData()
                                                                                                          .size() > 0) {
                                setVoiceData(resp);
                                userInfoFragment.setData(
                                        pageCache.likedPage,
                                        dataProvider,
                                        listView,
                                        resp.getResult()
                                            .getData());
                            } else {
                                userInfoFragment.setData(
                                        pageCache.likedPage,
                                        dataProvider,
                                        listView,
                                        null);
                            }
                            //保存数据和标记，下次不再做无意义的请求
                            pageCache.channelSounds = dataProvider.getData();
                            // Latest-voice rows go into channelSounds under hasMoreChannels, the
                            // pair getLatestVoice reads.
                            pageCache.hasMoreChannels = false;
                        }
                        break;
                }
            }
        }, account.getId(), apiValue, page, 10);
    }

    /**
     * Stamps each voice row with type 0 and trims info longer than 20 chars to its first 20, in
     * place, as setVideoData does for videos.
     */
    private void setVoiceData(RespUserSound resp) {
        for (int i = 0; i < resp.getResult()
                                .getData()
                                .size(); i++) {
            resp.getResult()
                .getData()
                .get(i)
                .setUser_info_type(0);
            if (resp.getResult()
                    .getData()
                    .get(i) != null && resp.getResult()
                                           .getData()
                                           .get(i)
                                           .getInfo() != null && resp.getResult()
                                                                     .getData()
                                                                     .get(i)
                                                                     .getInfo()
                                                                     .length() > 20) {
                String info = resp.getResult()
                                  .getData()
                                  .get(i)
                                  .getInfo()
                                  .substring(0, 20);
                resp.getResult()
                    .getData()
                    .get(i)
                    .setInfo(info);
            }
        }
    }

    /**
     * Releases and clears soundRequest, feedRequest and videoRequest. likeSoundRequest and
     * likeListRequest are not touched and stay set until their own callbacks clear them.
     */
    public void cancelRequests() {
        if (soundRequest != null) {
            soundRequest.release();
            soundRequest = null;
        }

        if (feedRequest != null) {
            feedRequest.release();
            feedRequest = null;
        }
        if (videoRequest != null) {
            videoRequest.release();
            videoRequest = null;
        }
    }

    /**
     * Entry point the other header instance reaches through onClick; it highlights the target and
     * starts its load. For top tabs with sub-tabs it calls onClick on the default sub-tab (popular
     * voice, popular video or liked echo), which highlights it here and forwards that sub-tab's
     * id, where the load then happens. The feed tab has no sub-tabs and loads directly.
     */
    public void selectTabById(int id) {
        switch (id) {
            case R.id.user_info_feed_tvp:
                selectFeedTab();
                getFeedList();
                break;
            case R.id.user_info_voice_tvp:
                selectVoiceTab();
                onClick(mostPopularVoiceTv);
                break;
            case R.id.user_info_video_tvp:
                selectVideoTab();
                onClick(mostPopularVideoTv);
                break;
            case R.id.user_info_like_tvp:
                selectLikeTab();
                onClick(likeEcho);
                break;
            // Sub-tab ids only highlight and load here; they do not forward again, which ends the
            // exchange between onClick and selectTabById.
            case R.id.most_popular_voice_tv:
                selectPopularVoiceSub();
                getPopularVoice();
                break;
            case R.id.latest_voice_tv:
                selectLatestVoiceSub();
                getLatestVoice();
                break;
            case R.id.most_popular_video_tv:
                selectPopularVideoSub();
                getPopularVideo();
                break;
            case R.id.latest_video_tv:
                selectLatestVideoSub();
                getLatestVideo();
                break;
            case R.id.like_echo:
                selectLikeEchoSub();
                getLikeEcho();
                break;
            case R.id.like_activity:
                selectLikeActivitySub();
                getLikeActivity();
                break;
            case R.id.like_topic:
                selectLikeTopicSub();
                getLikeTopic();
                break;
        }
    }

    /**
     * Highlights the feed tab, hides every sub-tab panel and sets currentTab to feed. The no-data
     * text changes only when the activity count is zero; otherwise any text an earlier tab set
     * remains.
     */
    private void selectFeedTab() {
        selectedTab = feedTab;
        feedTab.setTextColor(selectedColor);
        voiceTab.setTextColor(grayColor);
        videoTab.setTextColor(grayColor);
        likeTab.setTextColor(grayColor);

        feedTabLine.setVisibility(VISIBLE);
        voiceTabLine.setVisibility(GONE);
        likeTabLine.setVisibility(GONE);
        videoTabLine.setVisibility(GONE);
        popularAndLatestVoiceRl.setVisibility(GONE);
        popularAndLatestVideoRl.setVisibility(GONE);
        layoutLike.setVisibility(GONE);
        if (statistics.getUser_activity_count()==0){
            noDataDesTv.setText(R.string.no_publish_dynamic);
        }
        currentTab = TabType.feed;
    }

    /**
     * Shows the voice sort panel and defaults currentTab to popular_voice, while selectedTab stays
     * voiceTab until a sub-tab is picked. The sound count is passed to echo_num as a string; for
     * example, 5 becomes "5".
     */
    private void selectVoiceTab() {
        selectedTab = voiceTab;
        feedTab.setTextColor(grayColor);
        voiceTab.setTextColor(selectedColor);
        videoTab.setTextColor(grayColor);
        likeTab.setTextColor(grayColor);
        feedTabLine.setVisibility(GONE);
        voiceTabLine.setVisibility(VISIBLE);
        likeTabLine.setVisibility(GONE);
        videoTabLine.setVisibility(GONE);
        popularAndLatestVideoRl.setVisibility(GONE);
        layoutLike.setVisibility(GONE);

        popularAndLatestVoiceRl.setVisibility(VISIBLE);
        voiceNumTv.setText(
                AppConfig.getApplication()
                         .getString(R.string.echo_num, statistics.getSound_count()+""));
        // The no-data text is set here whatever the count, unlike on the feed and video tabs.
        noDataDesTv.setText(R.string.user_info_tab_no_sound);
        currentTab = TabType.popular_voice;
    }

    /**
     * Swaps the selected and normal backgrounds and the white and selected text colors between the
     * two voice sub-tabs. Only the look and currentTab change; loading is left to the caller.
     */
    private void selectPopularVoiceSub() {
        selectedTab = mostPopularVoiceTv;
        mostPopularVoiceTv.setBackgroundResource(R.drawable.popular_and_latest_button_sel);
        mostPopularVoiceTv.setTextColor(whiteColor);
        latestVoiceTv.setBackgroundResource(R.drawable.popular_and_latest_button_nor);
        latestVoiceTv.setTextColor(selectedColor);
        currentTab = TabType.popular_voice;
    }

    /**
     * Mirror of the popular sub-tab: latest gets the selected background and white text.
     */
    private void selectLatestVoiceSub() {
        selectedTab = latestVoiceTv;
        mostPopularVoiceTv.setBackgroundResource(R.drawable.popular_and_latest_button_nor);
        mostPopularVoiceTv.setTextColor(selectedColor);
        latestVoiceTv.setBackgroundResource(R.drawable.popular_and_latest_button_sel);
        latestVoiceTv.setTextColor(whiteColor);
        currentTab = TabType.latest_voice;
    }

    /**
     * Shows the video sort panel. With a nonzero video count the count label is filled; with zero
     * only the no-data text changes, and videoNumTv keeps its earlier text.
     */
    private void selectVideoTab() {
        selectedTab = videoTab;
        feedTab.setTextColor(grayColor);
        voiceTab.setTextColor(grayColor);
        videoTab.setTextColor(selectedColor);
        likeTab.setTextColor(grayColor);


        feedTabLine.setVisibility(GONE);
        voiceTabLine.setVisibility(GONE);
        likeTabLine.setVisibility(GONE);
        videoTabLine.setVisibility(VISIBLE);
        popularAndLatestVoiceRl.setVisibility(GONE);
        popularAndLatestVideoRl.setVisibility(VISIBLE);
        layoutLike.setVisibility(GONE);
        if (statistics.getUser_video_count()!=0) {
            videoNumTv.setText(
                    AppConfig.getApplication()
                             .getString(R.string.video_num, statistics.getUser_video_count()));
        }else{
            noDataDesTv.setText(R.string.no_publish_video);
        }
        currentTab = TabType.popular_video;
    }

    /**
     * Look-only switch to the popular video sub-tab, with currentTab set to popular_video.
     */
    private void selectPopularVideoSub() {
        selectedTab = mostPopularVideoTv;
        mostPopularVideoTv.setBackgroundResource(R.drawable.popular_and_latest_button_sel);
        mostPopularVideoTv.setTextColor(whiteColor);
        latestVideoTv.setBackgroundResource(R.drawable.popular_and_latest_button_nor);
        latestVideoTv.setTextColor(selectedColor);
        currentTab = TabType.popular_video;
    }

    /**
     * Look-only switch to the latest video sub-tab, with currentTab set to latest_video.
     */
    private void selectLatestVideoSub() {
        selectedTab = latestVideoTv;
        mostPopularVideoTv.setBackgroundResource(R.drawable.popular_and_latest_button_nor);
        mostPopularVideoTv.setTextColor(selectedColor);
        latestVideoTv.setBackgroundResource(R.drawable.popular_and_latest_button_sel);
        latestVideoTv.setTextColor(whiteColor);
        currentTab = TabType.latest_video;
    }

    /**
     * Shows the like panel with play-all and defaults currentTab to like_echo. With zero likes the
     * counter shows 0 and the no-liked-song text. It ends with change2Abroad, so in the overseas
     * app the panel just shown is hidden again along with the feed and video tabs.
     */
    private void selectLikeTab() {
        selectedTab = likeTab;
        feedTab.setTextColor(grayColor);
        voiceTab.setTextColor(grayColor);
        videoTab.setTextColor(grayColor);
        likeTab.setTextColor(selectedColor);

        feedTabLine.setVisibility(GONE);
        voiceTabLine.setVisibility(GONE);
        likeTabLine.setVisibility(VISIBLE);
        videoTabLine.setVisibility(GONE);
        popularAndLatestVoiceRl.setVisibility(GONE);
        popularAndLatestVideoRl.setVisibility(GONE);
        layoutLike.setVisibility(VISIBLE);
        playAllTv.setVisibility(VISIBLE);
        if (statistics.getUser_like_count()==0){
            likeNumTv.setText(
                    AppConfig.getApplication()
                             .getString(R.string.love_song_num, 0));
            noDataDesTv.setText(R.string.no_love_song);
        }
        currentTab = TabType.like_echo;
        change2Abroad();
    }

    /**
     * Moves the triangle marker to the first like item, darkens its label and shows play-all. The
     * counter is refreshed from channelPage, which changes the text only when channelPage.page is
     * 1.
     */
    private void selectLikeEchoSub() {
        selectedTab = likeEcho;
        triangleView0.setVisibility(VISIBLE);
        triangleView1.setVisibility(GONE);
        triangleView2.setVisibility(GONE);
        playAllTv.setVisibility(VISIBLE);
        echoTv.setTextColor(getResources().getColor(R.color.text_color_dark_gray));
        activityTv.setTextColor(getResources().getColor(R.color.text_color_light_gray));
        topicTv.setTextColor(getResources().getColor(R.color.text_color_light_gray));
        currentTab = TabType.like_echo;
        setLikeSoundTabText(pageCache.channelPage);
    }

    /**
     * Marker on the second item; play-all is hidden, and the counter is refreshed from albumPage
     * under the same page-1 rule.
     */
    private void selectLikeActivitySub() {
        selectedTab = likeActivity;
        triangleView0.setVisibility(GONE);
        triangleView1.setVisibility(VISIBLE);
        triangleView2.setVisibility(GONE);
        echoTv.setTextColor(getResources().getColor(R.color.text_color_light_gray));
        activityTv.setTextColor(getResources().getColor(R.color.text_color_dark_gray));
        topicTv.setTextColor(getResources().getColor(R.color.text_color_light_gray));
        playAllTv.setVisibility(GONE);
        currentTab = TabType.like_activity;
        setLikeHuodongTabText(pageCache.albumPage);
    }

    /**
     * Marker on the third item; play-all is hidden, and the counter is refreshed from
     * playlistPage.
     */
    private void selectLikeTopicSub() {
        selectedTab = likeTopic;
        triangleView0.setVisibility(GONE);
        triangleView1.setVisibility(GONE);
        triangleView2.setVisibility(VISIBLE);
        echoTv.setTextColor(getResources().getColor(R.color.text_color_light_gray));
        activityTv.setTextColor(getResources().getColor(R.color.text_color_light_gray));
        topicTv.setTextColor(getResources().getColor(R.color.text_color_dark_gray));
        playAllTv.setVisibility(GONE);
        currentTab = TabType.like_topic;
        setLikeTopicTabText(pageCache.playlistPage);
    }

    /**
     * For tab and sub-tab ids, a click on what selectedTab already holds is ignored. Otherwise the
     * view is highlighted here and its id forwarded to mTabView or mLayoutTab2 by useMainTabView,
     * and that view's selectTabById does the loading. The play-all id plays the liked voices.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.user_info_feed_tvp:
                if (feedTab != selectedTab) {
                    selectFeedTab();

                    if (useMainTabView) {
                        userInfoFragment.mTabView.selectTabById(R.id.user_info_feed_tvp);
                    } else {
                        userInfoFragment.mLayoutTab2.selectTabById(R.id.user_info_feed_tvp);
                    }
                }
                break;

            case R.id.user_info_voice_tvp:
                // A top tab counts as selected when it or either of its sub-tabs is, so clicking
                // voice while on latest voice keeps the current sub-tab.
                if (voiceTab != selectedTab &&
                        mostPopularVoiceTv != selectedTab &&
                        latestVoiceTv != selectedTab) {
                    selectVoiceTab();
                    if (useMainTabView) {
                        userInfoFragment.mTabView.selectTabById(R.id.user_info_voice_tvp);
                    } else {
                        userInfoFragment.mLayoutTab2.selectTabById(R.id.user_info_voice_tvp);
                    }
                }
                break;

            case R.id.user_info_video_tvp:
                if (videoTab != selectedTab &&
                        mostPopularVideoTv != selectedTab &&
                        latestVideoTv != selectedTab) {
                    selectVideoTab();
                    if (useMainTabView) {
                        userInfoFragment.mTabView.selectTabById(R.id.user_info_video_tvp);
                    } else {
                        userInfoFragment.mLayoutTab2.selectTabById(R.id.user_info_video_tvp);
                    }
                }
                break;

            case R.id.user_info_like_tvp:
                // The like tab is treated as selected when any of its three sub-items is.
                if (likeTab != selectedTab &&
                        likeEcho != selectedTab &&
                        likeActivity != selectedTab &&
                        likeTopic != selectedTab) {
                    selectLikeTab();
                    if (useMainTabView) {
                        userInfoFragment.mTabView.selectTabById(R.id.user_info_like_tvp);
                    } else {
                        userInfoFragment.mLayoutTab2.selectTabById(R.id.user_info_like_tvp);
                    }
                }
                break;
            case R.id.most_popular_voice_tv:
                if (mostPopularVoiceTv != selectedTab) {
                    selectPopularVoiceSub();
                    if (useMainTabView) {
                        userInfoFragment.mTabView.selectTabById(R.id.most_popular_voice_tv);
                    } else {
                        userInfoFragment.mLayoutTab2.selectTabById(R.id.most_popular_voice_tv);
                    }
                }
                break;

            case R.id.latest_voice_tv:
                if (latestVoiceTv != selectedTab) {
                    selectLatestVoiceSub();
                    if (useMainTabView) {
                        userInfoFragment.mTabView.selectTabById(R.id.latest_voice_tv);
                    } else {
                        userInfoFragment.mLayoutTab2.selectTabById(R.id.latest_voice_tv);
                    }
                }
                break;

            case R.id.most_popular_video_tv:
                if (mostPopularVideoTv != selectedTab) {
                    selectPopularVideoSub();
                    if (useMainTabView) {
                        userInfoFragment.mTabView.selectTabById(R.id.most_popular_video_tv);
                    } else {
                        userInfoFragment.mLayoutTab2.selectTabById(R.id.most_popular_video_tv);
                    }
                }
                break;
            case R.id.latest_video_tv:
                if (latestVideoTv != selectedTab) {
                    selectLatestVideoSub();
                    if (useMainTabView) {
                        userInfoFragment.mTabView.selectTabById(R.id.latest_video_tv);
                    } else {
                        userInfoFragment.mLayoutTab2.selectTabById(R.id.latest_video_tv);
                    }
                }
                break;

            case R.id.like_echo:
                if (selectedTab != likeEcho) {
                    selectLikeEchoSub();
                    if (useMainTabView) {
                        userInfoFragment.mTabView.selectTabById(R.id.like_echo);
                    } else {
                        userInfoFragment.mLayoutTab2.selectTabById(R.id.like_echo);
                    }
                }
                break;
            case R.id.like_activity:
                if (selectedTab != likeActivity) {
                    selectLikeActivitySub();
                    if (useMainTabView) {
                        userInfoFragment.mTabView.selectTabById(R.id.like_activity);
                    } else {
                        userInfoFragment.mLayoutTab2.selectTabById(R.id.like_activity);
                    }
                }
                break;
            case R.id.like_topic:
                if (selectedTab != likeTopic) {
                    selectLikeTopicSub();
                    if (useMainTabView) {
                        userInfoFragment.mTabView.selectTabById(R.id.like_topic);
                    } else {
                        userInfoFragment.mLayoutTab2.selectTabById(R.id.like_topic);
                    }
                }
                break;
            case R.id.playall:
                // A null or empty list shows a toast instead of playing.
                if (dataProvider.getData() == null || dataProvider.getData()
                                                            .isEmpty()) {
                    Toast.makeText(
                            getContext(),
                            R.string.no_liked_echo,
                            Toast.LENGTH_SHORT)
                         .show();

                } else {
                    // Picks a random start in [0, size). With 8 items, Math.random()*8 lies in [0,
                    // 8) and the cast gives 0 to 7. The playlist keeps only MVoiceDetails entries,
                    // and the start item is picked from those entries. playAllTv is made visible
                    // by the like tab and the liked-echo sub-tab, and hidden by the activity and
                    // topic sub-tabs.
                    List<MVoiceDetails> voices = new ArrayList<>();
                    for (BaseUserInfoListModel model : dataProvider.getData()) {
                        if (model instanceof MVoiceDetails) {
                            voices.add((MVoiceDetails) model);
                        }
                    }
                    // If rows exist but none is an MVoiceDetails, the same toast is shown.
                    if (voices.isEmpty()) {
                        Toast.makeText(
                                getContext(),
                                R.string.no_liked_echo,
                                Toast.LENGTH_SHORT)
                             .show();
                    } else {
                        int position = (int) (Math.random() * voices.size());
                        DefaultSoundPlaylist playlist = new DefaultSoundPlaylist(
                                voices, PlayMode.userLikeSounds);
                        MusicManager.playWithMode(
                                voices.get(position),
                                playlist
                                                   );
                    }
                }

                break;
        }

    }

    /**
     * Acts on currentTab. When no request of that kind is pending, it advances the list's page and
     * sets its hasMore flag so the get method skips the cache and fetches; for example, on latest
     * video with feedPage.page 1 it moves to 2 and requests page 2. With a request pending the
     * call is ignored, and with currentTab none nothing happens.
     */
    public void loadNextPage() {// 加载下一页
        switch (currentTab) {
            case popular_voice:
                if (soundRequest == null) {
                    pageCache.followPage.page++;
                    pageCache.hasMoreAlbums = true;
                    getPopularVoice();
                }
                break;
            case latest_voice:
                if (soundRequest == null) {
                    pageCache.likedPage.page++;
                    pageCache.hasMoreChannels = true;
                    getLatestVoice();
                }
                break;
            case popular_video:
                if (videoRequest == null) {
                    pageCache.mvPage.page++;
                    pageCache.hasMoreMvs = true;
                    getPopularVideo();
                }
                break;
            case latest_video:
                if (videoRequest == null) {
                    pageCache.feedPage.page++;
                    pageCache.hasMoreFeeds = true;
                    getLatestVideo();
                }
                break;
            case like_echo:
                // Liked echoes page on their own handle, likeSoundRequest.
                if (likeSoundRequest == null) {
                    pageCache.channelPage.page++;
                    pageCache.hasMorePlaylists = true;
                    getLikeEcho();
                }
                break;
            case like_activity:
                // Activities and topics share likeListRequest, so a pending load of either blocks
                // paging of both.
                if (likeListRequest == null) {
                    pageCache.albumPage.page++;
                    pageCache.hasMoreLikedSounds = true;
                    getLikeActivity();
                }
                break;
            case like_topic:
                if (likeListRequest == null) {
                    pageCache.playlistPage.page++;
                    pageCache.hasMoreLikedFeeds = true;
                    getLikeTopic();
                }
                break;
            case feed:
                if (feedRequest == null) {
                    pageCache.soundPage.page++;
                    pageCache.hasMoreSounds = true;
                    getFeedList();
                }
                break;
        }
    }

    /**
     * Drops the references to fragment, adapter and list view only; pending requests are left to
     * cancelRequests.
     */
    public void release() {
        userInfoFragment = null;
        dataProvider = null;
        listView = null;

    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // public
    ////////////////////////////////////////////////////////////////////////////////////////////////


    /**
     * 隐藏点赞（动态、视频）
     */
    public void hideLikeViews() {
        // Hides the feed tab, the video tab and the like panel; voiceTabLayout is left as it is.
        feedTabLayout.setVisibility(GONE);
        videoTabLayout.setVisibility(GONE);
        layoutLike.setVisibility(GONE);
    }

    /**
     * Names each list a response can belong to; none is the state before any selection and matches
     * no case in loadNextPage.
     */
    public enum TabType {
        feed, popular_voice, latest_voice, popular_video, latest_video, like_echo,
        like_activity, like_topic, none
    }

    /**
     * Carries the sort string that is sent to the API and used by the loaders' switch statements:
     * popular sends "hot" and latest sends "new".
     */
    public enum SortType {
        popular("hot"), latest("new"), none("");

        String apiValue;

        SortType(String apiValue) {
            this.apiValue = apiValue;
        }
    }

    /**
     * Only makes the voice sort panel visible; selection, currentTab and data are unchanged.
     */
    public void showPopularAndLatestVoice() {
        popularAndLatestVoiceRl.setVisibility(VISIBLE);

    }

    /**
     * AbroadListener callback, also called by selectLikeTab. It hides the like-related views only
     * when LanguageManager reports the overseas app and has no path that shows them again.
     */
    @Override
    public void change2Abroad() {
        if (LanguageManager.isOverseasApp()) {
            hideLikeViews();
        }
    }

    // 将本地的喜欢类型映射为接口参数
    public int mapLikeType(int type) {
        // 5 maps to 6 and 6 to 7. Any other value falls back to 6, the same parameter type 5
        // sends.
        switch (type) {
            case 5:
                return 6;
            case 6:
                return 7;
            default:
                return 6;
        }
    }
}
