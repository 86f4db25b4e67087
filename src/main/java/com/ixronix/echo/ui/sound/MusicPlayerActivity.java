/*
 * Shows the voice that is playing or about to play on three pager tabs: info, player details and
 * comments. A play control bar sits at the bottom, and a bullet-comment input replaces it while
 * the keyboard is up. On create the activity closes other instances of itself and attaches the
 * play control. It then resolves which voice to show and loads its full details, passing them to
 * every fragment that implements SoundInfoListener. PlayResult events trigger a reload when
 * playback moves to a different voice. The loaded details are kept in mVoiceDetails, which the
 * more menu, bitrate switching, cover download and the comment tab badge all read.
 */
package com.ixronix.echo.ui.sound;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chenenyu.router.Router;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.SDKUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ToastUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.android.utils.WindowUtils;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.MusicCoin;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.channel.RespAddImageDownLoad;
import com.ixronix.echo.data.model2.live.MRateSource;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.voice.BitrateManager;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.data.retrofit.VoiceInfoRepository;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.db.PlayHistoryDBHelper;
import com.ixronix.echo.db.PlaylistDBHelper;
import com.ixronix.echo.gdmodel.GdPlayHistory;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.musicplay.EchoCurrentPlayListFragment;
import com.ixronix.echo.ui.sound.input.BaseEditTextActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.ui2.common.EchoCommonDialog;
import com.ixronix.echo.ui2.medal.MusicCoinManager;
import com.ixronix.echo.ui2.play.PlayControlHolder;
import com.ixronix.echo.ui2.sound.MoreDialog2;
import com.ixronix.echo.utils.AccountManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Acts as the bullet-send and sound-info listener for the whole screen and relays each callback to
 * whichever fragments implement the same interface.
 */
