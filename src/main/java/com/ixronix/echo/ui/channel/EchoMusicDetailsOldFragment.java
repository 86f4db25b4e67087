/*
 * Shows one voice's detail page: a shared header item with a danmaku view, a comment list filled
 * from bullet data, and an input bar that sends new bullets with an optional effect. Loading
 * starts when initListener calls loadVoiceInfo; its response replaces voice, refreshes the header
 * and adapter, and then calls loadBullets for the list. Separately, PlayResult events from the
 * player drive loadBulletsAt, which pages on-screen danmaku by playback progress through
 * mDanmuPage. Repeat requests are throttled by bulletRequestTimes, and repeat batches are dropped
 * by comparing an MD5 of the shown ids. The content view and the header item are static and
 * reused, so each new instance detaches and rebinds them in createView, and event-bus messages
 * move the page to whatever voice the player starts.
 */
package com.ixronix.echo.ui.channel;

import com.ixronix.android.data.model.VolleyErrors;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lantavel.EchoImageView;
import com.lantavel.XhsEmoticonsKeyBoardBar;
import com.ixronix.android.utils.Logger;
import com.ixronix.android.utils.Md5Utils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.AppSession;
import com.ixronix.echo.comm.EchoApplication;
import com.ixronix.echo.comm.MusicBroadcastReceiver;
import com.ixronix.echo.db.PlayHistoryDBHelper;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.db.VoiceDBHelper;
import com.ixronix.echo.data.api2.EchoSourceConfig;
import com.ixronix.echo.data.model.PlayResult;
import com.ixronix.echo.data.model.RespComments;
import com.ixronix.echo.data.model.channel.MComment;
import com.ixronix.echo.data.model.voice.EchoBulletResult;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.ApiRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.utils.EchoEffectManager;
import com.ixronix.echo.manager.PlayManager;
import com.ixronix.echo.music.MusicPlayer;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.share.ShareHelper;
import com.ixronix.echo.share.ShareUtils;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.adapter.HomeBaseItem;
import com.ixronix.echo.ui.adapter.HomeItemActions;
import com.ixronix.echo.ui.adapter.HomeItemMusic;
import com.ixronix.echo.ui.adapter.MusicDetailsAdapter;
import com.ixronix.echo.ui.adapter.holder.CommentHolder;
import com.ixronix.echo.ui.index.CoinDialogs;
import com.ixronix.echo.ui.musicplay.EchoMusicPlayActivity;
import com.ixronix.echo.ui.record.EditSoundInfoFragment;
import com.ixronix.echo.ui2.common.CommonDialog;
import com.ixronix.echo.ui2.interaction.DanmuController;
import com.ixronix.echo.ui2.interaction.EchoKeyBoardFragment;
import com.ixronix.echo.utils.SelectDialog;
import com.ixronix.echo.utils.download.VoiceDownloadHelper;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.utils.StringUtils;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.emotion.MEffect;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.android.data.model.BaseResponse;
import com.garvobex.widget.XListView;
import com.garvobex.widget.XListViewListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import rx.functions.Action0;
import master.flame.danmaku.b.b.c_2;

/**
 * The fragment is its own click, long-click, scroll and list listener, so comment-row clicks,
 * scroll state, pull-to-refresh and load-more all come back into the methods below.
 */
public class EchoMusicDetailsOldFragment extends EchoKeyBoardFragment<MusicDetailsAdapter> implements View.OnClickListener, View.OnLongClickListener, AbsListView.OnScrollListener, XListViewListener {

    /**
     * Created on first use with mVolleyTag by each loader that checks for null; deleteComment,
     * likeVoice and likeBullet call it directly, so they expect an earlier load to have created
     * it.
     */
    private EchoSourceConfig api;
    /**
     * The voice being displayed. It can be replaced by the arguments, by the player's current
     * item, by a loaded info response, or by event-bus messages.
     */
    private MVoiceDetails voice;
    /**
     * Held so that a newer load can clear the older request. danmuRequest also serves as an
     * in-flight flag: loadBulletsAt does nothing while it is non-null, and both of its callbacks
     * reset it.
     */
    private ApiRequest voiceInfoRequest;
    private ApiRequest bulletRequest;
    private ApiRequest danmuRequest;
    private HeadsetDialog headsetDialog;
    /**
     * Static, so one header item and its danmaku view outlive this instance; getHeadItem rebinds
     * it to whichever fragment is current.
     */
    private static HomeItemMusic headItem;
    /**
     * Callbacks from the header item. delete and like send a user who is not logged in to the
     * login screen instead of calling the API.
     */
    private HomeItemActions.VoiceAction voiceAction = new HomeItemActions.VoiceAction() {

        @Override
        public void delete(HomeBaseItem item) {
            if (!AccountManager.isLoggedIn(getActivity())) {
                openLogin();
                return;
            }
            deleteVoice();
        }

        @Override
        public void like(HomeBaseItem item) {
            if (!AccountManager.isLoggedIn(getActivity())) {
                openLogin();
                return;
            }

            likeVoice();
        }

        @Override
        public void comment(HomeBaseItem item) {
        }

        @Override
        public void showShare(HomeBaseItem item) {
            MVoiceDetails M = item.getmVoice();
            ShareUtils.showVoiceShareDialog(getActivity(), M, new ShareHelper.ShareCallback() {
                @Override
                public void shareSuccess() {
                    Logger.d(mVolleyTag, "shareSuccess");
                }
            },0);
        }

        @Override
        public void playCountAdd(HomeBaseItem item) {

        }
    };


