/*
 * Hosts a live-stream screen: it loads a live channel's info by id, passes it to a video player
 * child fragment and a tab child fragment, joins the channel's messaging channel, and resizes the
 * layout for portrait or landscape. initView reads the id from the arguments, builds the portrait
 * holder and the gift animation helper, starts the info request and wires up the child fragments.
 * The response then passes through showLiveInfo into the shared session state, the player and the
 * tabs. Per-session data lives in one static LiveSessionState instance reached through static
 * accessors, and other screens find this fragment through getLiveFragment, which searches the
 * activity stack. onDestroy stops the once-a-second time updates, leaves the channel and clears
 * the shared state.
 */
package com.ixronix.echo.ui2.live.trailer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.Logger;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.echotv.EchoTvLivingModel;
import com.ixronix.echo.data.model2.live.MActor;
import com.ixronix.echo.data.model2.live.MAddressInfo;
import com.ixronix.echo.data.model2.live.MGoodsInfo;
import com.ixronix.echo.data.model2.live.MGoodsInfoProperty;
import com.ixronix.echo.data.model2.live.MLiveChannel;
import com.ixronix.echo.data.model2.live.MProperty;
import com.ixronix.echo.data.model2.live.RespLiveInfo;
import com.ixronix.echo.manager.GiftManager;
import com.ixronix.echo.manager.LiveCommentGiftManager;
import com.ixronix.echo.manager.CoinManager;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.push.leancloud.LeanCloudChannelManager;
import com.ixronix.echo.ui2.live.tv.ListUtils;
import com.ixronix.echo.ui2.live.BaseLiveFragment;
import com.ixronix.echo.ui2.live.tab.LiveTabFragment;
import com.ixronix.echo.ui2.live.fullscreen.EchoLiveVideoPlayFragment;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.ui.widget.DelayClickListener;

import java.lang.ref.WeakReference;

public class LiveFragment extends BaseLiveFragment {
    /**
     * TAG_LIVE_FRAGMENT is the tag getLiveFragment looks up in the activity's fragment manager,
     * and TAG_TAB is the tag setupChildFragments uses to find or add the tab fragment.
     */
    public static final String TAG_LIVE_FRAGMENT           = "TAG_LIVE_FRAGMENT",
                               TAG_TAB                     = "TAG_TAB",
                               TAG_PLAYER                  = "TAG_PLAYER",
                               TAG_SHOPPING                = "TAG_ECHO_LIVE_SHOPPING",
                               TAG_SHOPPING_DETAILS        = "TAG_ECHO_LIVE_SHOPPING_DETAILS",         // 商品详情
                               TAG_SHOPPING_BUY            = "TAG_ECHO_LIVE_SHOPPING_BUY",             // 购买控制
                               TAG_CONFIRM_PAY             = "TAG_ECHO_LIVE_CONFIRM_PAY",              // 确认购买
                               TAG_PAY_SUCCESS             = "TAG_ECHO_LIVE_PAY_SUCCESS",              // 支付成功页面

                               TAG_SHOPPING_BUY_RESULT     = "TAG_ECHO_LIVE_SHOPPING_BUY_RESULT",      // 购买结果
                               TAG_ADDRESS_LIST            = "TAG_ECHO_LIVE_ADDRESS_LIST",             // 地址列表页面
                               TAG_ADDRESS_EDIT            = "TAG_ECHO_LIVE_ADDRESS_EDIT",             // 地址编辑页面
                               TAG_ADDRESS_CONFIRM         = "TAG_ECHO_LIVE_ADDRESS_CONFIRM";          // 地址确认页面


