/*
 * Presenter for a playing-voice details screen. It takes the voice details from the fragment's
 * arguments or from MusicManager's current item, renders them at once, and then listens to
 * VoiceInfoRepository for loaded details of the item now playing. Each accepted result replaces
 * mVoiceInfo, switches full-screen mode, and starts side loads (bells, score rank, gift rank,
 * danmaku ad, 3D headphone banner). It also pages danmaku (bullet comments) by playback time:
 * checkIsNeed2LoadBullet picks when to fetch, loadBullet allows one request at a time through
 * isLoadBulletFinish, and deliverData(RespComments) moves mDanmuPage forward. Network responses
 * carry the voice id as their request tag, and isCurrentVoiceRequest compares it with mVoiceInfo
 * before a result is applied.
 */
package com.ixronix.echo.ui.channel;

import com.ixronix.android.data.model.VolleyErrors;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.danmu.DanmuDensityFilter;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.comm.MusicBroadcastReceiver;
import com.ixronix.echo.data.api2.ApiBells;
import com.ixronix.echo.data.api2.BeatApi;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.EmptyResponseListener;
import com.ixronix.echo.data.model2.RespComments;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.account.RespUsers;
import com.ixronix.echo.data.model2.advert.RespAdvert;
import com.ixronix.echo.data.model2.user.RespRankUsers;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.data.retrofit.VoiceInfoRepository;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.db.PlayHistoryDBHelper;
import com.ixronix.echo.db.VoiceDBHelper;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.ui2.common.EchoCommonDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;

public class EchoMusicDetailsListPresenter extends ListPresenter<EchoMusicDetailsListFragment, List<MVoiceDetails>> {

    /**
     * Flags passed to request() so the three bullet and same-like calls can be told apart.
     */
    private final int LOAD_SAME_LIKE = 2;
    private final int LOAD_BULLET = 3;
    private final int SEND_BULLET = 4;

    /**
     * Playback second where the next danmaku window starts. It moves forward by DanmuPageDuration
     * after each loaded window, goes back to 0 when playback restarts, and jumps to the new
     * position after a seek.
     */
    public int mDanmuPage;
    /**
     * True while no bullet request is in flight. loadBullet clears it, and either the success
     * handler or the error handler sets it again.
     */
    private boolean isLoadBulletFinish = true;

    private MVoiceDetails mVoiceInfo;
    /**
     * Playback second from the previous checkIsNeed2LoadBullet call. It is compared with the next
     * one to detect seek-bar drags.
     */
    private int lastProcess;
    private SoundApi mApiVoice2;
    /**
     * Zeroed by forceRefreshVoiceInfo together with clearing the model's refresh marker.
     */
    long mLastLoadInfoTime;
    private BeatApi mAPIGame;
    private Subscription mLoadInfoSubscription;

    @Override public void onRefresh() {
    }

    @Override protected void startLoadData() {
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // initData runs after super.onCreate, so the presenter's base setup is done before the
        // view is used.
        initData();
    }

