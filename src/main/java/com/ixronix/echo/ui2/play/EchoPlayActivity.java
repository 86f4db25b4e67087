/*
 * Runs the player screen. It has three tabbed lists (current, likes, offline) in sibling
 * containers, a bottom play-control bar, toolbar buttons for the music-details overlay and the
 * sleep timer, and a details fragment that slides over everything. The static open methods finish
 * any running player of the target class and start a new one, passing the voice in EXTRA_DATA and
 * the tab in EXTRA_INT. findViews calls initData, which resolves the voice from the intent, the
 * MusicManager or the local databases and then subscribes to VoiceInfoRepository so server data
 * reaches the current-play fragment. PlayResult events keep mVoice, the tab animation and the
 * timer label in sync.
 */
package com.ixronix.echo.ui2.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.ui.widget.IconFontTextView;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.shake.IRegisterDebugMethod;
import com.ixronix.echo.R;
import com.ixronix.echo.base.DataHelper;
import com.ixronix.echo.base.DataHelperProvider;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.data.retrofit.VoiceInfoRepository;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.db.PlaylistDBHelper;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsListFragment;
import com.ixronix.echo.ui.channel.TimeOffDialog;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.musicplay.EchoCurrentPlayListFragment;
import com.ixronix.echo.ui.sound.MusicPlayerActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * 播放页面
 */