    /**
     * On success, the deleted voice is returned to the caller in an intent under
     * KEY_VOICE_INFO_ECHO before the fragment finishes, and its play-history row is removed. A
     * failure leaves the page as it is.
     */
    private void deleteVoice() {
        api.delete(new ResponseListener<BaseResponse>() {

            @Override
            public void deliverResponse(BaseResponse response) {
                Intent intent = new Intent();
                intent.putExtra("KEY_VOICE_INFO_ECHO", voice);
                finish(intent);
                PlayHistoryDBHelper.getInstance().deleteById(voice.getId());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, voice);
    }
    private int unused;

    /**
     * Static layout shared by every instance, inflated once against the application context so
     * that it does not hold on to an activity.
     */
    static ViewGroup cacheView = null;

    /**
     * Maps a "voiceId-page" key to the time it was last requested, for example "42-25";
     * loadBulletsAt skips a key asked for less than 5000 ms earlier.
     */
    Hashtable<String, Long> bulletRequestTimes = new Hashtable<>();

    /**
     * View references are detached before super.onDestroy, and the danmaku controller, adapter and
     * player are released after it. Everything sits in one try block, so the first exception is
     * printed and the steps after it do not run.
     */
    @Override
    public void onDestroy() {
        try {
            danmakuView.setEchoDanmuClickListener(null);
            danmakuView = null;
            headItem.fragmentDestroy();
            voiceAction = null;
            mContentView.removeView(mProgressLayout);
            mContentView = null;
            listView = null;
            mBottomView = null;
            super.onDestroy();


            if (danmuController != null) {
                danmuController.clear();
                danmuController = null;
            }
            if (adapter != null) {
                adapter.close();
            }
            releasePlayer();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * When an ad is playing, the player moves on to the next track instead of releasing the play
     * manager.
     */
    private void releasePlayer() {
        if (PlayManager.getInstance().isPlayAd()) {
            MusicPlayer.getInstance().nextMusic();
        } else {
            PlayManager.getInstance().release();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onPause() {
        super.onPause();
        if (null != headItem) {
            headItem.fragmentPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != headItem) {
            headItem.fragmentResume();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting the timer here means the first voice-change check in
        // onEventMainThread(PlayResult) waits at least 2000 ms after creation.
        lastPlayCheckTime = System.currentTimeMillis();
    }

    /**
     * Returns the shared layout, inflating it on first use. A View can have only one parent, so it
     * is removed from any previous parent before being handed out again. The preview text is reset
     * on every call.
     */
    public static ViewGroup getCacheContentView() {
        if (cacheView == null) {
            cacheView = (ViewGroup) View.inflate(EchoApplication.getFirst(),
                    R.layout.echo_music_details_fragment, null);
        }
        if (cacheView.getParent() instanceof ViewGroup) {
            ((ViewGroup) cacheView.getParent()).removeView(cacheView);
        }

        View tipsTV = cacheView.findViewById(R.id.preview_tv);
        if (tipsTV != null) {
            TextView tv = (TextView) tipsTV;
            tv.setText(R.string.danmu_preview);
        }
        return cacheView;
    }

    /**
     * Creates the static header on first use. It sets the fragment on every call, so a header
     * built for a destroyed instance points at the new one.
     */
    public static HomeItemMusic getHeadItem(BaseFragment fragment) {
        if (headItem == null) {
            headItem = new HomeItemMusic(fragment);
        }

        headItem.setFragment(fragment);
        return headItem;
    }

    /**
     * Order matters here: the page counter is reset, the keyboard layout is inflated, and the
     * shared view is attached. The header is bound and given voiceAction before initDanmuViews,
     * which reads its danmaku view.
     */
    @Override
    protected void createView(LayoutInflater inflater) {
        pageInfo.reset();
        mContentView = (ViewGroup) inflater.inflate(R.layout.xhs_layout, null);
        ViewGroup c = getCacheContentView();
        mContentView.addView(c);

        headItem = getHeadItem(this);
        headItem.reset();
        headItem.showDanmu();
        headItem.setmVoiceAction(voiceAction);
        initDanmuViews();
    }

    @Override
    protected void initDanmuViews() {
        isInitialized = true;
        // The root of xhs_layout must be an XhsEmoticonsKeyBoardBar for this cast to succeed; its
        // edit text becomes mEtText.
        keyBoardBar = (XhsEmoticonsKeyBoardBar) mContentView;
        keyBoardBar.setDanmuView(findViewById(R.id.danmu_view));
        keyBoardBar.setDanmu_iv((EchoImageView) findViewById(R.id.danmu_iv));
        keyBoardBar.setEffect_tv((TextView) findViewById(R.id.effect_tv));
        mEtText = keyBoardBar.getEt_chat();
        danmakuView = headItem.getDanmakuview();
        danmakuView.setEchoDanmuClickListener(this);
        // The controller wraps the header's danmaku view, so it is rebuilt on every createView,
        // while the view itself lives as long as the static header.
        danmuController = new DanmuController(headItem.getDanmakuview());
        danmuController.setIsLikeIconShow(false);
        danmuController.setIsMusicPlay(true);
        initDanmuPanel();
        EchoEffectManager.getInstance().requestEffects();
        loadEmotions();
    }

    /**
     * voice is set before super.onActivityCreated so it is already in place when that call runs.
     * If no voice was passed in the arguments, the player's current item is used.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        long l = System.currentTimeMillis();
        voice = (MVoiceDetails) getArguments().getSerializable("KEY_VOICE_INFO_ECHO");
        if (voice == null) {
            voice = MusicPlayer.getInstance().getCurrentEchoMusic();
        }
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Sent after the voice's details have been edited; the edited copy replaces voice and the
     * header and list are redrawn.
     */
    public void onEventMainThread(EditSoundInfoFragment.VoiceHolder event) {
        voice = event.voice;
        refreshVoiceViews();
    }

    /**
     * Users who are not logged in get the play progress bar and right button hidden instead of the
     * base handling. Voice-change detection and danmaku paging below run either way.
     */
    @Override
    public void onEventMainThread(PlayResult result) {
        if (AccountManager.isLoggedIn(DeviceInfo.application)) {
            super.onEventMainThread(result);
        } else {
            if (mPlayProgressbar != null) {
                mPlayProgressbar.setVisibility(View.GONE);
            }
            if (mIbRight != null) {
                mIbRight.setVisibility(View.GONE);
            }
        }
        // Checked at most once every 2000 ms while playing. Switching voices this way needs the
        // fragment to be resumed and the player's id to differ from the shown one; if no voice is
        // shown yet, the current one is adopted directly.
        if (result.isPlaying() && System.currentTimeMillis() - lastPlayCheckTime > 2000) {
            lastPlayCheckTime = System.currentTimeMillis();
            final boolean isSound = voice != null && !result.id.equals(voice.getId())
                    && isResumed();

            if (null == voice) {
                voice = MusicPlayer.getInstance().getCurrentEchoMusic();
                refreshVoiceViews();
                mDanmuPage = 0;
            } else if (isSound) {
                voice = MusicPlayer.getInstance().getCurrentEchoMusic();
                loadVoiceInfo();
            }
        }
        // A progress value below 1 means playback has restarted, so danmaku paging starts over
        // from page 0.
        if (result.progress < 1) {
            mDanmuPage = 0;
        }

        // Danmaku are fetched only when this voice is playing, no danmaku request is in flight,
        // the header's danmaku is open, and the fragment is resumed. Progress must also be past
        // mDanmuPage, and mDanmuPage must not be -1, which is set when the server has no more
        // pages.
        if (voice != null
                && MusicPlayer.isPlay(voice) && danmuRequest == null && headItem.isDanmuOpen() && isResumed()
                && voice != null && result.progress > mDanmuPage && mDanmuPage >= 0) {
            // Joining mid-track starts paging at the current progress. For example, with
            // mDanmuPage 0 and progress 25, mDanmuPage becomes 25 before the request, so getTime
            // sends at least 25.
            if (mDanmuPage == 0 && result.progress > 10) {
                mDanmuPage = result.progress;
            }

            loadBulletsAt("event main " + System.currentTimeMillis());
        }

    }

    /**
     * Danmaku are switched on for the session each time the page opens. The adapter puts the
     * shared header view at the top of the list, and pull-to-refresh is disabled on the list.
     */
    @Override
    public void initView() {
        super.initView();
        AppSession.openDanmu();
        setTitle(R.string.echo_app_name);
        listView = (XListView) mContentView.findViewById(R.id.listview);
        mIbRight.setVisibility(View.VISIBLE);

        if (!AccountManager.isLoggedIn(DeviceInfo.application)) {
            if (mPlayProgressbar != null) {
                mPlayProgressbar.setVisibility(View.GONE);
            }
            if (mIbRight != null) {
                mIbRight.setVisibility(View.GONE);
            }
        }

        adapter = new MusicDetailsAdapter(this);
        adapter.setHead(headItem.getView());
        listView.setAdapter(adapter);

        listView.setPullRefreshEnable(false);
        listView.showProgressbar(false);
        listView.setFastScrollEnabled(false);

        // When opened from a comment action, the keyboard is raised on the input right away.
        if (getArguments().getBoolean("KEY_VOICE_INFO_ECHO_FROM_COMMENT")) {
            showJianpan(mEtText);
        }
        mEtText.setHint(R.string.input_comment);
    }

    private void showHeadsetDialog() {
        dismissHeadsetDialog();
        headsetDialog = HeadsetDialog.show(this);
    }

    private void dismissHeadsetDialog() {
        if (null != headsetDialog) {
            headsetDialog.dismiss();
        }
    }

    /**
     * Pushes voice into the header and adapter, clears the adapter's loading-more state, sets the
     * voice's ad as the banner, and reloads the comment list. With a null voice, only the timing
     * is logged.
     */
    private void refreshVoiceViews() {
        long l = System.currentTimeMillis();
        if (null != voice) {
            headItem.setItem(false);
            headItem.setVoice(voice);
            Logger.e("usetime music details0:" + (System.currentTimeMillis() - l));
            headItem.setFragment(this);
            adapter.setVoice(voice);
            adapter.loadingMore(false);
            adapter.setBanner(voice.getAd());
            loadBullets();
        }
        Logger.e("usetime music details--:" + (System.currentTimeMillis() - l));
    }

    /**
     * Requests full details for voice by id, clearing any earlier info request first. The success
     * path is the main refresh point: it may start playback, replaces voice, and broadcasts
     * REFRESH_SOUND. It also updates like state, redraws the views, and may prompt about
     * headphones.
     */
    private void loadVoiceInfo() {
        if (api == null) {
            api = new EchoSourceConfig(mVolleyTag);
        }

        if (voiceInfoRequest != null) {
            voiceInfoRequest.clear();
        }

        if (voice == null) {
            return;
        }
        addProgressBar();
        final String id = voice.id;
        voiceInfoRequest = api.info(new ResponseListener<RespVoiceInfo>() {
            @Override
            public void deliverResponse(RespVoiceInfo response) {
                // Responses that arrive after destruction are ignored, because the list and header
                // may already be released.
                if (isDestroy) {
                    return;
                }
                onLoad(listView);
                hideProgressBar();
                // A voice without a source could not have been played from the shown data, so
                // playback starts from the loaded result.
                if (voice != null && TextUtils.isEmpty(voice.source)) {
                    EchoMusicDetailsActivity.playVoice(response.getResult());
                }

                voice = response.getResult();
                voice.setModelRefresh();
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_SOUND, voice);
                MusicPlayer.setVoiceLike(voice);
                refreshVoiceViews();
                headItem.setExtraInfo(voice);
                // A 3D voice with no headset plugged in shows the headset dialog; HEADSET_STATE
                // events later dismiss it or show it again.
                if (voice.is3D() && !MusicBroadcastReceiver.isHeadset_plunged()) {
                    showHeadsetDialog();
                }

                headItem.hideUserLayout();
                headItem.setHasSameData(false);
                if (voice.islike()) {
                    headItem.loadSameLike();
                }
                Logger.d("musicplayer details 440 "+voice.name);
                listView.setSelection(0);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
                if (null != VolleyErrors.baseError(error)) {
                    // For error code 20301, the voice is deleted at once from the voice,
                    // play-history and offline tables. Player removal and finishing the page wait
                    // 500 ms on the application handler, and one more stop/start follows 500 ms
                    // after that.
                    if (VolleyErrors.baseError(error).getCode() == 20301) {
                        Runnable removeRunnable = new Runnable() {
                            @Override
                            public void run() {
                                MusicPlayer.getInstance().remove(voice);
                                MusicPlayer.stop();
                                MusicPlayer.start();
                                finish();
                                Runnable restart = new Runnable() {
                                    @Override
                                    public void run() {
                                        MusicPlayer.stop();
                                        MusicPlayer.start();
                                    }
                                };
                                DeviceInfo.application.handler.postDelayed(restart, 500l);
                            }
                        };
                        DeviceInfo.application.handler.postDelayed(removeRunnable, 500l);
                        VoiceDBHelper.getInstance().delete(voice);
                        PlayHistoryDBHelper.getInstance().deleteById(voice.id);
                        OfflineDBHelper.deleteByVoice(voice);
                    }
                }
            }
        }, id);
    }

    /**
     * Fills the comment list from bullet data for pageInfo.page. Any earlier list request is
     * cleared first, so only the latest response updates the adapter.
     */
    private void loadBullets() {
        if (api == null) {
            api = new EchoSourceConfig(mVolleyTag);
        }

        if (bulletRequest != null) {
            bulletRequest.clear();
        }
        bulletRequest = api.getBullet(new ResponseListener<RespComments>() {
            @Override
            public void deliverResponse(RespComments response) {
                if (isDestroy || null == response || null == response.getResult()) {
                    return;
                }

                bulletRequest = null;
                hideProgressBar();
                if (isDestroy) {
                    return;
                }

                hideProgressBar();
                EchoBulletResult result = response.getResult();

                ArrayList<MComment> data = result.getData();
                adapter.setData(data);
                listView.setHasMoreData(false);

                // An empty or missing page turns off the adapter's more-data state; any data turns
                // it on, while the list view itself is always told there is no more data.
                if (null == data || data.isEmpty()) {
                    ((MusicDetailsAdapter) adapter).setHasMore(false);
                } else {
                    ((MusicDetailsAdapter) adapter).setHasMore(true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                bulletRequest = null;
                if (!isDestroy) {
                    hideProgressBar();
                }
            }
        }, pageInfo.page, voice.id, 5, 1, 1);
    }

    private long lastPlayCheckTime;
    public int mDanmuPage = 0;

    /**
     * Fetches one page of on-screen danmaku at getTime(). The timestamp for the voice and page key
     * is recorded before the in-flight check, so a call skipped because a request is pending still
     * pushes back the next allowed retry for that key by 5000 ms.
     */
    void loadBulletsAt(String position) {
        String key = voice.id + "-" + mDanmuPage;
        if (bulletRequestTimes.get(key) != null && System.currentTimeMillis() - bulletRequestTimes.get(key) < 5 * 1000) {
            return;
        }
        Logger.d(tag + " loadbullet position = " + position + "  mLoadBulletRequest:" + danmuRequest + " page:" + mDanmuPage);
        bulletRequestTimes.put(key, System.currentTimeMillis());
        if (danmuRequest != null) {
            return;
        }

        if (null == voice) {
            return;
        }

        if (api == null) {
            api = new EchoSourceConfig(mVolleyTag);
        }
        danmuRequest = api.getBullet(new ResponseListener<RespComments>() {
            @Override
            public void deliverResponse(RespComments response) {
                if (isDestroy) {
                    return;
                }
                danmuRequest = null;
                // An empty or missing result returns before the page is advanced.
                if (null == response || null == response.getResult() || null == response.getResult().getData() || response.getResult().getData().isEmpty()) {
                    return;
                }

                hideProgressBar();
                // next_step becomes the progress threshold for the next page. For example,
                // next_step 40 means no fetch until progress passes 40, and a 0 becomes -1, which
                // stops paging until progress resets or the voice changes.
                mDanmuPage = response.getResult().getNext_step();
                if (mDanmuPage == 0) {
                    mDanmuPage = -1; // 0或null的时候是没有数据了
                }

                ArrayList<MComment> list = new ArrayList<MComment>();
                list.addAll(response.getResult().getData());
                showBullets(list);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                danmuRequest = null;
                if (!isDestroy) {
                    hideProgressBar();
                }
            }
        }, voice.id, getTime(), 1, 0);
    }

    String lastBulletMd5 = "";
    long lastBulletTime;

    /**
     * The ids of the batch are joined with dots, for example ids 7 and 9 give "7.9.", and hashed.
     * The batch is shown when there is no previous hash, when 5000 ms have passed, or when the
     * hash differs. An identical batch within 5 seconds is dropped.
     */
    private void showBullets(ArrayList<MComment> mComments) {
        StringBuffer idsBuffer = new StringBuffer();
        for (MComment mComment : mComments) {
            idsBuffer.append(mComment.id).append(".");
        }
        String md5 = Md5Utils.makeMd5Sum(idsBuffer.toString());
        if (TextUtils.isEmpty(lastBulletMd5) || System.currentTimeMillis() - lastBulletTime >= 5 * 1000 || !lastBulletMd5.equals(md5)) {
            lastBulletMd5 = md5;
            lastBulletTime = System.currentTimeMillis();
            danmuController.addBullet(mComments);
        }
    }

    int titleClickCount = 0;
    long lastTitleClickTime = 0L;
    LinkedList<MVoiceDetails> playHistory = new LinkedList<MVoiceDetails>();

    /**
     * Requires login, a voice and non-empty text. The send button stays disabled until either
     * callback returns, which blocks double sends. playPosition and getDuration tell the server
     * where in the track the bullet was written.
     */
    @Override
    public void sendBullet() {
        if (!AccountManager.isLoggedIn(getActivity())) {
            openLogin();
            return;
        }
        if (null == voice) {
            return;
        }
        commentContent = mEtText.getText().toString();
        if (TextUtils.isEmpty(commentContent)) {
            ToastUtils.Toast(getApplicationContext(), R.string.content_empty_error);
            return;
        }
        if (api == null) {
            api = new EchoSourceConfig(mVolleyTag);
        }

        // The selected effect travels with the request as its tag, and its type is sent as a
        // string from getEffectType.
        final MEffect effect = AppSession.getEffect(getEffectId());

        String effectType = getEffectType(effect);

        keyBoardBar.getBtn_send().setEnabled(false);
        keyBoardBar.hideAutoView();
        hideJannpan(mEtText);
        addProgressBar();
        listView.setSelection(0);
        api.comment(new ResponseListener<RespComment>() {
            @Override
            public void deliverResponse(RespComment response) {
                if (isDestroy) {
                    return;
                }
                keyBoardBar.getBtn_send().setEnabled(true);
                AppSession.consumeCoins(response);
                hideProgressBar();
                mEtText.setText("");
                ToastUtils.Toast(getApplicationContext(), R.string.danmu_succeed);
                // The comment count and the broadcast are updated before the result is checked, so
                // listeners hear about the comment even when the response carries no result.
                voice.setComment_count(voice.getComment_count() + 1);
                headItem.setVoice(voice);
                Intent intent = new Intent();
                intent.putExtra("KEY_VOICE_INFO_ECHO", voice);
                intent.setAction("ACTION_COMMENT_VOICE");
                getActivity().sendBroadcast(intent);
                if (response == null || response.getResult() == null) {
                    return;
                }
                // 弹幕应立即发射并显示
                List<MComment> data = adapter.getData();
                if (null == data) {
                    data = new ArrayList<MComment>();
                }
                response.getResult().setUser(AppSession.getUser());
                data.add(0, response.getResult());
                danmuController.addBulletToFirst(response.getResult());
                adapter.setData(data);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isDestroy())
                    return;
                keyBoardBar.getBtn_send().setEnabled(true);
                hideProgressBar();
                if (null != error && null != VolleyErrors.baseError(error) && VolleyErrors.baseError(error).getCode() == 20711) {//余额不足
                    showCoinNotEnough();
                }

            }
        }, voice.id, commentContent, playPosition, getDuration(), 1, effectType).setRequestTag(effect);
    }

    /**
     * Returns "0" when there is no effect. Otherwise the type_ids string is preferred, and type_id
     * is used when it is null; for example, type_id 3 with null type_ids gives "3".
     */
    private String getEffectType(MEffect effect) {
        String effectType = "0";
        if (null != effect) {
            if(effect.getType_ids() != null){
                effectType = effect.getType_ids();
            }else {
                effectType=""+effect.getType_id();
            }
        }
        return effectType;
    }

    /**
     * Offers a recharge path: the dialog's button opens the coin purchase dialog.
     */
    private void showCoinNotEnough() {
        Spanned title = StringUtils.getHtmlString(getString(R.string.banlance_not_enough),"#666666");
        Spanned content = StringUtils.getHtmlString(getString(R.string.now_recharge),"#666666");
        View.OnClickListener rechargeClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoinDialogs.showByCoins(getActivity(), null);
            }
        };
        CommonDialog.show(this, 0, R.string.danmu_coin_lock, title, content, R.string.buy_coins, rechargeClick);
    }

    /**
     * The info load starts here, after the base listeners are set. playPosition is taken now as
     * the starting point for the first bullet's duration.
     */
    @Override
    public void initListener() {
        super.initListener();

        loadVoiceInfo();
        playPosition = MusicPlayer.getInstance().getCurrentPosition();
        listView.setXListViewListener(this);
        listView.setOnScrollListener(this);
    }

    /**
     * Replays the voice from the arguments without adding the current voice to history. Any
     * failure, such as missing arguments, is printed and ignored.
     */
    @Override
    public void refreshDate() {
        try {
            play((MVoiceDetails) getArguments().getSerializable("KEY_VOICE_INFO_ECHO"), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void openLogin() {
        EchoLoginActivity.open(getActivity());
    }

    @Override
    public boolean doCanBack() {
        return true;
    }

    @Override
    public void doClickBlack() {
        if (isDestroy()) {
            return;
        }
        if (!playHistory.isEmpty()) {
        }
        finishOrJumpMain();
    }

    /**
     * Positive vertical movement shows the top bar and negative movement hides it; zero leaves it
     * as it is.
     */
    @Override
    public void delatY(float delatX, float delatY) {
        if (delatY > 0) {
            showTopBar();

        } else if (delatY < 0) {
            hideTopBar();
        }
    }

    /**
     * The page counter is reset before reloading, so the following loadBullets asks for the first
     * page again.
     */
    @Override
    public void onRefresh() {
        pageInfo.reset();
        loadVoiceInfo();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onTitleClick(View v) {
        super.onTitleClick(v);
        handleTitleClick();
    }

    protected String commentContent;
    protected int playPosition;

    /**
     * Comment rows carry a CommentHolder tag; the comment's owner gets a reply or delete choice,
     * and anyone else goes straight to replying. The footer opens the full comment screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof CommentHolder) {
            final CommentHolder holder = (CommentHolder) v.getTag();
            if (isOwnComment(holder.getTag())) {
                showCommentActions(holder);
            } else {
                replyToComment(holder);
            }
        } else {
            switch (v.getId()) {
                case R.id.footer_layout:
                    EchoCommentActivity.open(this, voice);
                    break;
            }
        }

    }

    /**
     * Because && binds tighter than ||, this is true when the comment's author is the current user
     * or when the voice's owner is the current user. Either way, the voice owner can manage every
     * comment.
     */
    private boolean isOwnComment(MComment comment) {
        return comment != null && comment.getUser() != null && AppSession.getUid().equals(comment.getUser().getId())
                || voice.getUser() != null && AppSession.getUid().equals(voice.getUser().id);
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    // 双击标题时回到列表顶部
    private void handleTitleClick() {
        // A click within 1000 ms of the previous one, or the very first click, adds to the count;
        // otherwise the count restarts at 1. For example, two clicks 400 ms apart give 2, which is
        // even, so the list scrolls to the top; a third quick click gives 3 and does nothing.
        if (System.currentTimeMillis() - lastTitleClickTime < 1000 || lastTitleClickTime == 0) {
            titleClickCount++;
        } else {
            titleClickCount = 1;
        }

        if (titleClickCount % 2 == 0) {
            listView.setSelection(0);
        }
        lastTitleClickTime = System.currentTimeMillis();
    }

    /**
     * Touch scrolling hides the emoticon panel and sets the danmaku controller's pause sleep time
     * to 10; going idle sets it back to 300.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            keyBoardBar.hideAutoView();
            danmuController.setPauseSleepTime(10);
        } else if (scrollState == SCROLL_STATE_IDLE) {
            danmuController.setPauseSleepTime(300);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void updateDanmu() {
        if (null != danmuController) {
            danmuController.update();
        }
    }



    /**
     * When the dialog is dismissed, the danmaku area goes back to a top offset of 0.
     */
    @Override
    public void onDismiss() {
        if (headItem != null) {
            headItem.setDanmuTop(0);
        }
    }

    /**
     * Elapsed playback since playPosition was captured: for example, 42000 minus 30000 gives
     * 12000. It is 0 when this voice is not the one playing.
     */
    public int getDuration() {
        return MusicPlayer.isPlay(voice) ? MusicPlayer.getInstance().getCurrentPosition() - playPosition : 0;
    }

    /**
     * Requests danmaku at the later of the player position and the current page threshold, so a
     * page is never requested behind mDanmuPage.
     */
    public int getTime() {
        int time = 0;
        time = mDanmuPage;
        return Math.max(MusicPlayer.getInstance().getCurrentPosition(), time);
    }

    /**
     * With addCurrent, the current voice is removed and re-added so it appears once, at the end of
     * playHistory. The new voice starts playing before its details are loaded.
     */
    public void play(MVoiceDetails voice, boolean addCurrent) {
        if (addCurrent) {
            playHistory.remove(this.voice);
            playHistory.add(this.voice);
        }
        EchoMusicDetailsActivity.playVoice(voice);
        this.voice = voice;
        loadVoiceInfo();
        listView.setSelection(0);
    }

    /**
     * Position 0 replies and position 1 deletes, matching the order of the strings added to the
     * list. Exceptions from showing the dialog are swallowed.
     */
    private void showCommentActions(final CommentHolder holder) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(getString(R.string.feed_comment_reply));
        list.add(getString(R.string.danmu_delete_btn));
        try {
            SelectDialog.getInstance(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    final MComment comment = holder.getTag();
                    switch (pos) {
                        case 0:
                            replyToComment(holder);
                            break;
                        case 1:
                            deleteComment(comment);
                            break;
                    }
                }
            }, list).show(getChildFragmentManager(), "comment_action");
        } catch (Exception e) {
        }
    }

    private void replyToComment(CommentHolder holder) {
        if (holder.getTag() == null || holder.getTag().getUser() == null) {
            return;
        }
        mEtText.setText("@" + holder.getTag().getUser().name + " ");
        mEtText.setSelection(mEtText.length());
        showJianpan(mEtText);
    }

    /**
     * The comment is removed from the adapter only after the server confirms; a failure just hides
     * the progress bar.
     */
    private void deleteComment(final MComment comment) {
        addProgressBar();
        api.removeBullet(new ResponseListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                hideProgressBar();
                ((MusicDetailsAdapter) adapter).remove(comment);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }
        }, voice.id, comment.id, 1);
    }

    /**
     * Besides switching voices, this handles closing the keyboard after share or feed events,
     * headset prompts, the guide's jump to the player, reloads, and downloading a voice after a
     * purchase.
     */
    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        super.onEventMainThread(entity);
        switch (entity.getEventBusType()) {
            case TYPE_PLAY_STATUS:// 播放状态发生改变
                MVoiceDetails currentEchoMusic = MusicPlayer.getCurrentEchoMusic();

                // Only a start event for a different voice switches the page. Paging is reset, and
                // queued and on-screen danmaku are cleared so bullets from the old voice do not
                // carry over.
                if (entity.getTag() == MusicPlayer.PlayState.STATE_START && currentEchoMusic != null
                        && !currentEchoMusic.equals(voice)) {
                    voice = currentEchoMusic;
                    loadVoiceInfo();
                    mDanmuPage = 0;
                    if (danmuController != null)
                        danmuController.clearTask();
                    if (danmakuView != null)
                        danmakuView.clearDanmakusOnScreen();
                }
                break;
            case SHARE_SUCCESS:
            case SHARE_CANCEL:
            case FEED_REFRESH:
                keyBoardBar.hideAutoView();
                hideJannpan(mEtText);
                break;
            case HEADSET_STATE:
                // Headset changes matter only for 3D voices: tag "1" dismisses the dialog and "0"
                // shows it again.
                if (voice.is3D()) {
                    if ("1".equals(entity.getTag())) {
                        dismissHeadsetDialog();
                    } else if ("0".equals(entity.getTag())) {
                        showHeadsetDialog();
                    }
                }
                break;
            case USER_GUIDE_SWITCH_TO_MUSIC_PLAYER:
                EchoMusicPlayActivity.open(this,voice);
                finish();
                break;
            case REFRESH_SOUND_LIKE:
                loadVoiceInfo();
                break;
            case REFRESH_SOUND:
                voice= (MVoiceDetails) entity.getTag();
                refreshVoiceViews();
                break;

            case ECHO_PAY_DIALOG_OLD_BUY_SUCCESS:
                VoiceDownloadHelper.getDownLoader().download(this,(MVoiceDetails) entity.getTag(),null,new Action0() {
                    @Override
                    public void call() {

                    }
                });
                break;
            default:
                break;
        }
    }

    int keyboardState = 0;
    int keyboardHeight = 0;

    /**
     * A positive state records a positive height as keyboardHeight. Except for state 100, it also
     * works out how far the header would overlap the keyboard; any other state restores the
     * default hint.
     */
    @Override
    public void OnKeyBoardStateChange(int state, int height) {
        if (headItem != null) {
            keyboardState = state;
            if (state > 0) { // 键盘
                if (height > 0) {
                    keyboardHeight = height;
                }
                if (state != 100) {
                    View view = headItem.view;
                    if (view != null) {
                        // Overlap is the header bottom plus keyboard height plus six DIP_10 units,
                        // minus screen height, with a floor of 0. For example, 900 + 700 + 180 -
                        // 1920 = -140, which becomes 0.
                        int offset = view.getBottom() + keyboardHeight + DeviceInfo.DIP_10 * 6 - DeviceInfo.HEIGHT;
                        if (offset < 0) {
                            offset = 0;
                        }
                        // A change in the offset captures the current position as playPosition, so
                        // the hint names the second the bullet will be tied to.
                        if (DanMuHintOffset != offset) {
                            playPosition = MusicPlayer.getInstance().getCurrentPosition();
                            mEtText.setHint(getString(R.string.in_second_comment, playPosition));
                        }
                        DanMuHintOffset = offset;
                    }
                } else {
                    mEtText.setHint(R.string.input_comment);
                    keyboardHeight = height;
                }
            } else {
                mEtText.setHint(R.string.input_comment);
            }
        }
    }

    private int DanMuHintOffset = 0;

    /**
     * liked is read before the request and sent as is. On success, the header's liking flag is
     * cleared and the header is redrawn; when liked was 1, similar liked items are loaded.
     */
    private void likeVoice() {
        final int liked = voice.islike() ? 1 : 0;
        api.like(new ResponseListener<BaseResponse<BaseResponse>>() {
            @Override
            public void deliverResponse(BaseResponse<BaseResponse> response) {
                try {
                    if (!EchoMusicDetailsOldFragment.this.isDestroy() && voice != null) {

                        headItem.getmVoice().liking = false;
                        headItem.setVoice(voice);

                        if (liked == 1) {
                            headItem.loadSameLike();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != headItem && headItem.getmVoice() != null) {
                    headItem.getmVoice().liking = false;
                }
            }
        }, voice.id, liked);
    }

    /**
     * The base class decides which comment the tapped danmaku maps to. Only comments with a bullet
     * id are reported to the server, and the result is ignored either way.
     */
    @Override
    public MComment likeBullet(c_2 danmu) {
        MComment rep = super.likeBullet(danmu);
        if (rep == null) {
            return null;
        }
        if (!TextUtils.isEmpty(rep.getBullet_id())) {
            api.likeComment(new ResponseListener<BaseResponse<ArrayList>>() {
                @Override
                public void deliverResponse(BaseResponse<ArrayList> response) {

                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, rep.getIs_like(), rep.id, rep.getSound_id(), 1);
        }
        return rep;
    }


}
