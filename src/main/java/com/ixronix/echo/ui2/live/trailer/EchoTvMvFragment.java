/*
 * Runs a TV screen that joins a child video-player fragment with a two-column grid of MV items, a
 * banner of recommended MVs, and header holders for stages, stars, details and a trailer. Data
 * comes in from the presenter through setMvHomeData, setData and checkOrderApiSuccess, and from
 * push events through onEventMainThread. Both paths change the shared LiveShopDataAdapter, which
 * holds the current media, live channel, festival and banner MVs, and then re-bind the holders and
 * the player. isResetLiveChannel is set before each load and read when the home result arrives, to
 * decide whether the player goes back to the live channel. An order check re-posts the presenter's
 * checkOrder at most three times, five seconds apart.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.android.ui.widget.recyclerview.GridSpacingDecoration;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.EchoTopBar;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ICurrentPage;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MNewNum;
import com.ixronix.echo.data.model2.echotv.EchoTvLivingModel;
import com.ixronix.echo.data.model2.echotv.EchoTvMvHomeResult;
import com.ixronix.echo.data.model2.echotv.FestivalStage;
import com.ixronix.echo.data.model2.echotv.RespEchoTvMvHomeList;
import com.ixronix.echo.data.model2.leancloud.LeanData;
import com.ixronix.echo.data.model2.leancloud.LeanMessage;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MLiveChannel;
import com.ixronix.echo.data.model2.live.MLiveGift;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.live.MRank;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.manager.EchoPageLogManager;
import com.ixronix.echo.push.leancloud.PushRoomManager;
import com.ixronix.echo.share.ShareHelper;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.adapter.BannerPagerAdapter;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.adapter.holder.EchoTvHomeTopTrailerHolder;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.ui.widget.EchoCoordinatorLayout;
import com.ixronix.echo.ui2.live.LiveVerticalGiveGiftAndCommentFragment;
import com.ixronix.echo.ui2.live.filter.LeanMessageFilter;
import com.ixronix.echo.ui2.live.fullscreen.EchoLiveVideoPlayFragment;
import com.ixronix.echo.ui2.live.mall.LiveShopDataAdapter;
import com.ixronix.echo.ui2.tv.EchoTvDetailViewHolder;
import com.ixronix.echo.ui2.video.VideoUtils;

import com.garvobex.utils.SettingsUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.Subscription;
import rx.functions.Func0;

@RequiresPresenter(EchoTvMvPresenter.class)
public class EchoTvMvFragment extends EchoBannerFragmentRecycleView<EchoTvMvPresenter>
        implements MvHolder.MvPlayAction, MediaDataProvider {

    /**
     * The height of a 16:9 video at full screen width. For example, a width of 1080 gives 1080 * 9
     * / 16 = 607, because integer division drops the .5.
     */
    public static final int PORTRAIT_VIDEO_HEIGHT = ViewUtils.getWidth() * 9 / 16;
    /**
     * checkOrder posts a retry on its first three calls, each after 5000 ms, and gives up on the
     * fourth call unless cancelCheck has reset the counter.
     */
    private static final int MAX_RETRY_TIMES = 3;
    private static final int RETRY_INTERVAL = 5 * 1000;

    /**
     * These fields are filled by the generated binder. The first five also send their clicks to
     * onClick, and all of them are set to null on unbind.
     */
    @BindView(R.id.live_danmu_switch_iv)
    ImageView   mDanmuSwitchIv;
    @BindView(R.id.shop_tv)
    TextView    mShopTv;
    @BindView(R.id.comment_iv)
    ImageView   mCommentIv;
    @BindView(R.id.gift_iv)
    ImageView   mGiftIv;
    @BindView(R.id.festival_icon)
    ImageView   mFestivalIcon;
    @BindView(R.id.bar_rl)
    RelativeLayout mBarRl;

    protected  EchoLiveVideoPlayFragment mEchoLiveVideoPlayFragment;
    private FrameLayout mVideoContainer;
    EchoTvDetailViewHolder          mTvDetailsHolder;
    private SuperStarListHolder             mSuperStarListHolder;
    private EchoStageHolder mStageHolder;
    private EchoTvHomeTopTrailerHolder  mTopTrailerHolder;
    private EchoStageHolder.StageSelectListener onStageChange;
    private LiveShopDataAdapter mLiveShopDataAdapter;
    private Subscription        mPlayMvSubscription;
    /**
     * Set in setData and compared with mValidPeriod by needRefresh. The default of 60000 ms is
     * replaced in initView by the system setting.
     */
    private long                mLastLoadTime;
    private long                mValidPeriod = 60000;
    /**
     * Read by setMvHomeData. When it is true and no festival is active, the incoming live channel
     * is loaded into the player. loadData, call and checkOrderApiSuccess set it before new data
     * arrives.
     */
    private boolean             isResetLiveChannel = true;
    /**
     * Set when the next MV is requested while the last grid item is playing. checkNextVideo uses
     * it once after more items have loaded.
     */
    private boolean mPlayNextVideo;
    private AlertDialog         mAlertDialog;
    private int                 mRetryTimes = 0;
    /**
     * Posted with a delay by checkOrder and removed by cancelCheck, so at most the one pending
     * check is cancelled.
     */
    private Runnable            mRetryRunnable = new Runnable() {
        @Override
        public void run() {
            getPresenter().checkOrder();
        }
    };

    /**
     * Worked out again on every setMvHomeData. It decides whether push events update the stage
     * status locally or reload the channel.
     */
    private boolean mIsFestival;

    /**
     * resumePlay does nothing while this is false, so playback only restarts when the tab is
     * selected.
     */
    private boolean             mIsFindTabSelected = true;

    public boolean isFindTabSelected() {
        return mIsFindTabSelected;
    }

    /**
     * Only sends the flag on to the player. It does not pause or resume playback itself.
     */
    public void setFindTabSelected(boolean findTabSelected) {
        mIsFindTabSelected = findTabSelected;
        if (mEchoLiveVideoPlayFragment != null)
            mEchoLiveVideoPlayFragment.setLiveTabActive(findTabSelected);

    }

    @Override
    protected boolean openBanner() {
        return true;
    }


    @Override
    public TitleBarHolder getTopBar() {
        // The top bar is created on first use and then reused, and its left icon is swapped for a
        // white back arrow.
        if (mTopBar == null) {
            mTopBar = new EchoTopBar((ViewGroup) findView(mContentView, R.id.top_layout));
            mTopBar.setListener(this);
            ImageView leftIcon = (ImageView) findView(mContentView, R.id.top_left_imagebutton);
            leftIcon.setImageResource(R.drawable.back_white);
        }
        return mTopBar;
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MMv.class, new MvHolder());
    }

    @Override
    public void addHeadView() {
        // The parent's headers come first, then the stage, star, details and trailer headers, in
        // that order.
        super.addHeadView();
        mRecyclerView.addHeaderView(initStageView());
        mRecyclerView.addHeaderView(initSuperStarView());
        mRecyclerView.addHeaderView(initLiveDetailsView());
        mRecyclerView.addHeaderView(initTopAdView());

    }

    @Override
    public RecyclerView.LayoutManager buildLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    protected void initListParam() {
        super.initListParam();
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(AppConfig.screenHeight));
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.fragment_echo_tv_mv_layout;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header,
                                     in.srain.cube.views.ptr.PtrDefaultHandler indicator) {
        // Always returning false means pull-to-refresh never starts on this screen.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> result) {
        super.onCreate(savedInstanceState, result);
        initView();
    }

    @Override
    protected Banner.HomeCategory getBannerPosition() {
        return Banner.HomeCategory.recommend;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        quitChannel();
        MvDetailPopupWindowManager.getInstance2().release();
        if (mPlayMvSubscription != null) {
            mPlayMvSubscription.unsubscribe();
        }

    }

    @Override
    @SuppressLint("NewApi")
    public void onOrientationChange(int orientation) {
        // Orientation 0 is handled as landscape: the video container is made as tall as the screen
        // is wide, the top bar is hidden, touch interception is turned off and the window goes
        // fullscreen. Any other value restores the 16:9 portrait height and the system UI.
        EchoCoordinatorLayout rootLayout = (EchoCoordinatorLayout) mContentView;
        if (orientation == 0) {
            mVideoContainer.getLayoutParams().height = ViewUtils.getWidth();
            mTopBar.getRootView().setVisibility(View.GONE);
            rootLayout.setOnInterceptTouchEvent(false);
            // 横屏的时候Activity全屏
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // In landscape the player's page is logged. In portrait the activity's page name is
            // logged, or its class name when it does not provide one.
            EchoPageLogManager.getInstance().onPageResume(mEchoLiveVideoPlayFragment.currentPage());
        } else {
            mVideoContainer.getLayoutParams().height = PORTRAIT_VIDEO_HEIGHT;
            mTopBar.getRootView().setVisibility(View.VISIBLE);
            rootLayout.setOnInterceptTouchEvent(true);
            SystemUtils.showSystemUI(getActivity());
            if (getActivity() instanceof ICurrentPage) {
                EchoPageLogManager.getInstance().onPageResume(((ICurrentPage) getActivity()).currentPage());
            } else {
                EchoPageLogManager.getInstance().onPageResume(getActivity().getClass().getSimpleName());
            }
            // 去掉横屏时Activity的全屏标志
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Syncs the danmaku switch with the adapter's flag again after the layout change.
        setDanmuVisibility();
    }

    @Override
    public boolean onBackPressed() {
        // In portrait, back only closes the MV detail popup and is consumed only if a popup was
        // showing. In landscape the player can consume it first, and otherwise the screen is
        // forced to portrait and back is consumed.
        if (isPortrait()) {
            return MvDetailPopupWindowManager.getInstance2().dismissIfShowing();
        }
        if(mEchoLiveVideoPlayFragment.onBackPressed()){
            return true;
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return true;
    }

    private void setDanmuVisibility() {
        // The switch's selected state always mirrors the adapter's danmaku visibility.
        mDanmuSwitchIv.setSelected(getLiveShopDataAdapter().isDanmakuVisible());
    }

    /**
     * 初始化界面
     */
    public void initView() {
        setTitle(R.string.live_title);
        mDanmuSwitchIv.setImageResource(R.drawable.echo_live_danmu_switch);
        // The fixed 60 s default is replaced by the server-provided validity period before the
        // first load.
        mValidPeriod = MSystem.getSystemSetting().getLive_info_valid_period();
        addVideoView();
        setTopBarUI();
        // isResetLiveChannel is still true from its initializer, so unless a festival is active
        // the first home result loads the live channel into the player.
        getPresenter().onRefresh();
    }


    private void setTopBarUI() {
        setTitle(R.string.live_title);
        ((TextView) findView(getView(), R.id.top_title)).setTextColor(Color.WHITE);
        // setTopBarUI uses mTopBar directly, so getTopBar must already have created it before
        // initView runs.
        mTopBar.getRootView().setBackgroundResource(R.color.echo_blue_green);
        mTopBar.setRightVisible(true);
        mTopBar.getRightIcon().setImageResource(R.drawable.echo_tv_share_icon);
        mTopBar.getRightIcon().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    private View initLiveDetailsView() {
        mTvDetailsHolder = new EchoTvDetailViewHolder(this);
        return mTvDetailsHolder.getView();
    }

    @Override
    protected View initTopAdView() {
        mTopTrailerHolder = new EchoTvHomeTopTrailerHolder(this);
        // The trailer header starts hidden. setMvHomeData shows it only when the result has at
        // least one trailer.
        mTopTrailerHolder.hide();
        return mTopTrailerHolder.getView();
    }

    @Override
    protected View initAdView() {
        LinearLayout ll = (LinearLayout) View.inflate(getActivity(), R.layout.item_echo_tv_home_label_mv, null);
        ll.addView(super.initAdView());
        return ll;
    }

    private void addVideoView() {
        // The player fragment is found by id in the child fragment manager, not created here.
        // Later calls reach it through this field.
        mEchoLiveVideoPlayFragment = ((EchoLiveVideoPlayFragment)
                getChildFragmentManager().findFragmentById(R.id.player_fragment));
        mVideoContainer = (FrameLayout) findView(mContentView, R.id.video_fl);
        mVideoContainer.getLayoutParams().height = PORTRAIT_VIDEO_HEIGHT;

        // Danmaku starts visible, and the switch icon is synced to match.
        getLiveShopDataAdapter().setDanmakuVisible(true);
        setDanmuVisibility();
    }


    private View initSuperStarView() {
        mSuperStarListHolder = new SuperStarListHolder(this);
        return mSuperStarListHolder.getView();
    }




    private void setVideoBottomBar(LiveContent content) {
        // For an MV the bar ends up with the shop text visible and clickable, showing the TV icon
        // and the return-to-TV label, while the gift and festival icons are hidden. Any other
        // content, including null, falls through to the live layout.
        if (content != null && content instanceof MMv) {
            mShopTv.setVisibility(View.VISIBLE);
            mShopTv.setText(content.getName());
            mGiftIv.setVisibility(View.GONE);
            mShopTv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            mShopTv.setClickable(false);
            mFestivalIcon.setVisibility(View.GONE);
            mShopTv.setClickable(true);
            mShopTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.echo_tv_icon, 0, 0, 0);
            mShopTv.setText(R.string.return_to_echo_tv);
            return;
        }

        // In the live layout the shop text is hidden. The festival icon shows only in festival
        // mode, and the gift icon is always visible.
        mShopTv.setVisibility(View.GONE);

        if (mIsFestival) {
            // 设置图标
            mFestivalIcon.setVisibility(View.VISIBLE);
            mShopTv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        } else {

            mFestivalIcon.setVisibility(View.GONE);
            mShopTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_gift_icon, 0, 0, 0);
        }


        mShopTv.setText(getString(R.string.echotv_topic_round));
        mGiftIv.setVisibility(View.VISIBLE);
        mShopTv.setClickable(true);
    }


    @Override
    public void onRightClick(View view) {
        // Sharing follows the type of the current media. Nothing happens when there is no media or
        // it is neither a living model nor an MV.
        LiveContent content = getLiveShopDataAdapter().getCurrentMedia();
        if (content == null) {
            return;
        }
        if (content instanceof EchoTvLivingModel) {
            shareLiving((EchoTvLivingModel) content);
        } else if (content instanceof MMv) {
            shareMV((MMv) content);
        }
    }

    public LiveShopDataAdapter getLiveShopDataAdapter() {
        // Created lazily on first access. Every piece of current-media, channel, festival and
        // banner state on this screen goes through this one instance.
        if (mLiveShopDataAdapter == null) {
            mLiveShopDataAdapter = new LiveShopDataAdapter(getDataProvider());
        }
        return mLiveShopDataAdapter;
    }

    protected void saveOuterLiveInfo(MLiveChannel liveChannel) {
        getLiveShopDataAdapter().setLiveChannel(liveChannel);
    }


    protected void setLiveInfo(MLiveChannel liveChannel) {
        if (mTvDetailsHolder != null) {
            // The details header is bound to the live channel only when nothing is selected or
            // live content is current, so a viewer watching an MV keeps its details. The push room
            // is joined either way.
            if (getCurrentMediaData() == null || isLive()) {
                mTvDetailsHolder.bindData(liveChannel.getLive());
                mTvDetailsHolder.setActors(liveChannel.getRank().getInfo());
            }
        }
        PushRoomManager.joinRoom(liveChannel.getLive().getImgo_conversation_id());
    }

    protected void setLiveVideo(MLiveChannel liveChannel) {
        mEchoLiveVideoPlayFragment.setVideoData(liveChannel.getLive());
    }
    public void updateStageChannel(MLiveChannel channel){
        mStageHolder.updateChannel(channel);
    }




    private void quitChannel() {
        // Leaves the push room of the current live model, if there is one, so this screen stops
        // receiving its messages.
        EchoTvLivingModel living = getLiveShopDataAdapter().getLive2();
        if (living != null)
            PushRoomManager.quitRoom(living.getImgo_conversation_id());
    }

    @Override
    protected int getBannerHeight() {
        // For a width of 1080 this is 1080 * 210 / 400 = 567 pixels, plus 26 dp and 30 dp
        // converted to pixels.
        return ViewUtils.getWidth() * 210 / 400 + ViewUtils.dp2Px(26.0F) + ViewUtils.dp2Px(30.0F);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pausePlay();
        } else {
            resumePlay();
        }
    }

    public void pausePlay() {
        // Pausing needs both fragments to be attached. The player is also marked inactive, so it
        // will not restart by itself.
        if (isAdded() && mEchoLiveVideoPlayFragment != null && mEchoLiveVideoPlayFragment.isAdded()) {
            mEchoLiveVideoPlayFragment.setLiveTabActive(false);
            mEchoLiveVideoPlayFragment.pausePlay();
        }
    }

    public void resumePlay() {
        // Resuming needs this fragment attached and visible, the player attached, and the tab
        // selected. The mute flag is set from isLiveVideo, and only live video is resumed here.
        if (isAdded() && !isHidden() && mEchoLiveVideoPlayFragment != null && mEchoLiveVideoPlayFragment.isAdded() && mIsFindTabSelected) {
            final LiveContent media = getLiveShopDataAdapter().getCurrentMedia();
            boolean isLiveVideo = VideoUtils.isLive(media);
            mEchoLiveVideoPlayFragment.setLiveTabActive(true);
            mEchoLiveVideoPlayFragment.getVideoViewFragment().setMute(isLiveVideo);
            if (isLiveVideo) {
                mEchoLiveVideoPlayFragment.resumePlay();
            }
            // When the data is stale, the page reloads and resets to the live channel only if live
            // content was playing. For an MV, that MV's details are also fetched by id.
            if (needRefresh()) {
                loadData(isLiveVideo); // 数据失效，重新加载直播信息
                if (!isLiveVideo && media != null) {
                    getPresenter().loadMvInfo(media.getId());
                }
            }
        }
    }

    private boolean needRefresh() {
        // Returns true when the data is older than the validity period or the grid is empty. For
        // example, with 60000 ms and a last load 61 s ago, this returns true.
        return (System.currentTimeMillis() - mLastLoadTime > mValidPeriod) || CollectionUtils.isEmpty(mAdapter.getData());
    }

    @Override
    public void onRefresh() {
        // Resets to the live channel when nothing is selected or live content is current.
        // Otherwise the MV keeps playing through the reload.
        final LiveContent media = getLiveShopDataAdapter().getCurrentMedia();
        if (media == null || media instanceof MLive) {
            loadData(true);
        } else {
            loadData(false);
        }
    }

    private void loadData(boolean resetLiveChannel) {
        // The flag is stored before the presenter request, because setMvHomeData reads it when the
        // result comes back.
        isResetLiveChannel = resetLiveChannel;
        getPresenter().onRefresh();
    }

    private void refreshLiveInfo(final String channelId, boolean resetLiveChannel) {
        getPresenter().loadLiveChannelInfo(channelId, resetLiveChannel);
    }



    public void setMvHomeData(final EchoTvMvHomeResult mvHomeResult, final boolean isCheckOrderProgress) {
        if (mvHomeResult == null)
            return;

        // Festival mode is on only when the festival has a non-empty stage list. Outside festival
        // mode the star list is hidden.
        if (mvHomeResult.getFestival() != null && mvHomeResult.getFestival().getFestival_stage() != null
                && mvHomeResult.getFestival().getFestival_stage().size() != 0) {
            mIsFestival = true;
        } else {
            mIsFestival = false;
            mSuperStarListHolder.hide();
        }
        // During the order-check flow the live-channel and festival part is skipped, and only
        // banner MVs and the trailer are refreshed.
        if (!isCheckOrderProgress) {

            saveOuterLiveInfo(mvHomeResult.getLive_channel());
            setLiveInfo(mvHomeResult.getLive_channel());
            // In festival mode the live is not pushed into the adapter or player here. Stage
            // selection in the stage holder does that.
            if (!mIsFestival) {
                getLiveShopDataAdapter().updateLive(mvHomeResult.getLive_channel().getLive());
            }

            if (isResetLiveChannel && !mIsFestival) {
                setLiveVideo(mvHomeResult.getLive_channel());
            }

            getLiveShopDataAdapter().setFestival(mvHomeResult.getFestival());
            mStageHolder.setFestival(mvHomeResult.getFestival(), isResetLiveChannel);
        }

        getLiveShopDataAdapter().setBannerMvs(mvHomeResult.getBanner_mv());
        // Play flags are marked on the banner MVs first, so the banners rebuilt by
        // parseRecommendMv show the playing state.
        checkPlayingMv(mvHomeResult.getBanner_mv());
        parseRecommendMv(mvHomeResult.getBanner_mv());
        // The trailer header shows only the first trailer, and it is hidden when the list is null
        // or empty.
        if (CollectionUtils.isEmpty(mvHomeResult.getTrailer()) || (mvHomeResult.getTrailer().size() <= 0)) {
            mTopTrailerHolder.hide();
        } else {
            mTopTrailerHolder.show();
            mTopTrailerHolder.bindData(mvHomeResult.getTrailer().get(0));
        }
    }


    private void parseRecommendMv(List<MMv> mv) {
        if (mv == null) {
            return;
        }

        // Rebuilds the banner list from scratch, one banner per MV, with a fixed layout and type.
        mBanner = new ArrayList<>();

        for (MMv m : mv) {
            Banner banner = new Banner();
            banner.setMv(m);
            banner.setLayoutRes(R.layout.item_echo_tv_mv_recommend_old);
            banner.setType(8);

            mBanner.add(banner);

        }


        // Errors from showAd are caught and printed, so a banner failure does not stop the rest of
        // setMvHomeData from binding.
        try {
            showAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setData(int start, List list) {
        // The playing MV is flagged before the parent binds the list, so its item shows as
        // playing.
        checkPlayingMv(list);
        super.setData(start, list);
        // This timestamp is what needRefresh measures the validity period against.
        mLastLoadTime = System.currentTimeMillis();
        final LiveContent media = getCurrentMediaData();
        setVideoBottomBar(media);
    }

    @Override
    public void onEventMainThread(PlayResult result) {

    }

    @Override
    protected BannerPagerAdapter getBannerAdapter() {

        BannerPagerAdapter mBannerAdapter = new BannerPagerAdapter(this, mAdViewpager);
        mBannerAdapter.setAction(this);
        return mBannerAdapter;
    }



    public void onEventMainThread(MNewNum o) {
        if (o == null || isDestroy) return;

    }

    public void onEventMainThread(MEchoEventBusEntity evet) {
        if (evet == null) {
            return;
        }
        // Handles app events by type. Events not listed here are ignored.
        switch (evet.getEventBusType()) {
            case REFRESH_ECHO_TV:
                loadData(true);
                break;
            case SWITCH_TO_LIVE:
                switchToLive();
                break;
            case TYPE_PUSH_MESSAGE:
                // The tag must be LeanData for this event type. A message-less push ends the whole
                // handler, not just this case.
                LeanData leanData = (LeanData) evet.getTag();
                int type = leanData.getType();
                LeanMessage message = leanData.getMessage();
                if (message == null) {
                    return;
                }
                if (type == 1005) {
                    // For each gift, the receiving actor's coins are updated, and a rank is built
                    // from the sender with their coin string. A non-numeric string counts as 0.
                    // The merged ranks reach the details header only while live is current.
                    ArrayList<MRank> ranks = new ArrayList<>();
                    ArrayList<MLiveGift> giftList = leanData.getMessage().getGive_gifts();
                    if (giftList != null) {
                        for (MLiveGift gift : giftList) {
                            updateActorInfo(gift);
                            MRank rank = new MRank();
                            final MAccount sender = gift.getSender();
                            rank.setUser(sender);
                            String coinStr = sender.getCoins();
                            int coin;
                            try {
                                coin = Integer.valueOf(coinStr);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                coin = 0;
                            }
                            rank.setCoins(coin);
                            ranks.add(rank);
                        }
                        getLiveShopDataAdapter().mergeRanks(ranks);
                        if (isLive()) {
                            mTvDetailsHolder.setActors(getLiveShopDataAdapter().getRankInfo());
                        }
                    }
                    // A live object in the same message replaces the adapter's live, and the
                    // header is refreshed only while live is current.
                    MLive live = leanData.getMessage().getLive();
                    if (live != null) {
                        getLiveShopDataAdapter().updateLive(live);
                        if (isLive()) {
                            mTvDetailsHolder.bindData(getLiveShopDataAdapter().getLive2());
                        }
                    }
                } else if (type == 1000) {
                    liveStart(message);
                } else if (type == 1001) {
                    livePause(message);
                } else if (type == 1002) {
                    liveFinished(message);
                } else if (type == 1008) {
                    liveRestart(message);
                } else if (type == 1009) {
                    // Ignored unless the message belongs to the current live channel. The online
                    // count is copied into the current live, and the per-stage counts and stage
                    // tabs are refreshed.
                    if (!LeanMessageFilter.matches(message, getLiveShopDataAdapter().getCurrentLiveChannel()))
                        return;

                    MLive live = getLiveShopDataAdapter().getLive2();
                    if (live != null && message.getLive() != null) {
                        live.setOnline_count(message.getLive().getOnline_count());
                        if (isLive()) {
                            mTvDetailsHolder.bindData(live);
                        }
                    }
                    getLiveShopDataAdapter().updateOnlineCounts(message.getStage());
                    mStageHolder.refreshTabs();
                } else if (leanData.getType() == 1012) {
                    // Same channel check as above, then the stage hosts are replaced and the tabs
                    // redrawn.
                    if (!LeanMessageFilter.matches(message, getLiveShopDataAdapter().getCurrentLiveChannel()))
                        return;
                    getLiveShopDataAdapter().updateFestivalHost(message.getStage_host_language());
                    mStageHolder.refreshTabs();

                } else if (leanData.getType() == 1013) {
                    if (!LeanMessageFilter.matches(message, getLiveShopDataAdapter().getCurrentLiveChannel()))
                        return;
                    getLiveShopDataAdapter().updateStageActors(message.getStage_star_language());
                    mStageHolder.refreshTabs();
                }
                break;

            case VIDEO_COMPLETION:
                // When live playback completes or fails, the page reloads and the live channel is
                // reset. MV completion and errors are ignored here.
                LiveContent content = getLiveShopDataAdapter().getCurrentMedia();
                if (content != null && content instanceof MLive) {
                    onRefresh();
                }
                break;
            case VIDEO_ERROR:
                LiveContent error_media = getLiveShopDataAdapter().getCurrentMedia();
                if (error_media != null && error_media instanceof MLive) {
                    onRefresh();
                }
                break;
            case REFRESH_ECHO_TV_AUTO_RETRY:
                // cancelCheck resets the counter and removes any pending retry, so the restarted
                // loop gets its full three attempts while the progress dialog shows.
                cancelCheck();
                checkOrder();
                showCheckOrderProgress();
                break;
            case VIDEO_NEXT:
                nextVideo();
                break;
            case VIDEO_MENU_SCROLL:
                MvDetailPopupWindowManager.getInstance2().dismissIfShowing();
                break;
            case REFRESH_VIDEO_LIKE_STATE:
                mTvDetailsHolder.bindData(getCurrentMediaData());
                break;
            case COMMENT_SUCCESS:
                if (evet.getTag() instanceof LiveContent) {
                    updateInfo((LiveContent) evet.getTag());
                }
                break;
            default:
                break;
        }

    }

    private void updateInfo(LiveContent comment) {
        // The comment count is raised by one locally only when the comment belongs to the current
        // media, and then the details and player controller are refreshed.
        final LiveContent content = getCurrentMediaData();
        boolean isEqual = VideoUtils.isSameItem(content, comment);
        if (isEqual) {
            content.setComment_count(content.getComment_count() + 1);
            mTvDetailsHolder.bindData(content);
            mEchoLiveVideoPlayFragment.updateControllerInfo();
        }
    }

    public void switchToLive() {
        // The player is set to the live channel, and refreshMvPlayStatus with true clears every MV
        // play flag in the banner and grid.
        mEchoLiveVideoPlayFragment.setVideoData(getLiveShopDataAdapter().getCurrentLiveChannel());
        setVideoBottomBar(null);
        refreshMvPlayStatus(null, true);
        mTvDetailsHolder.bindData(getCurrentMediaData());

    }

    private void nextVideo() {
        // Only MVs advance. When the current MV is the last grid item, the flag is set and more
        // items are loaded, and checkNextVideo continues once they arrive. For example, with 10
        // items, index 9 loads more and index 3 plays index 4.
        LiveContent curMedia = mEchoLiveVideoPlayFragment.getVideoViewFragment().getCurrentMedia();
        if (VideoUtils.isMv(curMedia)) {
            final MMv mv = (MMv) curMedia;
            int index = mAdapter.getData().indexOf(curMedia);
            // With an empty grid indexOf gives -1, and size - 1 is also -1, so this branch loads
            // more instead of checking the banners.
            if (index == mAdapter.getData().size() - 1) {
                mPlayNextVideo = true;
                getPresenter().onLoadMore();
            } else if (index >= 0) {
                call((MMv) mAdapter.getData().get(index + 1), false);
            } else {
                // An MV that is not in the grid is looked up in the banners. The last banner moves
                // on to the first grid item, any other banner moves to the next banner, and an MV
                // found in neither is left playing.
                int bannerIndex = bannerMvIndex(mv);
                ArrayList<MMv> bannerMvs = getLiveShopDataAdapter().getBannerMvs();
                if (bannerIndex >= 0 && bannerIndex == bannerMvs.size() - 1) {
                    call((MMv) mAdapter.getData().get(0), false);
                } else if (bannerIndex >= 0) {
                    call(getLiveShopDataAdapter().getBannerMvs().get(bannerIndex + 1), false);
                }
            }
        }
    }

    private int bannerMvIndex(MMv mv) {
        // A linear search by id that returns -1 when the list is empty or has no match. The given
        // MV's id must not be null.
        ArrayList<MMv> list = getLiveShopDataAdapter().getBannerMvs();
        if (!SettingsUtils.isCollectionEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (mv.getId().equals(list.get(i).getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void checkNextVideo() {
        // The flag is cleared before nextVideo runs, so one load-more completion advances at most
        // once.
        if (mPlayNextVideo) {
            mPlayNextVideo = false;
            nextVideo();
        }
    }

    public void resetNextVideoFlag() {
        mPlayNextVideo = false;
    }

    public void cancelCheck() {
        mRetryTimes = 0;
        handler.removeCallbacks(mRetryRunnable);
    }

    public void checkOrder() {
        // The counter goes up on every call. For example, calls 1 to 3 each post a retry 5 s
        // later, and call 4 makes the count 4, which is over 3, so the dialog closes and a failure
        // toast shows.
        mRetryTimes++;
        if (mRetryTimes <= MAX_RETRY_TIMES) {
            handler.postDelayed(mRetryRunnable, RETRY_INTERVAL);
        } else {
            hideCheckOrderProgress();
            toast(R.string.check_order_failed);
        }
    }

    public void checkOrderApiSuccess(RespEchoTvMvHomeList resp) {
        // A response without a live channel and live counts as a failure and retries. While the
        // live still plays the trailer, the check keeps retrying.
        if (resp != null && resp.getResult() != null && resp.getResult().getLive_channel() != null &&
                resp.getResult().getLive_channel().getLive() != null) {

            if (resp.getResult().getLive_channel().getLive().playTrailer()) {
                checkOrder();
            } else {
                cancelCheck();
                hideCheckOrderProgress();
                // On success the retries stop, and the player goes back to the live channel only
                // if live was current and the fragment is resumed. Then the full home result and
                // grid data are applied.
                isResetLiveChannel = isLive() && isResumed();
                setMvHomeData(resp.getResult(), false);
                setData(resp.getResult().getMusic_videos());
            }
        } else {
            checkOrder();
        }
    }

    public void checkOrderApiFail() {
        checkOrder();
    }

    private void showCheckOrderProgress() {
        // The dialog is built once and reused for later checks.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(getActivity())
                    .setView(R.layout.dialog_check_order).create();
        }
        mAlertDialog.show();
    }

    private void hideCheckOrderProgress() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    private boolean isLive() {
        // Checks only the adapter's current media. Unlike getCurrentMediaData, it does not fall
        // back to the live channel.
        return getLiveShopDataAdapter().getCurrentMedia() instanceof MLive;
    }

    private void updateActorInfo(MLiveGift message) {

        // Skips gifts whose sender id equals the user key prefix while in portrait. Otherwise the
        // message's coins must parse as an int.
        if (message.getSender().getId().equals(EchoUtils.getUserKeyPrefix()) && isPortrait()) {
            return;
        }
        String receiverId = message.getReceiver().getId();
        int coinS = Integer.parseInt(message.getCoins());
        List<MActor> actors = new ArrayList<>();
        MLiveChannel liveChannel = getLiveShopDataAdapter().getLiveChannel();
        if (liveChannel != null && liveChannel.getActors() != null
                && liveChannel.getSys_actors() != null) {
            ArrayList<MActor> mActors = liveChannel.getActors();
            ArrayList<MActor> mSysActor = liveChannel.getSys_actors();

            // Inserting both lists at index 0 puts the system actors before the regular ones. Each
            // actor whose user id matches the receiver gets the gift added to its current coins,
            // for example 100 + 20 = 120.
            actors.addAll(0, mActors);
            actors.addAll(0, mSysActor);
            if (CollectionUtils.isEmpty(actors)) {
                return;
            }
            for (MActor mActor : actors) {
                if (receiverId.equals(mActor.getUser_id())) {
                    setUpdateData(mActor, liveChannel, coinS + mActor.getGift_coins());
                }
            }
        }
    }

    private void setUpdateData(MActor mActor, MLiveChannel liveChannel, int gift_coins) {
        // The write goes to whichever list holds the actor, as decided by contains and equals.
        // Every entry in that list with the same user id is updated.
        if (liveChannel.getActors().contains(mActor)) {
            Logs.e(this.getClass().getName(), "正常演员");
            for (MActor actor : liveChannel.getActors()) {
                if (actor.getUser_id().equals(mActor.getUser_id())) {
                    actor.setGift_coins(gift_coins);
                }
            }
        } else {
            Logs.e(this.getClass().getName(), "系统演员");
            for (MActor actor : liveChannel.getSys_actors()) {
                if (actor.getUser_id().equals(mActor.getUser_id())) {
                    actor.setGift_coins(gift_coins);
                }
            }
        }
    }

    public void liveStart(LeanMessage message) {
        Logs.d("lean_push", "start");
        // In festival mode the stage status is set locally to 1. The player resumes only when the
        // message is for the current live channel and the fragment is resumed. Outside festival
        // mode the channel is reloaded instead.
        if (mIsFestival) {
            getLiveShopDataAdapter().setStageLiveStatus(getChannelId(message), 1);
            if (shouldRefreshVideo(message)) {
                mEchoLiveVideoPlayFragment.resumePlay();
            }
        } else {
            loadChannelInfo(getChannelId(message), shouldRefreshVideo(message));
        }
    }


    public void livePause(LeanMessage message) {
        Logs.d("lean_push", "pause");
        // Same as liveStart, but with status 2. The player reloads the current live channel
        // instead of resuming.
        if (mIsFestival) {
            getLiveShopDataAdapter().setStageLiveStatus(getChannelId(message), 2);
            if (shouldRefreshVideo(message)) {
                mEchoLiveVideoPlayFragment.setVideoData(getLiveShopDataAdapter().getCurrentLiveChannel());
            }
        } else {
            loadChannelInfo(getChannelId(message), shouldRefreshVideo(message));
        }
    }


    public void liveFinished(LeanMessage message) {
        Logs.d("lean_push", "finished");
        // Same as livePause, but with status 3.
        if (mIsFestival) {
            getLiveShopDataAdapter().setStageLiveStatus(getChannelId(message), 3);
            if (shouldRefreshVideo(message)) {
                mEchoLiveVideoPlayFragment.setVideoData(getLiveShopDataAdapter().getCurrentLiveChannel());
            }
        } else {
            loadChannelInfo(getChannelId(message), shouldRefreshVideo(message));
        }
    }


    public void liveRestart(LeanMessage message) {
        Logs.d("lean_push", "restart");
        // A full reload that returns to the live channel only if live is current, the tab is
        // selected and the fragment is resumed.
        loadData(isLive() && mIsFindTabSelected && isResumed());
    }


    private void updateFestivalStage(LeanMessage message) {
        FestivalStage stage = getLiveShopDataAdapter().findStage(getChannelId(message));
        if (stage != null) {
            stage.getLive_channel().getLive().setLive_status(1);
        }
    }

    private boolean sameChannel(LeanMessage message) {


        // Returns true only when both lives exist and their channel ids are equal. The current
        // live's channel id must not be null.
        MLive live1 = getLiveShopDataAdapter().getCurrentLiveChannel();
        MLive live2 = message.getLive();
        return live1 != null && live2 != null && live1.getChannel_id().equals(live2.getChannel_id());

    }

    private String getChannelId(LeanMessage message) {
        // Returns null when the message has no live or its channel id is empty, which makes
        // loadChannelInfo fall back to a full reload.
        if (message.getLive() != null && !TextUtils.isEmpty(message.getLive().getChannel_id())) {
            return message.getLive().getChannel_id();
        }
        return null;
    }

    private boolean shouldRefreshVideo(LeanMessage message) {
        return isLive() && isResumed() && sameChannel(message);
    }

    private void loadChannelInfo(String channelId, boolean resetLiveChannel) {
        if (TextUtils.isEmpty(channelId)) {
            // Without a channel id the whole page reloads. With one, only that channel's info is
            // requested.
            loadData(resetLiveChannel);
        } else {
            refreshLiveInfo(channelId, resetLiveChannel);
        }
    }

    private void showMsgDialog(LeanData leanData) {
        if (TextUtils.isEmpty(leanData.getMessage().getName()) ||
                TextUtils.isEmpty(leanData.getMessage().getInfo())) {
            return;
        }
        PromptDialog.show(getFragmentManager(), R.drawable.echo_icon,
                leanData.getMessage().getName(), leanData.getMessage().getInfo());
    }

    public void setVideoData(LiveContent mv) {
        // Does nothing before the player fragment has been found.
        if (mEchoLiveVideoPlayFragment != null) {
            mEchoLiveVideoPlayFragment.setVideoData(mv);
        }
    }

    private void refreshMvPlayStatus(MMv media, boolean liveChannel) {

        // When live is chosen, the player gets the live channel and every MV flag is cleared.
        // Otherwise the matching MVs in the banner and grid are flagged, and each match sets the
        // player again.
        if (liveChannel) {
            setVideoData(getLiveShopDataAdapter().getCurrentLiveChannel());
        }
        refreshBannerMVPlayStatus(media, liveChannel);
        refreshMvListPlayStatus(media, liveChannel);
    }

    private void refreshMvListPlayStatus(MMv media, boolean liveChannel) {
        for (MMv mv : (List<MMv>) mAdapter.getData()) {
            // True only when media is given, this item's id is non-null and equal to it, and live
            // is not chosen. Every other item is marked as not playing.
            if (!(media == null || mv.getId() == null || !mv.getId().equals(media.getId()) || liveChannel)) {
                mv.setPlay(true);
                setVideoData(mv);
            } else {
                mv.setPlay(false);
            }
        }
        // The whole grid is redrawn, because any item's play flag may have changed.
        mAdapter.notifyDataSetChanged();
    }

    private void refreshBannerMVPlayStatus(MMv media, boolean liveChannel) {
        // Nothing is done before the banner adapter exists.
        if (mBannerAdapter == null) {
            return;
        }

        for (Banner banner : mBannerAdapter.getBanners()) {
            if (banner.getMv() != null) {
                if (!(media == null || !banner.getMv().getId().equals(media.getId()) || liveChannel)) {
                    banner.getMv().setPlay(true);
                    setVideoData(media);
                } else {
                    banner.getMv().setPlay(false);
                }
            }
        }

        // The visible banner holders are bound again, because changing a play flag does not redraw
        // them by itself.
        for (BaseHolder holder : mBannerAdapter.getActiveHolders()) {
            holder.bindData((Banner) holder.getItem2());
        }
    }

    @OnClick({R.id.live_danmu_switch_iv, R.id.shop_tv, R.id.comment_iv, R.id.gift_iv, R.id.festival_icon})
    public void onClick(View v) {
        // Each clicked view is disabled for 200 ms, on top of the binder's debouncing.
        lockView(v, 200);
        switch (v.getId()) {
            case R.id.live_danmu_switch_iv:
                // Flips the switch, and the player and adapter are updated to the same value, so
                // the three stay in step.
                final boolean selected = v.isSelected();
                mEchoLiveVideoPlayFragment.toggleDanmaku(!selected);
                getLiveShopDataAdapter().setDanmakuVisible(!selected);
                v.setSelected(!selected);

                break;
            case R.id.shop_tv:
            case R.id.festival_icon:

                // While live is current and the channel's live is an MLive, a request type is
                // recorded and the pay dialog opens. While an MV is current, this button returns
                // to the live channel and closes the detail popup.
                if (isLive()) {
                    if (getLiveShopDataAdapter().getLiveChannel() != null && getLiveShopDataAdapter().getLiveChannel().getLive() instanceof MLive) {
                        String type = "6";
                        ApiRequests.byType(type);
                        Bundle b = getArguments();
                        if (b == null)
                            b = new Bundle();

                        // The source key is written into the fragment's own arguments bundle when
                        // one exists, or into a new bundle otherwise.
                        b.putSerializable("CREATE_ORDER_SRC", ListScene.echoTv);
                        PayDialogFragment.showLiveChannel(getActivity(), 0, getLiveShopDataAdapter().getLiveChannel(), b);

                    }
                } else {
                    switchToLive();
                    MvDetailPopupWindowManager.getInstance2().dismissIfShowing();
                }
                break;
            case R.id.gift_iv:
                String type = "5";
                ApiRequests.byType(type);

                LiveVerticalGiveGiftAndCommentFragment fragment = new LiveVerticalGiveGiftAndCommentFragment();
                // Opens the dialog in mode 2 for the adapter's current media.
                fragment.show((IContext) getContext(), fragment, 2, getLiveShopDataAdapter().getCurrentMedia());

                break;
            case R.id.comment_iv:
                LiveVerticalGiveGiftAndCommentFragment verticalGiveGiftAndCommentFragment = new LiveVerticalGiveGiftAndCommentFragment();
                // The comment dialog needs the player's current media. Its time supplier reads the
                // player's position when the dialog calls it, not when it is built.
                if(mEchoLiveVideoPlayFragment.getVideoViewFragment().getCurrentMedia()==null)
                    return;

                verticalGiveGiftAndCommentFragment.setGetCurrentTimeFunc(new Func0<Integer>() {
                    @Override
                    public Integer call() {
                        return mEchoLiveVideoPlayFragment.getVideoViewFragment().getEchoVideoView().getCurrentPosition();
                    }
                });

                verticalGiveGiftAndCommentFragment.show((IContext) getContext(), verticalGiveGiftAndCommentFragment, 1, mEchoLiveVideoPlayFragment.getVideoViewFragment().getCurrentMedia());


                break;
            default:
                break;
        }
    }

    @Override
    public void call(MMv mv, Boolean select) {

        // Clearing the flag stops a later home result from pulling the player back to live. select
        // true means the live channel is chosen.
        isResetLiveChannel = false;
        boolean isLive = select;
        refreshMvPlayStatus(mv, isLive);
        if (isLive) {
            setVideoBottomBar(null);
        } else {
            setVideoBottomBar(mv);
            // For an MV, the detail popup opens only in portrait, anchored on the bar layout.
            if (isPortrait()) {
                MvDetailPopupWindowManager.getInstance2().show(getActivity(), mv, mBarRl);
            }
        }
        mTvDetailsHolder.bindData(getCurrentMediaData());

    }

    private void shareMV(final MMv media) {
        // Nothing happens without a share URL. A successful share raises the share count only if
        // the same MV is still current.
        if (TextUtils.isEmpty(media.getShare_url())) {
            return;
        }
        ShareManager.showMvShareDialog(getActivity(), media, new ShareHelper.ShareCallback() {
            @Override
            public void shareSuccess(int shareType) {
                LiveContent curData = getCurrentMediaData();
                if (VideoUtils.isMv(curData) && curData.getId().equals(media.getId())) {
                    curData.setShare_count(curData.getShare_count() + 1);
                }
            }

            @Override
            public void shareCancel() {

            }

            @Override
            public void shareError() {

            }
        }, 3, "echoLiveNew");
    }

    private void shareLiving(EchoTvLivingModel living) {
        // Falls back to the name and picture when the share text or share picture is empty. The
        // text is the info, a space, and the share URL.
        String shareTitle = TextUtils.isEmpty(living.getShare_text()) ? living.getName() : living.getShare_text();
        String sharePic = TextUtils.isEmpty(living.getShare_pic()) ? living.getPic() : living.getShare_pic();
        ShareManager.showDefaultShareDialog(getActivity(), shareTitle, living.getInfo() + " " + living.getShare_url(), living.getShare_url(), sharePic, living.id, "echoLiveNew");
    }

    public void updateMvInfo(MMv mv) {
        final LiveContent curMedia = getCurrentMediaData();
        // Applied only when the loaded MV is still the current media, so late responses for an MV
        // the user has left are dropped.
        if (curMedia instanceof MMv && mv.getId().equals(curMedia.getId())) {
            mEchoLiveVideoPlayFragment.updateMvInfo(mv);
            mEchoLiveVideoPlayFragment.updateControllerInfo();
            mTvDetailsHolder.bindData(curMedia);
        }

    }

    @Override
    public LiveContent getCurrentMediaData() {
        LiveContent content = getLiveShopDataAdapter().getCurrentMedia();
        // Falls back to the live channel when nothing is selected, so callers get null only when
        // both are null.
        return content == null ? getLiveShopDataAdapter().getCurrentLiveChannel() : content;
    }

    public void lockView(final View view, int during) {
        // A null view is ignored. Otherwise the view is enabled again after during ms on its own
        // message queue.
        if (view != null) {
            view.setEnabled(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            }, during);
        }
    }

    private View initStageView() {
        // When a stage is selected, its stars and live are shown. advanceLive also switches the
        // player to the live channel and resets the bottom bar.
        onStageChange = new EchoStageHolder.StageSelectListener() {
            @Override
            public void call(FestivalStage stage, Boolean advanceLive) {
                //选中舞台时
                mSuperStarListHolder.bindData(stage.getFestival_star());
                getLiveShopDataAdapter().updateLive(stage.getLive_channel().getLive());

                if (advanceLive) {

                    refreshMvPlayStatus(null, true);
                    setVideoBottomBar(null);
                }

            }
        };
        mStageHolder = new EchoStageHolder(this);
        // The stage header starts hidden, and this listener must be set before any stage can be
        // selected.
        mStageHolder.hide();

        mStageHolder.setStageListener(onStageChange);
        return mStageHolder.getView();
    }

    /**
     * mv items 判断是否为播放的mv
     */

    private void checkPlayingMv(List<MMv> list) {
        // Flags the current MV in the list, matched with indexOf and equals, so its item shows as
        // playing. Live models and other types leave the list unchanged, and no other flags are
        // cleared.
        LiveContent media = getLiveShopDataAdapter().getCurrentMedia();
        if (media == null || list == null) {
            return;
        }

        if (media instanceof EchoTvLivingModel) {

        } else if (media instanceof MMv) {
            int index = list.indexOf(media);
            if (index != -1) {
                list.get(index).setPlay(true);
            }
        }

    }


    private void isActive() {

    }

}