public class MusicPlayerActivity extends BaseEditTextActivity implements IRegisterDebugMethod,
        BulletCommentSender.BulletSendListener, SoundInfoListener {
    /**
     * The order is fixed: index 1 is cast to MusicPlayerDetailsFragment in several places, and
     * index 2 is the comment tab. The field is set to null in onDestroy, so every late callback
     * checks it first.
     */
    LibFragment[] mFragments = { new MusicInfoFragment(), new MusicPlayerDetailsFragment(),
            new MusicCommentFragment() };
    /**
     * Indexed by tab position in findViews, so it needs at least as many entries as mFragments.
     */
    private static final int[] ICON            = { R.drawable.ic_music_details_info,
            R.drawable.ic_music_details_e_dark, R.drawable.ic_music_details_comment

    };
    /**
     * Sized to match mFragments and filled in findViews. Entry 2 is the comment tab and is
     * refreshed with the comment count.
     */
    TagViewHolder[]            mTabImages      = new TagViewHolder[mFragments.length];

    private TabLayout          mTabLayout;
    private ViewPager          mViewpager;
    private BulletCommentSender mBulletSender;
    /**
     * Holder of tab 1, the only tab whose medal progress bar is shown. It stays null until
     * findViews has built the tabs.
     */
    private TagViewHolder      mSoundTabHolder;
    PlayControlHolder mPlayControlHolder;
    MusicPagerAdapter          mPagerAdapter;
    private ImageView          mMoreIv;

    private LinearLayout       mTopTabLayout;

    public LinearLayout getTopTabLayout() {
        return mTopTabLayout;
    }

    public TagViewHolder[] getTabImages() {
        return mTabImages;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        // The list holds weak references, so get() can return null; instanceof is false for null,
        // so those entries are skipped.
        for (WeakReference<Activity> ref : APPConfig.getActivityList()) {
            Activity a = ref.get();
            if (a instanceof MusicPlayerActivity && a != this) {
                a.finish();
            }
        }
        if (SDKUtils.hasM()) {
            WindowUtils.setLightStatusBar(getWindow());
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The play control view is added full width and wrap-content into the play_control
        // container, which showOrHideCommentEt later swaps with the chat layout.
        mPlayControlHolder = PlayControlHolder.create(this, null, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ViewGroup)findViewById(R.id.play_control)).addView(mPlayControlHolder.getView(),layoutParams);
        mPlayControlHolder.getView().setBackgroundResource(R.color.white);
        initXshKeyBoard();
        // render is asynchronous. The fragments receive details only when its subscriber delivers
        // them, not during onCreate.
        render();
        registerEventBus();
    }

    @Override
    protected void initXshKeyBoard() {
        super.initXshKeyBoard();
    }

    /**
     * Registers the given view as the danmu preview before hiding the effect and emoji panels.
     */
    public void hideEffectAndEmoji(View v) {
        mXhsEmotionsView.setDanmuPreview(v);
        mXhsEmotionsView.hideEffectAndEmoji();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // mFragments is nulled so that posted page-change runnables, sound-info callbacks and
        // bullet callbacks arriving after destruction return early.
        super.onDestroy();
        unregisterEventBus();
        mFragments = null;
        if (mPlayControlHolder != null) {
            mPlayControlHolder.clear();
        }
    }

    /**
     * Resolves the voice through getCurrentVoice, then passes the loaded details on and refreshes
     * the medal bar. If the voice cannot be resolved nothing is delivered and nothing changes.
     */
    private void render() {
        getCurrentVoice().subscribe(new HttpSubscriber<MVoiceDetails>() {
            @Override
            public void deliverResponse(MVoiceDetails mVoiceDetails) {
                onSoundInfo(mVoiceDetails);
                renderMedalProgress();
            }
        });

    }

    /**
     * The bar's max is 1000 (set in findViews) and progress is piece × 10, truncated to int. For
     * example, a piece of 12.34 gives 123.4, shown as 123 of 1000. The holder is copied to a final
     * local so the async callback uses the holder that existed when the call was made.
     */
    private void renderMedalProgress() {
        if (mSoundTabHolder == null) {
            return;
        }
        final TagViewHolder holder = mSoundTabHolder;
        addSubscription(MusicCoinManager.INSTANCE.getDataByRefresh().subscribe(new Action1<MusicCoin>() {
            @Override
            public void call(final MusicCoin data) {
                holder.mPb.setProgress((int) (data.getPiece() * 10));
            }
        }));
    }

    @Override
    public void onEventMainThread(PlayResult result) {

        // Null events are dropped before the superclass sees them.
        if (result == null) {
            return;
        }
        super.onEventMainThread(result);

        // Only results with status 1 are considered. A result counts as a different voice when
        // nothing is shown yet or when its id differs from the shown voice's id.
        if (result.status == 1) {
            boolean playingSameVoice = mVoiceDetails != null && result.getId().equals(mVoiceDetails.getId());

            if (!playingSameVoice) {
                // The player's current details are used rather than the event, and they are
                // compared with equals so that an identical object does not cause a reload.
                // mVoiceDetails takes that value even when it is null.
                MVoiceDetails vd = MusicManager.getInstance().getCurrentDetails();
                if (vd != null && !vd.equals(mVoiceDetails)) {
                    // getCurrentVoice reads EXTRA_DATA first, so storing the details in the intent
                    // makes the following render load this voice.
                    getIntent().putExtra("EXTRA_DATA", vd);
                    render();
                }
                mVoiceDetails = vd;
            }
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        initView();
        mTabLayout.setupWithViewPager(mViewpager);
        mPagerAdapter = new MusicPagerAdapter(getSupportFragmentManager());
        int count = mPagerAdapter.getCount();
        mViewpager.setAdapter(mPagerAdapter);
        mViewpager.setOffscreenPageLimit(count);

        // Every page gets a custom TagViewHolder view showing the icon at the same index. The loop
        // expects the TabLayout to have one tab per page once the adapter is set.
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            TagViewHolder tabImage = new TagViewHolder(this);
            mTabImages[i] = tabImage;
            tabImage.setImageResource(ICON[i]);
            tab.setCustomView(tabImage.getView());
            switch (i) {
                // Only the sound tab shows the medal progress bar, which is scaled 0 to 1000 to
                // match renderMedalProgress.
                case 1:
                    mSoundTabHolder = tabImage;
                    tabImage.mPb.setVisibility(View.VISIBLE);
                    tabImage.mPb.setMax(1000);
                    tabImage.getView().setId(R.id.music_player_iv);
                    tabImage.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap while page 1 is already selected and the medal feature is open
                            // routes to the medal screen. Any other tap just selects page 1.
                            if (mViewpager.getCurrentItem() == 1 && MusicCoinManager.INSTANCE.open()) {
                                Router.build("http://www.app-echo.com/medal").go(getActivity());
                            } else {
                                mViewpager.setCurrentItem(1);
                            }
                        }
                    });

            }
        }

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Posted to the pager so it runs after the selection is processed. The activity
                // may be destroyed by then, hence the mFragments check.
                mViewpager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mFragments == null) {
                            return;
                        }
                        // Swipe-to-finish is enabled only on the first page.
                        setCanSwipeFinish(position == 0);
                        switch (position) {
                            // Pages 0 and 2 use gray toolbar icons and a light status bar. Page 1
                            // lets the details fragment style the toolbar, and only that page
                            // marks the fragment as front.
                            case 0:
                                mToolbar.setNavigationIcon(R.drawable.back_gray);
                                mMoreIv.setImageResource(R.drawable.ic_more_gray);
                                WindowUtils.setLightStatusBar(getActivity().getWindow(), true);
                                ((MusicPlayerDetailsFragment)mFragments[1]).setFrontStack(false);
                                break;
                            case 1:
                                ((MusicPlayerDetailsFragment)mFragments[1]).setNavigationIcon(mToolbar, mMoreIv);
                                ((MusicPlayerDetailsFragment)mFragments[1]).setFrontStack(true);
                                break;

                            case 2:
                                ((MusicPlayerDetailsFragment)mFragments[1]).setFrontStack(false);
                                mToolbar.setNavigationIcon(R.drawable.back_gray);
                                mMoreIv.setImageResource(R.drawable.ic_more_gray);
                                WindowUtils.setLightStatusBar(getActivity().getWindow(), true);
                                break;
                        }
                        // The comment tab's colors depend on the selected page, so it is refreshed
                        // on every selection.
                        mTabImages[2].refresh(mVoiceDetails, position);
                    }
                });
            }
        });
        // The screen opens on page 1. The details fragment is marked front directly because the
        // listener's work for this selection runs later, from a posted runnable.
        mViewpager.setCurrentItem(1);
        ((MusicPlayerDetailsFragment)mFragments[1]).setFrontStack(true);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setLineHeight(0);
        mMoreIv = mToolbar.addIconMenuItemNext(R.drawable.ic_action_more_white, mMoreListener);
    }

    /**
     * Does nothing until some voice details have loaded.
     */
    private View.OnClickListener mMoreListener = new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       if (mVoiceDetails == null) {
                                                           return;
                                                       }
                                                       MoreDialog2.show(getSupportFragmentManager(), mVoiceDetails);
                                                   }

                                               };

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK;
    }

    /**
     * Pushes the tab layout below the status bar only for translucent status on KitKat and later.
     * isTranslucentStatus below returns false, so the branch runs only if a subclass overrides it.
     */
    private void initView() {
        mViewpager = (ViewPager)findViewById(R.id.viewpager);
        mTabLayout = (TabLayout)findViewById(R.id.tab_layout);
        mTopTabLayout = (LinearLayout)findViewById(R.id.top_tab_layout);
        if (isTranslucentStatus() && SDKUtils.hasKitkat()) {
            ViewGroup.MarginLayoutParams params;

            params = (ViewGroup.MarginLayoutParams)mTabLayout.getLayoutParams();
            params.setMargins(0, ViewUtils.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * Starts the screen without EXTRA_DATA, so getCurrentVoice falls back to the player's state.
     */
    public static void open(Context context) {
        Intent it = new Intent(context, MusicPlayerActivity.class);
        context.startActivity(it);
    }

    @Override
    public void onSoundInfo(MVoiceDetails obj) {
        if (mFragments == null) {
            return;
        }
        mVoiceDetails = obj;
        mBulletSender = new BulletCommentSender(this, obj, mXhsEmotionsView, mEmotionView);
        mBulletSender.setListener(this);
        for (LibFragment fragment : mFragments) {
            if (fragment instanceof SoundInfoListener) {
                ((SoundInfoListener)fragment).onSoundInfo(obj);
            }
        }
        if (mTabImages != null) {
            mTabImages[2].refresh(mVoiceDetails, mViewpager.getCurrentItem());
        }
    }

    private MVoiceDetails mVoiceDetails;

    /**
     * Tries, in order, the EXTRA_DATA intent extra, the player's current details, and the first
     * entry of the player's voice list. Any non-null result is loaded at once. Only when all three
     * are null does the deferred lookup below run.
     */
    private Observable<MVoiceDetails> getCurrentVoice() {

        MVoiceDetails vd = (MVoiceDetails)getIntent().getSerializableExtra("EXTRA_DATA");

        if (vd == null) {
            vd = MusicManager.getInstance().getCurrentDetails();
            if (vd == null) {
                ArrayList<MVoiceDetails> playList = MusicManager.getInstance().getVoiceList();
                if (!CollectionUtils.isEmpty(playList)) {
                    vd = playList.get(0);
                }
            }
        }

        if (vd == null) {
            // Runs when subscribed, not when built. If the activity is finishing it emits nothing,
            // so render's subscriber never receives a voice.
            return Observable.create(new Observable.OnSubscribe<MVoiceDetails>() {
                @Override
                public void call(Subscriber<? super MVoiceDetails> subscriber) {
                    emitVoice(subscriber);

                }

                public void emitVoice(Subscriber<? super MVoiceDetails> subscriber) {
                    if (isFinishing()) {
                        return;
                    }
                    // First fallback: the stored playlist, converted to voice details.
                    List<MVoiceDetails> playHistoryMusic = EchoCurrentPlayListFragment.getPlaylistMusic(PlaylistDBHelper.getList(true, false), null);

                    if (CollectionUtils.isEmpty(playHistoryMusic)) {
                        // Second fallback: sorted offline downloads, skipping entries whose task
                        // info or voice is null.
                        List<DownLoadTaskInfo> infos = OfflineDBHelper.getInstance().getSortList(true, true);
                        if (CollectionUtils.isNotEmpty(infos)) {
                            playHistoryMusic = new ArrayList<>();
                            for (DownLoadTaskInfo info : infos) {
                                if (info != null && info.getVoice() != null) {
                                    playHistoryMusic.add(info.getVoice());
                                }
                            }
                        }
                    }


                    if (CollectionUtils.isEmpty(playHistoryMusic)) {
                        // Third fallback: the play history of the current user. Each entry's voice
                        // is added without a null check.
                        String userId = AccountManager.getUserId();
                        List<com.ixronix.echo.gdmodel.GdPlayHistory> playHistory = PlayHistoryDBHelper.getHistory(userId);
                        if (CollectionUtils.isNotEmpty(playHistory)) {
                            playHistoryMusic = new ArrayList<>();
                            for (com.ixronix.echo.gdmodel.GdPlayHistory history : playHistory) {
                                playHistoryMusic.add(history.getVoice());
                            }
                        }
                    }

                    MVoiceDetails voiceDetails;

                    if (CollectionUtils.isNotEmpty(playHistoryMusic)) {// 有播放历史，使用播放历史的第一首歌，追加到列表
                        voiceDetails = playHistoryMusic.get(0);
                        MusicManager.getInstance().appendPlayList(playHistoryMusic);
                    } else {// 没有则使用默认的音乐
                        // Last resort: details carrying only a fixed id are played immediately.
                        // loadSoundInfo then fetches the full details for that id.
                        voiceDetails = new MVoiceDetails();
                        voiceDetails.setId("26712");
                        MusicManager.playVoiceNow(voiceDetails);
                    }
                    subscriber.onNext(voiceDetails);
                }

            }).flatMap(new Func1<MVoiceDetails, Observable<MVoiceDetails>>() {
                @Override
                public Observable<MVoiceDetails> call(MVoiceDetails v) {
                    return loadSoundInfo(v);
                }
            });

        } else {
            return loadSoundInfo(vd);
        }

    }

    /**
     * A null voice yields an empty observable, so the subscriber gets no item. Otherwise the full
     * details are loaded by id through the repository's silent load, and only the response's
     * result is passed on.
     */
    private Observable<MVoiceDetails> loadSoundInfo(MVoiceDetails v) {
        if (v == null) {
            return Observable.empty();
        }
        return VoiceInfoRepository.getInstance().loadSilently(v.getId(), true).map(new Func1<RespVoiceInfo, MVoiceDetails>() {
            @Override
            public MVoiceDetails call(RespVoiceInfo respVoiceInfo) {
                return respVoiceInfo.getResult();
            }
        });
    }

    @Override
    public void registerDebugMethod(Map<String, Object> methodMap) {
        methodMap.put("showKeyboard", new java.lang.Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewUtils.hideSoftKeyboard(this);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.activity_music_player;
    }

    @Override
    public void onSendBulletSuccess(RespComment obj, MVoiceDetails voice) {

        if (mFragments == null) {
            return;
        }
        for (LibFragment fragment : mFragments) {
            if (fragment instanceof BulletCommentSender.BulletSendListener) {
                ((BulletCommentSender.BulletSendListener)fragment).onSendBulletSuccess(obj,
                        voice);
            }
        }
        mTabImages[2].refresh(mVoiceDetails, mViewpager.getCurrentItem());
    }

    @Override
    public void onSendBulletError(Throwable e, MVoiceDetails voice) {
        if (mFragments == null) {
            return;
        }
        for (LibFragment fragment : mFragments) {
            if (fragment instanceof BulletCommentSender.BulletSendListener) {
                ((BulletCommentSender.BulletSendListener)fragment).onSendBulletError(e, voice);
            }
        }
    }

    @Override
    public boolean isTranslucentStatus() {
        return false;
    }

    @Override
    public void setCanSwipeFinish(boolean canSwipeFinish) {
        super.setCanSwipeFinish(canSwipeFinish);
    }

    @Override
    public void showKeyboard() {
        showOrHideCommentEt(true);
        getCurrentVoice().subscribe(new HttpSubscriber<MVoiceDetails>() {
            @Override
            public void deliverResponse(MVoiceDetails mVoiceDetails) {
                MComment t = new MComment();
                t.setEvent_bullet_border_color(mVoiceDetails.getEvent_bullet_border_color());
                t.setEvent_bullet_border_key(mVoiceDetails.getEvent_topic_content());
                t.setEvent_bullet_icon(mVoiceDetails.getEvent_bullet_icon());
                mDanmaku.comment = t;
                if (!TextUtils.isEmpty(mVoiceDetails.getEvent_topic_content())) {
                    mEtText.setText(mVoiceDetails.getEvent_topic_content());
                    mEtText.setSelection(mVoiceDetails.getEvent_topic_content().length());
                }
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                mEtText.setFocusable(true);
                mEtText.setFocusableInTouchMode(true);
                mEtText.requestFocus();
                ViewUtils.showSoftKeyboard(getActivity());
            }
        });

    }

    /**
     * The chat layout and the play control are never visible together. When the input opens, the
     * current playback second is captured as the bullet's position, so the comment is tied to that
     * moment of the track.
     */
    private void showOrHideCommentEt(boolean isShow) {
        if (isShow) {
            int position = MusicManager.getInstance().getCurrentSeconds();
            if (mBulletSender != null) {
                mBulletSender.setPosition(position);
            }
            findViewById(R.id.chat_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.play_control).setVisibility(View.GONE);
        } else {
            findViewById(R.id.chat_layout).setVisibility(View.GONE);
            findViewById(R.id.play_control).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onKeyBoardStateChange(int state, int visibilityState) {
        Logs.e("onKeyBoardStateChange :" + state);
        if (state > 0) {
            if ((state & 1) == 1
                    || (state & 4) == 4) {
                showOrHideCommentEt(true);
            } else {
                showOrHideCommentEt(false);
            }
        } else {
            showOrHideCommentEt(false);
        }
    }

    @Override
    public void onSendBtnClick(String pendingEventKey) {
        super.onSendBtnClick(pendingEventKey);
        if (mBulletSender != null) {
            mBulletSender.send(pendingEventKey);
        }
    }

    /**
     * Switches to the source at index i. A non-VIP user choosing a VIP-only source is sent to the
     * VIP screen and nothing changes. Otherwise the rate is saved and only index i is flagged
     * selected; for example, with three sources and i = 1 the flags become 0, 1, 0.
     */
    public void changeSource(int i) {

        MVoiceDetails vd = mVoiceDetails;
        if (vd == null || CollectionUtils.isEmpty(vd.getSource_list())) {
            return;
        }

        ArrayList<MRateSource> list = vd.getSource_list();

        MRateSource current = list.get(i);

        if (!VipOfflineManager.isVip() && current.isVipOnly()) {
            EchoVipManagerActivity.open(getActivity(), ListScene.bitrateChoose);
        } else {

            BitrateManager.getInstance().saveRate(current);

            for (int j = 0, size = list.size(); j < size; j++) {
                MRateSource r = list.get(j);
                r.setSelected(j == i ? 1 : 0);
            }

            // The play position is saved before the bitrate-change event is posted.
            MusicManager.getInstance().savePlayPosition();
            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.VOICE_BITRATE_CHANGE);
        }
    }

    /**
     * Checks in order: details loaded, user logged in, no file already saved for this voice id,
     * account allowed to download images, non-empty cover URL. An account without download
     * permission gets the VIP dialog instead. The final request is reached on both permission
     * branches but not after an early return.
     */
    public void downloadPicture() {

        MVoiceDetails v = mVoiceDetails;

        if (v == null) {
            return;
        }

        if (!AccountManager.isLoggedIn(AppConfig.getApplication())) {
            EchoLoginActivity.open(getActivity());
            return;
        }

        String id = v.getId();

        if (WebUtils.is_file_exists(id)) {
            toast(R.string.picture_has_download);
            return;
        }

        MAccount account = EchoUtils.getCurrentAccount();

        if (account != null && account.can_down_img == 1) {

            String url = v.getPic();

            if (!TextUtils.isEmpty(url)) {

                if (getActivity() instanceof IContext) {
                    ((IContext)getActivity()).showProgress(R.string.downloading);
                }

                WebUtils.downloadPic(url, id, new WebUtils.DownloadCallback() {
                    @Override
                    public void onSuccess(File file) {
                        // The download callback can arrive after the activity is destroyed, so
                        // both outcomes return early in that case.
                        if (isDestroy()) {
                            return;
                        }
                        ToastUtils.show(AppConfig.getApplication(), AppConfig.getApplication().getString(R.string.image_save_in)
                                + FilePathManager.FILE_COVER_PATH);
                        if (getActivity() instanceof IContext) {
                            ((IContext)getActivity()).hideProgress();
                        }
                        // After a successful save, the server-side download count is increased and
                        // copied onto the same details object. Errors from that call are ignored.
                        RetrofitApi.create2(ApiSound.class).addImageDownloadCount(v.id).compose(RxFunctions.<RespAddImageDownLoad>applyNetSchedulers()).subscribe(new Action1<RespAddImageDownLoad>() {
                            @Override
                            public void call(RespAddImageDownLoad data) {
                                v.setImg_download_count(data.getResult().getDownload_count());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        if (isDestroy()) {
                            return;
                        }
                        // On failure only the progress indicator is hidden; no message is shown.
                        hideProgress();
                    }
                });
            }
        } else {
            showDownloadVipDialog();
        }

        ApiRequests.byTypeAndId("1103", id);
    }

    /**
     * Builds the message from the system setting's HTML, styled with the given color. The confirm
     * button opens the VIP screen for the picture-download scene. Any exception while building or
     * showing the dialog is caught and printed, so the dialog is simply not shown.
     */
    private void showDownloadVipDialog() {
        try {
            Spanned msg = StringUtils.getHtmlString(MSystem.getSystemSetting().getCan_not_down_pic_warn(),
                    "#666666");
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EchoVipManagerActivity.open(getActivity(), ListScene.downloadPic);
                }
            };
            EchoCommonDialog.showFromActivity((BaseActivity)getActivity(), R.drawable.download_pic_icon,
                    R.string.echo_download_cover_image, msg,
                    null, R.string.guide_member_recharge, listener);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Custom tab view with an icon, a count label and a medal progress bar. The count starts
     * INVISIBLE, so it keeps its space, and appears on the first refresh.
     */
    public static class TagViewHolder extends SuperViewHolder {

        private ImageView mIconIv;
        private TextView  mNumTv;
        ProgressBar       mPb;

        public TagViewHolder(IContext context){
            super(inflate(R.layout.music_player_tab));
            onAttach(context);
            initView();
            mNumTv.setVisibility(View.INVISIBLE);
        }

        public void setImageResource(int id) {
            mIconIv.setImageResource(id);
        }

        /**
         * type is the selected pager position: 0 and 1 draw the gray style, 2 the green style, and
         * a nonzero comment count switches to the underscore-suffixed icon variant. For example,
         * on page 2 with 5 comments the label reads "5" in green. A null voice only makes the
         * label visible and leaves its text as it was.
         */
        public void refresh(MVoiceDetails voice, int type) {
            mNumTv.setVisibility(View.VISIBLE);
            if (voice != null) {
                mNumTv.setText(voice.getComment_count() + "");
                int icon;
                switch (type) {
                    case 0:
                    case 1:
                        icon = R.drawable.ic_music_details_comment_gray;
                        if (voice.getComment_count() != 0) {
                            icon = R.drawable.ic_music_details_comment_gray_;
                        }
                        mIconIv.setImageResource(icon);
                        mNumTv.setTextColor(0xffc8c8c8);
                        mNumTv.setBackgroundResource(R.drawable.transparent);
                        break;

                    case 2:

                        icon = R.drawable.ic_music_details_comment_green;
                        if (voice.getComment_count() != 0) {
                            icon = R.drawable.ic_music_details_comment_green_;
                        }

                        mIconIv.setImageResource(icon);

                        mNumTv.setTextColor(0xff6ED56C);
                        mNumTv.setBackgroundResource(R.drawable.transparent);
                        break;

                }

            }

        }

        /**
         * Looks up the views inside the music_player_tab layout inflated by the constructor.
         */
        private void initView() {
            mIconIv = (ImageView)findViewById(R.id.icon_iv);
            mNumTv = (TextView)findViewById(R.id.num_tv);
            mPb = (ProgressBar)findViewById(R.id.pb_medal);
        }

        public ImageView getIconIv() {
            return mIconIv;
        }

    }

    /**
     * Serves the preset instances from mFragments in place of creating new ones. After onDestroy
     * the count drops to 0. Titles are empty because every tab uses a custom view.
     */
    private class MusicPagerAdapter extends FragmentPagerAdapter {

        public MusicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments[position];
        }

        @Override
        public int getCount() {
            return mFragments == null ? 0 : mFragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

}
