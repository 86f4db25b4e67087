/*
 * Shows one voice's detail screen. initView stacks holders for the bullet area, top menu, author,
 * origin, channel, brief and recommendations in a vertical container, overlays a play-control
 * view, and setData feeds the same MVoiceDetails to all of them. Player-state and event-bus events
 * refresh the holders, pause or clear bullets, or switch screens. Keyboard state toggles a chat
 * mode that swaps the play controls for the chat layout and records the playback position as the
 * comment start time. Sending stores the text and effect type ids for the presenter, and
 * deliverData applies the result.
 */
package com.ixronix.echo.ui.channel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.ui.widget.swipeback.SwipeBackLayout;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.Logger;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.AppSession;
import com.ixronix.echo.data.model.PlayResult;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.manager.UnlikeManager;
import com.ixronix.echo.music.MusicPlayer;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.share.ShareDialogFragment;
import com.ixronix.echo.ui.adapter.ChargeViewHolder;
import com.ixronix.echo.ui.adapter.holder.AdViewHolder;
import com.ixronix.echo.ui.musicplay.EchoMusicPlayActivity;
import com.ixronix.echo.ui2.play.PlayControlHolder;
import com.ixronix.echo.utils.download.DownloadHelper;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.emotion.MEffect;

import master.flame.danmaku.controller.IDanmakuView;
import nucleus.factory.RequiresPresenter;
import rx.functions.Action0;

/**
 * 声音详情页
 */
