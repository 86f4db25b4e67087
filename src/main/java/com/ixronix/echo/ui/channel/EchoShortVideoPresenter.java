/*
 * Loads the short-video screen's voice and pages its bullets in step with playback. onCreate reads
 * the voice from the fragment arguments, shows it and then refreshes it from the server.
 * checkIsNeed2LoadBullet is fed each PlayResult and decides when to fetch; loadBullet sends the
 * request, and deliverData moves mDanmuPage forward by DanmuPageDuration. isLoadBulletFinish
 * allows one page load at a time. Requests are tagged with the voice id, and answers are ignored
 * if the stored voice changed in the meantime.
 */
package com.ixronix.echo.ui.channel;

import com.ixronix.android.data.model.VolleyErrors;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.danmu.DanmuDensityFilter;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.EmptyResponseListener;
import com.ixronix.echo.data.model2.RespComments;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.data.retrofit.ApiSound;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.index.PayDialogFragment;
import com.ixronix.echo.ui2.common.EchoCommonDialog;

import java.io.Serializable;

import rx.Observable;

public class EchoShortVideoPresenter extends BasePresenter<EchoShortVideoFragment> {

    /**
     * Progress in seconds from the previous PlayResult, used to detect seeks and restarts.
     */
    private int lastProcess;
    private MVoiceDetails mVoiceDetails;
    private SoundApi mApiVoice2;
    private final int LOAD_BULLET = 2;
    private final int SEND_BULLET = 3;

