/*
 * Publishes a recorded voice or video work for the fragment the presenter is bound to. publish()
 * validates the fragment's inputs. upload() then runs the file uploads in a fixed order: mixed
 * voice, cover image, video, original voice. Each upload stores its resulting URL in a field.
 * updateUploadStatus() submits the work to ApiVoice once the URLs its mode needs are set. When the
 * song info carries a camp id, the API result is kept in mResult and joinComp() sends it to
 * ApiStarSinger.completeSongs; a later publish() with mResult set skips straight to that step.
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.MessageUtil;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiStarSinger;
import com.ixronix.echo.data.model2.record.RespSoundId;
import com.ixronix.echo.data.model2.record.SoundIdModel;
import com.ixronix.echo.data.model2.ugc.FilterConfig;
import com.ixronix.echo.data.retrofit.ApiVoice;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui2.record.echolist.EchoMyEchoListActivity;
import com.ixronix.echo.ui2.ugc.manager.UgcActivityCleaner;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PublishRecordVideoPresenter extends BasePresenter<PublishRecordVideoFragment> {

    /**
     * Result of the last successful ApiVoice submission, stored only when the song info has a camp
     * id. It is kept after a failed joinComp(), so upload() can retry the join without uploading
     * again.
     */
    private SoundIdModel mResult;
    private String mUploadCoverSource;// 上传到七牛后的地址
    private String mUploadVideoSource;// 上传到七牛后的地址
    private String mUploadVoiceSource;// 上传到七牛后的地址
    private String mUploadOriginVoiceSource;// 上传到七牛后的地址
    public void init() {
        doWhenUseView(new Action1<PublishRecordVideoFragment>() {
            @Override
            public void call(PublishRecordVideoFragment fragment) {
                onViewReady(fragment);

            }

            public void onViewReady(PublishRecordVideoFragment fragment) {
            }
        });
    }

    /**
     * 发布
     */
    public void publish() {
        showDebugMessage("发布");
        doWhenUseView(new Action1<PublishRecordVideoFragment>() {
            @Override
            public void call(PublishRecordVideoFragment fragment) {
                onViewReady(fragment);

            }

            public void onViewReady(PublishRecordVideoFragment fragment) {
                if (checkParameters(fragment)) {
                    upload();
                }
            }
        });

    }

    /**
     * Returns false and toasts at the first rule that fails, in this order: non-empty name,
     * non-empty cover path, then the intro length from StringUtils.calculateLength against twice
     * mMaxTextCount. For example, with mMaxTextCount 50 an intro measuring 101 is rejected and one
     * measuring 100 passes.
     */
    private boolean checkParameters(PublishRecordVideoFragment fragment) {
        if (TextUtils.isEmpty(fragment.getPublishName())) {
            fragment.toast(R.string.please_input_product_name);
            return false;
        }

        if (TextUtils.isEmpty(fragment.getCoverPicPath())) {
            fragment.toast(R.string.please_choose_cover);
            return false;
        }

        if (StringUtils.calculateLength(fragment.getPublishInfo()) > (fragment.mMaxTextCount * 2)) {
            fragment.toast(R.string.campaign_exceed_number_limit);
            return false;
        }
        return true;
    }

    /**
     * 先上传文件再上传到api
     */
    private void upload() {
        doWhenUseView(new Action1<PublishRecordVideoFragment>() {
            @Override
            public void call(PublishRecordVideoFragment fragment) {
                onViewReady(fragment);

            }

            public void onViewReady(final PublishRecordVideoFragment fragment) {
                // 如果已经有上传了音频直接拿上传的id去请求api
                if (mResult != null) {
                    String champId=fragment.getCoverSongInfo().getCamp_id();
                    if(!TextUtils.isEmpty(champId)){
                        // 是 P 台
                        joinComp();
                        return;
                    }
                }

                fragment.setProgressBarCancelable(false);
                fragment.showProgress(R.string.publishing);
                // The fields are cleared before each run, so URLs from an earlier attempt cannot
                // satisfy the checks in updateUploadStatus or the cover filter in uploadImage.
                mUploadVideoSource = "";
                mUploadVoiceSource = "";
                mUploadCoverSource = "";
                mUploadOriginVoiceSource="";
                // Each flatMap starts the next upload for every item the previous stage lets
                // through its filter. Every item that reaches the end calls updateUploadStatus,
                // which submits only when the required URLs are present. A stream error is shown
                // and the progress hidden via showError.
                uploadResultVoice(fragment)
                        .flatMap(progress -> uploadImage(fragment))
                        .flatMap(progress -> uploadVideo(fragment))
                        .flatMap(progress -> uploadOriginVoice(fragment))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(progress -> updateUploadStatus(fragment), e -> {
                            if (e != null) {
                                showError(e.getMessage());
                            }
                        });
            }
        });

    }

    /**
     * Uploads the unprocessed recording and records its URL; only items for which
     * progress.finish() holds reach the subscriber.
     */
    private Observable<UploadProxy.Progress> uploadOriginVoice(PublishRecordVideoFragment fragment) {
        if (TextUtils.isEmpty(fragment.getOriginAudioPath())) {
            // 不需要原始的录音文件，
            return Observable.just(null);
        }
        return UploadUtil.uploadFileToQiniuRx(fragment.getOriginAudioPath(), UploadProxy.FileType.scope_sound).map((progress) -> {
            if (fragment.isVoiceMode() && progress.getError() != null) {
                showError(progress.getError().getMessage());
            } else if (progress.complete()) {
                mUploadOriginVoiceSource = progress.getUrl();
            } else {
                showProgress(getString(R.string.voice_uploading) + progress.getProgress());
            }
            return progress;
        }).filter(progress -> {
            return progress.finish();
        });
    }

    /**
     * 上传混音
     */
    private Observable<UploadProxy.Progress> uploadResultVoice(final PublishRecordVideoFragment fragment) {
        // Progress errors are reported only in voice mode. In voice mode only complete() items
        // start the cover upload; otherwise any finish() item does, so the chain can go on without
        // mUploadVoiceSource being set when finish() holds but complete() does not.
        return UploadUtil.uploadFileToQiniuRx(fragment.getVoiceFilePath(), UploadProxy.FileType.scope_sound).map((progress) -> {
            if (fragment.isVoiceMode() && progress.getError() != null) {
                showError(progress.getError().getMessage());
            } else if (progress.complete()) {
                mUploadVoiceSource = progress.getUrl();
            } else {
                showProgress(getString(R.string.voice_uploading) + progress.getProgress());
            }
            return progress;
        }).filter(progress -> {
            return fragment.isVoiceMode() ? progress.complete() : progress.finish();
        });
    }

    /**
     * 上传图片
     */
    private Observable<UploadProxy.Progress> uploadImage(PublishRecordVideoFragment fragment) {
        // 上传图片
        return UploadUtil.uploadFileToQiniuRx(fragment.getCoverPicPath(),
                UploadProxy.FileType.scope_image).map(progress -> {
            if (progress.getError() != null) {
                showError(progress.getError().getMessage());
            } else if (progress.complete()) {
                mUploadCoverSource = progress.getUrl();
            } else {
                showProgress(getString(R.string.pic_uploading) + progress.getProgress());
            }
            return progress;
        }).filter(progress -> {
            // The filter reads the field, not the progress, so no item passes until a completed
            // upload has stored the cover URL. Because upload() reset the field to empty, earlier
            // progress items are dropped.
            return !TextUtils.isEmpty(mUploadCoverSource);
        });
    }

    /**
     * 上传视频
     */
    private Observable<UploadProxy.Progress> uploadVideo(final PublishRecordVideoFragment fragment) {
        // In voice mode no video is uploaded; one null item moves the chain on to the original
        // voice upload and leaves mUploadVideoSource empty.
        if (fragment.isVoiceMode()) {
            return Observable.just(null);
        }
        return UploadUtil.uploadFileToQiniuRx(fragment.getVideoFilePath(),
                UploadProxy.FileType.scope_video).map(progress -> {
            if (progress.getError() != null) {
                showError(progress.getError().getMessage());
            } else if (progress.complete()) {
                mUploadVideoSource = progress.getUrl();
            } else {
                showProgress(getString(R.string.video_uploading) + progress.getProgress());
            }
            return progress;
        }).filter(progress -> {
            return !fragment.isVoiceMode() ? progress.complete() : progress.finish();

        });
    }

    /**
     * Shared error reporter for the upload steps: it shows the message and hides the presenter's
     * progress.
     */
    private void showError(String message) {
        MessageUtil.showMessage(message);
        hideProgress();
    }

    /**
     * 更新上传的状态
     */
    private void updateUploadStatus(PublishRecordVideoFragment fragment) {
        // Nothing is submitted until both URLs of the mode's pair are present: cover and video in
        // video mode, cover and voice in voice mode.
        if (fragment.isVideoMode()) {
            if (!TextUtils.isEmpty(mUploadCoverSource) && !TextUtils.isEmpty(mUploadVideoSource)) {
                // Example: in video mode, if the voice step stored no URL, mUploadVoiceSource
                // becomes the video URL, so uploadVoice still gets a non-empty voice argument.
                if (TextUtils.isEmpty(mUploadVoiceSource)) {
                    mUploadVoiceSource = mUploadVideoSource;
                }
                submitToApi(fragment);
            }
        } else if (fragment.isVoiceMode()) {
            if (!TextUtils.isEmpty(mUploadCoverSource) && !TextUtils.isEmpty(mUploadVoiceSource)) {
                submitToApi(fragment);
            }
        }
    }

    private void submitToApi(final PublishRecordVideoFragment fragment) {
        fragment.showProgress(R.string.publishing);
        // A null filter config sends an empty effect string as the last argument.
        FilterConfig filterConfig = fragment.getFilterConfig();
        // 上传图片和声音资源成功后上传信息
        RetrofitApi.create2(ApiVoice.class)
                .uploadVoice(
                        mUploadVoiceSource,
                        mUploadCoverSource,
                        mUploadOriginVoiceSource,// 录音原始文件地址
                        fragment.getPublishInfo(),// 介绍
                        fragment.getPublishName(),// 声音名称
                        "0",
                        "1",
                        fragment.getCoverSongInfo().getDuration(),
                        3,
                        fragment.getPublishTag(),// 标签
                        fragment.isChooseCopyright() ? "1" : "0",// 1：设置为版权保护；0：无
                        mUploadVideoSource,// 上传视频的视频源
                        fragment.getCoverSongInfo().getIs_recording_id(),// 录音id
                        fragment.getCoverSongInfo().getSongs_id(),// 绑定的songid
                        filterConfig != null ? filterConfig.getEffectParams() : ""// 视频特效
                ).compose(RxUtils.observeIoToMain()).subscribe(new HttpSubscriber<RespSoundId>() {
                    @Override
                    public void deliverResponse(RespSoundId respSoundId) {
                        showDebugMessage("发布完成");
                        fragment.hideProgress();
                        String champId = fragment.getCoverSongInfo().getCamp_id();
                        final SoundIdModel result = respSoundId.getResult();
                        // Without a camp id the share dialog is shown directly. Its click closes
                        // the UGC activities and opens EchoMyEchoListActivity, but only while the
                        // fragment still has an activity.
                        if (TextUtils.isEmpty(champId)) { // 不是 P 台
                            android.view.View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View v) {
                                    if (fragment.getActivity() != null) {
                                        UgcActivityCleaner.finishUgcActivities();
                                        EchoMyEchoListActivity.open(fragment.getActivity(), 1);
                                    }
                                }
                            };
                            ShareManager.showPublishShareDialog(fragment.getActivity(), result.getWork_share_name(), result.getWork_share_info(), result.getWork_share_url(), result.getWork_share_pic(), result.getSound_id(), mOnClickListener);
                        } else {
                            // mResult must be assigned before joinComp(), which reads its sound id
                            // and share fields.
                            mResult = result;
                            joinComp();
                        }
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        showDebugMessage("发布失败");
                        // On failure only the progress is hidden. The next publish() clears the
                        // URL fields and uploads again, because mResult was not set.
                        fragment.hideProgress();
                    }
                });

    }

    /**
     * P 台
     */
    private void joinComp() {
        doWhenUseView(new Action1<PublishRecordVideoFragment>() {
            @Override
            public void call(PublishRecordVideoFragment fragment) {
                onViewReady(fragment);

            }

            public void onViewReady(final PublishRecordVideoFragment fragment) {
                // Progress is raised both directly and through RxFunctions.addProgressBar on the
                // request; both callbacks call hideProgress.
                addProgressBar();
                RetrofitApi.create2(ApiStarSinger.class).completeSongs(fragment.getCoverSongInfo().getCamp_id(), mResult.getSound_id(), fragment.getCoverSongInfo().getSongs_id()).compose(RxUtils.observeIoToMain()).compose(RxFunctions.addProgressBar(PublishRecordVideoPresenter.this)).subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                        hideProgress();
                        ShareManager.showPublishShareDialog2(fragment.getActivity(), mResult.getWork_share_name(), mResult.getWork_share_info(), mResult.getWork_share_url(), mResult.getWork_share_pic(), mResult.getSound_id(), new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                // The share dialog's click posts SHARE_FINISH_FOR_REACT before
                                // closing the UGC activities.
                                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SHARE_FINISH_FOR_REACT);
                                UgcActivityCleaner.finishUgcActivities();
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        hideProgress();
                        // With error code 30007 the UGC activities are closed. Any other error
                        // only hides progress and keeps mResult, so the next publish() retries
                        // joinComp() without uploading.
                        if (error.getError() != null && error.getError().getCode() == 30007) { // 已加入 P 台
                            UgcActivityCleaner.finishUgcActivities();
                        }
                    }
                });
            }
        });
    }

    private void showDebugMessage(String message) {
    }


    /***
     * 更换封面
     */
    public void changeCover() {
        doWhenUseView(new Action1<PublishRecordVideoFragment>() {
            @Override
            public void call(PublishRecordVideoFragment fragment) {
                onViewReady(fragment);
            }

            public void onViewReady(final PublishRecordVideoFragment fragment) {
                fragment.showBottomChoosePicDialog();
            }
        });
    }
}