@RequiresPresenter(EchoMusicDetailsPresenter.class)
public class EchoMusicDetailsFragment extends EchoBottomEtFragment<EchoMusicDetailsPresenter>
        implements SwipeBackLayout.SwipeEnableCallback {

    /**
     * Only onDestroy checks this holder for null; every other method calls it directly and so
     * needs initView to have run.
     */
    EchoMusicDetailsDanmakuHolder danmakuHolder; // 弹幕处理

    /**
     * Created inside the danmakuHolder builder chain in initView; setData gives it the details as
     * a tag, and play-state events switch its play UI.
     */
    ChargeViewHolder chargeHolder; // 付费处理

    EchoMusicDetailTopMenuHolder topMenuHolder; // top

    EchoMusicDetailAuthorHolder authorHolder; // 作者

    EchoMusicDetailOriginHolder originHolder; // 原唱

    EchoMusicDetailChannelHolder channelHolder; // 频道

    EchoMusicDetailBriefHolder briefHolder; // 简介

    EchoMusicDetailRecommendHolder recommendHolder; // 推荐

    PlayControlHolder playControlHolder; // 播放控制PlayControlView 的holder

    /**
     * Set on each showLoadingDialog call; hideLoadingDialog dismisses the dialog shown last.
     */
    HeadsetTipDialog progressDialog;

    AdViewHolder adHolder; // 广告

    /**
     * These seven fields are filled by ButterKnife.bind in onCreateView and nulled again by the
     * view binder's unbinder.
     */
    @BindView(R.id.content_nsv) NestedScrollView mContentNsv;
    @BindView(R.id.music_detail_dislike_iv) ImageView mMusicDetailDislikeIv;
    @BindView(R.id.music_detail_more_iv) ImageView mMusicDetailMoreIv;
    @BindView(R.id.music_detail_play_list) ImageView mMusicDetailPlayList;
    @BindView(R.id.top_layout) RelativeLayout mTop;
    @BindView(R.id.top_left_imagebutton) ImageView mTopLeftImagebutton;
    @BindView(R.id.content_container) LinearLayout mContentContainer;


    @Override
    protected int contentLayoutRes() {
        return R.layout.echo_music_details_fragment_layout;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields and routes the three @OnClick views to onClick.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        // Start time for the Logger.timeConsuming call at the end of this method.
        long start = System.currentTimeMillis();
        initBottomEt();
        // adHolder and chargeHolder are assigned inline so the fields hold the same instances the
        // bullet holder receives. The bullet holder's action opens the keyboard through
        // showKeyboardLater.
        danmakuHolder = new EchoMusicDetailsDanmakuHolder(this,
                mContentContainer).setEchoMusicAction(() -> showKeyboardLater())
                .setAdHolder(adHolder = new AdViewHolder(this))
                .setChargeHolder(chargeHolder = new ChargeViewHolder(this));
        topMenuHolder = new EchoMusicDetailTopMenuHolder(this, mContentContainer);
        authorHolder = new EchoMusicDetailAuthorHolder(this, mContentContainer);
        originHolder = new EchoMusicDetailOriginHolder(this, mContentContainer);
        channelHolder = new EchoMusicDetailChannelHolder(this, mContentContainer);
        briefHolder = new EchoMusicDetailBriefHolder(this, mContentContainer);
        recommendHolder = new EchoMusicDetailRecommendHolder(this, mContentContainer);
        // The play control is built around the bullet holder's itemView and linked back to this
        // fragment.
        playControlHolder = PlayControlHolder.newInstance(getContext(),
                danmakuHolder.itemView);
        playControlHolder.setFragment(this);

        //content_container 是用LinearLayout 实现，所以有多少内容高度就是多高
        mContentContainer.addView(danmakuHolder.itemView);
        // The addView order fixes the vertical order, with the bullet area first; the scroll
        // threshold below is measured from its height.
        mContentContainer.addView(topMenuHolder.itemView);
        mContentContainer.addView(authorHolder.itemView);
        mContentContainer.addView(originHolder.itemView);
        mContentContainer.addView(channelHolder.itemView);
        mContentContainer.addView(briefHolder.itemView);
        mContentContainer.addView(recommendHolder.itemView);


        //play_control 是用FrameLayout 实现，上面的内容会盖住下面的内容
        FrameLayout.LayoutParams playControlLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // The play control fills the width and takes its own height inside the play_control
        // FrameLayout.
        final FrameLayout playControlContainerFrameLayout = (FrameLayout) findViewById(R.id.play_control);
        playControlContainerFrameLayout.addView(
                playControlHolder.getView(),
                playControlLayoutParams
        );
        playControlHolder.getView().setBackgroundColor(
                getResources().getColor(R.color.white)
        );


        mContentNsv.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);

        // A tap on the content hides the soft keyboard, but only while keyboardShown is true.
        mContentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardShown) {
                    ViewUtils.hideSoftKeyboard(getActivity());
                }
            }
        });

        mContentNsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (keyboardShown) {
                    ViewUtils.hideSoftKeyboard(getActivity());
                }

                // The threshold is the bullet area's height less DeviceInfo.getDp(48.0F). For
                // example, with a height of 600 and getDp returning 144, d is 456: scrollY 457
                // selects the top views, and 456 or less deselects them.
                int d = danmakuHolder.itemView.getHeight() - DeviceInfo.getDp(48.0F);
                if (scrollY > d) {
                    setTopViewsSelected(true);
                    return;
                }
                setTopViewsSelected(false);
            }
        });

        Logger.timeConsuming(tag, start);
    }

    void showKeyboardLater() {
        showKeyboard();
    }

    /**
     * Switches the bar and its four icons together so their selected look stays in step with the
     * scroll position.
     */
    private void setTopViewsSelected(boolean selected) {
        mTop.setSelected(selected);
        mMusicDetailDislikeIv.setSelected(selected);
        mMusicDetailMoreIv.setSelected(selected);
        mMusicDetailPlayList.setSelected(selected);
        mTopLeftImagebutton.setSelected(selected);
    }

    /**
     * Every holder gets the same details object; chargeHolder stores it as a tag instead of
     * through setData.
     */
    public void setData(MVoiceDetails data) {
        danmakuHolder.setData(data);
        authorHolder.setData(data);
        originHolder.setData(data);
        channelHolder.setData(data);
        briefHolder.setData(data);
        recommendHolder.setData(data);
        topMenuHolder.setData(data);
        chargeHolder.setTag(data);
    }

    protected void showLoadingDialog() {
        progressDialog = HeadsetTipDialog.show(this);
    }

    /**
     * progressDialog is null until the first show, so hiding before any show does nothing.
     */
    protected void hideLoadingDialog() {
        if (null == progressDialog) return;
        progressDialog.dismiss();
    }

    @Override
    public IDanmakuView getDanmakuView() {
        return danmakuHolder.getDanmakuView();
    }


    @SuppressWarnings({"unchecked", "ConstantConditions"})
    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        super.onEventMainThread(entity);
        // The voice is read from the presenter once and shared by the cases below.
        MVoiceDetails info = getPresenter().getVoiceInfo();
        switch (entity.getEventBusType()) {
            case TYPE_PLAY_STATUS:
                MusicPlayer.PlayState playState = (MusicPlayer.PlayState) entity.get(R.string
                        .play_state);
                handlePlayState(playState, info);
                break;
            case SHARE_SUCCESS:
            case SHARE_CANCEL:
            case FEED_REFRESH:
                hideJannpan(mContentView);
                break;
            case HEADSET_STATE:
                // Only 3D voices react: tag "1" hides the dialog, tag "0" shows it, and any other
                // tag is ignored.
                if (info.is3D()) {
                    if ("1".equals(entity.getTag())) {
                        hideLoadingDialog();
                    } else if ("0".equals(entity.getTag())) {
                        showLoadingDialog();
                    }
                }
                break;
            case USER_GUIDE_SWITCH_TO_MUSIC_PLAYER:
                // Opens the player screen for the shown voice and then closes this one.
                EchoMusicPlayActivity.open(this, info);
                finish();
                break;
            case REFRESH_SOUND_LIKE:
                getPresenter().loadVoiceInfo();
                break;
            case REFRESH_SOUND:
                // The new details arrive as the event tag; they are stored in the presenter first
                // and then shown.
                MVoiceDetails details = (MVoiceDetails) entity.getTag();
                getPresenter().setVoiceInfo(details);
                setData(details);
                break;
            case ECHO_PAY_DIALOG_OLD_BUY_SUCCESS:
                MVoiceDetails mDetails = (MVoiceDetails) entity.getTag();
                // Starts a download of the purchased voice with an empty completion action.
                DownloadHelper.getDownLoader().download(this, mDetails, null, new Action0() {
                    @Override
                    public void call() {
                        // nothing
                    }
                });
                break;
            default:
                break;
        }
    }

    private void handlePlayState(final MusicPlayer.PlayState playState, MVoiceDetails info) {
        // A missing play state is ignored.
        if (playState == null) {
            return;
        }
        MVoiceDetails currentMVoice = MusicPlayer.getCurrentEchoMusic();
        switch (playState) {
            case STATE_START:
                // When the player starts a different voice from the one shown, the presenter
                // switches to it and reloads, and the old voice's bullets are cleared. If the
                // player has no current voice, the shown one is kept.
                if (currentMVoice != null && !currentMVoice.equals(info)) {
                    getPresenter()
                            .setVoiceInfo(currentMVoice)
                            .loadVoiceInfo();
                    danmakuHolder.clearDanmu();
                }
                // 显示并播放弹幕
                danmakuHolder.showDanmu();
                danmakuHolder.resumeDanmu();
                // 修改付费按钮状态
                chargeHolder.setPlayUI(true);
                // Each start scrolls the details back to the top.
                mContentNsv.scrollTo(0, 0);
                break;
            case STATE_PAUSE:
                // 停止弹幕
                danmakuHolder.pauseDanmu();
                chargeHolder.setPlayUI(false);
                break;
            case STATE_STOP:
                // 停止弹幕
                danmakuHolder.pauseDanmu();
                danmakuHolder.clearDanmu();
                chargeHolder.setPlayUI(false);
                break;
            case STATE_FINISH:
                // 停止弹幕
                danmakuHolder.pauseDanmu();
                danmakuHolder.clearDanmu();
                chargeHolder.setPlayUI(false);
                break;
            default:
                break;
        }
    }

    // 弹幕播放
    @Override
    public void onEventMainThread(PlayResult result) {
        // The presenter maps the play result to a voice and then handles the result for it.
        MVoiceDetails info = getPresenter().getPlayVoice(result);
        getPresenter().onPlayResult(info, result);
    }

    /**
     * Updated by OnKeyBoardStateChange and read by the tap and scroll listeners before they hide
     * the keyboard.
     */
    private boolean keyboardShown = false;

    @Override
    public void OnKeyBoardStateChange(int state, int stateCode) {
        // Any state above 0 other than 100 enters chat mode; 100 or any value of 0 or below leaves
        // it. For example, state 250 shows chat and state 100 hides it.
        if (state > 0) {
            if (state != 100) {
                setChatMode(true);
                keyboardShown = true;
            } else {
                setChatMode(false);
                keyboardShown = false;
            }
        } else {
            setChatMode(false);
            keyboardShown = false;
        }
    }

    private void setChatMode(boolean mode) {
        if (mode) {
            // The player position at the moment chat opens is kept as the comment's start time and
            // returned by getCommentStartTime.
            commentStartTime = MusicPlayer.getInstance().getCurrentPosition();
            findViewById(R.id.chat_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.play_control).setVisibility(View.GONE);
            danmakuHolder.getActionRl().setVisibility(View.GONE);
        } else {
            findViewById(R.id.chat_layout).setVisibility(View.GONE);
            findViewById(R.id.play_control).setVisibility(View.VISIBLE);
            danmakuHolder.getActionRl().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        danmakuHolder.fragmentResume();
        danmakuHolder.showDanmu();
        danmakuHolder.resumeDanmu();
    }

    @Override
    public void onPause() {
        super.onPause();
        danmakuHolder.fragmentPause();
        danmakuHolder.pauseDanmu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != danmakuHolder) {
            danmakuHolder.fragmentDestroy();
        }
    }

    /**
     * Filled by setChatMode and OnSendBtnClick and read through the getters below.
     */
    private int commentStartTime;
    private String commentContent;
    private String commentTypeId;

    /**
     * 获取评论开始时间
     */
    public int getCommentStartTime() {
        return commentStartTime;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentTypeId() {
        return commentTypeId;
    }

    @Override
    public void OnSendBtnClick(String comment) {
        super.OnSendBtnClick(comment);
        // Empty text is ignored. Otherwise the send button stays disabled until deliverData turns
        // it back on.
        if (!TextUtils.isEmpty(comment)) {
            commentContent = comment;
            commentTypeId = getEffectTypeIds(AppSession.getEffect(getSelectedEffectId()));
            mInputBar.getBtn_send().setEnabled(false);
            getPresenter().sendBullet();
        }
    }

    /**
     * For example, a null effect gives "0", a null type_ids with type_id 5 gives "5", and
     * otherwise type_ids is returned as it is.
     */
    private String getEffectTypeIds(MEffect pMEffect) {
        if (pMEffect == null) {
            return "0";
        }
        if (pMEffect.getType_ids() == null) {
            return pMEffect.getType_id() + "";
        }
        return pMEffect.getType_ids();
    }

    public void deliverData(RespComment data, MVoiceDetails details) {
        // The keyboard, button, coins, input, toast and count are all updated before the null
        // check, so they change even when data or its result is null.
        hideKeyboard();
        mInputBar.getBtn_send().setEnabled(true);
        AppSession.consumeCoins(data); //更新本地金币
        mEtText.setText("");
        ToastUtils.Toast(AppProxy.getApp(), R.string.danmu_succeed);
        // The comment count rises by one, for example from 7 to 8, and setData redraws every
        // holder with it.
        details.setComment_count(details.getComment_count() + 1);
        setData(details);
        if (data == null || data.getResult() == null) {
            return;
        }
        data.getResult().setUser(AppSession.getUser());
        danmakuHolder.setComment(data.getResult());
    }

    @Override
    public void showKeyboard() {
        setChatMode(true);
        // The field is made focusable in both modes before requestFocus, so the focus request and
        // the soft-input call can take effect.
        mEtText.setFocusable(true);
        mEtText.setFocusableInTouchMode(true);
        mEtText.requestFocus();
        ((InputMethodManager) mEtText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEtText, 0);
    }

    @Override
    @OnClick({
            R.id.music_detail_dislike_iv,
            R.id.music_detail_more_iv,
            R.id.music_detail_play_list
    })
    public void onClick(View v) {
        // Each click calls lockView on the tapped view with 300.
        lockView(v, 300);
        switch (v.getId()) {
            case R.id.music_detail_dislike_iv:
                UnlikeManager.getInstance()
                        .unlikeVoice(this, getPresenter().getVoiceInfo());
                break;
            case R.id.music_detail_more_iv:
                // The share menu needs a voice with a non-empty id.
                if (getPresenter().getVoiceInfo() == null || TextUtils.isEmpty(getPresenter().getVoiceInfo().getId())) {
                    return;
                }
                // mType is 2 when the user is not a VIP and the cached VIP record is absent or not
                // expired; otherwise it is 1. For example, a non-VIP with no cache gets 2, a VIP
                // gets 1, and a non-VIP whose cached record has expired gets 1.
                int mType = !VipOfflineManager.isVip()
                        && (VipOfflineManager.loadCachedVip() == null || !VipOfflineManager.loadCachedVip().isExpired()) ? 2 : 1;
                ShareDialogFragment.newInstance(mType, getPresenter().getVoiceInfo())
                        .show(getChildFragmentManager(), "share");
                break;
            case R.id.music_detail_play_list:
                // Opens the player with the voice now playing, which can differ from the one
                // shown.
                EchoMusicPlayActivity.open(getActivity(), MusicPlayer.getCurrentEchoMusic());
                break;
        }
    }

    @Override
    public boolean enable(MotionEvent event) {
        // Swipe-back is turned off while the touch falls in the seek bar's band, so dragging the
        // bar does not start a swipe.
        return !isTouchInSeekBar(playControlHolder.getSbMusicProgress(), event, 10);
    }

    /***
     * 触摸Y有效加减允差
     */
    private boolean isTouchInSeekBar(SeekBar bar, MotionEvent event, int offsetY) {
        // The band grows by offsetY above and below the bar, and both edges are exclusive. For
        // example, a top of 800, a height of 40 and an offset of 10 give a band from 790 to 850,
        // so Y 795 is inside and Y 850 is not.
        float eventRawY = event.getRawY();
        int[] location = new int[2];
        bar.getLocationInWindow(location);
        int top = location[1] - offsetY;
        int bottom = top + bar.getHeight() + offsetY * 2;
        return top < eventRawY && eventRawY < bottom;
    }
}
