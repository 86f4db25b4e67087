/*
 * Shows one sound's detail screen as a list whose header is a danmaku (bullet comment) player,
 * with a play-control bar pinned at the bottom, a toolbar whose icons fade in as the header
 * scrolls away, and a comment input that takes the control bar's place. The extra views come from
 * layoutRes() and are picked up in doInBackground; initListParam then builds the keyboard, the
 * header through addDanmakuHolder and the toolbar through setToolbarUI, in that order, because
 * setToolbarUI and changeTopBackground use the scroll animator that addDanmakuHolder creates. The
 * presenter holds the current MVoiceDetails, and event-bus and play-state callbacks pause, resume
 * or clear the header's danmaku to follow playback. Likes are applied locally first and reverted
 * if the request fails. Sent comments leave their text, start second and effect ids in fields read
 * through getters before the presenter's sendBullet runs.
 */
package com.ixronix.echo.ui.channel;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.IconFontTextView;
import com.ixronix.android.ui.widget.TitleBarHolder;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.action.NavigationHandler;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.EmptyResponseListener;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.model2.live.MRateSource;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;
import com.ixronix.echo.data.model2.voice.BitrateManager;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.RespUnLikeData;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.data.retrofit.VoiceInfoRepository;
import com.ixronix.echo.gdmodel.GdEchoTag;
import com.ixronix.echo.lyric.LyricDanmuPureLayout;
import com.ixronix.echo.manager.UnlikeManager;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.share.MoreShareDialog;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.PurchaseSoundViewHolder;
import com.ixronix.echo.ui.adapter.holder.PreMusicAdHolder;
import com.ixronix.echo.ui.musicplay.EchoMusicPlayActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.ui2.bell.choose.ChooseBellDialog;
import com.ixronix.echo.ui2.live.trailer.GiftFullScreenAnimHelper;
import com.ixronix.echo.ui2.play.EchoPlayActivity;
import com.ixronix.echo.ui2.play.PlayControlHolder;
import com.ixronix.echo.ui2.sound.holder.UnLikeReasonDialog;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.lib.ISwipeCheck;
import com.garvobex.utils.SettingsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Binds the fragment to EchoMusicDetailsListPresenter, which getPresenter() returns; the
 * implemented interfaces let the pay flow, lyric mode switcher, bell and bitrate menus, tag dialog
 * and swipe check call back into this screen.
 */