public class EchoPlayActivity extends EchoBaseActivity implements
        IRegisterDebugMethod, DataHelperProvider {
    /**
     * Tab types 0..2 double as indexes into mTabs and mFlContents; TYPE_MUSIC_DETAILS (-1) is not
     * a tab and opens the details overlay instead.
     */
    public static final int TYPE_CURRENT = 0;    // 当前
    public static final int TYPE_LIKES   = 1;    // 喜欢
    public static final int TYPE_OFFLINE = 2;    // 离线
    public static final int TYPE_MUSIC_DETAILS = -1;    // 打开音乐详情
    public static final int REQUEST_CODE_OPEN_GIFT = 10010;    // 打开礼物的请求码

    /**
     * Read by getPlayerActivityClass, so it decides both which activity open launches and which
     * running instances open finishes.
     */
    public static       boolean newOrOldPlayer = true;    // true 时使用 MusicPlayerActivity

    private MVoiceDetails           mVoice;
    private ImageView               mIvBg;    // 背景图
    private TextView                mTvTiming;

    private FrameLayout   mLBottom;
    /**
     * Starts at TYPE_CURRENT and is replaced by EXTRA_INT in initData; selectTab indexes mTabs
     * with it, so it must be -1, 0, 1 or 2.
     */
    private int           mCurrentIndex = TYPE_CURRENT;    //记录当前位置

    private CurrentPlayFragment   mCurrentFragment;
    private LikesFragment         mLikesFragment;
    private OfflineFragment       mOfflineFragment;
    /**
     * The fragment of the last selected tab; stays null while the screen was opened straight into
     * details mode, which hideDetails checks.
     */
    private BasePlayMusicFragment mLastFragment;    // 记录最新的fragment

    private PlayControlHolder mControlHolder;
    /**
     * At most one live subscription: loadSoundInfo cancels the previous one and onDestroy cancels
     * the last.
     */
    private Subscription      mSoundInfoSubscription;
    private TabHolder[]       mTabs;
    private FrameLayout[]     mFlContents;
    private View              mControlItemView;
    private TabHolder         mCurrentTab;
    private SoundApi mApiVoice;                                            // 获取声音的信息
    private DataHelper mDataHelper;
    private TimeOffDialog mTimeOffDialog;
    private PromptDialog.Builder mTimeVipBuilder;
    /**
     * Set by open just before startActivity, so the new instance's musicDetailsListFragment
     * initializer can read the requested tab.
     */
    public static int sTabIndex = TYPE_CURRENT;

    /**
     * With the default true this yields MusicPlayerActivity; EchoPlayActivity is used only when
     * newOrOldPlayer is false.
     */
    public static Class<?> getPlayerActivityClass() {
        return newOrOldPlayer ? MusicPlayerActivity.class : EchoPlayActivity.class;
    }

    public static void open(Context ctx, MVoiceDetails string) {
        open(ctx, string, TYPE_CURRENT);
    }

    public static void openMusicFromPlayManager(Context ctx) {
        open(ctx, MusicManager.getCurrentDetails(), TYPE_CURRENT);
    }

    public static void open(Context ctx, MVoiceDetails mVoiceDetails, int tabType) {
        // A playing MBells item stops the music service before the player opens.
        if (MusicManager.getCurrentVoice() instanceof MBells) {
            MusicManager.stopService();
        }

        // Finishes every tracked activity of the target player class, so the new start leaves a
        // single player instance.
        final List<WeakReference<Activity>> activityList = APPConfig.getActivityList();
        final int count = activityList.size();
        for (int i = 0; i < count; i++) {
            final Activity temp = activityList.get(i).get();
            if (temp != null && temp.getClass().equals(getPlayerActivityClass())) {
                temp.finish();
            }
        }

        final Intent intent = new Intent(ctx, getPlayerActivityClass());
        if (mVoiceDetails != null) {
            intent.putExtra("EXTRA_DATA", mVoiceDetails);
        }
        intent.putExtra("EXTRA_INT", tabType);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context such
        // as a service or the application.
        if ( ! (ctx instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Set before startActivity because the new instance reads it while its fields are
        // initialised.
        sTabIndex = tabType;
        ctx.startActivity(intent);
    }

    @Override
    public Integer[] layoutRes() {
        return new Integer[]{R.layout.activity_echo_play, R.layout.holder_play_control};
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DARK;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult result) {
        registerEventBus();
        super.onCreate(savedInstanceState, result);
        // Keeps the second view of the result; findViews hands it to PlayControlHolder.create as
        // the bottom control's item view.
        mControlItemView = result.getView()[1];
    }

    /**
     * Creates the sound API, starts resolving the voice, and reads the requested tab; a details
     * request opens the overlay at once without selecting a tab.
     */
    private void initData() {
        mApiVoice = new SoundApi(mVolleyTag);
        getCurrentVoice();

        if (getIntent() != null) {
            mCurrentIndex = getIntent().getIntExtra("EXTRA_INT", mCurrentIndex);
        }
        if (mCurrentIndex == EchoPlayActivity.TYPE_MUSIC_DETAILS) {
            showDetail(null);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the gift screen pops the top back-stack entry.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_OPEN_GIFT) {
            hideBottomDialog();
        }
    }

    public void hideBottomDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // Pops synchronously so the entry is gone before the method returns; with an empty back
        // stack nothing happens.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();

        }
    }

    //底下列表layout
    ViewGroup mDetailsLayout;

    @Override
    public void findViews() {
        super.findViews();
        // Must be found before initData, because initData may call showDetail, which makes this
        // layout visible.
        mDetailsLayout = (ViewGroup) findViewById(R.id.music_details_layout);
        initData();
        // An empty listener consumes taps on the overlay so they do not fall through to the tabs
        // beneath.
        mDetailsLayout.setOnClickListener(v -> {
            // 拦截点击, 不做处理
        });

        mIvBg = (ImageView) findViewById(R.id.iv_bg);

        mLBottom = (FrameLayout) findViewById(R.id.l_bottom);// 这是控制musiccontrolview 的view

        LinearLayout lTab = (LinearLayout) findViewById(R.id.l_tab);
        View.OnClickListener tabListener = new DelayClickListener() {
            @Override
            public void click(View v) {
                // Each tab view carries its TabHolder under R.id.tag, so one shared listener
                // serves all tabs; tapping the already selected tab does nothing.
                TabHolder holder = (TabHolder) v.getTag(R.id.tag);
                if (holder.selected) {
                    return;
                }
                selectTab(holder);
            }
        };

        // Container order must match the tab children of l_tab and the TYPE_ constants: child i
        // pairs with container i.
        int[] containers = {R.id.container_current, R.id.container_like, R.id.container_offline};
        final int len = containers.length;
        mFlContents = new FrameLayout[len];
        mTabs = new TabHolder[len];
        ViewGroup item;
        for (int i = 0; i < len; i++) {
            mFlContents[i] = (FrameLayout) findViewById(containers[i]);//获取中心部分 的view
            item = (ViewGroup) lTab.getChildAt(i);
            TabHolder holder = new TabHolder(item, i);
            holder.container.setOnClickListener(tabListener);
            mTabs[i] = holder;
        }
        // The control bar is built from the view kept in onCreate and stretched to full width in
        // l_bottom.
        mControlHolder = PlayControlHolder.create(this, mControlItemView);//这个是底部的 item 东西播放控制的
        mLBottom.addView(mControlHolder.itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));   // 添加到了 底部
        // In details mode no tab is selected here; hideDetails selects the current tab later if
        // none was ever chosen.
        if (mCurrentIndex != TYPE_MUSIC_DETAILS) {
            selectTab(mTabs[mCurrentIndex]);
        }


    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        mIvDisk = mToolbar.addIconMenuItemNext(R.drawable.disk_white, new DelayClickListener() {
            @Override
            public void click(View v) {
                cancelEdit();// 就是让当前的fragment 去掉 选中用的
                // Details open when either a current-play fragment or a voice exists; with
                // neither, the user is sent to the main screen's echo tab instead.
                if (mCurrentFragment != null) {
                    showDetail(v);
                    ApiRequests.byType("6001");
                } else if (mVoice != null) {
                    showDetail(v);
                    ApiRequests.byType("6001");
                } else {
                    EchoMainActivity.open(EchoPlayActivity.this, EchoUtils.TabType.echo);
                }

            }
        });

        // 创建定时的按钮
        mTvTiming = new IconFontTextView(this);
        mTvTiming.setCompoundDrawablePadding(ViewUtils.dp2Px(4));
        mTvTiming.setGravity(Gravity.CENTER);
        mTvTiming.setTextColor(Color.WHITE);
        mTvTiming.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play_timing, 0);
        mTvTiming.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                cancelEdit();
                ApiRequests.byType("1700");
                MAccount account = EchoUtils.getCurrentAccount();
                // Only VIP accounts get the sleep-timer dialog; others, including logged-out
                // users, see the VIP prompt.
                if (account != null && account.isVip()) {
                    timeOff();
                } else {
                    showTimeOffVipDialog();
                }
            }
        });
        mToolbar.addMenuItem(mTvTiming, true);
    }


    public void showDetail(View v) {

        // Without a network the toast is shown and the overlay stays hidden.
        if ( ! NetworkUtils.isNetworkAvailable(AppConfig.getApplication())) {//没有联网
            SettingsUtils.showToast(AppConfig.getApplication(), R.string.network_connection_msg);
            return;
        }

        if (musicDetailsListFragment == null) {
            musicDetailsListFragment = new EchoMusicDetailsListFragment();
        }

        // Arguments double as an "already added" marker: the fragment is given the current voice
        // and added to music_details_layout only once, and later calls just replay its show
        // animation.
        if (musicDetailsListFragment.getArguments() == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_VOICE_INFO_ECHO", mVoice);
            musicDetailsListFragment.setArguments(bundle);
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.music_details_layout, musicDetailsListFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        mDetailsLayout.setVisibility(View.VISIBLE);
        musicDetailsListFragment.showAnimation(mCurrentIndex);

    }

    /**
     * Evaluated when the activity is constructed, reading the sTabIndex set by open, so a details
     * launch has the fragment ready; otherwise showDetail creates it on demand.
     */
    private EchoMusicDetailsListFragment musicDetailsListFragment = sTabIndex == TYPE_MUSIC_DETAILS ? new EchoMusicDetailsListFragment() : null;

    public void hideDetails() {
        // When no tab was ever selected (details-mode launch), the current tab is selected first
        // so content shows once the overlay goes.
        if (mLastFragment == null) {
            mCurrentIndex = TYPE_CURRENT;
            selectTab(mTabs[mCurrentIndex]);
        }
        if (musicDetailsListFragment != null) {
            musicDetailsListFragment.hideAnimation();
        }

        // Waits one fifth of ANIM_HIDE_DURATION, then hides the layout and fades it over the
        // remaining four fifths; with a duration of 500 ms that is a 100 ms wait and a 400 ms
        // fade.
        RxUtils.runDelayed(o -> {
            mDetailsLayout.setVisibility(View.GONE);
            Animation hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hide_alpha);
            hideAnimation.setDuration(EchoMusicDetailsListFragment.ANIM_HIDE_DURATION / 5 * 4);
            mDetailsLayout.startAnimation(hideAnimation);

        }, EchoMusicDetailsListFragment.ANIM_HIDE_DURATION / 5);

    }

    private void setData() {
        // Pushes the voice only into an existing current-play fragment; a later fragment gets the
        // voice through newInstance instead.
        if (mVoice != null && mCurrentFragment != null) {
            mCurrentFragment.setCurrentVoice(mVoice);
        }
    }

    private void cancelEdit() {
        if (mLastFragment != null) {
            mLastFragment.cancelEdit();
        }
    }

    /**
     * Pending edits are cancelled first; a logged-out user choosing likes or offline goes to login
     * and the selection does not change.
     */
    private void selectTab(TabHolder holder) {
        cancelEdit();
        int tabType = holder.index;
        if ( ! AccountManager.isLoggedIn() && tabType != TYPE_CURRENT) {
            EchoLoginActivity.open(getActivity());
            return;
        }
        String api = null;
        switch (tabType) {
            case TYPE_CURRENT:
                // Each tab fragment is created and added once, under its own tag in its own
                // container, then reused on later selections.
                if (mCurrentFragment == null) {
                    mCurrentFragment = CurrentPlayFragment.newInstance(mVoice);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.container_current, mCurrentFragment, TAG_CURRENT)
                            .commitAllowingStateLoss();
                }
                mLastFragment = mCurrentFragment;
                break;

            case TYPE_LIKES:
                api = "1107";
                if (mLikesFragment == null) {
                    mLikesFragment = LikesFragment.newInstance();
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.container_like, mLikesFragment, TAG_LIKE)
                            .commitAllowingStateLoss();
                }

                mLastFragment = mLikesFragment;

                break;

            case TYPE_OFFLINE:
                api = "1108";
                if (mOfflineFragment == null) {
                    mOfflineFragment = OfflineFragment.newInstance();
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.container_offline, mOfflineFragment, TAG_OFFLINE)
                            .commitAllowingStateLoss();
                }

                mLastFragment = mOfflineFragment;
                // Selecting offline also shows the VIP dialog whenever MSystem.openVipExpire() is
                // true.
                if(MSystem.openVipExpire()) PlayMusicAdapter.showVipDialog(this);
                break;
        }

        // Only likes and offline report an API code; the current tab reports none.
        if (api != null) {
            ApiRequests.byType(api);
        }
        mCurrentTab = holder;
        // Exactly the chosen holder is marked selected and all others are cleared.
        for (TabHolder temp : mTabs) {
            if (temp != mCurrentTab) {
                temp.updateSelected(false);
            } else {
                temp.updateSelected(true);
            }
        }
        showContainer(tabType);
    }

    /**
     * Showing restarts a 300 ms fade from fully transparent; hiding is immediate.
     */
    public void showPlayControl(boolean show) {
        if (show) {
            mLBottom.setVisibility(View.VISIBLE);
            mLBottom.setAlpha(0);
            mLBottom.animate().alpha(1).setDuration(300).start();
        } else {
            mLBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 根据type显示对应的容器
     */
    private void showContainer(int type) {
        final int len = mFlContents.length;
        // Out-of-range types such as TYPE_MUSIC_DETAILS leave all containers as they were.
        if (type >= 0 && type < len) {

            for (int i = 0; i < len; i++) {
                mFlContents[i].setVisibility(type == i ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Falls back step by step: intent extra, the MusicManager's current details, the first item of
     * its voice list, then the local databases on a background thread.
     */
    private void getCurrentVoice() {
        //如果为nulll ,就会走历史播放 , 如果有这些数据就使用这些数据
        mVoice = (MVoiceDetails) getIntent().getSerializableExtra("EXTRA_DATA");

        if (mVoice == null) {
            MusicManager.getInstance();
            mVoice = MusicManager.getCurrentDetails();
            if (mVoice == null) {
                ArrayList<MVoiceDetails> voiceList = MusicManager.getInstance().getVoiceList();
                if ( ! CollectionUtils.isEmpty(voiceList)) {
                    mVoice = voiceList.get(0);
                }
            }
        }

        // Only the database path is asynchronous; every other path loads server info at once.
        if (mVoice == null) { //没有就从数据库读取 , 有就直接加载
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    return loadVoiceList(objects);
                }

                @Override
                protected void onPostExecute(Object o) {
                    applyVoiceList((List<MVoiceDetails>) o);
                }

                protected List<MVoiceDetails> loadVoiceList(Object... objects) {
                    // 从数据库读取最近播放的声音
                    if (isFinishing()) {
                        return null;
                    }
                    List<MVoiceDetails> voiceList = null;
                    // Online, recent playlist entries are converted to voices; offline, the
                    // download play history is used, skipping null tasks and tasks without a
                    // voice.
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        voiceList = EchoCurrentPlayListFragment.getPlaylistMusic(
                                PlaylistDBHelper.getList(true, false), null);
                    } else {
                        List<DownLoadTaskInfo> downloadPlayHistory = OfflineDBHelper.getInstance()
                                .getSortList(true, true);

                        voiceList = new ArrayList<MVoiceDetails>();
                        for (DownLoadTaskInfo task : downloadPlayHistory) {
                            if (task == null || task.getVoice() == null) continue;

                            voiceList.add(task.getVoice());
                        }


                    }
                    return voiceList;
                }

                protected void applyVoiceList(List<MVoiceDetails> mVoiceDetailses) {
                    super.onPostExecute(mVoiceDetailses);
                    try {
                        if (isFinishing()) {  //finish 了就去掉方法
                            return;
                        }

                        // The first loaded voice becomes current and the whole list is appended to
                        // the player's playlist.
                        if (mVoiceDetailses != null && mVoiceDetailses.size() > 0) {

                            mVoice = mVoiceDetailses.get(0);
                            MusicManager.getInstance().appendPlayList(
                                    mVoiceDetailses); // 添加到播放器
                        }
                        // With nothing in any source, a placeholder voice with a fixed id is
                        // created so the server lookup still runs.
                        if (mVoice == null) {
                            mVoice = new MVoiceDetails();//声音没有,给个默认的声音
                            mVoice.setId("26712");
                            loadSoundInfo(mVoice);
                        } else {// 声音存在, 加载id
                            loadSoundInfo(mVoice);
                        }
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    }
                }
            }.execute();
        } else {
            loadSoundInfo(this.mVoice);
        }


    }

    // 获取服务器声音
    private void loadSoundInfo(MVoiceDetails voice) {
        // A null voice starts no subscription.
        if (voice == null) return;

        if (mSoundInfoSubscription != null) {
            mSoundInfoSubscription.unsubscribe();
        }
        // The filter compares against the mVoice field at delivery time, not the parameter, so
        // after mVoice changes only results for the new id pass.
        mSoundInfoSubscription = VoiceInfoRepository.getInstance().observe()
                .filter(voiceInfo -> mVoice.getId().equals(voiceInfo.getResult().getId()))
                .subscribe(new HttpSubscriber<RespVoiceInfo>() {
                    @Override
                    public void deliverResponse(RespVoiceInfo echoInfo) {
                        // The server result replaces mVoice and, when not null, reaches the
                        // current-play fragment; errors are ignored and the old voice stays.
                        mVoice = echoInfo.getResult();
                        if (mVoice != null) {
                            setData();
                        }
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        // do nothing.
                    }
                });
    }

    /**
     * Only a voice with a non-null 200 px picture updates the blurred background.
     */
    void setGaussianBg(MVoiceDetails mVoice) {
        if (mVoice != null) {
            String pic = mVoice.getPic_200();
            if (pic != null) {
                GaussianBlurUtil.getInstance().add(mIvBg, pic);
            }
        }
    }

    void resetControl() {
        if (mControlHolder != null) {
            mControlHolder.resetTimeDisplay();
        }
    }

    @Override
    public void onEventMainThread(PlayResult msg) {
        // Null events are dropped before the base class sees them.
        if (msg == null) return;
        super.onEventMainThread(msg);
        // When the event is for another voice, the player's current details are adopted only if
        // they differ from mVoice, so repeated events do not reset the fragment.
        boolean isSameVoice = mVoice != null && msg.getId().equals(mVoice.getId());
        if ( ! isSameVoice) {
            MusicManager.getInstance();
            MVoiceDetails description = MusicManager.getCurrentDetails();
            if (description != null && ! description.equals(mVoice)) {
                mVoice = description;
                setData();
            }
        }
        if (mCurrentFragment != null) {
            msg.isPlaying();
        }
        // The tab animation and timer label refresh on every event once any tab fragment exists,
        // which keeps the countdown moving while audio plays.
        if (mLastFragment != null) {
            mLastFragment.updateAnimStatus();
            // 声音播放时更新定时器剩余时间
            updateTimerClose();
        }
    }

    /**
     * Back first pops fragment back-stack entries; only with an empty stack does the activity
     * close.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        // Stops server updates, releases the control bar, and dismisses any open timer dialog so
        // none outlives the screen.
        if (mSoundInfoSubscription != null) {
            mSoundInfoSubscription.unsubscribe();
        }
        if (mControlHolder != null) {
            mControlHolder.clear();
            mControlHolder = null;
        }

        if (mTimeOffDialog != null) {
            mTimeOffDialog.dismiss();
        }
        // Dropped so a later instance's initializer decides afresh whether to create it.
        musicDetailsListFragment = null;
    }

    private void showTimeOffVipDialog() {
        // The prompt is built once and cached; later taps only show it again.
        if (mTimeVipBuilder == null) {
            final StringBuilder builder = new StringBuilder(StringUtils.getHtmlColorString(
                    AppConstants.NORMAL_TEXT_COLOR, getString(R.string.become)));
            builder.append(StringUtils.getHtmlColorString("#00AE05",
                    getString(R.string.echo_buy_echo_member_light_string)));
            builder.append("<br>").append(
                    StringUtils.getHtmlColorString(AppConstants.NORMAL_TEXT_COLOR,
                            getString(R.string.instant_experience_timeset_close)));
            Spanned spanned;
            // Builds colored HTML text; if Html.fromHtml throws, StringUtils.getHtmlString builds
            // the text from the same strings and colors.
            try {
                spanned = Html.fromHtml(builder.toString());
            } catch (Exception e) {
                spanned = StringUtils.getHtmlString(getString(R.string.become),
                        getString(R.string.echo_buy_echo_member_light_string),
                        getString(R.string.instant_experience_timeset_close),
                        AppConstants.NORMAL_TEXT_COLOR, "#00AE05", AppConstants.NORMAL_TEXT_COLOR);
            }
            final PromptDialog.Builder builder1 = new PromptDialog.Builder();
            mTimeVipBuilder = builder1;
            // Confirming opens VIP management with the timeOff scene.
            builder1.setIconRes(R.drawable.time_off_icon)
                    .setTitle(getString(R.string.player_sleep))
                    .setConfirmTitleRes(R.string.guide_member_recharge)
                    .setConfirmClickListener(new DelayClickListener() {
                        @Override
                        public void click(View v) {
                            EchoVipManagerActivity.open(getActivity(), ListScene.timeOff);
                        }
                    }).setMessageText(spanned);
        }
        mTimeVipBuilder.show3(getSupportFragmentManager());
    }

    /**
     * A new default dialog is made on each call; the field keeps the latest so onDestroy can
     * dismiss it.
     */
    private void timeOff() {
        mTimeOffDialog = TimeOffDialog.createDefault();
        mTimeOffDialog.show();
    }

    private void updateTimerClose() {
        final long time = TimeOffDialog.getCloseTime();
        // A positive close time still in the future shows the remaining time; otherwise the label
        // is reset to "00:00", and only if it does not already read that, which avoids needless
        // redraws.
        if (System.currentTimeMillis() < time && time > 0) {
            String timeNow = TimeOffDialog.formatRemaining(time);
            mTvTiming.setText(timeNow);
        } else if (! "00:00".equals(mTvTiming.getText().toString())) {
            mTvTiming.setText("00:00");
        }
    }

    private static final String TAG_CURRENT = "CURRENT";
    private static final String TAG_LIKE    = "LIKE";
    private static final String TAG_OFFLINE = "OFFLINE";

    @Override
    public void registerDebugMethod(Map<String, Object> map) {
    }

    /**
     * Ties one tab view to its index and selection state; the label is the view's first child.
     */
    private static class TabHolder {
        ViewGroup container;
        TextView  label;
        boolean   selected;
        int       index;

        public TabHolder(ViewGroup container, int index) {
            this.container = container;
            this.index = index;
            // The tag lets the shared click listener get from the clicked view back to this
            // holder.
            container.setTag(R.id.tag, this);
            label = (TextView) container.getChildAt(0);
        }

        /**
         * Selected tabs get white text on green; unselected ones get grey text on the
         * item_background drawable.
         */
        public void updateSelected(boolean selected) {
            this.selected = selected;
            label.setSelected(selected);
            if (selected) {
                label.setTextColor(0xFFFFFFFF);
                container.setBackgroundColor(0xFF6ED56C);
            } else {
                label.setTextColor(0xFF666666);
                container.setBackgroundResource(R.drawable.item_background);
            }
        }
    }

    @Override
    public boolean openSuperMode() {
        return true;
    }

    /**
     * Created on first request and then returned for the activity's whole life.
     */
    @Override
    public DataHelper getDataHelper() {
        if (mDataHelper == null) {
            mDataHelper = new DataHelper();
        }
        return mDataHelper;
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }
}
