/*
 * Builds the home tab: a header row of entry tiles and a radio player, an optional banner, and a
 * recycler list whose rows are drawn by the nested holder classes. The list has one of two
 * layouts, chosen by enableLoadMore (true only for the overseas app). In that mode it is a paged
 * two-column grid under a "today recommend" label; otherwise it is a single-column list of
 * sections, each keyed by a HomeData type string. Each section holder loads its items either from
 * the HomeData it was bound to or from a Retrofit call, caches them back into that data, and
 * builds child holders on ThreadPoolManager. The fragment saves the scroll position in pause and
 * restores it in resume, and the static NEED_REFRESH flag forces a full redraw when the user
 * returns from the daily recommend page. Event-bus messages clear the bell red point and refresh
 * play-state views, and sign() runs the check-in flow for the sign card and the today section.
 */
package com.ixronix.echo.ui.index.home;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.android.ui.widget.recyclerview.SpanSpacingDecoration;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.ui.GroupListFragment;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiClient;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.TopicApi;
import com.ixronix.echo.data.log.HomeLog;
import com.ixronix.echo.data.log.HomeLogCache;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.RespMission;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespUsersList;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.famous.MFamousUser;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.famous.RespMusicAlbums;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.home.RespIndexHome;
import com.ixronix.echo.data.model2.home.RespIndexHome.MHome;
import com.ixronix.echo.data.model2.home.RespIndexHome.MSignInfo;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.topic.RespTopics;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiAlbum;
import com.ixronix.echo.data.retrofit.ApiChannel;
import com.ixronix.echo.data.retrofit.ApiFamous;
import com.ixronix.echo.data.retrofit.ApiMission;
import com.ixronix.echo.data.retrofit.RespChannels;
import com.ixronix.echo.manager.ToastManager;
import com.ixronix.echo.music.EchoRedRadio;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.music.playmode.SoundPlaylist;
import com.ixronix.echo.ui.adapter.BannerPagerAdapter;
import com.ixronix.echo.ui.adapter.holder.EchoBannerHolder;
import com.ixronix.echo.ui.adapter.holder.LiveUserHolder;
import com.ixronix.echo.ui.channel.ChannelPlayManager;
import com.ixronix.echo.ui.channel.EchoDailyRecommendActivity;
import com.ixronix.echo.ui.channel.EchoRecommendFragment;
import com.ixronix.echo.ui.channel.EmptyHolder;
import com.ixronix.echo.ui.channel.ViewAnimatorListenerAdapter;
import com.ixronix.echo.ui.friend.EchoLocationFragment;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.index.EchoReactWebViewActivity;
import com.ixronix.echo.ui2.LoginStatusListener;
import com.ixronix.echo.ui2.bell.EchoBellsFragment;
import com.ixronix.echo.ui2.categories.CategoryAlbumHolder;
import com.ixronix.echo.ui2.categories.CategoryChannelMoreCellHolder;
import com.ixronix.echo.ui2.celebrity.MusicAlbumDetailActivity;
import com.ixronix.echo.ui2.channel.ChannelListFragment;
import com.ixronix.echo.ui2.live.trailer.EchoBannerFragmentRecycleView;
import com.ixronix.echo.ui2.mine.EchoMusicSignActivity;
import com.ixronix.echo.ui2.sound.EchoTabsMusicActivity;
import com.ixronix.echo.ui2.sound.RecommendAdapter;
import com.ixronix.echo.ui2.sound.RecommendLoader;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.widget.BaseTextView;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;
import com.garvobex.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * Besides showing the feed, the fragment acts as the SoundPlaylist for the daily recommends
 * (getSounds/getType) and as the click target for the red radio fly-in animation.
 */