    /**
     * Both values are computed once, when the class loads, from DeviceInfo.WIDTH, using integer
     * arithmetic for a 16:9 video. For example, a width of 1080 gives 1080 * 9 / 16 = 607. The
     * content top margin is that height minus DeviceInfo.getDp(50.0F), so the portrait content
     * starts that far above the bottom of the video.
     */
    public static final int PORTRAIT_VIDEO_HEIGHT        = DeviceInfo.WIDTH * 9 / 16,
                            BOTTOM_CONTENT_TOP_MARGIN    = PORTRAIT_VIDEO_HEIGHT - DeviceInfo.getDp(50.0F);
    private EchoLiveVideoPlayFragment playerFragment;
    private LiveTabFragment tabFragment;

    /**
     * This is the single instance that every static LiveSessionState accessor reads and writes, so
     * all screens in one live session see the same selections until onDestroy clears it.
     */
    public static final LiveSessionState sharedState = new LiveSessionState();
    private String liveId;
    private LiveApi liveApi;

    private boolean isLoading;
    private int loadAttempts;

    private Runnable timeUpdateTask;
    private GiftFullScreenAnimHelper giftAnimHelper;

    /**
     * This looks up the live fragment through the activity stack and returns its tab fragment's
     * content view.
     */
    public static View getPortraitHolderBlurBg() {
        return getLiveFragment().tabFragment.getContentView();
    }

    /**
     * 竖屏的内容区域。处理它的margin，显示位置
     */
    private View contentView;

    public View getContentL() {
        return contentView;
    }