    /**
     * False while a bullet page request is in flight.
     */
    private boolean isLoadBulletFinish = true;
    /**
     * Start second of the next bullet page to request; seeks and restarts also move it.
     */
    public int mDanmuPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only while the view is available. A voice passed as KEY_VOICE_INFO_ECHO is shown at
        // once and then reloaded.
        doWhenUseView((fragment) -> {

            if (fragment.getArguments() != null) {
                MVoiceDetails details =
                        (MVoiceDetails) fragment.getArguments().getSerializable("KEY_VOICE_INFO_ECHO");
                setVoiceDetails(details);

                source = details.getWeb_source();
                fragment.setData(details);
                loadData();
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private String source;

    /**
     * The fresh result replaces both the stored details and the fragment's data. The web source
     * read from the arguments is copied onto it first so that the value carries over.
     */
    public void loadData() {
        getApiSound().getSoundInfo(getVoicdInfo().getId()).compose(RxFunctions.applyNetSchedulers()).subscribe(new HttpSubscriber<RespVoiceInfo>() {
            @Override
            public void deliverResponse(RespVoiceInfo response) {
                doWhenUseView((fragment) -> {

                    response.getResult().setWeb_source(source);
                    setVoiceDetails(response.getResult());
                    fragment.setData(response.getResult());
                });
            }
        });
    }

    private SoundApi getApiVoice() {
        if (mApiVoice2 == null) {
            mApiVoice2 = new SoundApi(mVolleyTag);
        }
        return mApiVoice2;
    }

    long mLastLoadInfoTime;

    private ApiSound getApiSound() {
        return RetrofitApi.create2(ApiSound.class);
    }

    /**
     * Starts at whichever is later, the playback position or the page already reached. At 5
     * seconds with mDanmuPage 30 the request starts at 30, and after a seek to 80 it starts at 80.
     * The voice id becomes the request tag.
     */
    private Observable<RespComments> registerLoadBullet() {
        int page = Math.max(MusicManager.getInstance().getCurrentSeconds(), mDanmuPage);
        setDanmuPage(page);
        return getApiVoice().getNewBullets(new EmptyResponseListener(),
                getBulletSoundId(), page, DanmuPageDuration).setTag((Serializable) getVoicdInfo().getId()).toObservable();
    }

    private String getBulletSoundId() {
        return getVoicdInfo().getId();
    }

    private Observable<RespComment> registerSendBullet() {
        String id = getVoicdInfo().getId();
        return getApiVoice().addBullet(null,
                getBulletSoundId(),
                getView().getCommentContent(),
                getView().getCommentStartTime(),
                getCommentDuration(),
                1,
                getView().getCommentTypeId()).setTag((Serializable) id).toObservable().doAfterTerminate(() -> getView().enableBtnSend());
    }

    /**
     * Time from the comment's start to the current playback second, for example 50 minus 45 gives
     * 5; it is 0 when another voice is current.
     */
    private int getCommentDuration() {
        return MusicManager.isCurrentVoice(getVoicdInfo()) ?
                (MusicManager.getInstance().getCurrentSeconds() - getView().getCommentStartTime()) :
                0;
    }

    public void loadBullet() {

        /**
         * 正在加载,就不再加载了
         */
        if (!isLoadBulletFinish) {
            return;
        }

        isLoadBulletFinish = false;
        // Both outcomes reset isLoadBulletFinish, through deliverData or onErrorLoadBullet.
        request(LOAD_BULLET, registerLoadBullet(), comments -> deliverData(comments),
                e -> onErrorLoadBullet(e));

    }

    public void sendBullet() {
        // Sending has no in-flight guard; registerSendBullet re-enables the send button when the
        // request terminates.
        request(SEND_BULLET, registerSendBullet(), comment -> deliverData(comment), e -> onErrorSendBullet(e));

    }

    /**
     * Page width in seconds: windowMs divided by 1000 with truncation, so 30000 would give 30.
     */
    private final int DanmuPageDuration = DanmuDensityFilter.windowMs / 1000;

    private final int minDuration = 10;

    private final int minSeekDuration = 2;

    /**
     * The page advances even when the answer belongs to an earlier voice. setComment receives the
     * start of the page just loaded: page 30 with width 30 moves to 60, and 30 is passed.
     */
    private void deliverData(RespComments data) {

        isLoadBulletFinish = true;
        mDanmuPage += DanmuPageDuration;
        if (isCurrentVoiceRequest(data)) {
            getView().setComment(data, mDanmuPage - DanmuPageDuration);
        }
    }

    /**
     * Compares the stored voice id with the tag set on the request, so answers that arrive after a
     * voice switch are dropped.
     */
    private boolean isCurrentVoiceRequest(BaseResponse response) {
        return (getVoicdInfo() != null && getVoicdInfo().getId() != null &&
                getVoicdInfo().getId().equals(response.getRequestTag()));
    }

    private void deliverData(RespComment data) {
        if (isCurrentVoiceRequest(data)) {
            getView().deliverData(data, getVoicdInfo());
        }
    }

    private void onErrorLoadBullet(Throwable e) {

        isLoadBulletFinish = true;
    }

    private void onErrorLoadSameLike(Throwable e) {

    }


    /**
     * Only a VolleyError whose base error carries code 20711 opens the coins dialog. Any other
     * failure, and any exception thrown by the check, ends with a printed stack trace at most.
     */
    private void onErrorSendBullet(Throwable e) {
        try {
            if (e instanceof VolleyError) {
                VolleyError error = (VolleyError) e;
                if (error != null && VolleyErrors.baseError(error) != null) {
                    if (VolleyErrors.baseError(error).getCode() == 20711) {
                        showCoinsNotEnough();
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void showCoinsNotEnough() {

        Spanned left = StringUtils.getHtmlString(getView().getString(R.string.banlance_not_enough), "#666666");
        Spanned right = StringUtils.getHtmlString(getView().getString(R.string.now_recharge), "#666666");

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayDialogFragment.showCoinsDialog(getView().getActivity(), null);
            }
        };

        EchoCommonDialog.showFromFragment((LibFragment) getView(), 0, R.string.danmu_coin_lock, left, right, R.string.buy_coins, onClickListener);
    }

    /**
     * Adopts MusicManager's current details when none are stored, or when the playing id differs
     * while the fragment is resumed; otherwise the stored voice is kept.
     */
    protected MVoiceDetails checkIsVoiceChange(PlayResult result) {

        MVoiceDetails info = getVoicdInfo();

        boolean isVoiceChange = (info != null && !result.id.equals(info.getId()) && getView()
                .isResumed());

        if (info == null || isVoiceChange) {
            info = MusicManager.getInstance().getCurrentDetails();
            setVoiceDetails(info);
        }

        return info;
    }


    protected void checkIsNeed2LoadBullet(PlayResult result) {

        // Progress under one second after earlier progress means playback restarted, so paging
        // begins again at 0.
        if (result.progress.getSeconds() < 1 && getDanmuPage() != 0 && lastProcess != 0) {
            setDanmuPage(0);
        }

        getDanmuPage();

        // Loads happen only for the playing voice, with bullets open and the fragment resumed.
        if ((getVoicdInfo() != null && getVoicdInfo().equals(MusicManager.getCurrentVoice())
                && getView().isDanmuOpen() && getView().isResumed())) {

            // A jump of more than minSeekDuration seconds counts as a seek. From 40 to 12, the
            // fragment seeks to 12, the page is reset to 12 and a load starts there.
            if (isDragSeekBar(result.progress.getSeconds()) && isLoadBulletFinish) {
                doWhenUseView((fragment)->fragment.seekTo(result.progress.getSeconds()));
                setDanmuPage(result.progress.getSeconds());
                Logs.e("DanmuDensityFilter", " isDragSeekBar   " + result.progress.getSeconds());
                isLoadBulletFinish = true;
                loadBullet();

            } else if (reachLastLoadPosition(result.progress.getSeconds()) && isLoadBulletFinish) {
                Logs.e("DanmuDensityFilter", " reachLastLoadPosition   " + result.progress.getSeconds());
                loadBullet();
            }

        }
        // Stored after the checks so the next call compares against this reading.
        lastProcess = result.progress.getSeconds();
    }

    private boolean reachLastLoadPosition(int position) {
        return Math.abs(position - getDanmuPage()) < minDuration || position > getDanmuPage();
    }

    private boolean isDragSeekBar(int position) {
        return Math.abs(position - lastProcess) > minSeekDuration;
    }

    public void setDanmuPage(int mDanmuPage) {
        this.mDanmuPage = mDanmuPage;
    }

    public int getDanmuPage() {
        return mDanmuPage;
    }

    public MVoiceDetails getVoicdInfo() {
        return mVoiceDetails;
    }

    public void setVoiceDetails(MVoiceDetails mVoiceDetails) {
        this.mVoiceDetails = mVoiceDetails;
    }
}