@SuppressWarnings("rawtypes")
@RequiresPresenter(EchoHomePresenter.class)
public class EchoHomeFragment extends EchoBannerFragmentRecycleView<EchoHomePresenter> implements SoundPlaylist,
        RedRadioClickListener, LoginStatusListener {
    /**
     * Pixel sizes computed once, when the class loads, and reused by every nested holder for
     * padding, margins and cell widths; on a density-3 screen DP_10 is 30 px and DP_12 is 36 px.
     */
    static int DP_10 = ViewUtils.dp2Px(10f);
    static int DP_12 = ViewUtils.dp2Px(12f);
    /**
     * Created lazily by renderRadioAndSign and added to the list as a header only once; the
     * TYPE_PLAY_STATUS event handler calls renderPlay on it.
     */
    private RadioMusicMvBellRankHolder mRadioHolder = null;
    private HomeSignHolder mSignHolder = null;

    /**
     * Shared by all instances: set to true when the recommend card is clicked, then read in
     * onResume to redraw the whole adapter.
     */
    private static boolean NEED_REFRESH;
    /**
     * Adapter position and pixel top offset of the first visible row, written by pause and read by
     * resume, so the list reopens at the same place.
     */
    private int mFirstVisiblePosition;
    private int mFirstVisibleViewTop;
    /**
     * Inflated only in grid mode and stays null otherwise, so every use checks for null first.
     */
    private View mVRecommendLabel;
    /**
     * Counts onResume calls. resume() reads it before the increment, so only the first resume
     * waits 100 ms before scrolling.
     */
    int mOpenCount = 0;

    public EchoHomeFragment() {
    }

    public static EchoHomeFragment newInstance() {
        EchoHomeFragment frag = new EchoHomeFragment();
        return frag;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // Sets a fixed string as the title after the base toolbar setup; getTopBar returns null.
        setTitle(R.string.hot_fans_group);
    }

    @Override
    protected boolean openBanner() {
        // Turning this on makes the base class add the banner, which in turn calls addBannerView
        // below.
        return true;
    }

    @Override
    protected int contentLayoutRes() {
        return super.contentLayoutRes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, final ContextManager.ContextResult<?> result) {
        // Starts the first load as soon as the base class has finished creating the view, with no
        // wait for the user to pull to refresh.
        super.onCreate(savedInstanceState, result);
        onRefresh();
    }

    /**
     * Runs after the base banner view exists. It pads the banner and adds the radio header, bound
     * to an empty MHome so that the entry tiles show before any data arrives. In grid mode it also
     * adds the hidden recommend label as a second header.
     */
    @Override
    protected void addBannerView() {
        super.addBannerView();
        // Sets 20 dp on the left, top and right and 10 dp at the bottom; grid mode replaces this
        // with 12 dp on every side a few lines further down.
        mAdView.setPadding(DP_10 * 2, DP_10 * 2, DP_10 * 2, DP_10);

        // Placeholder data: renderRadioAndSign returns at once on null, so an empty object is
        // passed to get the header built now.
        final MHome home = new MHome();
        renderRadioAndSign(home);

        if (enableLoadMore()) {
            mAdView.setPadding(DP_12, DP_12, DP_12, DP_12);

            mVRecommendLabel = LayoutInflater.from(getActivity())
                    .inflate(R.layout.label_home_base, null);

            // The label stays hidden until setData delivers the first page, so an empty grid shows
            // no heading.
            mRecyclerView.addHeaderView(mVRecommendLabel);
            mVRecommendLabel.setVisibility(View.GONE);
            mVRecommendLabel.findViewById(R.id.btn_more).setVisibility(View.GONE);
            mVRecommendLabel.findViewById(R.id.exchange_pb).setVisibility(View.GONE);
            // Gives a fixed 60 dp height, trims the title padding and removes the title's compound
            // drawables, so the shared label layout shows as a plain heading.
            mVRecommendLabel.getLayoutParams().height = ViewUtils.dp2Px(60);
            TextView title = (TextView) mVRecommendLabel.findViewById(R.id.title);
            title.setPadding(ViewUtils.dp2Px(2), ViewUtils.dp2Px(7),
                    ViewUtils.dp2Px(12), 0);
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            title.setText(R.string.message_today_recommend);
        }
    }

    @Override
    protected int getBannerHeight() {
        // The banner is 40% of the usable width. Example: a 1080 px screen at density 3 has 40 dp
        // = 120 px, so (1080 - 120) * 0.4 = 384 px.
        return (int) ((ViewUtils.getWidth() - ViewUtils.dp2Px(40)) * 0.4f);
    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        // In grid mode the list uses two spans. Rows of view type 1 take one span and so sit two
        // per line; every other type (headers, footers, sections) takes both spans and fills the
        // full width.
        if (enableLoadMore()) {
            GridLayoutManager managerVertical = new GridLayoutManager(getActivity(), 2);
            managerVertical.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    final int itemViewType = mAdapter.getItemViewType(position);
                    return itemViewType == 1 ? 1 : 2;
                }
            });
            return managerVertical;
        } else {
            return super.buildLayoutManager();
        }
    }

    @Override
    public void buildAdapterHolder() {
        // In grid mode the adapter is switched to grid cells with 12 dp spacing between them.
        // Otherwise each section type key (for example "3HomeData" or "5HomeData"), or data class,
        // is mapped to the holder that draws it, and a light grey divider is added. "1HomeData" is
        // not mapped because the radio holder is added as a header.
        mRecyclerView.setBackgroundColor(0xffffffff);
        if (enableLoadMore()) {
            ((EchoHomeAdapter) mAdapter).setGrid(true);
            mRecyclerView.addItemDecoration(new SpanSpacingDecoration(ViewUtils.dp2Px(12)));
        } else {
            mAdapter.build("3HomeData", HomeHotMusicAlbumHolder.class);
            mAdapter.build(HomeData.TYPE_FAMOUS, HomeFamousHolder.class);
            mAdapter.build("5HomeData", HomeChannelHolder.class);
            mAdapter.build("9HomeData", HomeEventSectionHolder.class);
            mAdapter.build("6HomeData", HomeTopicHolder.class);
            mAdapter.build(SoundsHolder.SoundsData.class, SoundsHolder.class);
            mAdapter.build(MoreData.class, MoreButtonHolder.class);
            mAdapter.build("10HomeData", HomeTodayHolder.class);
            mAdapter.build(EchoBannerHolder.BannerData.class, EchoBannerHolder.class);
            mRecyclerView.addItemDecoration(
                    EchoItemDecoration.createBuilder().color(0xFFF4F4F4).build());
            mAdapter.setRecycleOnCallback(true);
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
    }

    /**
     * Wraps home in a "1HomeData" item. The holder is created, attached to this fragment and added
     * as a header only on the first call; later calls just rebind the new data. A null home is
     * ignored.
     */
    public void renderRadioAndSign(MHome home) {
        if (home == null) return;
        HomeData radioData = new HomeData("1HomeData");
        radioData.setHome(home);
        if (mRadioHolder == null) {
            mRadioHolder = new RadioMusicMvBellRankHolder(mRecyclerView);
            mRadioHolder.onAttach(this);
            mRecyclerView.addHeaderView(mRadioHolder.itemView);
        }
        mRadioHolder.setData(radioData);
    }

    @Override
    protected Banner.HomeCategory getBannerPosition() {
        // The banner shown here is taken from the recommend home category.
        return Banner.HomeCategory.recommend;
    }

    @Override
    public boolean enableLoadMore() {
        // Decides the layout mode used by addBannerView, buildLayoutManager and
        // buildAdapterHolder, and by the radio holder's padding.
        return LanguageManager.isOverseasApp();
    }

    @Override
    protected BannerPagerAdapter getBannerAdapter() {
        return super.getBannerAdapter();
    }

    @Override
    protected BaseRVAdapter setupAdapter() {
        return new EchoHomeAdapter(this) {
            @Override
            public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
            }

            @Override
            public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
            }
        };
    }

    @Override
    public void doRefresh() {
        super.doRefresh();
    }

    @Override
    public void setData(int currentPage, final List list) {
        super.setData(currentPage, list);
        // Shows the label once, when the first page of data is delivered.
        if (mVRecommendLabel != null && mVRecommendLabel.getVisibility() != View.VISIBLE) {
            mVRecommendLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
        mOpenCount++;
        if (NEED_REFRESH) {
            mAdapter.notifyDataSetChangedInRunnable();
        }
    }

    /**
     * Restores the scroll position saved in {@link #pause()}.
     */
    public void resume() {
        if (mRecyclerView != null) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(mFirstVisiblePosition, mFirstVisibleViewTop);
                }
            }, mOpenCount == 0 ? 100 : 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    /**
     * Records the adapter position of the first visible row and that row's top in pixels. If the
     * row's view cannot be found, the previous top offset is kept. Other layout managers are
     * skipped, so nothing is saved for them.
     */
    public void pause() {
        if (mRecyclerView == null) return;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            linearLayoutManager.getItemCount();
            mFirstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (linearLayoutManager.findViewByPosition(mFirstVisiblePosition) != null) {
                mFirstVisibleViewTop = linearLayoutManager.findViewByPosition(mFirstVisiblePosition).getTop();
            }
        }
    }

    @Override
    public void onLoadMore(View view) {
        super.onLoadMore(view);
    }

    public void notifyItem(int position) {
        // A position of -1 means the whole list is redrawn; any other value redraws just that row.
        if (-1 == position) {
            mAdapter.notifyDataSetChangedInRunnable();
        } else {
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Plays a fly-in animation: a copy of the red radio icon moves from the header's radio icon to
     * the player disc of the main activity. It runs only when the host is EchoMainActivity,
     * because both the overlay container and the disc view come from that activity.
     */
    @Override
    public void onRedRadioClick(View view) {
        //播放红色节奏动画
        if (!(getActivity() instanceof EchoMainActivity)) {
            return;
        }

        final EchoMainActivity mainActivity = (EchoMainActivity) getActivity();
        final int[] location = new int[2];
        findViewById(R.id.radio_iv).getLocationInWindow(location);
        final ImageView mRedRadioIv = new ImageView(getActivity());
        // The temporary icon is added to the activity's content view rather than to the list, so
        // it can move across the whole screen; the last leg of the animation removes it again.
        mainActivity.getContentView().addView(mRedRadioIv);
        mRedRadioIv.setImageResource(R.drawable.ic_red_radio);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRedRadioIv.getLayoutParams();
        params.width = params.height = ViewUtils.dp2Px(25);
        // Window coordinates include the top bar, so its height is subtracted from both y values
        // to turn them into content-view coordinates.
        location[1] -= ViewUtils.TOP_BAR_HEIGHT;
        //获取app播放器的位置
        final int[] appLocation = new int[2];
        mainActivity.getIvDisk().getLocationInWindow(appLocation);
        appLocation[1] -= ViewUtils.TOP_BAR_HEIGHT;

        ViewUtils.clearViewCompat(mRedRadioIv);

        ViewCompat.setAlpha(mRedRadioIv, 0.3F);
        ViewCompat.setX(mRedRadioIv, location[0]);
        ViewCompat.setY(mRedRadioIv, location[1]);
        ViewCompat.setScaleX(mRedRadioIv, 0.5F);
        ViewCompat.setScaleY(mRedRadioIv, 0.5F);

        // The first 400 ms leg moves the icon to half the disc's x and to the vertical midpoint
        // between the start and the disc, while it grows to full size and opacity. Example: start
        // y 800, disc y 1600, midpoint (800 - 1600) / 2 + 1600 = 1200.
        ViewCompat.animate(mRedRadioIv)
                .translationX(appLocation[0] / 2).translationY(((location[1] - appLocation[1]) / 2) + appLocation[1])
                .setDuration(400).alpha(1.0F).scaleX(1.0F).scaleY(1.0F)
                .setListener(new ViewAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        Logs.e(mVolleyTag + " onAnimationEnd " + ((location[1] - appLocation[1]) / 2 + appLocation[1]));
                        // The second 400 ms leg ends exactly on the disc and shrinks and fades the
                        // icon; its end listener removes the icon from the content view.
                        ViewCompat.animate(mRedRadioIv)
                                .translationX(appLocation[0]).translationY(appLocation[1])
                                .setDuration(400).scaleX(0.8F).scaleY(0.8F).alpha(0.2F)
                                .setListener(new ViewAnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(View view) {
                                        Logs.e(mVolleyTag + " onAnimationEnd " + appLocation[1]);
                                        mainActivity.getContentView().removeView(mRedRadioIv);
                                    }
                                }).start();
                    }
                })
                .start();
    }

    /**
     * Stores the bell date, parsed to an int, under a preferences key, then posts an event;
     * onEventMainThread below reacts to that event by clearing the red point in the list.
     */
    public static void refreshBellRedPoint(final String bellDate) {
        int value = StringUtils.parseInt(bellDate);
        PrefsHelper.getDefault().save("KEY_BELL_DATE", value);
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_BELL_RED_POINT);
    }

    public void onEventMainThread(MEchoEventBusEntity entity) {
        switch (entity.getEventBusType()) {
            // Sets latest_bell to 0 on every HomeData row in the adapter data, then redraws, so
            // any row that reads latest_bell no longer shows the bell's red point.
            case REFRESH_BELL_RED_POINT:
                for (Object item : getData()) {
                    if (item instanceof HomeData) {
                        HomeData homeData = (HomeData) item;
                        if (homeData.getHome() != null) {
                            homeData.getHome().latest_bell = 0;
                        }
                    }
                }
                notifyDataSetChangedInRunnable();
                break;
            // Runs in two steps: the radio header's play icon is updated on the next UI pass, then
            // 100 ms later each SoundsHolder in the adapter refreshes its own play state.
            case TYPE_PLAY_STATUS:
                mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRadioHolder.renderPlay();
                        APPConfig.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                for (SuperViewHolder holder : mAdapter.getHolders()) {
                                    if (holder instanceof SoundsHolder) {
                                        holder.refresh();
                                    }
                                }
                            }
                        }, 100);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Adapter that logs a HomeLog exposure entry each time a holder marked with HomeHolderMarker
     * is bound, and saves the log cache whenever the list is cleared.
     */
    public static class EchoHomeAdapter extends RecommendAdapter {
        /**
         * Empty marker interface. Only holders that implement it are checked for an exposure log
         * in onBindViewHolder; the radio and sign holders in this document implement it.
         */
        public interface HomeHolderMarker {
        }

        public EchoHomeAdapter(EchoHomeFragment fragment) {
            super(fragment);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The base adapter binds the data first, so getData() below returns the row's current
            // item.
            super.onBindViewHolder(holder, position);

            if (holder instanceof HomeHolderMarker) {
                if (holder instanceof SuperViewHolder) {
                    HomeLog log = null;
                    final SuperViewHolder superViewHolder = (SuperViewHolder) holder;
                    final Object data = superViewHolder.getData();
                    if (data instanceof HomeData) {
                        // Each known section type maps to its own code, used for both the first
                        // and the third HomeLog argument, and the tab A/B value is attached. A
                        // type that matches none of them leaves log as null.
                        final String type = ((HomeData) data).type;
                        if (type == "1HomeData") {
                            log = new HomeLog(2, "", 2, MSystem.getSystemSetting().getTab_ab_test());
                        } else if (type == "2HomeData") {
                            log = new HomeLog(3, "", 3, MSystem.getSystemSetting().getTab_ab_test());
                        } else if (type == HomeData.TYPE_FAMOUS) {
                            log = new HomeLog(5, "", 5, MSystem.getSystemSetting().getTab_ab_test());
                        } else if (type == "3HomeData") {
                            log = new HomeLog(4, "", 4, MSystem.getSystemSetting().getTab_ab_test());
                        } else if (type == "5HomeData") {
                            log = new HomeLog(6, "", 6, MSystem.getSystemSetting().getTab_ab_test());
                        } else if (type == "6HomeData") {
                            log = new HomeLog(7, "", 7, MSystem.getSystemSetting().getTab_ab_test());
                        } else if (type == "8HomeData") {
                            log = new HomeLog(8, "", 8, MSystem.getSystemSetting().getTab_ab_test());
                        }
                    }
                    HomeLogCache.getInstance().addEntry(log);
                }
            }
        }

        @Override
        public void clear() {
            super.clear();
            // Saves the cached exposure entries whenever the list is cleared, for example before a
            // refresh.
            HomeLogCache.getInstance().save(true);
        }

        @Override
        protected List filterListData(List objs) {
            // Returns the list unchanged, so every item the loader delivers is shown.
            return objs;
        }
    }

    /**
     * "10HomeData" section. Its items are the today list already carried by the bound HomeData, so
     * getList makes no network call, and its more button starts the check-in flow.
     */
    public static class HomeTodayHolder extends
            BaseHomeHolder<HomeData, MRecommend> {

        public HomeTodayHolder() {
        }

        public HomeTodayHolder(final ViewGroup parent) {
            super(parent);
            type = "10HomeData";
        }

        public void pauseDanmu() {
        }

        public void startDanmu() {
        }

        @Override
        public Observable<List<MRecommend>> getList(boolean refresh) {
            // Wraps the bound data's today list as-is, or emits null when nothing is bound yet;
            // refresh has no effect here.
            return Observable.just(data == null ? null : data.getToday());
        }

        @Override
        public void onAttach(IContext context) {
            super.onAttach(context);
            mBtnMore.setText(R.string.today_sign);
            // Turns the more button into a check-in button with an icon, and shows the section
            // title as icons only, with no text.
            mBtnMore.setCompoundDrawablesWithIntrinsicBounds(mContext.getResource().getDrawable(R.drawable.icon_today_sign), null, null, null);
            mTvTitle.setText("");
            mTvTitle.setCompoundDrawablesWithIntrinsicBounds(mContext.getResource().getDrawable(R.drawable.icon_home_today), null, mContext.getResource().getDrawable(R.drawable.ic_title_more), null);
            mExchangePb.setVisibility(View.GONE);
            mRefreshPb.setVisibility(View.GONE);

            mFlexLayout.setPadding(ViewUtils.dp2Px(20), 0, ViewUtils.dp2Px(20), 0);
            mBtnMore.setOnClickListener(new DelayClickListener() {
                @Override
                public void click(final View v) {
                    ((EchoHomeFragment) mContext).sign(getData(), mContext, null);
                }
            });

            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFlexLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }

        @Override
        public void setData(HomeData homeData) {
            super.setData(homeData);
            // Hides the whole container when the today list is empty, so an empty section takes no
            // space.
            if (CollectionUtils.isEmpty((Collection) homeData.getToday())) {
                itemView.findViewById(R.id.container_ll).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.container_ll).setVisibility(View.VISIBLE);
            }
            // startDanmu is posted 500 ms after binding rather than called directly.
            itemView.postDelayed(() -> startDanmu(), 500);
        }

        @Override
        public Observable<SuperViewHolder> renderItem(MRecommend model, int position) {
            // Builds the child holder off the main thread and emits exactly one holder before
            // completing. The type of child is chosen by obj_type: 1 uses the sound holder, 4 and
            // 6 use the topic layout, 11 and 12 use the base today holder, and any other value
            // falls back to EmptyHolder, so each item still gets a view.
            return ThreadPoolManager.executeRx(new ThreadPoolManager.RxRunnable() {
                @Override
                public void run() {
                    Logs.e("renderItem", model.getName());
                    BaseRVAdapter.IHolderCreator creator = null;
                    switch (model.getObj_type()) {
                        case 1:
                            creator = new EchoTodaySoundHolder().createHolder((ViewGroup) itemView);
                            break;
                        case 4:
                        case 6:
                            creator = new EchoTodayBaseHolder() {
                                @Override
                                protected int contentLayoutRes() {
                                    return R.layout.item_today_topic;
                                }
                            };
                            break;
                        case 11:
                        case 12:
                            creator = new EchoTodayBaseHolder().createHolder((ViewGroup) itemView);
                            break;
                    }
                    if (creator == null) {
                        creator = new EmptyHolder();
                    }
                    final SuperViewHolder holder = creator.createHolder((ViewGroup) itemView);
                    subscriber.onNext(holder);
                    subscriber.onCompleted();
                }
            });
        }

        @Override
        public int getFlexLayoutHeight() {
            // The today flex area has a fixed height of 100 dp.
            return ViewUtils.dp2Px(100);
        }

        /**
         * Returns only the children tagged with an EchoTodaySoundHolder, skipping topic and empty
         * children.
         */
        public ArrayList<EchoTodaySoundHolder> getHolders() {
            ArrayList<EchoTodaySoundHolder> list = new ArrayList<>();
            int count = mFlexLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = mFlexLayout.getChildAt(i);
                if (child.getTag() instanceof EchoTodaySoundHolder) {
                    list.add((EchoTodaySoundHolder) child.getTag());
                }
            }
            return list;
        }

        @Override
        public int itemSize() {
            return 0;
        }

        @Override
        public void clear() {
            super.clear();
        }
    }

    /**
     * "6HomeData" section that lists topics in a single sideways-scrolling row.
     */
    public static class HomeTopicHolder extends
            BaseHomeHolder<HomeData, MTopic> {
        /**
         * Shared by every topic holder, so the 3413 report is sent at most once per 300 ms however
         * many binds happen.
         */
        static long sLastTime;

        public HomeTopicHolder() {
        }

        public HomeTopicHolder(final ViewGroup parent) {
            super(parent);
            setText(R.id.title, R.string.home_topic);
            type = "6HomeData";
            // wrap the flex layout in a horizontal scroller
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFlexLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            ViewGroup flexParent = (ViewGroup) mFlexLayout.getParent();
            flexParent.removeView(mFlexLayout);
            HorizontalScrollView scrollView = new HorizontalScrollView(parent.getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            flexParent.addView(scrollView, layoutParams);
            scrollView.addView(mFlexLayout);
            mFlexLayout.setPadding(DP_10, 0, 0, 0);
            mExchangePb.setVisibility(View.GONE);
            mBtnMore.setVisibility(View.GONE);
        }

        @Override
        public Observable<List<MTopic>> getList(final boolean refresh) {
            HomeData homeData = getData();
            // Returns the cached topics unless a refresh is asked for. Otherwise it calls
            // getTopics with the arguments (null, 1, 10, 1) and stores the result in the HomeData,
            // so the next call without refresh uses the cache.
            if (!refresh && homeData.getTopics() != null) {
                return Observable.just(homeData.getTopics());
            }
            return new TopicApi(mVolleyTag).getTopics(null, 1, 10, 1).toObservable()
                    .map(new Func1<RespTopics, List<MTopic>>() {
                        @Override
                        public List<MTopic> call(final RespTopics topics) {
                            homeData.setTopics(topics.getResult());
                            return homeData.getTopics();
                        }
                    });
        }

        @Override
        public Observable<SuperViewHolder> renderItem(MTopic model, int position) {
            return ThreadPoolManager.executeRx(new ThreadPoolManager.RxRunnable() {
                @Override
                public void run() {
                    HomeTopicItemHolder holder = new HomeTopicItemHolder((ViewGroup) itemView,
                            R.layout.item_search_topic_simple);
                    subscriber.onNext(holder);
                    subscriber.onCompleted();
                }
            });
        }

        @Override
        protected ViewGroup.LayoutParams generateDefaultLayoutParams(final int index) {
            // Each card is WRAP_CONTENT (-2) in both directions with a 10 dp bottom margin.
            // Setting flex wrap to 0 (no wrap) keeps all cards on one line inside the scroll view.
            final int margin = DP_10;
            final FlexboxLayout.LayoutParams params = new FlexboxLayout
                    .LayoutParams(-2, -2);
            params.bottomMargin = margin;
            mFlexLayout.setFlexWrap(0);
            return params;
        }

        @Override
        public void onAttach(IContext context) {
            super.onAttach(context);
        }

        @Override
        public void setData(HomeData data) {
            super.setData(data);
            // Sends the 3413 report only when there are topics to show and more than 300 ms have
            // passed since the last report from any topic holder.
            if (CollectionUtils.isNotEmpty(data.getTopics()) && System.currentTimeMillis() - sLastTime > 300) {
                ApiRequests.byTypeCode(3413);
                sLastTime = System.currentTimeMillis();
            }
        }

        @Override
        public int getFlexLayoutHeight() {
            return ViewUtils.dp2Px(172);
        }

        @Override
        public int itemSize() {
            return 0;
        }
    }

    /**
     * Recommended-channel section laid out as a two-column grid of channel cells.
     */
    public static class HomeChannelHolder extends
            BaseHomeHolder<HomeData, MChannel> {
        public HomeChannelHolder() {
        }

        public HomeChannelHolder(final ViewGroup parent) {
            super(parent);
            mTvTitle.setText(R.string.home_hot_channel);
            mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        @Override
        protected int contentLayoutRes() {
            return super.contentLayoutRes();
        }

        @Override
        protected ViewGroup.LayoutParams generateDefaultLayoutParams(
                final int index) {
            final int margin = DP_10;
            // Two cells per row: (screen width - 30 dp) / 2 wide, with a 10 dp bottom margin and a
            // 5 dp right margin. Example: 1080 px at density 3 gives (1080 - 90) / 2 = 495 px.
            final int width = (ViewUtils.getWidth() - DP_10 * 3) / 2;
            final FlexboxLayout.LayoutParams params = new FlexboxLayout
                    .LayoutParams(width, -2);

            params.bottomMargin = margin;
            params.rightMargin = margin / 2;
            return params;
        }

        @Override
        public Observable<List<MChannel>> getList(final boolean refresh) {
            HomeData homeData = getData();
            // Cached channels are reused unless a refresh is asked for; the request passes 2 on
            // refresh and 1 otherwise.
            if (!refresh && homeData.channels != null)
                return Observable.just(homeData.channels);

            return RetrofitApi.create2(ApiChannel.class).getRecommendChannel(refresh ? 2 : 1)
                    .compose(RxFunctions.applyNetSchedulers())
                    .map(new Func1<RespChannels, List<MChannel>>() {
                        @Override
                        public List<MChannel> call(final RespChannels channels) {
                            final List<MChannel> list = homeData.channels = channels.getResult();
                            // Once results arrive, the flex height is switched to WRAP_CONTENT, so
                            // the fixed height from getFlexLayoutHeight applies only before the
                            // first load.
                            mFlexLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            return list;
                        }
                    });
        }

        /**
         * The initial value is replaced every time getFlexLayoutHeight runs.
         */
        int itemHeight = (ViewUtils.getWidth() - 5 * DP_10) / 2 + ViewUtils.dp2Px(40);

        @Override
        public int getFlexLayoutHeight() {
            // Reserves two rows, each 48 dp plus half of (screen width - 15 dp). Example: 1080 px
            // at density 3 gives (144 + 517) * 2 = 1322 px.
            itemHeight = ViewUtils.dp2Px(48) + (ViewUtils
                    .getWidth() - ViewUtils.dp2Px(15)) / 2;
            return itemHeight * 2;
        }

        @Override
        public Observable<SuperViewHolder> renderItem(MChannel model, int position) {
            return ThreadPoolManager.executeRx(new ThreadPoolManager.RxRunnable() {
                @Override
                public void run() {
                    SuperViewHolder holder = new CategoryChannelMoreCellHolder((ViewGroup) itemView);
                    subscriber.onNext(holder);
                    subscriber.onCompleted();
                }
            });
        }
    }

    /**
     * Hot-musician section bound to an MFamousUser instead of a HomeData; its users are cached on
     * that object.
     */
    public static class HomeFamousHolder extends
            BaseHomeHolder<MFamousUser, MAccount> {
        public HomeFamousHolder() {
        }

        public HomeFamousHolder(final ViewGroup parent) {
            super(parent);
            setText(R.id.title, R.string.home_hot_musician);
            type = "7HomeData";
        }

        @Override
        protected ViewGroup.LayoutParams generateDefaultLayoutParams(final int index) {
            // Three cells per row, each (screen width - 20 dp) / 3 wide with WRAP_CONTENT height.
            // Example: (1080 - 60) / 3 = 340 px.
            final int width = (ViewUtils.getWidth() - 2 * DP_10) / 3;
            return new FlexboxLayout.LayoutParams(width, -2);
        }

        @Override
        public Observable<List<MAccount>> getList(final boolean refresh) {
            MFamousUser data = getData();
            // Cached users are reused unless a refresh is asked for; a fresh response is stored
            // back on the bound MFamousUser.
            if (!refresh && data.getUsers() != null)
                return Observable.just(getData().getUsers());
            return RetrofitApi.create2(ApiFamous.class).getHotFamous()
                    .compose(RxFunctions.applyNetSchedulers())
                    .map(new Func1<RespUsersList, List<MAccount>>() {
                        @Override
                        public List<MAccount> call(final RespUsersList resp) {
                            data.setUsers(resp.getResult());
                            return resp.getResult();
                        }
                    });
        }

        @Override
        public int getFlexLayoutHeight() {
            // Reserves two rows of 144 dp each.
            return ViewUtils.dp2Px(144) * 2;
        }

        @Override
        public Observable<SuperViewHolder> renderItem(MAccount model, int position) {
            return ThreadPoolManager.executeRx(new ThreadPoolManager.RxRunnable() {
                @Override
                public void run() {
                    LiveUserHolder holder = new LiveUserHolder(mContainer, R.layout.item_famous_big);
                    subscriber.onNext(holder);
                    subscriber.onCompleted();
                }
            });
        }
    }

    /**
     * "3HomeData" section showing the ranked list of new music albums, three per row.
     */
    public static class HomeHotMusicAlbumHolder extends
            BaseHomeHolder<HomeData, MMusicAlbum> {

        public HomeHotMusicAlbumHolder() {
        }

        public HomeHotMusicAlbumHolder(final ViewGroup parent) {
            super(parent);
            setText(R.id.title, R.string.home_hot_disc);
            type = "3HomeData";
        }

        @Override
        public Observable<List<MMusicAlbum>> getList(final boolean refresh) {
            HomeData data = getData();
            // Cached albums are reused unless a refresh is asked for; otherwise page 1 of the
            // album list is fetched and stored back into the HomeData.
            if (!refresh && data.getAlbums() != null) {
                return Observable.just(data.getAlbums());
            }
            return RetrofitApi.create2(ApiAlbum.class).getAlbumNewTop(1)
                    .compose(RxFunctions.applyNetSchedulers())
                    .map(new Func1<RespMusicAlbums, List<MMusicAlbum>>() {
                        @Override
                        public List<MMusicAlbum> call(final RespMusicAlbums resp) {
                            data.setAlbums(resp.getResult());
                            return resp.getResult();
                        }
                    });
        }

        @Override
        protected ViewGroup.LayoutParams generateDefaultLayoutParams(final int index) {
            final int margin = DP_10;
            // Each cell's width is (screen width - 60 dp) / 3, and each cell has a 10 dp left
            // margin. Example: 1080 px at density 3 gives (1080 - 180) / 3 = 300 px per cell, and
            // three cells plus margins use 990 px.
            final int width = (ViewUtils.getWidth() - margin * 4 - DP_10 * 2) / 3;
            final FlexboxLayout.LayoutParams params = new FlexboxLayout
                    .LayoutParams(width, -2);

            params.leftMargin = margin;
            params.bottomMargin = margin;
            return params;
        }

        @Override
        public Observable<SuperViewHolder> renderItem(MMusicAlbum model, int position) {
            return ThreadPoolManager.executeRx(new ThreadPoolManager.RxRunnable<SuperViewHolder>() {
                @Override
                public void run() {
                    final HomeAlbumHolder holder = new HomeAlbumHolder(mContainer);
                    // The index is set before the holder is emitted, so it is in place when
                    // setData draws the rank number.
                    holder.setIndex(position);
                    subscriber.onNext(holder);
                    subscriber.onCompleted();
                }
            });
        }

        @Override
        public void clear() {
            super.clear();
            // Besides the base cleanup, also clears the child holders kept under itemView.
            ViewUtils.clearHolder((ViewGroup) itemView);
        }

        /**
         * Album card that adds a rank number and an up/down movement badge to the category album
         * layout.
         */
        public static class HomeAlbumHolder extends CategoryAlbumHolder {
            private int
                    mIndex;

            public void setIndex(int index) {
                mIndex = index;
            }

            public HomeAlbumHolder() {
            }

            public HomeAlbumHolder(final ViewGroup parent) {
                super(parent, R.layout.item_home_album);
            }

            @Override
            public void setData(MMusicAlbum data) {
                super.setData(data);
                // The expression is evaluated left to right, so the index is incremented before it
                // is turned into text: index 0 shows "1".
                setText(R.id.rank_tv, mIndex + 1 + "");
                // A negative top_rise shows its absolute value with the down icon, a positive one
                // shows it with the up icon, and zero hides the badge.
                if (data.getTop_rise() < 0) {
                    setText(R.id.rank_up_down_tv, Math.abs(data.getTop_rise())
                            + "");
                    ((TextView) findViewById(R.id.rank_up_down_tv))
                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rank_down, 0, 0, 0);
                } else if (data.getTop_rise() > 0) {
                    setText(R.id.rank_up_down_tv, Math.abs(data.getTop_rise())
                            + "");
                    ((TextView) findViewById(R.id.rank_up_down_tv))
                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rank_up, 0, 0, 0);
                } else {
                    setVisible(R.id.rank_up_down_tv, false);
                }
            }

            @Override
            protected void updateUI() {
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getCover_url())) {
                        GifUtils.displayGif(mVolleyTag, data.getCover_url(),
                                mIvAlbumImg);
                    }
                    if (!TextUtils.isEmpty(data.getName())) {
                        mTvAlbumTitle.setText(data.getName());
                    }
                    final MAccount user = data.getUser();
                    if (user != null && !TextUtils.isEmpty(user.getName())) {
                        mTvAlbumAuthor.setText(user.getName());
                    }
                    // The rating bar receives half the average score, for example 8.6 gives 4.3.
                    // An exact 10 is written as "10", because concatenating the float would
                    // produce "10.0"; every other score keeps its decimal form, such as "8.6".
                    if (data.getScore() != null) {
                        float grade = data.getScore().getAverage_score();
                        mRbSocer.setMax(100);
                        mRbSocer.setRating(grade / 2);
                        String score = data.getScore().getAverage_score() == 10 ? "10"
                                : data.getScore().getAverage_score() + "";
                        mTvNumSocer.setText(score);
                    }

                    itemView.setOnClickListener(new ClickThrottleListener() {
                        @Override
                        public void onThrottledClick(final View v) {
                            // Records the click first, then opens the album detail page, but only
                            // when a context with a live activity is attached.
                            clickMark();
                            if (mContext != null
                                    && mContext.getActivity() != null)
                                MusicAlbumDetailActivity.open(
                                        mContext.getActivity(), data.getId()
                                );
                        }
                    });
                }
            }

            @Override
            public void clear() {
                super.clear();
                // Stops ChannelPlayManager from tracking this card's view when the holder is
                // cleared.
                ChannelPlayManager.untrackViews(new View[]{itemView});
            }
        }

        @Override
        public int getFlexLayoutHeight() {
            return (ViewUtils.dp2Px(48) + (ViewUtils.getWidth() - DP_10 * 6) / 3) * 2;
        }
    }

    @Override
    public List<MVoiceDetails> getSounds() {
        // Playlist shown to the player when the recommend mode is active: the daily recommends
        // converted to sound details.
        return RecommendLoader.toSounds(DailyRecommendManager.getInstance().getRecommends());
    }

    @Override
    public PlayMode getType() {
        return PlayMode.recommend;
    }

    /**
     * Runs the check-in flow. It returns early when there is no home data or no sign info.
     * Otherwise it reports 3416 and opens the event web page in full screen when event_url is set,
     * or else the sign activity. Only when an account is logged in does it post the sign request,
     * update the local sign info on success and then run call.
     */
    public void sign(final HomeData data, final IContext context, final Action0 call) {
        MSignInfo mSignInfo = data.getHome() == null ? null : data.getHome().getSign_info();
        if (data.getHome() == null || mSignInfo == null)
            return;

        ApiRequests.byTypeCode(3416);

        if (!TextUtils.isEmpty(mSignInfo.event_url)) {
            final HashMap<String, Object> extras = new HashMap<>();
            extras.put("echoFullScreen", "1");
            EchoRouter.openWebView(context.getActivity(), mSignInfo.event_url, false, extras);
        } else {
            EchoMusicSignActivity.open(context);
        }

        if (!AccountManager.isLoggedIn())
            return;

        RetrofitApi.create2(ApiMission.class).sign()
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(new HttpSubscriber<RespMission>() {
                    @Override
                    public void deliverResponse(RespMission resp) {
                        // Progress is stored as text, so it is parsed, incremented and written
                        // back: "4" becomes "5". Status 3 is the state that signUI draws as
                        // already signed.
                        int days = StringUtils.parseInt(data.getHome().getSign_info().getProgress());
                        data.getHome().getSign_info().setProgress((days + 1) + "");
                        data.getHome().getSign_info().setStatus(3);
                        if (call != null) {
                            call.call();
                        }
                        // A threshold of 0 turns the coin toast off; otherwise the toast shows
                        // once the server's progress reaches the threshold.
                        if (data.getHome().getSign_info().number_of_pop_start != 0) {
                            if (resp.getResult().getProgress() >= data.getHome()
                                    .getSign_info().number_of_pop_start) {
                                ToastManager.showSizedToast(context.getActivity(),
                                        data.getHome().getSign_info().getIntro(),
                                        R.drawable.ic_toast_coins, ViewUtils.dp2Px(150), ViewUtils.dp2Px(150));
                            }
                        }
                        ApiClient.signed = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof ApiException) {
                            ((ApiException) e).getError().getCode();
                        }
                    }
                });
    }

    @Override
    public TitleBarHolder getTopBar() {
        return null;
    }

    @Override
    public void onLoginStatusChange() {

    }

    /**
     * Sign card holder. It inflates three sub-cards (sign, recommend and fans) but adds only the
     * sign card to its item view, and setData draws that card only.
     */
    public static class HomeSignHolder extends EchoItemDecoration
            .BaseItemSizeHolder<HomeData> implements EchoHomeAdapter.HomeHolderMarker {
        public HomeSignHolder() {
        }

        public HomeSignHolder(final ViewGroup parent) {
            super(parent, R.layout.item_home_sign);
            initView();
        }

        private final float mWidthHeightScale = 3.40350877192983f;

        private void initView() {
            ViewGroup siconLayout = (ViewGroup) itemView;
            // All three sub-holders are inflated against the item view, and only mHolderSign's
            // view is then added to it.
            mHolderSign = new SuperViewHolder(siconLayout, R.layout.item_home_sign_sub_new_ui);
            mHolderRecommend = new SuperViewHolder(siconLayout, R.layout.item_home_recormmend);
            mHolderFans = new SuperViewHolder(siconLayout, R.layout.item_home_sign_sub_4iv);
            siconLayout.addView(mHolderSign.getView());
            mHolderSign.setVisible(R.id.chou_iv, true);

            mHolderSign.setOnClickListener(R.id.holder_rl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EchoHomeFragment) mContext).sign(getData(), mContext, () -> signUI());
                }
            });
            mHolderRecommend.setOnClickListener(R.id.holder_rl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the flag first so that, when the user comes back, onResume redraws the
                    // home list with the new unread state.
                    EchoHomeFragment.NEED_REFRESH = true;
                    EchoDailyRecommendActivity.open(mContext);
                }
            });
            // Waits until layout gives content_iv a real height, then sets both images' corner
            // radii to half their heights, which makes fully rounded ends; for example a height of
            // 80 px gives a radius of 40. The listener removes itself only after a non-zero
            // height, so it keeps running while the height is still 0.
            mHolderRecommend.findViewById(R.id.content_iv).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int height = mHolderRecommend.findViewById(R.id.content_iv).getHeight();
                    int height1 = mHolderRecommend.findViewById(R.id.content_bg_iv).getHeight();
                    if (height > 0) {
                        ((RoundAngleImageView) mHolderRecommend.findViewById(R.id.content_iv)).setRoundWidth(height / 2);
                        ((RoundAngleImageView) mHolderRecommend.findViewById(R.id.content_iv)).setRoundHeight(height / 2);
                        ((RoundAngleImageView) mHolderRecommend.findViewById(R.id.content_bg_iv)).setRoundWidth(height1 / 2);
                        ((RoundAngleImageView) mHolderRecommend.findViewById(R.id.content_bg_iv)).setRoundHeight(height1 / 2);
                        ViewUtils.removeOnGlobalLayoutListener(mHolderRecommend.findViewById(R.id.content_iv), this);
                    }
                }
            });
            mHolderFans.setOnClickListener(R.id.holder_rl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target depends on the A/B tab value. For 1 and 3 it opens the friends
                    // page when logged in, or the location page with EXTRA_INT 3 when not. For 2
                    // and 4 it reports 3406 and opens the group list. Any other value does
                    // nothing.
                    switch (MSystem.getSystemSetting().getTab_ab_test()) {
                        case 1:
                        case 3:
                            if (AccountManager.isLoggedIn()) {
                                EchoMainActivity.openFriend(mContext.getActivity(), 2);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("EXTRA_INT", 3);
                                EchoFragmentContainerActivity.open(mContext.getActivity(), EchoLocationFragment.class, bundle);
                            }
                            break;
                        case 2:
                        case 4:
                            ApiRequests.byTypeCode(3406);
                            EchoFragmentContainerActivity.open(mContext.getActivity(), GroupListFragment.class);
                            break;
                    }
                }
            });
        }

        private SuperViewHolder mHolderSign;
        private SuperViewHolder mHolderRecommend;
        private SuperViewHolder mHolderFans;

        /**
         * Draws the sign card from the bound home's sign info. With no home it does nothing; with
         * no sign info it hides the whole card.
         */
        private void signUI() {
            RespIndexHome.MHome home = getData().getHome();
            if (home == null) {
                return;
            }

            if (home.sign_info == null) {
                itemView.setVisibility(View.GONE);
                return;
            }


            itemView.setVisibility(View.VISIBLE);
            // The date is built from the current time in seconds, passed as text with a newline
            // separator.
            this.setText(R.id.date_tv, EchoMusicSignActivity.getDataFormat(System.currentTimeMillis() / 1000 + "", "\n"));
            // A progress of 0 uses the tip string and any other progress uses the day-count
            // string; both receive the raw progress text.
            if (StringUtils.parseInt(home.getSign_info().getProgress()) == 0) {
                mHolderSign.setText(R.id.content_tv, R.string.sign_days_tip, home.getSign_info().getProgress());
            } else {
                mHolderSign.setText(R.id.content_tv, R.string.sign_days, home.getSign_info().getProgress());
            }
            // Status 3 draws the signed state: the picture is shown as is, with the arrow icon,
            // the title and content texts, and the two panels hidden. Any other status clears the
            // texts, shows a blurred copy of the picture with the other icon, and shows both
            // panels.
            if (home.getSign_info().getStatus() == 3) {
                ((ImageView) findViewById(R.id.content_iv)).setImageDrawable(null);
                mHolderSign.setImageUrl(R.id.content_iv, home.getSign_info().getPic(), null);
                setImageResource(R.id.chou_iv, R.drawable.ic_sign_arrow);
                findViewById(R.id.ll).setVisibility(View.INVISIBLE);
                findViewById(R.id.right_ll).setVisibility(View.INVISIBLE);
                this.setText(R.id.sign_title_tv, home.getSign_info().getTitle());
                this.setText(R.id.sign_content_tv, home.getSign_info().getContent());
            } else {
                ((ImageView) findViewById(R.id.content_iv)).setImageDrawable(null);
                this.setText(R.id.sign_title_tv, "");
                this.setText(R.id.sign_content_tv, "");
                GaussianBlurUtil.getInstance().add(findViewById(R.id.content_iv),home.getSign_info().getPic());
                setImageResource(R.id.chou_iv, R.drawable.ic_chou);
                findViewById(R.id.ll).setVisibility(View.VISIBLE);
                findViewById(R.id.right_ll).setVisibility(View.VISIBLE);
            }
        }

        /**
         * Draws the recommend sub-card. It prefers the 200 px cover of the sound currently playing
         * from the daily recommends over the picture in today_recommend, refreshes the recommend
         * manager with this home, and shows either the read text or the unread count.
         */
        private void recommendUI() {
            RespIndexHome.MHome home = getData().getHome();
            if (home == null || home.getToday_recommend() == null) {
                return;
            }
            String url = home.getToday_recommend().getPic();
            MRecommend current = DailyRecommendManager.getInstance().getCurrentRecommend();

            if (current != null && current.getSound() != null) {
                url = current.getSound().getPic_200();
            }
            mHolderRecommend.setText(R.id.title, R.string.home_recommend);

            DailyRecommendManager.getInstance().refresh(home, null);

            int count = DailyRecommendManager.getInstance().getUnreadCount();
            if (count == 0) {
                mHolderRecommend.setText(R.id.content_tv, R.string.home_recommend_has_read);
            } else {
                mHolderRecommend.setText(R.id.content_tv, R.string.home_recommend_unread, count);
            }
            mHolderRecommend.setImageUrl(R.id.content_iv, url, null);
        }

        /**
         * Draws the fans sub-card for the A/B tab value: values 2 and 4 show fan-group pictures,
         * values 1 and 3 show nearby users' avatars. The first four URLs go into the four image
         * slots; any more are ignored, and any other tab value loads no images.
         */
        private void hotFansGroupUI() {

            RespIndexHome.MHome home = getData().getHome();
            if (home == null) {
                return;
            }

            List<String> urls = new ArrayList<>();
            switch (MSystem.getSystemSetting().getTab_ab_test()) {
                case 2:
                case 4:
                    mHolderFans.setText(R.id.title, R.string.home_hot_fans);
                    mHolderFans.setText(R.id.content_tv, R.string.home_group_chat, home.getFans_group().getMember_count());

                    if (home.getFans_group() == null) return;
                    for (GroupInfo group : home.getFans_group().getGroups()) {
                        urls.add(group.getPic());
                    }
                    break;
                case 1:
                case 3:
                    mHolderFans.setText(R.id.title, R.string.home_hot_nearby);
                    if (!TextUtils.isEmpty(home.getNearest_people().title)) {
                        mHolderFans.setText(R.id.content_tv, home.getNearest_people().title);
                    } else {
                        mHolderFans.setText(R.id.content_tv, R.string.home_find_nearby);
                    }

                    if (home.getNearest_people() == null) return;
                    for (MAccount user : home.getNearest_people().getUsers()) {
                        urls.add(user.getAvatar());
                    }
                    break;

            }

            for (int i = 0; i < urls.size(); i++) {
                switch (i) {
                    case 0:
                        mHolderFans.setImageUrl(R.id.content_iv1, urls.get(i), null);
                        break;
                    case 1:
                        mHolderFans.setImageUrl(R.id.content_iv2, urls.get(i), null);
                        break;
                    case 2:
                        mHolderFans.setImageUrl(R.id.content_iv3, urls.get(i), null);
                        break;
                    case 3:
                        mHolderFans.setImageUrl(R.id.content_iv4, urls.get(i), null);
                        break;
                }
            }

        }

        @Override
        public void setData(HomeData data) {
            // Binds the data first, so signUI reads the new home.
            super.setData(data);
            signUI();
        }

        @Override
        public void clear() {
            super.clear();
            // The sub-holders are not adapter rows, so they are cleared here along with the card.
            mHolderSign.clear();
            mHolderRecommend.clear();
            mHolderFans.clear();
        }

        @Override
        public int itemSize() {
            return 0;
        }
    }

    /**
     * Header row with the red radio play button and the channel, bell and rank entry tiles.
     * onClick dispatches on the view id, sending a report code before opening each page.
     */
    public static class RadioMusicMvBellRankHolder extends EchoItemDecoration
            .BaseItemSizeHolder<HomeData> implements View.OnClickListener, EchoHomeAdapter.HomeHolderMarker {
        private View mRl;
        private RelativeLayout
                mRadioRl, mChannelRl, mBellRl, mRankRl;
        private ImageView
                mPlayIv, mGuessLikeIv;
        private View mRadioIv, mBellRedPointTv;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.music_rl:
                    ApiRequests.byTypeCode(3401);
                    EchoTabsMusicActivity.open(mContext, true, 1);
                    break;
                case R.id.mv_rl:
                    ApiRequests.byTypeCode(3402);
                    EchoFragmentContainerActivity.open(mContext.getActivity(), EchoRecommendFragment.class);
                    break;
                case R.id.bell_rl:
                    ApiRequests.byTypeCode(3403);
                    EchoFragmentContainerActivity.open(mContext.getActivity(), EchoBellsFragment.class);
                    break;
                case R.id.rank_rl:
                    ApiRequests.byTypeCode(3404);
                    EchoReactWebViewActivity.open(mContext.getActivity(), "/explorer/ranks?refresh=1");
                    break;
                case R.id.play_iv:
                    // Pauses the radio if it is playing; otherwise reports 3604 and refreshes it.
                    // Either way the icon is redrawn 16 ms later, so it reads the player's new
                    // state.
                    if (EchoRedRadio.getInstance().isPlaying()) {
                        EchoRedRadio.getInstance().pause();
                    } else {
                        ApiRequests.byTypeCode(3604);
                        EchoRedRadio.getInstance().refresh();
                        if (mContext instanceof RedRadioClickListener) {
                        }
                    }
                    itemView.postDelayed(() -> renderPlay(), 16);
                    break;
                case R.id.channel_rl:
                    ChannelListFragment.open(mContext.getActivity());
                    break;
            }
        }

        public RadioMusicMvBellRankHolder() {
        }

        /**
         * Shows the pause icon while the red radio plays, and loads the current sound's 500 px
         * cover into like_iv at 30% opacity once the image arrives; when not playing it only
         * switches back to the play icon.
         */
        public void renderPlay() {
            ImageView
                    likeIv = (ImageView) findViewById(R.id.like_iv);
            if (EchoRedRadio.getInstance().isPlaying()) {
                mPlayIv.setImageResource(R.drawable.ic_red_radio_pause_white);
                MVoiceDetails mVoiceDetails = MusicManager.getCurrentDetails();
                if (mVoiceDetails != null) {
                    ImageLoadUtils.loadImage(
                            mVoiceDetails.getPic_500(), new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    super.onLoadingComplete(s, view, bitmap);
                                    likeIv.setImageBitmap(bitmap);
                                    likeIv.setAlpha(0.3F);
                                }
                            });
                }
            } else {
                mPlayIv.setImageResource(R.drawable.ic_red_radio_play_white);
            }
        }

        public RadioMusicMvBellRankHolder(final ViewGroup parent) {
            super(parent, R.layout.item_home_radio_music_mv_bell_rank_v2);
            initView();
        }

        /**
         * Looks up the tiles and hooks the play, channel, bell and rank views to onClick. It
         * starts the frame animation, then sizes the layout from the screen width (52 dp less):
         * the row height is a fixed fraction of that width plus 10 dp, and the radio tile width is
         * a fixed fraction of it. In the overseas app it also adds 12 dp side padding.
         */
        private void initView() {
            mRl = findViewById(R.id.rl);
            mRadioRl = (RelativeLayout) findViewById(R.id.radio_rl);
            mChannelRl = (RelativeLayout) findViewById(R.id.channel_rl);
            mBellRl = (RelativeLayout) findViewById(R.id.bell_rl);
            mRankRl = (RelativeLayout) findViewById(R.id.rank_rl);
            mPlayIv = (ImageView) findViewById(R.id.play_iv);
            mPlayIv.setOnClickListener(this);
            mChannelRl.setOnClickListener(this);
            mBellRl.setOnClickListener(this);
            mRankRl.setOnClickListener(this);
            mRadioIv = findViewById(R.id.radio_iv);
            mBellRedPointTv = findViewById(R.id.bell_red_point_tv);
            // The array fields declared below are initialised after super() returns and before the
            // rest of the constructor runs, so they already exist when the constructor calls
            // initView.
            mIv[0] = (ImageView) findViewById(R.id.like_iv);
            mIv[1] = (ImageView) findViewById(R.id.channel_iv);
            mIv[2] = (ImageView) findViewById(R.id.rank_iv);
            mIv[3] = (ImageView) findViewById(R.id.bell_iv);

            mTv[0] = (TextView) findViewById(R.id.like_tv);
            mTv[1] = (TextView) findViewById(R.id.channel_tv);
            mTv[2] = (TextView) findViewById(R.id.rank_tv);
            mTv[3] = (TextView) findViewById(R.id.bell_tv);

            mGuessLikeIv = (ImageView) findViewById(R.id.guess_like_iv);

            showAnim();


            int width = ViewUtils.getWidth() - ViewUtils.dp2Px(52);
            int dp10 = ViewUtils.dp2Px(10);
            int mGuessLikeWidth = width + dp10;
            int mGuessLikeHeight = (int) (0.3641791044776119 * mGuessLikeWidth);
            findViewById(R.id.rl).getLayoutParams().height = mGuessLikeHeight;
            mRadioRl.getLayoutParams().width = (int) (width * 0.43962848297213625);

            if (LanguageManager.isOverseasApp()) {
                mRl.setPadding(DP_12, 0, DP_12, 0);
            }

            renderPlay();
        }

        private void showAnim() {
            // Uses the frame-animation drawable as the background and starts it; setData falls
            // back to this whenever the home has no background image.
            mGuessLikeIv.setBackgroundResource(R.drawable.home_guess_like_gif);
                AnimationDrawable frameAnimation =
                        (AnimationDrawable) mGuessLikeIv.getBackground();
                frameAnimation.start();
        }

        @Override
        public void setData(HomeData data) {
            super.setData(data);
            MHome home = data.getHome();
            // With no home or no image URL, the animation is restarted. Otherwise the background
            // is cleared and the image is loaded into the view, with a translucent placeholder.
            if (home == null || TextUtils.isEmpty(home.guess_background_image)) {
                showAnim();
                return;
            }
            mGuessLikeIv.setBackgroundResource(0);
            ImageLoadUtils.loadImage(home.guess_background_image, mGuessLikeIv, R.drawable.translucent);
        }

        private ImageView[] mIv = new ImageView[4];
        /**
         * The array is created as BaseTextView[], so array covariance means each stored view must
         * be a BaseTextView; storing a plain TextView throws ArrayStoreException.
         */
        private TextView[] mTv = new BaseTextView[4];

        @Override
        public int itemSize() {
            return 0;
        }
    }
}