    private LivePortraitHolder portraitHolder; // 竖屏下页面控制

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_live;
    }

    @Override
    protected void setDebugListener() {

    }

    /**
     * The portrait holder is created before getData because the info response hands the channel to
     * it in applyLiveChannel. The request itself completes later, through its listener.
     */
    @Override
    public void initView() {
        super.initView();

        if (null != getArguments()) {
            liveId = getArguments().getString("EXTRA_ID");
            if (Logger.isDebug()) {
            }
        }
        giftAnimHelper = new GiftFullScreenAnimHelper((ViewGroup) findViewById(R.id.gift_gif_rl));
        contentView = findViewById(R.id.live_content_l);
        portraitHolder = new LivePortraitHolder(this, findViewById(R.id.live_portrait_content_l));
        getData(liveId);
        GiftManager.getInstance().loadGifts();
        CoinManager.refreshCoinsFromServer();

        ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).topMargin = BOTTOM_CONTENT_TOP_MARGIN;
        contentView.requestLayout();

        // This is run after the views above exist because it finishes by calling applyOrientation,
        // which uses contentView and portraitHolder.
        setupChildFragments();
    }

    /**
     * 横竖屏切换
     *
     * @param ori 屏幕方向
     */
    private void applyOrientation(int ori) {
        // Only SCREEN_ORIENTATION_LANDSCAPE takes the first branch; any other requested
        // orientation, including unspecified, is laid out as portrait. In landscape the player
        // fills its parent, the portrait content is hidden, and the keyboard pans instead of
        // resizing the window.
        int playerHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        if (ori == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            contentView.setVisibility(View.GONE);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            playerHeight = PORTRAIT_VIDEO_HEIGHT;
            contentView.setVisibility(View.VISIBLE);
            final LivePortraitHolder pHolder = portraitHolder;
            if (null != pHolder) pHolder.refresh();
        }
        // The player's view can be null before the player fragment has created it; in that case
        // only the content area and soft-input mode change.
        if (null != playerFragment && null != playerFragment.getView()) {
            View playerFragment = this.playerFragment.getView();
            ViewGroup.LayoutParams lp = playerFragment.getLayoutParams();
            lp.height = playerHeight;
            playerFragment.setLayoutParams(lp);
        }
    }

    /**
     * This returns without doing anything when no fragment manager is available. The player
     * fragment comes from the layout by container id. The tab fragment is reused if one with
     * TAG_TAB already exists, for example after recreation, and otherwise is created and
     * committed. If tabFragment is already set, the call only refreshes its data.
     */
    private void setupChildFragments() {
        FragmentManager fm = getFragmentManager();
        if (null == fm) return;
        if (null == playerFragment) {
            playerFragment = (EchoLiveVideoPlayFragment) fm.findFragmentById(R.id.live_player_fragment_container);
            playerFragment.setShowShoppingListener(new DelayClickListener() {
                @Override
                public void click(View v) {
                    showShoppingPanel();
                }
            });
        }
        if (null == tabFragment) {
            Fragment f = fm.findFragmentByTag(TAG_TAB);
            if (null == f) {
                tabFragment = new LiveTabFragment();
                f = tabFragment;
                fm.beginTransaction().replace(R.id.live_tab_fragment_container, f, TAG_TAB).commit();
            }
            tabFragment = (LiveTabFragment) f;
        } else {
            tabFragment.refreshDataFromHttpApi();
        }
        // This sizes the player and content to match the activity's current requested orientation.
        applyOrientation(getActivity().getRequestedOrientation());
    }

    /**
     * This does nothing until a live channel has been loaded. The screen is forced to portrait
     * first, because the shopping UI lives in the portrait tab area, which landscape hides.
     */
    private void showShoppingPanel() {
        if (null != LiveSessionState.getLiveChannel()) {
            if (null != tabFragment) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                tabFragment.showShopping();
            }
            if (null != portraitHolder) {
                portraitHolder.hideGiftsLayout();
            }
        }
    }

    @Override
    protected void onOrientationChange(int ori) {
        applyOrientation(ori);
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        // Only coin refresh events are handled; every other event type is ignored.
        if (event.getEventBusType() == MEchoEventBusEntity.EventBusType.REFRESH_USER_COINS) {
            if (null != portraitHolder) portraitHolder.setCoins();
        }
    }

    /**
     * The channel is stored in the shared state first, so that code that reads LiveSessionState
     * sees it. It is also tagged on the portrait holder and put under EXTRA_DATA in a bundle,
     * which is the fragment's arguments bundle only when that bundle is not null.
     */
    private void applyLiveChannel(MLiveChannel channel) {
        LiveSessionState.setResultLiveInfo(channel);
        portraitHolder.setTag(channel);
        Bundle arg = getArguments();
        if (arg == null) {
            arg = new Bundle();
        }
        arg.putSerializable("EXTRA_DATA", channel);
    }

    /**
     * 开启时间更新
     */
    private void startTimeUpdates() {
        // The task is built once and reused. Each run reschedules itself while portraitHolder is
        // null or updateTime returns true, so it stops as soon as updateTime returns false.
        if (null == timeUpdateTask) timeUpdateTask = new Runnable() {
            @Override
            public void run() {
                boolean restartUpdate = null == portraitHolder || portraitHolder.updateTime();
                if (restartUpdate) {// 继续
                    startTimeUpdates();
                }
            }
        };
        // Removing the pending callback before posting keeps only one tick queued, even when
        // onResume calls this while an update is already pending.
        handler.removeCallbacks(timeUpdateTask);
        handler.postDelayed(timeUpdateTask, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        startTimeUpdates();
    }

    /**
     * The API is created lazily with this fragment's Volley tag.
     */
    private LiveApi getLiveApi() {
        if (null == liveApi) liveApi = new LiveApi(mVolleyTag);
        return liveApi;
    }

    /**
     * The progress bar is hidden on success by showLiveInfo and on error directly. The isDestroy
     * checks keep a late response from touching views after the fragment is gone.
     */
    public void getData(String liveId) {
        isLoading = true;
        this.liveId = liveId;

        addProgressBar();
        getLiveApi().getLiveInfo(new ResponseListener<RespLiveInfo>() {

            @Override
            public void deliverResponse(RespLiveInfo respLiveInfo) {
                isLoading = false;

                if (!isDestroy()) {
                    showLiveInfo(respLiveInfo);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading = false;

                if (!isDestroy()) {
                    hideProgressBar();
                }
            }
        }, liveId);
    }

    /**
     * This lets other code push new live info into the live fragment it finds; nothing happens
     * when no live fragment is found.
     */
    public static void setLiveInfo(RespLiveInfo result) {
        LiveFragment liveFragment = getLiveFragment();
        if (null != liveFragment) liveFragment.showLiveInfo(result);
    }

    /**
     * A null response or a null channel only hides the progress bar. Otherwise the channel is
     * stored, the player gets the channel's live model, the tabs reload, and the messaging channel
     * with the live model's channel id is joined. This uses playerFragment and tabFragment, which
     * setupChildFragments sets.
     */
    private void showLiveInfo(RespLiveInfo result) {
        hideProgressBar();
        if (null != result) {
            MLiveChannel channel = result.getResult();
            if (channel != null) {
                applyLiveChannel(channel);
                playerFragment.setVideoData(channel.getLive());
                tabFragment.refreshDataFromHttpApi();
                LeanCloudChannelManager.joinChannel(channel.getLive().getChannel_id());
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Each part gets the back press in turn (tabs, then player, then the portrait holder), and
        // the first one that returns true consumes it.
        if ((tabFragment != null && tabFragment.onBackPressed())||
                (playerFragment != null && playerFragment.onBackPressed()) ||
                (portraitHolder != null && portraitHolder.onBackPressed())) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The pending tick is removed so that the time task does not run on a destroyed fragment.
        if (null != timeUpdateTask) {
            handler.removeCallbacks(timeUpdateTask);
            timeUpdateTask = null;
        }
        if (null != giftAnimHelper) giftAnimHelper.unregister();
        if (null != portraitHolder) {
            portraitHolder.clear();
            portraitHolder = null;
        }
        // This must run before sharedState.clear(), because leaveLiveChannel reads the channel id
        // from the shared state and clear sets that channel to null.
        leaveLiveChannel();
        sharedState.clear();
    }

    private void leaveLiveChannel() {
        final MLiveChannel liveChannel = LiveSessionState.getLiveChannel();
        if (null != liveChannel) LeanCloudChannelManager.quitChannel(liveChannel.getLive().getChannel_id());
    }

    /**
     * All getters and setters are static and go through sharedState, so this class holds no
     * per-instance state apart from that one object. Only clear is an instance method, and it is
     * called on sharedState.
     */
    public static class LiveSessionState {
        private MLiveChannel            liveChannel;                // 从接口保存下来的直播信息
        private MActor                  currentActor;               // 当前笑脸
        private MAddressInfo            selectAddress;              // 当前选择购买的地址

        private MGoodsInfo              goodsInfo;                  // 所选商品信息
        private MGoodsInfoProperty      goodsInfoProperty;          // 所选商品属性
        private MProperty               chooseProperty;             // 当前选择的商品的某个属性

        private int                     goodsCount;                 // 下单购买时，商品数量

        public static void setGoodsCount(int goodsCount) { sharedState.goodsCount = goodsCount; }
        public static int getGoodsCount() { return sharedState.goodsCount; }

        public static MGoodsInfoProperty getGoodsInfoProperty() {
            return sharedState.goodsInfoProperty;
        }
        public static void setGoodsInfoProperty(MGoodsInfoProperty goodsInfoProperty) {
            sharedState.goodsInfoProperty = goodsInfoProperty;
        }

        public static MGoodsInfo getGoodsInfo() {
            return sharedState.goodsInfo;
        }
        public static void setGoodsInfo(MGoodsInfo goodsInfo) {
            sharedState.goodsInfo = goodsInfo;
        }

        public static MProperty getChooseProperty() {
            return sharedState.chooseProperty;
        }
        public static void setChooseProperty(MProperty property) {
            sharedState.chooseProperty = property;
        }

        public static void setCurrentActor(MActor actor) {
            sharedState.currentActor = actor;
        }
        public static MActor getCurrentActor() {
            return sharedState.currentActor;
        }
        public static void setSelectAddress(MAddressInfo address) {
            sharedState.selectAddress = address;
        }
        public static MAddressInfo getSelectAddress() {
            return sharedState.selectAddress;
        }
        public static MLiveChannel getLiveChannel() {
            LiveFragment liveFragment = getLiveFragment();
            return sharedState.liveChannel;
        }
        public  static EchoTvLivingModel getLive() {
            return null != getLiveChannel() ? getLiveChannel().getLive() : null;
        }
        /**
         * A null channel is ignored, so the previously stored channel stays. An actor is chosen
         * automatically only when there are system actors and no personal actors.
         */
        public static void  setResultLiveInfo(MLiveChannel _liveChannel) {
            if (null != _liveChannel) {
                sharedState.liveChannel = _liveChannel;
                if (ListUtils.isNotEmpty(_liveChannel.getSys_actors()) && ListUtils.isEmpty(_liveChannel.getActors())) { // 有平台的，没有个人，选择平台中的第一个
                    setCurrentActor(_liveChannel.getSys_actors().get(0));
                }
            }
        }

        /**
         * 清除下发生过的共享状态，主动调用清除
         */
        public void clear() {
            currentActor = null;
            selectAddress = null;
            liveChannel = null;
            goodsInfo = null;
            goodsInfoProperty = null;
            chooseProperty = null;
            // The clear also empties the LiveCommentGiftManager queues, so leftover comments and
            // gifts from this session are not carried into the next one.
            goodsCount = 0;
            LiveCommentGiftManager.getInstance().clearQueues();
        }

        /**
         * This returns true only when the current actor is the same object as the first system
         * actor. If there is no channel or no system actors list, or the list is empty, an
         * exception is thrown and caught, and the result is false.
         */
        public static boolean isSelectSystemActor() {
            boolean r = false;
            try {
                if (getCurrentActor() ==getLiveChannel().getSys_actors().get(0)) r = true;
            } catch (Exception ignore) {}
            return r;
        }
    }

    /**
     * This hides the shopping UI in the live fragment's tabs; it does nothing when no live
     * fragment is found.
     */
    public static void finishShopFragments() {
        LiveFragment liveFragment = getLiveFragment();
        if (null != liveFragment) {
            liveFragment.tabFragment.hideShopUI();
        }
    }
    /**
     * The result is false whenever the lookup fails at any step, for example when there is no live
     * activity or no tab fragment.
     */
    public static boolean isShoppingShow() {
        boolean r = false;
        try {
            r = getLiveFragment().tabFragment.isShopShow();
        } catch (Exception ignore) {}
        return r;
    }

    /**
     * The whole activity stack is scanned and the last LiveActivity seen wins. This returns null
     * when there is no LiveActivity or when its fragment manager holds no fragment tagged
     * TAG_LIVE_FRAGMENT.
     */
    public static LiveFragment getLiveFragment() {
        LiveFragment liveFragment = null;
        LiveActivity liveActivity = null;
        for (WeakReference<Activity> ref : DeviceInfo.application.getActivityStack()) {
            if (ref.get() instanceof LiveActivity) {
                liveActivity = (LiveActivity) ref.get();
            }
        }
        if (null != liveActivity) {
            FragmentManager fm = liveActivity.getSupportFragmentManager();
            liveFragment = (LiveFragment) fm.findFragmentByTag(LiveFragment.TAG_LIVE_FRAGMENT);
        }
        return liveFragment;
    }

    /**
     * When the empty-actor view is hidden, a current actor with an empty id is removed from the
     * shared state, so it is not kept as a real selection.
     */
    public void setEmptyActorVisible(boolean visible) {
        if (null != portraitHolder) portraitHolder.setEmptyActorVisible(visible);
        if (!visible) {
            MActor currentActor = LiveSessionState.getCurrentActor();
            if (null != currentActor && TextUtils.isEmpty(currentActor.getId())) LiveSessionState.setCurrentActor(null);
        }
    }
}