@RequiresPresenter(EchoMusicDetailsListPresenter.class)
public class EchoMusicDetailsListFragment extends EchoBottomEtListFragment<EchoMusicDetailsListPresenter>
        implements IRegisterDebugMethod, PayResultCallback,
        LyricDanmuPureLayout.ModeSwitchListener, EchoMusicDetailTopMenuHolder.BellDialogListener,
        EchoMusicDetailTopMenuHolder.BitrateDialogListener, AddTagDialog.OnTagDismissListener, ISwipeCheck {

    /**
     * Milliseconds the disk icon stays locked while showAnimation runs; hideAnimation uses
     * ANIM_HIDE_DURATION the same way.
     */
    static public int ANIM_DURATION = 500;
    static public int ANIM_HIDE_DURATION = 500;

    /**
     * Set when showAnimation is called before the danmaku header exists (with any seek other than
     * -1), so addDanmakuHolder can replay showAnimation(0) once the header is built.
     */
    private boolean isFirstAnim = false;
    /**
     * Compared against 5 in touchFullScreen and showOrHideActionRl; at 0 the auto-hide is
     * scheduled and hiding is not skipped.
     */
    private int offset = 0;
    /**
     * Last mode passed to onModeSwitch; only mode 0 lets a fullscreen touch schedule the
     * three-second auto-hide.
     */
    private int mPlayerShowMode = 1;// 初始状态

    private boolean isMV;

    /**
     * Mirrors the last argument given to showOrHideCommentEt, so the list's touch listener knows
     * whether the comment input is open.
     */
    private boolean isKeyBoardShow = false;

    /**
     * Runs on every touch of the list: closes an open comment input and reveals fullscreen
     * controls; returning false leaves the touch to the list so scrolling still works.
     * lockKeyboard detaches it for 300 ms.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, MotionEvent event) {

            if (EchoMusicDetailsListFragment.this.isKeyBoardShow) {
                EchoMusicDetailsListFragment.this.hideKeyboard();
            }
            touchFullScreen();
            return false;
        }
    };

    int scrollY = 0;

    /**
     * Index 0 is contentLayoutRes() and stays with the superclass; indexes 1 to 5 line up with the
     * remaining entries of layoutRes(), so any change to that array has to be matched here.
     */
    @Override
    public Observable<ContextManager.ContextResult> doInBackground(ContextManager.ContextResult contextResult) {
        // views are inflated in the order given by layoutRes()
        mDanmakuItemView = contextResult.getView()[1];
        mPreMusicAdView = contextResult.getView()[2];
        mChargeView = contextResult.getView()[3];
        mBottomGiftView = contextResult.getView()[4];
        mPlayControlView = contextResult.getView()[5];
        return super.doInBackground(contextResult);
    }

    /**
     * The view-type provider decides which holder type each detail item gets.
     */
    @Override
    public void buildAdapterHolder() {
        mAdapter.setViewTypeProvider(new MVoiceDetailsViewTypeProvider(mAdapter));
    }

    /**
     * The comment bar starts invisible; showOrHideCommentEt later switches it between VISIBLE and
     * GONE.
     */
    @Override
    protected ViewGroup createRootView() {
        ViewGroup rootView = super.createRootView();
        findView(rootView, R.id.chat_layout).setVisibility(View.INVISIBLE);
        return rootView;
    }

    public void setRecyclerViewInterceptTouchEvent() {
        mRecyclerView.setInterceptTouchEvent(true);
    }

    private View mDanmakuItemView;// 弹幕主界面

    private ChooseEchoBellListDialogFragment mChooseBellDialog;

    /**
     * Content, playback second and effect ids of the comment being sent; set by onSendBtnClick and
     * showOrHideCommentEt and exposed through the getters below.
     */
    private String mCommentContent;
    private int mCommentStartTime;
    private String mCommentTypeId;

    private View mPreMusicAdView;// 前贴

    /**
     * Only the navigation button's visibility changes; INVISIBLE in hideBackButton keeps its place
     * in the toolbar layout.
     */
    public void showBackButton() {
        mToolbar.getNavButtonView().setVisibility(View.VISIBLE);
    }

    public void hideBackButton() {
        mToolbar.getNavButtonView().setVisibility(View.INVISIBLE);
    }

    /**
     * The order of this array fixes the index each view has in doInBackground.
     */
    @Override
    public Integer[] layoutRes() {
        return new Integer[]{contentLayoutRes(), R.layout.music_details_danmaku,
                R.layout.layout_pre_music_ad, R.layout.item_charge_view_holder,
                R.layout.echo_music_detail_bottom_gift_layout, R.layout.holder_play_control_iconfont};
    }

    @Override
    public void onCreate(Bundle bundle, ContextManager.ContextResult<?> result) {
        super.onCreate(bundle, result);
    }

    /**
     * Last state applied by the boolean changeTopBackground, used to skip a repeated call when
     * emotionStatusChange is true.
     */
    private boolean mIsWhite = true;

    /**
     * Builds the keyboard first, then the danmaku header, then the toolbar; each
     * Logs.timeConsuming call reports the time elapsed since currentTime. Load-more is switched
     * off to match enableLoadMore().
     */
    @Override
    protected void initListParam() {
        super.initListParam();
        final long currentTime = System.currentTimeMillis();
        Logs.timeConsuming("-------------------------------", currentTime);
        mGiftAnim = new GiftFullScreenAnimHelper((ViewGroup) findView(mContentView,
                R.id.gift_anim_container));
        initXshKeyBoard();
        Logs.timeConsuming("init list param initXshKeyBoard", currentTime);

        mBottomMask = findView(mContentView, R.id.bottom_mask);
        addDanmakuHolder();
        Logs.timeConsuming("init list param addDanmakuHolder", currentTime);
        setToolbarUI();


        Logs.timeConsuming("init list param setToolbarUI", currentTime);
        setLoadMoreEnabled(false);
        Logs.timeConsuming("-------------------------------", currentTime);
    }

    /**
     * The comment bar is hidden right after the keyboard is built, and the emotion panel switches
     * to overseas mode when LanguageManager reports an overseas app.
     */
    @Override
    protected void initXshKeyBoard() {
        super.initXshKeyBoard();
        showOrHideCommentEt(false);
        if (LanguageManager.isOverseasApp()) {
            mXhsEmotionsView.applyOverseasMode();
        }
    }

    /**
     * The list header holder; onDestroy sets it to null, which is why most methods check it first.
     */
    EchoMusicDetailsDanmakuHolder mEchoMusicDetailDanmakuHolder;


    PlayControlHolder mPlayControlHolder;
    ThreeDRemindDialog mThreeDRemindDialog;

    private GiftFullScreenAnimHelper mGiftAnim;
    private TextView mBitrate;
    private TextView mRecordMv;

    private TextView mShareCount;// 分享数量
    private IconFontTextView mShareTv;//分享icon

    BottomGiftHolder mBottomGiftHolder;
    private View mBottomGiftView;
    private TextView mLike;

    private View mPlayControlView;
    private View mChargeView;
    private PurchaseSoundViewHolder mChargeViewHolder;

    /**
     * Creates the gift holder only once and adds it full width, wrap height, into the play_control
     * frame.
     */
    private void addGiftHolder() {
        if (mBottomGiftHolder == null) {
            mBottomGiftHolder = new BottomGiftHolder(mBottomGiftView);
            mBottomGiftHolder.onAttach(this);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            ((FrameLayout) findView(getView(), R.id.play_control)).addView(mBottomGiftHolder.itemView, params);
        }
    }

    /**
     * Builds the danmaku header and wires the play-control bar, share and quality buttons and the
     * scroll animator around it. The header is added to the list before its danmaku view is
     * created.
     */
    private void addDanmakuHolder() {
        EchoMusicDetailsDanmakuHolder holder = new EchoMusicDetailsDanmakuHolder(this, mDanmakuItemView);
        mRecyclerView.addHeaderView(holder.itemView);
        holder.createDanmuView(this);
        // The header's comment action locks the keyboard first: lockKeyboard detaches the touch
        // listener for 300 ms, so touches right after the input opens do not close it again.
        holder.setEchoMusicAction(() -> {
            lockKeyboard();
            showKeyboard();
        });
        holder.setAdHolder(new PreMusicAdHolder(this, mPreMusicAdView));
        // The charge holder is kept in a field because playStatusChange and resetVoice switch its
        // playing state.
        holder.setChargeHolder(mChargeViewHolder = new PurchaseSoundViewHolder(this, mChargeView));
        // Replays an animation that showAnimation had to defer because the header did not exist
        // yet.
        if (this.isFirstAnim) {
            this.showAnimation(0);
        }

        mEchoMusicDetailDanmakuHolder = holder;
        holder.setSwitcherListener(this);

        // The play-control holder is built with the header view and placed full width in the
        // play_control frame with a white background.
        mPlayControlHolder = PlayControlHolder.create(this, mPlayControlView, holder.itemView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ((FrameLayout) findView(getView(), R.id.play_control)).addView(mPlayControlHolder.getView(), params);
        mPlayControlHolder.getView().setBackgroundResource(R.color.white);

        mBitrate = (TextView) mPlayControlView.findViewById(R.id.bitrate_tv);
        mShareCount = (TextView) mPlayControlView.findViewById(R.id.share_count_tv);
        // The share icon reuses the holder's iv_download view and is relabelled with the share
        // glyph.
        mShareTv = (IconFontTextView) mPlayControlHolder.getView().findViewById(R.id.iv_download);
        mShareTv.setText(R.string.echo_ic_fenxiang1);
        // Shared by the share count and share icon; flagged sounds only get a "not supported"
        // toast, and a dialog opens only when the voice info has a non-empty id.
        DelayClickListener listener = new DelayClickListener() {
            @Override
            public void click(View v) {
                if (getPresenter().getVoiceInfo() != null && getPresenter().getVoiceInfo().isBaiduMusic()) {
                    toast(R.string.no_support_share);
                    return;
                }
                if (getPresenter().getVoiceInfo() != null && !TextUtils.isEmpty(getPresenter().getVoiceInfo().getId()))
                    MoreShareDialog.createDetailMoreDialog(!VipOfflineManager.isVip() && (VipOfflineManager.loadCachedVip() == null || !VipOfflineManager.loadCachedVip().isExpired())?2:1, EchoMusicDetailsListFragment.this.getPresenter().getVoiceInfo(), "echoSound").show(EchoMusicDetailsListFragment.this.getChildFragmentManager(), "share");
            }
        };
        mShareCount.setOnClickListener(listener);
        mShareTv.setOnClickListener(listener);


        // The iv_mode view is reused as a control-panel icon that opens the quality dialog.
        mLike = (IconFontTextView) mPlayControlHolder.getView().findViewById(R.id.iv_mode);
        mLike.setText(R.string.echo_icon_music_detail_control_panel);
        View.OnClickListener showDlgListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A downloaded sound only gets a toast, because its quality cannot be changed;
                // otherwise a request type is reported and the bitrate dialog opens.
                if (UnlikeManager.getInstance().isDownloaded(getPresenter().getVoiceInfo())) {
                    toast(R.string.you_had_downloaded_this_sound);
                } else {
                    ApiRequests.byType("6004");
                    showBitrateDialog();
                }
            }
        };
        mBitrate.setOnClickListener(showDlgListener);
        mLike.setOnClickListener(showDlgListener);
        // The animator links header and control bar, follows fullscreen changes, dims the bottom
        // mask and drives the like view; setToolbarUI also registers it as a scroll listener.
        mViewDragHelper = new DetailsScrollAnimator(holder, mPlayControlHolder);

        holder.setFullScreenUpdateListener(mViewDragHelper);

        mViewDragHelper.setDimmerView(mBottomMask);
        mViewDragHelper.setLikeTextView(mLike);
        // After 1000 ms the danmaku jumps to the current playback second so bullets line up with
        // the track.
        handler.postDelayed(() -> seekTo(MusicManager.getInstance().getCurrentSeconds()), 1000);
        // The empty listener makes the control bar clickable, so taps on its blank area stop there
        // instead of reaching views beneath.
        mPlayControlView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {

            }
        });
    }

    private DetailsScrollAnimator mViewDragHelper;
    private View mBottomMask;
    protected TextView mTopBellIv;

    protected ImageView mTopPlaylistIv;
    protected TextView mTopUnlikeTv;
    protected TextView mTopDislikeIv;
    protected TextView mTopDownLoadIv;
    private IconFontTextView mTopLikeIv;
    private ImageView mTopMore;

    /**
     * Adds the toolbar buttons and the scroll listener that fades the toolbar in. The unlike
     * button starts hidden; bell and download clicks do nothing without voice info, and bell also
     * needs a bells list.
     */
    public void setToolbarUI() {
        mToolbar.setNavigationIcon(R.drawable.back_white);
        mToolbar.setNavigationOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                getActivity().onBackPressed();
            }
        });

        mTopLikeIv = mToolbar.addIconFontTextView(R.string.echo_ic_xihuan, new DelayClickListener() {
            @Override
            public void click(View v) {
                likeSound();
            }
        });

        mTopUnlikeTv = mToolbar.addIconFontTextView(R.string.echo_ic_buxihuanxiao, new DelayClickListener() {
            @Override
            public void click(View v) {
                unLikeVoice();
            }
        });
        mTopUnlikeTv.setVisibility(View.GONE);
        mTopBellIv = mToolbar.addIconFontTextView(R.string.echo_ic_lingsheng, new DelayClickListener() {
            @Override
            public void click(View v) {
                if (getPresenter() == null || getPresenter().getVoiceInfo() == null || getPresenter().getVoiceInfo().getMBellsList() == null) {
                    return;
                }
                showBellDialog();
            }
        });
        mTopDownLoadIv = mToolbar.addIconFontTextView(R.string.echo_ic_lixian1, new DelayClickListener() {
            @Override
            public void click(View v) {
                if (getPresenter() == null || getPresenter().getVoiceInfo() == null) {
                    return;
                }
                if (getPresenter().getVoiceInfo().isBaiduMusic()) {
                    toast(R.string.no_support_download);
                    return;
                }
                // After a download finishes the icon colour is refreshed and list item 0 is
                // redrawn.
                UnlikeManager.getInstance().downloadVoice(EchoMusicDetailsListFragment.this, getPresenter().getVoiceInfo(), new Action0() {
                    @Override
                    public void call() {
                        setDownLoadIcon();
                        updateTopMenu();
                    }
                });

            }
        });
        // All four text icons get the same 19 dip size and fake bold so they match.
        mTopDownLoadIv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        mTopBellIv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        mTopUnlikeTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        mTopLikeIv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        mTopLikeIv.getPaint().setFakeBoldText(true);
        mTopUnlikeTv.getPaint().setFakeBoldText(true);
        mTopBellIv.getPaint().setFakeBoldText(true);
        mTopDownLoadIv.getPaint().setFakeBoldText(true);
        // In the details activity the disk opens the play activity and finishes this screen 200 ms
        // later through a presenter-held subscription; in the play activity it only hides the
        // details.
        mTopPlaylistIv = mToolbar.addIconMenuItemNext(R.drawable.disk, new DelayClickListener() {
            @Override
            public void click(View v) {
                if (getActivity() instanceof EchoMusicDetailsActivity) {
                    EchoPlayActivity.open(getActivity(), MusicManager.getCurrentDetails());
                    getPresenter().add(RxUtils.runDelayed(aLong -> finish(), 200));
                    ApiRequests.byType("6001");
                } else if (getActivity() instanceof EchoPlayActivity) {
                    ApiRequests.byType("6002");
                    ((EchoPlayActivity) getActivity()).hideDetails();
                }
            }
        });
        mIvDisk = mTopPlaylistIv;
        // The animator exists only if addDanmakuHolder ran first, as initListParam ensures.
        if (mViewDragHelper != null) {
            mRecyclerView.addOnScrollListener(mViewDragHelper);
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mEchoMusicDetailDanmakuHolder == null)
                    return;

                // While the header is the first visible item, the toolbar fade is the header's
                // scrolled distance over its range. Not fullscreen, width 1080, toolbar 168: range
                // 912, and a parent top of -456 gives 0.5, the midpoint. Fullscreen uses the
                // header height instead of the width.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager.findFirstVisibleItemPosition() == TOP_ITEM_POSITION) {
                    if (mEchoMusicDetailDanmakuHolder == null) {
                        topBar2Bottom();
                    } else {
                        mToolbar.setLineVisibility(View.GONE);
                        int top = ((View) mEchoMusicDetailDanmakuHolder.itemView.getParent()).getTop();
                        float percent = 0;
                        if (mEchoMusicDetailDanmakuHolder.isFullScreen()) {
                            percent = Math.abs(top) / (float) (mEchoMusicDetailDanmakuHolder.itemView.getHeight() - mToolbar.getHeight());
                        } else {
                            percent = Math.abs(top) / (float) (ViewUtils.getWidth() - mToolbar.getHeight());
                        }
                        // Once the header has scrolled its full range the toolbar snaps to fully
                        // opaque, as it does when the header is off screen.
                        if (percent >= 1) {
                            topBar2Bottom();
                        } else {
                            // currentRate keeps the current fade step, so updateTopBar redraws
                            // the toolbar at that step.
                            currentRate = percent;
                            changeTopBackground(percent);
                        }
                    }
                } else {
                    topBar2Bottom();
                }

            }
        });
        mRecyclerView.setTouchListener(mTouchListener);
    }

    /**
     * Adapter position of the danmaku header.
     */
    private static final int TOP_ITEM_POSITION = 0;

    /**
     * Toolbar fade from 0 (transparent over the header) to 1 (opaque white).
     */
    private float currentRate = 0;

    /**
     * Fully opaque toolbar with its divider line shown; currentRate becomes 1 so updateTopBar
     * keeps this state.
     */
    private void topBar2Bottom() {
        changeTopBackground(1f);
        currentRate = 1f;
        mToolbar.setLineVisibility(View.VISIBLE);
    }

    /**
     * Splits the fade into two halves: ratio fades the white back and disk icons out over 0 to
     * 0.5, and topRatio fades the gray icons in over 0.5 to 1. At 0.25 the white icons are at
     * alpha 0.5; at 0.75 the gray ones are at 0.5. The background is interpolated from transparent
     * to white.
     */
    protected void changeTopBackground(float percent) {

        float ratio = percent / 0.5f;
        float topRatio = (percent - 0.5f) / 0.5f;

        int bgColor = mViewDragHelper.evaluateColor2(percent, getResources().getColor(R.color.transparent),
                getResources().getColor(R.color.white));

        mToolbar.setBackgroundColor(bgColor);
        mTopUnlikeTv.setAlpha(topRatio);
        mTopLikeIv.setAlpha(topRatio);
        // Flagged sounds show the download icon at half the alpha of the others.
        if (getPresenter().getVoiceInfo().isBaiduMusic()) {
            mTopDownLoadIv.setAlpha(topRatio / 2);
        } else {
            mTopDownLoadIv.setAlpha(topRatio);
        }
        mTopBellIv.setAlpha(topRatio);
        if (percent >= 0 && percent <= 0.5) {
            mTopUnlikeTv.setVisibility(View.GONE);
            mTopLikeIv.setVisibility(View.GONE);
            mToolbar.setNavigationIcon(R.drawable.back_white);
            mToolbar.getNavButtonView().setAlpha(1 - ratio);
            mTopBellIv.setVisibility(View.GONE);
            mTopDownLoadIv.setVisibility(View.GONE);
            mTopPlaylistIv.setImageResource(R.drawable.disk_white);
            mTopPlaylistIv.setAlpha(1 - ratio);

        } else if (percent > 0.5 && percent <= 1) {
            mTopLikeIv.setVisibility(View.VISIBLE);
            mToolbar.setNavigationIcon(R.drawable.back_gray);
            mToolbar.getNavButtonView().setAlpha(topRatio);
            MVoiceDetails voiceDetails = this.getPresenter().getVoiceInfo();
            // The bell icon shows only when is_has_bells is 1 and a bells list is loaded.
            if (voiceDetails.getIs_has_bells() == 1 && voiceDetails.getMBellsList() != null) {
                mTopBellIv.setVisibility(View.VISIBLE);
            } else {
                mTopBellIv.setVisibility(View.GONE);
            }
            mTopDownLoadIv.setVisibility(View.VISIBLE);

            mTopPlaylistIv.setImageResource(R.drawable.disk);
            mTopPlaylistIv.setAlpha(topRatio);
            setDownLoadIcon();

        }
    }

    /**
     * Does nothing without a bells list; the dialog is shown on the activity's fragment manager
     * under ChooseBellDialog's class name.
     */
    @Override
    public void showBellDialog() {
        if (getPresenter().getVoiceInfo().getMBellsList() != null) {
            mChooseBellDialog = ChooseEchoBellListDialogFragment.newInstance(
                    getPresenter().getVoiceInfo().getMBellsList().getData());
            mChooseBellDialog.setContext(this);
            mChooseBellDialog.show(getActivity()
                    .getSupportFragmentManager(), ChooseBellDialog.class.getName());
        }
    }

    public int getCommentStartTime() {
        return mCommentStartTime;
    }

    public String getCommentContent() {
        return mCommentContent;
    }

    public String getCommentTypeId() {
        return mCommentTypeId;
    }

    @Override
    protected void configEmotions() {
        super.configEmotions();
    }

    /**
     * Switches the toolbar straight to white or transparent. It returns early only when the state
     * is unchanged and emotionStatusChange is true; every other call applies the state and
     * refreshes the like icon.
     */
    protected void changeTopBackground(boolean isWhite, boolean emotionStatusChange) {
        if (mIsWhite == isWhite && emotionStatusChange) {
            return;
        }
        mIsWhite = isWhite;
        if (isWhite) {
            mToolbar.setBackgroundColor(Color.WHITE);
            mToolbar.setLineVisibility(View.VISIBLE);
            mTopLikeIv.setVisibility(View.VISIBLE);
            mToolbar.setNavigationIcon(R.drawable.back_gray);
            MVoiceDetails voiceDetails = this.getPresenter().getVoiceInfo();
            if (voiceDetails.getIs_has_bells() == 1 && voiceDetails.getMBellsList() != null) {
                mTopBellIv.setVisibility(View.VISIBLE);
            } else {
                mTopBellIv.setVisibility(View.GONE);
            }
            voiceDetails.getShow_beat();
            mTopDownLoadIv.setVisibility(View.VISIBLE);
            setDownLoadIcon();
        } else {
            mTopUnlikeTv.setVisibility(View.GONE);
            mToolbar.setBackgroundColor(Color.TRANSPARENT);
            mToolbar.setLineVisibility(View.GONE);
            mTopLikeIv.setVisibility(View.GONE);
            mToolbar.setNavigationIcon(R.drawable.back_white);
            mTopBellIv.setVisibility(View.GONE);
            mTopDownLoadIv.setVisibility(View.GONE);
        }
        setLikeICon();
    }

    /**
     * is_like of 1 shows the filled heart in red; any other value shows the outline in dark gray.
     */
    private void setLikeICon() {
        if (getPresenter().getVoiceInfo().getIs_like() == 1) {
            mTopLikeIv.setText(R.string.echo_ic_xin);
            mTopLikeIv.setTextColor(getResource().getColor(R.color.red));
        } else {
            mTopLikeIv.setTextColor(getResource().getColor(R.color.text_color_dark_gray));
            mTopLikeIv.setText(R.string.echo_ic_xihuan);
        }
    }

    /**
     * Green marks a downloaded sound; otherwise the download icon is dark gray.
     */
    private void setDownLoadIcon() {
        if (UnlikeManager.getInstance().isDownloaded(getPresenter().getVoiceInfo())) {
            mTopDownLoadIv.setTextColor(getResource().getColor(R.color.echo_green));
        } else {
            mTopDownLoadIv.setTextColor(getResource().getColor(R.color.text_color_dark_gray));
        }
    }

    protected void showThreeDDialog() {
        mThreeDRemindDialog = ThreeDRemindDialog.show(this);
    }

    protected void dismissThreeDDialog() {
        if (mThreeDRemindDialog != null) {
            mThreeDRemindDialog.dismiss();
        }
    }

    /**
     * Null before the header is built and after onDestroy.
     */
    @Override
    public master.flame.danmaku.controller.IDanmakuView getDanmakuView() {
        if (mEchoMusicDetailDanmakuHolder == null)
            return null;
        return mEchoMusicDetailDanmakuHolder.getDanmakuView();
    }

    /**
     * The superclass handles the event first. A share success bumps the local share count, then
     * falls into the keyboard close shared with cancel and feed refresh.
     */
    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        super.onEventMainThread(entity);
        MVoiceDetails voiceDetails = getPresenter().getVoiceInfo();
        switch (entity.getEventBusType()) {

            case TYPE_PLAY_STATUS:
                playStatusChange((MusicManager.PlayState) entity.get(R.string.play_state), (SoundItem) entity.getTag());
                break;
            case SHARE_SUCCESS:
                getPresenter().getVoiceInfo().setShare_count(getPresenter().getVoiceInfo().getShare_count() + 1);
                setShareCount(getPresenter().getVoiceInfo());
                // falls through to hide the keyboard
            case SHARE_CANCEL:
            case FEED_REFRESH:
                hideKeyboard();
                break;
            case HEADSET_STATE:
                if (voiceDetails.is3D() && !"1".equals(entity.getTag())) {
                    "0".equals(entity.getTag());

                }
                break;
            case USER_GUIDE_SWITCH_TO_MUSIC_PLAYER:
                EchoMusicPlayActivity.open(this, voiceDetails);
                finish();
                break;
            // After a like change elsewhere the presenter reloads and the heart icon is redrawn.
            case REFRESH_SOUND_LIKE:// 歌曲喜欢
                getPresenter().onRefresh();
                setLikeICon();
                break;
            // Both purchase events close the progress view, but only a bells purchase reloads the
            // voice info silently.
            case ECHO_PAY_DIALOG_BELLS_BUY_SUCCESS:
            case ECHO_PAY_DIALOG_OLD_BUY_SUCCESS:
                if (entity.getEventBusType().equals(MEchoEventBusEntity.EventBusType.ECHO_PAY_DIALOG_BELLS_BUY_SUCCESS)) {
                    VoiceInfoRepository.getInstance().loadSilently(getPresenter().getVoiceInfo().getId(), false);
                }
                hideProgress();
                break;
            case TOGGLE_DANMU:
                // The event tag carries a Boolean; the open state is recorded on the header before
                // the danmaku is shown or hidden.
                boolean isOpen = (boolean) entity.getTag();
                if (isOpen) {
                    mEchoMusicDetailDanmakuHolder.setDanmuOpen();
                    mEchoMusicDetailDanmakuHolder.showDanmu();
                } else {
                    mEchoMusicDetailDanmakuHolder.setDanmuClose();
                    mEchoMusicDetailDanmakuHolder.hideDanmu();
                }
                break;
            // Mirrors an unlike done elsewhere: one less like, is_like 0, then item 0 is redrawn.
            case UNLIKE_SOUND_SUCCESS:
                getPresenter().getVoiceInfo().setLike_count(getPresenter().getVoiceInfo().getLike_count() - 1);
                getPresenter().getVoiceInfo().setIs_like(0);
                updateTopMenu();
                break;

            default:
                break;
        }
    }

    /**
     * Maps player states onto the danmaku and charge holders; a null state is ignored. Start
     * treats an MVoiceDetails item as the new sound, pause only pauses the danmaku, and stop and
     * finish also clear it.
     */
    private void playStatusChange(MusicManager.PlayState data, SoundItem item) {
        if (data == null)
            return;
        switch (data) {
            case STATE_START:
                if (mEchoMusicDetailDanmakuHolder != null) {
                    mEchoMusicDetailDanmakuHolder.onVoiceChange();
                }
                if (item instanceof MVoiceDetails) {
                    MVoiceDetails details = (MVoiceDetails) item;
                    resetVoice(details);
                }
                break;
            case STATE_PAUSE:
                if (mEchoMusicDetailDanmakuHolder != null) {
                    mEchoMusicDetailDanmakuHolder.pauseDanmu();
                }
                mChargeViewHolder.setPlaying(false);
                break;
            case STATE_STOP:
                if (mEchoMusicDetailDanmakuHolder != null) {
                    mEchoMusicDetailDanmakuHolder.pauseDanmu();
                    mEchoMusicDetailDanmakuHolder.clearDanmu();
                }
                if (mChargeViewHolder != null) {
                    mChargeViewHolder.setPlaying(false);
                }
                break;
            case STATE_FINISH:
                if (mEchoMusicDetailDanmakuHolder != null) {
                    mEchoMusicDetailDanmakuHolder.pauseDanmu();
                    mEchoMusicDetailDanmakuHolder.clearDanmu();
                }
                if (mChargeViewHolder != null) {
                    mChargeViewHolder.setPlaying(false);
                }
                break;
            default:
                break;
        }
    }

    public void clearDanmu() {
        if (mEchoMusicDetailDanmakuHolder != null)
            mEchoMusicDetailDanmakuHolder.clearDanmu();
    }

    /**
     * Id of the sound resetVoice last handled; a different id marks a track change.
     */
    String mLastVoiceId = null;

    /**
     * On a new id (or the first call) it resets the time display, clears the old bullets and
     * closes a quality dialog that belongs to the previous sound. For the same id, as after a
     * pause, only the danmaku is shown and resumed, the charge view marked playing and the list
     * scrolled to the top.
     */
    private void resetVoice(MVoiceDetails data) {
        int p = MusicManager.getInstance().getCurrentSeconds();
        try {
            Logs.d(" mLastVoiceId " + mLastVoiceId + " \nplayVoice " + data.getId() + " p:" + p);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        if (mLastVoiceId == null || !mLastVoiceId.equals(data.getId())) {
            mLastVoiceId = data.getId();
            mPlayControlHolder.resetTimeDisplay();
            if (mEchoMusicDetailDanmakuHolder != null) {
                mEchoMusicDetailDanmakuHolder.clearDanmu();
            }
            if (mBitrateChooseDialog != null && mBitrateChooseDialog.isShowing())
                mBitrateChooseDialog.dismiss();
        }
        mEchoMusicDetailDanmakuHolder.showDanmu();
        mEchoMusicDetailDanmakuHolder.resumeDanmu();
        mChargeViewHolder.setPlaying(true);

        mRecyclerView.scrollToPosition(0);
    }

    /**
     * While the player reports downloading the danmaku is paused, and it resumes once downloading
     * stops. More bullets are loaded only if at least 1000 ms have passed since mInitTime, the
     * refresh duration is over 100 and the result is music or a bell; an event 600 ms after init
     * is skipped.
     */
    @Override
    public void onEventMainThread(PlayResult result) {
        super.onEventMainThread(result);
        if (result.isDownloading()) {
            if (!mEchoMusicDetailDanmakuHolder.isDanmuPause()) {
                mEchoMusicDetailDanmakuHolder.pauseDanmu();
            }
        } else {
            if (mEchoMusicDetailDanmakuHolder.isDanmuPause()) {
                mEchoMusicDetailDanmakuHolder.resumeDanmu();
            }
        }
        if (getPresenter().getVoiceInfo() == null) {
            return;
        }
        if (System.currentTimeMillis() - mInitTime > 1000
                && getPresenter().getVoiceInfo().getRefreshDuration() > 100 && result.isMusicOrBell) {

            getPresenter().checkIsNeed2LoadBullet(result);
            mEchoMusicDetailDanmakuHolder.showDanmu();
            mEchoMusicDetailDanmakuHolder.resumeDanmu();
        }
    }

    /**
     * The state is read as bit flags: bit 1 or bit 4 shows the comment bar, so 5 shows it and 2
     * hides it; zero or negative states hide it.
     */
    @Override
    public void onKeyBoardStateChange(int state, int height) {
        Logs.e("onKeyBoardStateChange :" + state);
        if (state > 0) {
            if ((state & 1) == 1 || ((state & 4) == 4)) {
                showOrHideCommentEt(true);
            } else {
                showOrHideCommentEt(false);
            }
        } else {
            showOrHideCommentEt(false);
        }
    }

    /**
     * Detaches the touch listener and locks the list for 300 ms, then reattaches the listener
     * unless the fragment was destroyed in between.
     */
    private void lockKeyboard() {
        mRecyclerView.setTouchListener(null);
        ViewUtils.lockView(mRecyclerView, 300);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroy)
                    return;
                mRecyclerView.setTouchListener(mTouchListener);
            }
        }, 300);
    }

    /**
     * Showing the bar records the current playback second as the comment start time and swaps the
     * control bar, mask and header action row for the chat layout; hiding restores them.
     */
    private void showOrHideCommentEt(boolean show) {
        isKeyBoardShow = show;
        if (show) {
            mCommentStartTime = MusicManager.getInstance().getCurrentSeconds();
            findView(getView(), R.id.chat_layout).setVisibility(View.VISIBLE);
            findView(getView(), R.id.play_control).setVisibility(View.GONE);
            findView(getView(), R.id.bottom_mask).setVisibility(View.GONE);
            if (mEchoMusicDetailDanmakuHolder != null)
                mEchoMusicDetailDanmakuHolder.getActionRl().setVisibility(View.GONE);
        } else {
            findView(getView(), R.id.chat_layout).setVisibility(View.GONE);
            findView(getView(), R.id.play_control).setVisibility(View.VISIBLE);
            findView(getView(), R.id.bottom_mask).setVisibility(View.VISIBLE);
            if (mEchoMusicDetailDanmakuHolder != null)
                mEchoMusicDetailDanmakuHolder.getActionRl().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.fragment_music_detail_layout;
    }

    /**
     * Pull-to-refresh and load-more are off because the screen shows a single sound's details.
     */
    @Override
    public boolean enablePullToRefresh() {
        return false;
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_EMPTY;
    }

    /**
     * No TitleBarHolder is supplied; the toolbar is built in setToolbarUI instead.
     */
    @Override
    public TitleBarHolder getTopBar() {
        return null;
    }

    public void initPlayControl() {
    }

    @Override
    public boolean openSuperMode() {
        return true;
    }

    /**
     * The header restarts its danmaku when the fragment comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mEchoMusicDetailDanmakuHolder != null) {
            mEchoMusicDetailDanmakuHolder.fragmentResume();
            mEchoMusicDetailDanmakuHolder.showDanmu();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mEchoMusicDetailDanmakuHolder != null)
            mEchoMusicDetailDanmakuHolder.fragmentPause();

    }

    /**
     * Runs after the superclass: closes the keyboard, cancels a pending auto-hide, releases the
     * gift animation and holders, then sets the holders to null so callbacks arriving later skip
     * them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        removeHideAction();
        if (mGiftAnim != null)
            mGiftAnim.unregister();
        if (mEchoMusicDetailDanmakuHolder != null) {
            mEchoMusicDetailDanmakuHolder.fragmentDestroy();
            mEchoMusicDetailDanmakuHolder.clear();
        }
        if (mPlayControlHolder != null) {
            mPlayControlHolder.clear();
        }
        if (mChargeViewHolder != null) {
            mChargeViewHolder.clear();
        }
        mPlayControlHolder = null;
        mEchoMusicDetailDanmakuHolder = null;
        mChargeViewHolder = null;
    }

    /**
     * An empty message is dropped after the superclass sees it. Otherwise the text and merged
     * effect ids are stored for the presenter, and the send button stays disabled until
     * enableBtnSend runs.
     */
    @Override
    public void onSendBtnClick(String msg) {
        super.onSendBtnClick(msg);

        if (TextUtils.isEmpty(msg)) {
            return;
        }
        mCommentContent = msg;
        MEffect effect = EchoUtils.mergeEffects(getSelectEffect());
        mCommentTypeId = getEffectIds(effect);
        mXhsEmotionsView.getSendBtn().setEnabled(false);
        getPresenter().sendBullet();
    }

    /**
     * Ignored before the header exists or after onDestroy.
     */
    public void seekTo(int position) {
        if (mEchoMusicDetailDanmakuHolder != null)
            mEchoMusicDetailDanmakuHolder.seekTo(position);
    }

    /**
     * No effect gives "0"; otherwise type_ids is used when present, else type_id as text, so an
     * effect with no type_ids and type_id 3 gives "3".
     */
    private String getEffectIds(MEffect effect) {
        return effect == null ? "0" : effect.getType_ids() == null ? effect.getType_id() + "" : effect.getType_ids();
    }

    /**
     * Finishes a sent comment: closes the input, credits coins, clears the text, counts one more
     * comment and toasts the event title or a default. If a result came back it opens any event
     * URL, sets the current account as author and hands the comment to the header.
     */
    public void deliverData(RespComment resp, MVoiceDetails mVoiceDetails) {
        hideKeyboard();
        EchoUtils.addCoinsFromResponse(resp);
        mEtText.setText("");
        mVoiceDetails.setComment_count(mVoiceDetails.getComment_count() + 1);
        if (!TextUtils.isEmpty(mVoiceDetails.getEvent_title()))
            SettingsUtils.showToast(AppConfig.getApplication(), mVoiceDetails.getEvent_title());
        else
            SettingsUtils.showToast(AppConfig.getApplication(), R.string.danmu_succeed);

        if (resp != null && resp.getResult() != null) {
            if (!TextUtils.isEmpty(resp.getResult().getEvent_bullet_url()))
                EchoRouter.openWebView(getActivity(), resp.getResult().getEvent_bullet_url(), Boolean.valueOf(true), null);
            resp.getResult().setUser(EchoUtils.getCurrentAccount());
            if (mEchoMusicDetailDanmakuHolder != null)
                mEchoMusicDetailDanmakuHolder.setComment(resp.getResult());
        }
    }


    /**
     * Re-enables the send button that onSendBtnClick disabled; the change is posted through
     * handler.
     */
    public void enableBtnSend() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mXhsEmotionsView.getSendBtn().setEnabled(true);
            }
        });
    }

    /**
     * Opens the comment input with resize mode so the window shrinks above the soft keyboard. The
     * pending danmaku comment takes the sound's event border colour, key and icon, and the field
     * is prefilled with the event topic, with the cursor at its end.
     */
    @Override
    public void showKeyboard() {
        showOrHideCommentEt(true);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mEtText.setFocusable(true);
        mEtText.setFocusableInTouchMode(true);
        mEtText.requestFocus();
        MComment comment = new MComment();
        comment.setEvent_bullet_border_color(getPresenter().getVoiceInfo().getEvent_bullet_border_color());
        comment.setEvent_bullet_border_key(getPresenter().getVoiceInfo().getEvent_topic_content());
        comment.setEvent_bullet_icon(getPresenter().getVoiceInfo().getEvent_bullet_icon());
        mDanmaku.comment = comment;
        if (!TextUtils.isEmpty(getPresenter().getVoiceInfo().getEvent_topic_content())) {
            mEtText.setText(getPresenter().getVoiceInfo().getEvent_topic_content());
            mEtText.setSelection(getPresenter().getVoiceInfo().getEvent_topic_content().length());
        }
        InputMethodManager imm = (InputMethodManager) mEtText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtText, 0);
    }

    /**
     * The play seek bar is excluded from swipe gestures so dragging it does not swipe the screen.
     */
    @Override
    public View[] noSwipeViews(MotionEvent event) {
        return new View[]{mPlayControlHolder.getSeekBar()};
    }

    public boolean isDanmuOpen() {
        if (mEchoMusicDetailDanmakuHolder == null) {
            return false;
        }
        return mEchoMusicDetailDanmakuHolder.isDanmuOpen();
    }

    /**
     * With fewer than 13 items one range change is sent from position 0 over datas.size() items;
     * with more, each item is notified with the voice info as payload. After that the header, gift
     * holder, bell state, quality label, share count and like icon are refreshed.
     */
    @Override
    public void setData(int totalPages, List datas) {
        if (mEchoMusicDetailDanmakuHolder != null) {
            if (mAdapter.getItemCount() < 13) {
                mAdapter.setDataNotNotifyDataSetChange(datas);
                mAdapter.notifyItemRangeChanged(TOP_ITEM_POSITION, datas.size());
            } else {
                mAdapter.setDataNotNotifyDataSetChange(datas);
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    mAdapter.notifyItemChanged(i, getPresenter().getVoiceInfo());
                }
            }
            mEchoMusicDetailDanmakuHolder.setData(getPresenter().getVoiceInfo());
            Logs.timeConsuming(getTag() + " setdata--->", mInitTime);
        }
        if (mBottomGiftHolder != null) {
            mBottomGiftHolder.setData(getPresenter().getVoiceInfo());
        }
        if (mTopBellIv != null) {
            // is_hide_bells of 1 disables the bell button; any other value enables it.
            if (getPresenter().getVoiceInfo().getIs_hide_bells() == 1) {
                mTopBellIv.setEnabled(false);
            } else {
                mTopBellIv.setEnabled(true);
            }
        }
        setBitrate(getPresenter().getVoiceInfo());
        setShareCount(getPresenter().getVoiceInfo());
        updateLikeUi();
        setLikeICon();

        // Flagged sounds dim the share controls to half alpha.
        if (getPresenter().getVoiceInfo().isBaiduMusic()) {
            mShareTv.setAlpha(0.5f);
            mShareCount.setAlpha(0.5f);
        } else {
            mShareTv.setAlpha(1f);
            mShareCount.setAlpha(1f);
        }


    }

    /**
     * Asks the NavigationHandler found through APPConfig to go back to the main screen, then
     * returns the superclass result.
     */
    @Override
    public boolean onBackPressed() {
        NavigationHandler object = APPConfig.getObject(NavigationHandler.class);
        object.backToMain(this);
        return super.onBackPressed();
    }

    public void hideAnimation() {
        ViewUtils.lockView(mTopPlaylistIv, ANIM_HIDE_DURATION);
        if (mEchoMusicDetailDanmakuHolder != null) {
            mEchoMusicDetailDanmakuHolder.hideDanmu();
            mEchoMusicDetailDanmakuHolder.pauseDanmu();
            mEchoMusicDetailDanmakuHolder.hideAnimation();
        }
    }

    /**
     * With the header present the animation runs now, and the danmaku resumes only if the toolbar
     * is already built. Without it the animation is deferred unless seek is -1.
     */
    public void showAnimation(int seek) {
        ViewUtils.lockView(mTopPlaylistIv, ANIM_DURATION);

        if (mEchoMusicDetailDanmakuHolder != null) {
            mEchoMusicDetailDanmakuHolder.showAnimation();
            if (mTopPlaylistIv != null) {
                mEchoMusicDetailDanmakuHolder.showDanmu();
                mEchoMusicDetailDanmakuHolder.resumeDanmu();
            }
            isFirstAnim = false;
        } else {
            isFirstAnim = seek != -1;

        }
    }

    /**
     * Redraws fixed adapter positions: 0 top menu, 1 author, 5 3D headphone, 6 gift rank, 7 gift.
     */
    public void updateTopMenu() {
        mAdapter.notifyItemChanged(0);
    }

    public void updateAuthor() {
        mAdapter.notifyItemChanged(1);
    }

    /**
     * Reapplies the stored fade so toolbar icons match fresh voice info.
     */
    public void updateTopBar() {
        changeTopBackground(currentRate);
    }

    public void updateGiftRank() {
        mAdapter.notifyItemChanged(6);
    }

    public void updateGift() {
        mAdapter.notifyItemChanged(7);
    }

    public void updateThreeDPhoneHolder() {
        mAdapter.notifyItemChanged(5);
    }

    /**
     * Needs a login. isLiking blocks a second tap while a request is running. The like is toggled
     * locally first: unliked with 10 likes becomes liked with 11, and the request sends 1. On
     * error the same toggle runs again, back to 10, and doAfterTerminate clears isLiking either
     * way.
     */
    private void likeSound() {
        if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
            EchoLoginActivity.open(getActivity());
            return;
        }
        final MVoiceDetails mVoiceDetails = getPresenter().getVoiceInfo();
        if (mVoiceDetails == null)
            return;
        if (mVoiceDetails.isLiking())
            return;
        mVoiceDetails.setLiking(true);
        mVoiceDetails.setIs_like(mVoiceDetails.islike() ? 0 : 1);
        mVoiceDetails.setLike_count(mVoiceDetails.getLike_count() + (mVoiceDetails.islike() ? 1 : -1));
        MusicManager.updateLikeState(mVoiceDetails);
        updateLikeUi();
        setLikeICon();
        updateTopMenu();
        int like = mVoiceDetails.islike() ? 1 : 0;
        getApiVoice().likeSound(new EmptyResponseListener(), mVoiceDetails.getId(), like)
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> mVoiceDetails.setLiking(false))
                .subscribe(voidResponsePlayResultPair -> {

                }, throwable -> {
                    mVoiceDetails.setIs_like(mVoiceDetails.islike() ? 0 : 1);
                    mVoiceDetails.setLike_count(mVoiceDetails.getLike_count() + (mVoiceDetails.islike() ? 1 : -1));
                    MusicManager.updateLikeState(mVoiceDetails);
                    updateLikeUi();
                    setLikeICon();
                    updateTopMenu();
                });
    }

    /**
     * Creates the SoundApi on first use, tagged with the fragment's TAG.
     */
    private SoundApi getApiVoice() {
        if (mApiVoice == null)
            mApiVoice = new SoundApi(TAG);
        return mApiVoice;
    }

    private SoundApi mApiVoice;

    private void updateLikeUi() {
        if (getPresenter().getVoiceInfo() != null && !getPresenter().getVoiceInfo().islike() && mEchoMusicDetailDanmakuHolder != null) {
            mEchoMusicDetailDanmakuHolder.isFullScreen();
        }
    }

    /**
     * Only product type 5 reloads the voice info; a null request or any other type is ignored.
     */
    @Override
    public void paySuccess(PayRequest request) {
        if (request != null) {

            switch (request.getProductType()) {
                case 5:
                    VoiceInfoRepository.getInstance()
                            .load(getPresenter().getVoiceInfo().getId(), false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void payFailed(PayRequest request, String error) {

    }


    private BitrateChooseDialog mBitrateChooseDialog;

    /**
     * Does nothing without a source list. A choice applies only while the dialog still shows the
     * current sound. A VIP user or a non-VIP rate saves the rate and marks only the tapped entry
     * as selected (third of three gives 0, 0, 1), then reloads the source, saves the play position
     * and posts a bitrate change. A VIP-only rate opens the VIP page instead.
     */
    @Override
    public void showBitrateDialog() {
        MVoiceDetails voiceDetails = getPresenter().getVoiceInfo();
        if (voiceDetails == null || CollectionUtils.isEmpty(voiceDetails.getSource_list())) {
            return;
        }
        mBitrateChooseDialog = BitrateChooseDialog.newInstance(getActivity(), voiceDetails, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (mBitrateChooseDialog.getVoiceDetails() != null
                        && mBitrateChooseDialog.getVoiceDetails().equals(getPresenter().getVoiceInfo())) {
                    ArrayList<MRateSource> rateSourceArrayList = mBitrateChooseDialog.getVoiceDetails().getSource_list();
                    MRateSource rate = rateSourceArrayList.get(position);
                    if (VipOfflineManager.isVip() || !rate.isVipOnly()) {
                        BitrateManager.getInstance().saveRate(rate);
                        int size = rateSourceArrayList.size();
                        for (int i = 0; i < size; i++) {
                            rateSourceArrayList.get(i).setSelected(i == position ? 1 : 0);
                        }
                        MusicManager.reloadSource();
                        MusicManager.getInstance().savePlayPosition();
                        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.VOICE_BITRATE_CHANGE);
                    } else {
                        EchoVipManagerActivity.open(getActivity(), ListScene.bitrateChoose);
                    }

                }

            }
        });

        mBitrateChooseDialog.show();

    }


    /**
     * Closing the tag dialog forces a fresh load of the voice info; the passed lists are not used.
     */
    @Override
    public void onDismiss(List<MVoiceDetails> voice, List<GdEchoTag> gdEchoTags) {
        getPresenter().forceRefreshVoiceInfo();
    }

    /**
     * Ignored until the header exists. In fullscreen, mode 0 hides the action row, and modes 1 and
     * 2 cancel a pending auto-hide and show it.
     */
    @Override
    public void onModeSwitch(int model) {
        if (mEchoMusicDetailDanmakuHolder == null) {
            return;
        }
        mPlayerShowMode = model;
        switch (model) {
            case 0:
                if (mEchoMusicDetailDanmakuHolder.isFullScreen()) {
                    showOrHideActionRl(false);
                }
                break;
            case 1:
                removeHideAction();
                if (mEchoMusicDetailDanmakuHolder.isFullScreen()) {
                    showOrHideActionRl(true);
                }
                break;
            case 2:
                removeHideAction();
                if (mEchoMusicDetailDanmakuHolder.isFullScreen()) {
                    showOrHideActionRl(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the fullscreen controls after 3000 ms; removeHideAction cancels a pending run.
     */
    private void hideActionDelay() {
        mRecyclerView.postDelayed(hideActionRl, 3000);
    }

    Runnable hideActionRl = new Runnable() {
        @Override
        public void run() {
            showOrHideActionRl(false);
        }
    };

    private void removeHideAction() {
        if (mRecyclerView != null)
            mRecyclerView.removeCallbacks(hideActionRl);
    }

    /**
     * In fullscreen a touch shows the controls and cancels the pending hide; in mode 0 it also
     * schedules a new one, so the controls vanish 3 s after the last touch.
     */
    private void touchFullScreen() {
        if (mEchoMusicDetailDanmakuHolder == null) {
            return;
        }
        if (mEchoMusicDetailDanmakuHolder != null && mEchoMusicDetailDanmakuHolder.isFullScreen()) {
            showOrHideActionRl(true);
            removeHideAction();
            if (Math.abs(offset) < 5 && mPlayerShowMode == 0) {
                hideActionDelay();
            }
        }
    }

    /**
     * No effect after destroy, and hiding is skipped while the offset exceeds 5. Toolbar, seek bar
     * and time labels become INVISIBLE rather than GONE, so the layout keeps their space.
     */
    private void showOrHideActionRl(boolean show) {
        if (isDestroy)
            return;
        if (show) {
            findView(getView(), R.id.play_control).setVisibility(View.VISIBLE);
            findView(getView(), R.id.bottom_mask).setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
            if (mEchoMusicDetailDanmakuHolder != null) {
                mEchoMusicDetailDanmakuHolder.showIndicator();
                mEchoMusicDetailDanmakuHolder.getActionRl().setVisibility(View.VISIBLE);
                mEchoMusicDetailDanmakuHolder.mSbMusic.setVisibility(View.VISIBLE);
                mEchoMusicDetailDanmakuHolder.mTimeEnd.setVisibility(View.VISIBLE);
                mEchoMusicDetailDanmakuHolder.mTimeStart.setVisibility(View.VISIBLE);

            }
        } else {
            if (Math.abs(offset) > 5)
                return;
            findView(getView(), R.id.play_control).setVisibility(View.GONE);
            findView(getView(), R.id.bottom_mask).setVisibility(View.GONE);
            mToolbar.setVisibility(View.INVISIBLE);
            if (mEchoMusicDetailDanmakuHolder != null) {
                mEchoMusicDetailDanmakuHolder.hideIndicator();
                mEchoMusicDetailDanmakuHolder.getActionRl().setVisibility(View.GONE);
                mEchoMusicDetailDanmakuHolder.mSbMusic.setVisibility(View.INVISIBLE);
                mEchoMusicDetailDanmakuHolder.mTimeEnd.setVisibility(View.INVISIBLE);
                mEchoMusicDetailDanmakuHolder.mTimeStart.setVisibility(View.INVISIBLE);
            }
        }
    }

    public boolean isFullScreen() {
        if (mEchoMusicDetailDanmakuHolder == null) {
            return false;
        }
        return mEchoMusicDetailDanmakuHolder.isFullScreen();
    }

    public void aniToFullScreen() {
        if (mEchoMusicDetailDanmakuHolder == null) {
            return;
        }
        mEchoMusicDetailDanmakuHolder.aniToFullScreen();
    }

    public void aniBackToNormal() {
        if (mEchoMusicDetailDanmakuHolder == null) {
            return;
        }
        mEchoMusicDetailDanmakuHolder.aniBackToNormal();
    }

    public boolean isMV() {
        return isMV;
    }

    /**
     * MV mode sets the header's measure mode to 1 and drives the animator to full progress; the
     * flag is stored even before the header exists.
     */
    public void setMV(boolean MV) {
        if (mEchoMusicDetailDanmakuHolder != null) {
            if (MV) {
                mEchoMusicDetailDanmakuHolder.mContentView.setMeasureMode(1);
                mViewDragHelper.onAnimationProgress(1f, true);
            } else {
                mEchoMusicDetailDanmakuHolder.mContentView.setMeasureMode(0);
            }
        }
        isMV = MV;
    }

    /**
     * In fullscreen the header fills the screen below the top bar: a 2000 px screen with a 150 px
     * top bar gives 1850. onBottomBarShow also subtracts the bottom bar height.
     */
    @Override
    public void onBottomBarHide() {
        super.onBottomBarHide();
        if (mEchoMusicDetailDanmakuHolder == null) {
            return;
        }
        if (mEchoMusicDetailDanmakuHolder.isFullScreen()) {
            mEchoMusicDetailDanmakuHolder.mContentView.setMeasureMode(2);
            mEchoMusicDetailDanmakuHolder.mContentView.getLayoutParams().height = ViewUtils.getHeight() - com.ixronix.android.utils.ViewUtils.TOP_BAR_HEIGHT;
            mEchoMusicDetailDanmakuHolder.mContentView.requestLayout();
        }
        mContentView.requestLayout();
    }

    @Override
    public void onBottomBarShow() {
        if (mEchoMusicDetailDanmakuHolder == null) {
            return;
        }
        if (mEchoMusicDetailDanmakuHolder.isFullScreen()) {
            mEchoMusicDetailDanmakuHolder.mContentView.setMeasureMode(2);
            mEchoMusicDetailDanmakuHolder.mContentView.getLayoutParams().height = ViewUtils.getHeight() - ViewUtils.TOP_BAR_HEIGHT - ViewUtils.BOTTOM_BAR_HEIGHT;
            mEchoMusicDetailDanmakuHolder.mContentView.requestLayout();
        }
        mContentView.requestLayout();
    }

    /**
     * A downloaded sound shows the name of the last source in its list, or the smooth-quality
     * label if the list is empty; otherwise BitrateManager picks the source, with the same label
     * when it returns null.
     */
    private void setBitrate(MVoiceDetails details) {
        if (UnlikeManager.getInstance().isDownloaded(details)) {
            ArrayList<MRateSource> sourceList = details.getSource_list();

            if (!CollectionUtils.isEmpty(sourceList)) {
                mBitrate.setText(sourceList.get(sourceList.size() - 1).getName());
            } else {
                mBitrate.setText(getString(R.string.smooth_quality));
            }
            return;
        }

        MRateSource source = BitrateManager.getInstance().chooseSource(details);
        mBitrate.setText(source != null ? source.getName() : getString(R.string.smooth_quality));
    }

    /**
     * A null sound shows "0"; otherwise the count is formatted for the current locale.
     */
    private void setShareCount(MVoiceDetails mVoiceDetails) {
        if (mVoiceDetails == null) {
            mShareCount.setText(0 + "");
            return;
        }
        mShareCount.setText(EchoUtils.formatCountLocalized(mVoiceDetails.getShare_count()));
    }

    private void showMoreDialog() {
        MusicDetailBottomChooseDialog.newInstance(getPresenter().getVoiceInfo()).show(getSupportFragmentManager());
    }

    /**
     * A null banner opens nothing.
     */
    public void showThreeDHeadPhoneDialog(Banner banner) {
        if (banner == null) {
            return;
        }
        MusicDetailThreeDPhoneDialog.newInstance(banner).show(getSupportFragmentManager(), "MusicDetailThreeDPhoneDialog");
    }

    public void hideOrShowHotMV() {
        if (mEchoMusicDetailDanmakuHolder != null) {
            mEchoMusicDetailDanmakuHolder.hideOrShowHotMV();
        }
    }

    /**
     * Fetches unlike reasons on an IO thread and shows the reason dialog on the main thread; an
     * empty response shows nothing.
     */
    public void unLikeVoice() {
        RetrofitApi.create2(ApiSound.class)
                .getUnLikeData(getPresenter().getVoiceInfo().getId())
                .compose(RxUtils.observeIoToMain())
                .subscribe(new HttpSubscriber<RespUnLikeData>() {
                    @Override
                    public void deliverResponse(RespUnLikeData response) {
                        if (response == null || response.getResult() == null) {
                            return;
                        }
                        UnLikeReasonDialog.show(getActivity(), response.getResult(), getPresenter().getVoiceInfo().getId(), 0);
                    }
                });
    }

    /**
     * Only the first banner reaches the header; a null or empty list is ignored.
     */
    public void setDanmuAd(List<Banner> topBanners) {
        if (topBanners != null && topBanners.size() > 0) {
            mEchoMusicDetailDanmakuHolder.setDanmuAd(topBanners.get(0));
        }
    }

    /**
     * Adds four labelled actions to the map passed in by the debug hook.
     */
    @Override
    public void registerDebugMethod(Map<String, Object> data) {
        data.put("loading 超时", new Runnable() {
            @Override
            public void run() {
            }
        });
        data.put("加在失败", new Runnable() {
            @Override
            public void run() {
            }
        });
        data.put("播放器错误", new Runnable() {
            @Override
            public void run() {
            }
        });
        data.put("播放完成", new Runnable() {
            @Override
            public void run() {
            }
        });

    }
}