    public void initData() {
        // The work is deferred through doWhenUseView, so it runs only once a fragment is available
        // to read arguments from and render into.
        this.doWhenUseView(new Action1<EchoMusicDetailsListFragment>() {
            @Override
            public void call(EchoMusicDetailsListFragment fragment) {
                initVoiceDetails(fragment);
            }

            public void initVoiceDetails(final EchoMusicDetailsListFragment fragment) {
                // Serialized details passed under KEY_VOICE_INFO_ECHO take priority. With no
                // arguments or no entry, the voice MusicManager is currently playing is used
                // instead.
                MVoiceDetails tempVoiceDetails = fragment.getArguments() != null ? (MVoiceDetails) fragment.getArguments().getSerializable("KEY_VOICE_INFO_ECHO") : null;
                if (tempVoiceDetails == null) {
                    tempVoiceDetails = MusicManager.getInstance().getCurrentDetails();
                }

                setVoiceInfo(tempVoiceDetails);
                Logs.e(mVolleyTag,"temp name:"+(tempVoiceDetails != null ? tempVoiceDetails.getName()+"======>id:"+tempVoiceDetails.getId() : null));
                // Renders straight away with what is known. The list is empty when both sources
                // gave null.
                fragment.setData(parseToList());
                // The repository stream delivers loaded details, including those requested by
                // forceRefreshVoiceInfo. The subscription is registered through add.
                add(VoiceInfoRepository.getInstance().observe()
                        .filter(info -> {
                            Logs.e(mVolleyTag,"filter name:"+info.getResult().getName()+"======>id:"+info.getResult().getId());
                            // A result is kept only if its id equals the id of the voice now
                            // playing, or its selected short video's id does. Results for any
                            // other item are dropped.
                            return MusicManager.getCurrentDetails().getId().equals(info.getResult().getId()) || //音频类型
                                    info.getResult().getSelectedShortVideo() != null && MusicManager.getCurrentDetails().getId().equals(info.getResult().getSelectedShortVideo().getId());
                        })
                        .subscribe(info -> {
                                    Logs.e(mVolleyTag,"last name:"+info.getResult().getName()+"======>id:"+info.getResult().getId());
                                    // Worked out before setVoiceInfo overwrites the field. No
                                    // previous voice, or one that is not equal to the new result,
                                    // counts as a change.
                                    boolean voiceChanged = getVoiceInfo() == null || !getVoiceInfo().equals(info.getResult());
                                    if (voiceChanged && fragment.mEchoMusicDetailDanmakuHolder != null) {
                                        fragment.mEchoMusicDetailDanmakuHolder.onVoiceChange();
                                    }

                                    setVoiceInfo(info.getResult());

                                    // A UGC MV goes full screen, and any other type leaves full
                                    // screen. Nothing is animated when the fragment is already in
                                    // the right state.
                                    if (getVoiceInfo().isUGCMv() && !fragment.isFullScreen()) {
                                        fragment.aniToFullScreen();
                                    } else if (!getVoiceInfo().isUGCMv() && fragment.isFullScreen()) {
                                        fragment.aniBackToNormal();
                                    }

                                    fragment.updateTopBar();

                                    // deliverData runs first so mVoiceInfo is refreshed before the
                                    // side loads. loadGiftRank requires mVoiceInfo's id to match
                                    // the result it is given.
                                    deliverData(info.getResult());
                                    loadBellAndSoundRank(info.getResult());
                                    loadGiftRank(info.getResult());
                                    getDanmuAd();
                                    // Cancels any earlier 3D headphone request before starting one
                                    // for this voice.
                                    check3DHeadPhoneDialog();
                                    // Renders again so the list reflects the new details.
                                    fragment.setData(parseToList());
                                    if (voiceChanged && fragment.mEchoMusicDetailDanmakuHolder != null) {
                                        fragment.mEchoMusicDetailDanmakuHolder.onVoiceChange();
                                    }
                                },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // Errors are only logged. Under RxJava an error ends the
                                        // subscription, so later repository results are no longer
                                        // received here.
                                        logSubscribeError(throwable);
                                    }

                                    public void logSubscribeError(Throwable throwable) {
                                        Logs.e(mVolleyTag, throwable.getMessage());

                                    }
                                })
                );

            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Observable<List<MVoiceDetails>> loadData() {
        return Observable.empty();
    }

    /**
     * Clears the refresh marker and the timestamp, then asks the repository to load this id. The
     * result comes back through the stream subscribed in initData. Does nothing when no voice is
     * set.
     */
    public void forceRefreshVoiceInfo() {//强制重新加载
        if (mVoiceInfo != null) {
            mVoiceInfo.setModelRefresh(null);
            mLastLoadInfoTime = 0;
            VoiceInfoRepository.getInstance().load(mVoiceInfo.getId(), false);
        }
    }

    /**
     * Returns fourteen entries that all point to the same details object, or an empty list when no
     * voice is set.
     */
    public List<MVoiceDetails> parseToList() {
        MVoiceDetails info = getVoiceInfo();

        List<MVoiceDetails>
                datas = new ArrayList<>();
        if (info != null) {
            for (int i = 0; i < 14; i++) {
                datas.add(info);
            }
        }
        return datas;
    }

    @Override
    protected void onSuccess(EchoMusicDetailsListFragment view, List data, Object tag, int flag) {
        super.onSuccess(view, data, tag, flag);

    }

    public MVoiceDetails getVoiceInfo() {
        return mVoiceInfo;
    }

    /**
     * Created on first use and tagged with mVolleyTag, then reused.
     */
    private SoundApi getApiVoice() {
        if (mApiVoice2 == null) {
            mApiVoice2 = new SoundApi(mVolleyTag);
        }
        return mApiVoice2;

    }

    /**
     * Needs mVoiceInfo to be set. The response is tagged with the voice id so deliverData can
     * discard it if the voice has changed in the meantime.
     */
    private Observable<RespUsers> registerLoadSameLike() {
        return getApiVoice().getSameLikeUsers(new EmptyResponseListener(), mVoiceInfo.getId(), 2, 1, 5)
                .setRequestTag((Serializable) mVoiceInfo.getId())
                .toObservable();
    }

    private Observable<RespComments> registerLoadBullet() {
        // The window never starts before the current playback second or before the stored page.
        // For example, playback at 37 with page 30 requests from 37, while playback at 37 with
        // page 60 requests from 60. The chosen offset becomes the new page.
        int offset = Math.max(MusicManager.getInstance().getCurrentSeconds(), mDanmuPage);
        setDanmuPage(offset);

        return getApiVoice().getNewBullets(new EmptyResponseListener(), getBulletSoundId(), offset, DanmuPageDuration)
                .setRequestTag((Serializable) mVoiceInfo.getId())
                .toObservable();
    }

    private String getBulletSoundId() {
        return getVoiceInfo().getId();
    }

    /**
     * The id is captured when the request is built, so the tag names the voice the comment was
     * sent for even if the voice changes before the reply.
     */
    private Observable<RespComment> registerSendBullet() {
        String tempVoiceId = mVoiceInfo.getId();
        return getApiVoice().addBullet(null,
                getBulletSoundId(),
                getView().getCommentContent(),
                getView().getCommentStartTime(),
                getCommentDuration(), 1,
                getView().getCommentTypeId())
                .setRequestTag((Serializable) tempVoiceId)
                .toObservable()
                .doAfterTerminate(() -> {
                    // Runs after either success or error, so the send button is always enabled
                    // again.
                    getView().enableBtnSend();
                });
    }

    /**
     * Seconds from the comment's start time to the current position, but only while this voice is
     * playing. For example, start 20 and position 25 give 5. Any other case gives 0.
     */
    private int getCommentDuration() {
        return MusicManager.isCurrentVoice(mVoiceInfo) ? MusicManager.getInstance().getCurrentSeconds() - getView().getCommentStartTime() : 0;
    }

    public void loadSameLikeUsers() {
        // Each success handler is resolved to the deliverData overload for its response type.
        request(LOAD_SAME_LIKE, registerLoadSameLike(), users -> deliverData(users), e -> onErrorLoadSameLike(e));
    }

    public void loadBullet() {
        // Skips the call while an earlier bullet request has not finished, so windows do not
        // overlap.
        if (!isLoadBulletFinish) {
            return;
        }
        isLoadBulletFinish = false;
        request(LOAD_BULLET, registerLoadBullet(), comments -> deliverData(comments), e -> onErrorLoadBullet(e));
    }

    public void sendBullet() {
        request(SEND_BULLET, registerSendBullet(), comment -> deliverData(comment), e -> onErrorSendBullet(e));
    }

    protected void deliverData(MVoiceDetails data) {
        // Null details are ignored. Non-null ones are applied through loadVoiceInfoSuccess.
        Logs.e(mVolleyTag, Thread.currentThread().getName());
        if (data != null) {
            loadVoiceInfoSuccess(data);
        }
    }

    private void onErrorLoadVoiceInfo(Throwable throwable) {
        VolleyError volleyError = (VolleyError) throwable;
        if (VolleyErrors.baseError(volleyError) != null && VolleyErrors.baseError(volleyError).getCode() == 20301) {
            APPConfig.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MusicManager.getInstance().removeVoice(mVoiceInfo);
                    MusicManager.stopService();
                    MusicManager.resetPlayState();
                    if (getView() != null) {
                        getView().finish();
                    }
                    APPConfig.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MusicManager.stopService();
                            MusicManager.resetPlayState();
                        }
                    }, 500);
                }
            }, 500);

            VoiceDBHelper.getInstance().delete(mVoiceInfo);
            PlayHistoryDBHelper.getInstance().deleteById(mVoiceInfo.id);
            OfflineDBHelper.deleteByVoice(mVoiceInfo);
        }
    }

    private void onErrorLoadSameLike(Throwable throwable) {

    }

    private void onErrorLoadBullet(Throwable throwable) {
        isLoadBulletFinish = true;
    }

    /**
     * When the server's base error code is 20711, shows the coins dialog. Any exception raised
     * while inspecting the error is printed and not thrown.
     */
    private void onErrorSendBullet(Throwable throwable) {
        try {
            if (throwable instanceof VolleyError) {
                VolleyError volleyError = (VolleyError) throwable;
                if (volleyError != null && VolleyErrors.baseError(volleyError) != null && VolleyErrors.baseError(volleyError).getCode() == 20711) {
                    showCoinsNotEnough();
                }
            }

        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Builds the message and title as grey HTML. The dialog's button opens the coin payment dialog
     * from the fragment's activity.
     */
    private void showCoinsNotEnough() {
        Spanned message = StringUtils.getHtmlString(getView().getString(com.ixronix.echo.R.string.banlance_not_enough), "#666666");

        Spanned title = StringUtils.getHtmlString(getView().getString(com.ixronix.echo.R.string.now_recharge), "#666666");
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayDialogFragment.showCoinsDialog(getView().getActivity(), null);
            }
        };
        EchoCommonDialog.showFromFragment((LibFragment) getView(), 0, com.ixronix.echo.R.string.danmu_coin_lock, message, title, com.ixronix.echo.R.string.buy_coins, clickListener);
    }

    private void deliverData(RespUsers respUsers) {
        if (isCurrentVoiceRequest(respUsers)) {
            respUsers.getResult().getData();
        }
    }

    /**
     * False when no voice or no id is set. Otherwise the response's request tag must equal the
     * current voice id.
     */
    private boolean isCurrentVoiceRequest(BaseResponse resp) {
        return mVoiceInfo != null && mVoiceInfo.getId() != null && mVoiceInfo.getId().equals(resp.getRequestTag());
    }

    /**
     * The flag is cleared and the page moves forward even when the response is stale. The holder
     * receives the window's start: if the page was 37 before this call, the holder gets 37 and the
     * page becomes 37 plus DanmuPageDuration.
     */
    private void deliverData(RespComments respComments) {
        isLoadBulletFinish = true;
        mDanmuPage += DanmuPageDuration;
        if (isCurrentVoiceRequest(respComments)) {
            getView().mEchoMusicDetailDanmakuHolder.setComment(respComments, mDanmuPage - DanmuPageDuration);
        }
    }

    /**
     * A send result is handed to the view only if it belongs to the voice still shown.
     */
    private void deliverData(RespComment respComment) {
        if (isCurrentVoiceRequest(respComment)) {
            getView().deliverData(respComment, getVoiceInfo());
        }
    }

    /**
     * Replaces the current details and marks them refreshed. A 3D voice triggers the headset
     * check, and a liked voice triggers the same-like users load.
     */
    private void loadVoiceInfoSuccess(MVoiceDetails respVoiceInfo) {
        mVoiceInfo = respVoiceInfo;
        mVoiceInfo.setModelRefresh();

                /*  检测是否有插电式插入设备   */
        if (mVoiceInfo.is3D()) {
            MusicBroadcastReceiver.isHeadsetConnected();
        }

        if (mVoiceInfo.islike()) {
            loadSameLikeUsers();
        }
    }

    /**
     * Counts as a voice change only while the view is resumed and the playing id differs from the
     * stored one. In that case, or when nothing is stored, MusicManager's current details are
     * adopted. The result can still be null.
     */
    protected MVoiceDetails checkIsVoiceChange(PlayResult result) {
        MVoiceDetails info = getVoiceInfo();
        boolean isVoiceChange = info != null && !result.id.equals(info.getId()) && getView().isResumed();
        if (info == null || isVoiceChange) {
            info = MusicManager.getInstance().getCurrentDetails();
            setVoiceInfo((MVoiceDetails) info);
        }
        return info;
    }

    protected void checkIsNeed2LoadBullet(PlayResult playResult) {

        // Playback back under one second after having moved means it restarted, so paging starts
        // again from 0.
        if (playResult.progress.getSeconds() < 1 && getDanmuPage() != 0 && lastProcess != 0) {
            setDanmuPage(0);
        }
        int currentDanmuPage = getDanmuPage();
        MVoiceDetails currentVoice = getVoiceInfo();

        // Danmaku loads only while this voice is the one playing, danmaku is switched on, and the
        // view is resumed.
        if (currentVoice != null && MusicManager.isCurrentVoice(currentVoice) && getView().isDanmuOpen() && getView().isResumed()) {
            // A jump from the previous position counts as a drag. The danmaku view seeks to the
            // new second, the page is set to it, and the next window is loaded from there.
            if (isDragSeekBar(playResult.progress.getSeconds()) && isLoadBulletFinish) {
                doWhenUseView(fragment -> fragment.seekTo(playResult.progress.getSeconds()));
                setDanmuPage(playResult.progress.getSeconds());
                Logs.e("DanmuDensityFilter", " isDragSeekBar   " + playResult.progress.getSeconds());
                isLoadBulletFinish = true;
                loadBullet();
            } else if (reachLastLoadPosition(playResult.progress.getSeconds()) && isLoadBulletFinish) {//到达上次请求位置
                Logs.e("DanmuDensityFilter", " reachLastLoadPosition   " + playResult.progress.getSeconds());
                loadBullet();
            }
        }
        // Updated on every call, even when nothing loads, so drag detection always compares two
        // consecutive updates.
        lastProcess = playResult.progress.getSeconds();
    }

    private boolean reachLastLoadPosition(int currentProcess) {
        // For example, with the page at 60: position 52 gives a difference of 8, under 10, so
        // true; position 45 gives false; position 75 is past the page, so true.
        return Math.abs(currentProcess - getDanmuPage()) < 10 || currentProcess > getDanmuPage();
    }

    private boolean isDragSeekBar(int currentProcess) {
        // For example, 40 then 43 counts as a drag, while 40 then 42 does not.
        return Math.abs(currentProcess - lastProcess) > 2;//用当前的进度减去上一次的进度 绝对值大于2
    }

    private final int minDuration = 10;
    private final int minSeekDuration = 2;
    /**
     * DanmuDensityFilter's window in milliseconds, turned into whole seconds by integer division.
     * This is how far one bullet request reaches and how far each load moves the page.
     */
    private final int DanmuPageDuration = DanmuDensityFilter.windowMs / 1000;

    public EchoMusicDetailsListPresenter setVoiceInfo(MVoiceDetails voiceInfo) {
        mVoiceInfo = voiceInfo;
        return this;
    }

    public EchoMusicDetailsListPresenter setDanmuPage(int mDanmuPage) {
        this.mDanmuPage = mDanmuPage;
        return this;
    }

    public int getDanmuPage() {
        return mDanmuPage;
    }

    /**
     * Only one banner request is kept running. When a banner arrives, it is stored on the current
     * voice and the 3D holder is refreshed. The dialog appears only when show_alert is 1. Errors
     * are ignored.
     */
    private void check3DHeadPhoneDialog() {
        if (threeDSubscription != null && !threeDSubscription.isUnsubscribed()) {
            threeDSubscription.unsubscribe();
        }
        threeDSubscription = getApiSound().getThreeDPhone(getVoiceInfo().id).compose(RxFunctions.applyNetSchedulers())
                                  .subscribe(banner -> {
                                      doWhenUseView(fragment -> {
                                          if (banner.getResult() == null || banner.getResult().getBanner() == null) {
                                              return;
                                          }
                                          getVoiceInfo().setBanner(banner.getResult().getBanner());
                                          fragment.updateThreeDPhoneHolder();
                                      });

                                      if (banner.getResult() == null || banner.getResult().getShow_alert() != 1) {
                                          return;
                                      }
                                      doWhenUseView(fragment ->
                                              fragment.showThreeDHeadPhoneDialog(banner.getResult().getBanner()));

                                  }, (e) -> {
                                  });
        add(threeDSubscription);
    }

    /**
     * The id is captured before the request. The result is applied only if the view exists, the
     * voice has not changed, and the list is non-empty. In that case the menu, top bar and like
     * state are refreshed. Errors are ignored.
     */
    private void loadBell() {
        final String soundId = mVoiceInfo.getId();
        RetrofitApi.create2(ApiBells.class)
                .getBellBySound(soundId)
                .compose(RxUtils.observeIoToMain())

                .subscribe(list -> {
                    if (getView() != null && soundId.equals(mVoiceInfo.getId()) && list != null && list.getResult() != null && list.getResult().getData() != null && list.getResult().getData().size() != 0) {
                        mVoiceInfo.setMBellsList(list.getResult());
                        getView().updateTopMenu();
                        getView().updateTopBar();
                        MusicManager.updateLikeState(mVoiceInfo);
                    }

                }, Actions.empty());
    }

    /**
     * Created on first use with mVolleyTag, then reused.
     */
    private BeatApi getApiGame() {
        if (mAPIGame == null) {
            mAPIGame = new BeatApi(mVolleyTag);
        }
        return mAPIGame;
    }

    /**
     * Needs the id to parse as an integer. A non-numeric id becomes -1, and the method then
     * returns without a request.
     */
    private void loadSoundScoreRankList() {

        int id;
        try {
            id = Integer.valueOf(mVoiceInfo.id);
        } catch (Exception e) {
            id = -1;
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        if (id == -1) {
            return;
        }
        final String soundId = mVoiceInfo.id;
        // The captured soundId lets the reply be dropped if the voice has changed. Replies with no
        // result are filtered out, and the list is applied only when it is non-empty.
        add(getApiGame().getSoundScoreRankList(new EmptyResponseListener<>(), "" + id, 10, 0)
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(list -> {
                    return list.getResult() != null;
                })
                .subscribe(list -> {
                    if (getView() != null && soundId.equals(mVoiceInfo.id) && list.getResult().getRank_list() != null &&
                            list.getResult().getRank_list().size() != 0) {
                        mVoiceInfo.setMSoundRankList(list.getResult());
                        getView().updateAuthor();
                        getView().updateTopBar();
                        MusicManager.updateLikeState(mVoiceInfo);
                    }

                }, e -> {
                }));
    }

    protected void loadBellAndSoundRank(MVoiceDetails voiceDetails) {
        // Each side load starts only when its flag on the details equals 1.
        if (voiceDetails.getIs_has_bells() == 1) {//是否有铃声
            loadBell();
        }
        if (voiceDetails.getShow_beat() == 1) {//是否是歌曲
            loadSoundScoreRankList();
        }
    }

    private ApiSound getApiSound() {
        return RetrofitApi.create2(ApiSound.class);
    }

    /**
     * Runs only when the given details still match the current voice. The rank is stored on the
     * given object, and the gift views are refreshed. Errors are ignored.
     */
    protected void loadGiftRank(MVoiceDetails voiceDetails) {
        if (mVoiceInfo.getId().equals(voiceDetails.getId())) {
            add(getApiSound().getGiftRank(voiceDetails.getId(), 1, 20)
                        .compose(RxUtils.observeIoToMain())
                        .subscribe(new HttpSubscriber<RespRankUsers>() {
                            @Override public void deliverResponse(RespRankUsers respRankUsers) {
                                if (respRankUsers == null || respRankUsers.getResult() == null) {
                                    return;
                                }
                                voiceDetails.setGiftRank(respRankUsers.getResult());
                                getView().updateGiftRank();
                                getView().updateGift();
                            }

                            @Override
                            public void onErrorResponse(ApiException apiException) {

                            }
                        }));
        }
    }

    private Subscription threeDSubscription;

    /**
     * The result is cast to PreAdvertData, and its ad is handed to the fragment once a view is
     * available.
     */
    private void getDanmuAd() {
        getApiSound().getDanmuAd("17")
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(new HttpSubscriber<RespAdvert>() {
                    @Override
                    public void deliverResponse(RespAdvert advert) {
                        doWhenUseView(fragment -> {
                            fragment.setDanmuAd(((RespAdvert.PreAdvertData) advert.getResult()).getAd());
                        });
                    }
                });
    }
}
