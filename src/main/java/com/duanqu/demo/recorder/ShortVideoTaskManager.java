/*
 * Prepares recorded clips for publishing. Each clip's original file is split into a speed-adjusted
 * video track and, unless a details object is given, a PCM audio track, through tasks whose
 * BehaviorSubjects are stored on the clip so that concurrent callers share one running job.
 * finishAndUploadVideo waits for those separations, composes the clips with background music into
 * an mp4 named after its inputs, and hands the file to upload. upload sends it to storage,
 * registers it with the API, can save a watermarked copy, and closes the screen. All calls share
 * the static context and a subscription map keyed by the same inputs.
 */
package com.duanqu.demo.recorder;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.media.MediaFormat;
import android.os.Build;

import com.duanqu.demo.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.DigestUtils;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.data.model2.record.RespSoundId;
import com.ixronix.echo.data.model2.voice.Clip;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiVoice;
import com.ixronix.echo.manager.VideoLogoManager;
import com.ixronix.echo.manager.ToastManager;
import com.ixronix.echo.music.media.DefaultSeparationProcessor;
import com.ixronix.echo.music.media.AudioCutter;
import com.ixronix.echo.music.media.ShortVideoComposer;
import com.ixronix.echo.music.media.ffmpeg.TaskLooper;
import com.ixronix.echo.music.media.ffmpeg.WatermarkCommand;
import com.ixronix.echo.music.media.ffmpeg.VideoCommand;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.echo.utils.AutoSaveMvPrefs;
import com.ixronix.proxy.upload.UploadProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class ShortVideoTaskManager {

    /**
     * Preferences key that limits the publish tips dialog to one showing; publishFinish reads it
     * with a default of true and stores false on first use.
     */
    private static final String SHOULD_SHOW_PUBLISH_MV_TIPS = "SHOULD_SHOW_PUBLISH_MV_TIPS";
    public static final String TAG = "ShortVideoTaskManager";
    /**
     * Shared by every call; the compose progress callback in finishAndUploadVideo uses it
     * directly, so setContext must have supplied a screen before composing starts.
     */
    static       IContext                  mContext;
    /**
     * Holds the running pipeline for each getKey value, so a repeated call with the same clips and
     * background music cancels the earlier one.
     */
    static       Map<String,Subscription> mSubscriptionMap=new HashMap<>();

    public static void setContext(IContext context) {
        mContext = context;
    }

    /**
     * isMV is derived from details: when details is non-null only video separation is awaited,
     * otherwise both the audio and the video tracks are.
     */
    public static void finishAndUploadVideo(final ArrayList<Clip> clips,
            final String bgMusicPcm,
            final MediaFormat bgmFormat,
            final String rootFile,
            final MVoiceDetails details) {
        final long start=System.currentTimeMillis();
        if (mContext!=null){
            mContext.showProgress(AppProxy.getApp().getString(R.string.composing, ""));
        }
        // Example: clips with origins /r/a.mp4 and /r/b.mp4 plus background /r/m.pcm give the key
        // /r/a.mp4/r/b.mp4/r/m.pcm.
        final String key=getKey(clips, bgMusicPcm);
        // Unsubscribing the earlier run for the same key keeps its callbacks from also composing
        // and uploading the same input.
        if (mSubscriptionMap.containsKey(key)){
            mSubscriptionMap.get(key).unsubscribe();
            mSubscriptionMap.remove(key);
        }
        // merge emits one value per pending separation, and takeLast(1) holds them all until every
        // source completes and then delivers only the final one. For example, true and true for
        // two finished clips yield a single true.
        Subscription subscription=checkIsAlready(details!=null, clips)
                .takeLast(1)
                .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isAlready) {
                // A false result only hides the progress; nothing is composed.
                if (!isAlready) {
                    if (mContext != null) {
                        mContext.hideProgress();
                    }
                } else {
                    // Each clip becomes a composer item holding the original path, the separated
                    // video path as label, the speed, the separated audio as source, the duration
                    // and the audio format recorded by separateAudio.
                    List<ShortVideoComposer.ClipItem> clipItems=new ArrayList<>();
                    ShortVideoComposer.ClipItem clipItem;
                    for (Clip clip : clips) {
                        clipItem = new ShortVideoComposer.ClipItem();
                        clipItems.add(clipItem);
                        clipItem.videoPath = clip.getOrigin();
                        clipItem.label = clip.getVideo();
                        clipItem.speed = clip.getSpeedFactor();
                        clipItem.sourcePath = clip.getAudio();
                        clipItem.durationUs = clip.getDuration();
                        clipItem.format = clip.getMediaFormat();
                    }
                    // Naming the output after the md5 of the key lets the same inputs map to one
                    // file, which the existence check below relies on to skip composing.
                    final String result=rootFile+"/"+ DigestUtils.md5String(key)+ ".mp4";

                    // A file composed from the same clips already exists, upload it directly
                    if (new File(result).exists()){
                        upload(mContext, result, details, rootFile);
                    }else {
                        final ShortVideoComposer shortVideoComposer = new ShortVideoComposer(bgMusicPcm, bgmFormat, clipItems, result);
                        // The composer receives the logo path and the logo text computed for the
                        // recording size through these two setters.
                        shortVideoComposer.setBgmPath(VideoLogoManager.getInstance().getLogoPath());
                        String videoLogoText = VideoLogoManager.getInstance().getLogoText(RecordActivity.TEST_VIDEO_WIDTH, RecordActivity.TEST_VIDEO_HEIGHT);
                        shortVideoComposer.setVoicePath(videoLogoText);
                        shortVideoComposer.compose()
                                .compose(RxFunctions.<ShortVideoComposer.ComposeProgress>applyNetSchedulers())
                                .subscribe(new Action1<ShortVideoComposer.ComposeProgress>() {
                                    @Override
                                    public void call(ShortVideoComposer.ComposeProgress composeProgress) {
                                        Logs.timeConsuming(TAG+" MShortVideoCombiner combining:" + composeProgress + " 转码合成time", start);
                                        mContext.showProgress(AppProxy.getApp().getString(R.string.composing, StringUtils.sDecimalFormat0_00.format(composeProgress.progress)));
                                        // Only a progress value of exactly 1.0 triggers the
                                        // upload. That upload is posted as a Runnable, and the
                                        // temporary files are deleted right after upload is
                                        // called.
                                        if (composeProgress.progress == 1.0f) {
                                            APPConfig.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    upload(mContext, result, details, rootFile);
                                                    shortVideoComposer.deleteTempFiles();
                                                }
                                            });

                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // A failed compose only removes the temporary files.
                                        shortVideoComposer.deleteTempFiles();
                                    }
                                });
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed separation ends like a not-ready check: the progress is hidden.
                if (mContext != null) {
                    mContext.hideProgress();
                }
            }
        });
        // Stored after subscribe returns, so a later call with the same key can cancel this run.
        mSubscriptionMap.put(key,subscription);
    }


    /**
     * Decides from status codes and files alone and starts no work; status 3 marks a finished
     * separation. If a finished track's file has gone, the video status is reset to 0 so the next
     * checkIsAlready separates the video again, and the audio status is left as it is.
     */
    public static boolean isAlready(boolean isMV,Clip clip){
        if (isMV){
            boolean isAlready=clip.getStatus() == 3;
            if (isAlready){
                if (!new File(clip.getVideo()).exists()){
                    isAlready=false;
                    clip.setStatus(0);
                }
            }
            return isAlready;
        }else {
            boolean isAlready = (clip.getStatus() == 3 && clip.getStatus_audio() == 3);
            if (isAlready) {
                if (!new File(clip.getVideo()).exists()
                        || !new File(clip.getAudio()).exists()) {
                    isAlready = false;
                    clip.setStatus(0);
                }
            }
            return isAlready;
        }
    }

    /**
     * Wraps one clip in a list so that a single clip goes through the same merge logic.
     */
    public static Observable<Boolean> checkIsAlready(boolean isMV,final Clip clip) {
        final ArrayList<Clip> clips=new ArrayList<>();
        clips.add(clip);
        return checkIsAlready(isMV, clips);
    }

    /**
     * Builds one Observable for each separation still needed and merges them so they run
     * concurrently; null clips add nothing.
     */
    public static Observable<Boolean> checkIsAlready(boolean isMV,final ArrayList<Clip> clips) {
        List<Observable<Boolean>> all=new ArrayList<>();
        Observable<Boolean> o;
        for (final Clip clip : clips) {
            if (clip ==null){
                continue;
            }
            if (!isMV){
                // An audio status below 2 means no audio job has started or finished, so one is
                // started; only its final 1.0 progress passes, mapped to true.
                if (clip.getStatus_audio()<2){
                    o=separateAudio(clip)
                            .filter(f -> f == 1.0f)
                            .map(f -> (f == 1.0f));
                    all.add(o);
                }else if (clip.getStatus_audio()==2){
                    o=Observable.create(new Observable.OnSubscribe<Boolean>() {
                        @Override
                        public void call(Subscriber<? super Boolean> subscriber) {
                            // Wait for the running audio task; restart it if it is no longer queued
                            while (clip.getStatus_audio()==2 && clip.getOrigin()!= null){
                                Logs.e(TAG, "wait ..."+clip);
                                if (!TaskLooper.getInstance().contains(clip.getAudioTaskId())){
                                    separateAudio(clip)
                                            .subscribe(new Action1<Float>() {
                                                @Override
                                                public void call(Float f) {
                                                    if (f==1.0f){
                                                        subscriber.onNext(true);
                                                        subscriber.onCompleted();
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    subscriber.onNext(false);
                                                    subscriber.onCompleted();
                                                }
                                            });
                                    Logs.e(TAG, "checkIsAlready retry ..."+clip);
                                    return;
                                }else {
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            }
                            // Reached when polling sees the status leave 2, for example when it
                            // becomes 3 after the other caller's task finishes.
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }
                    }).subscribeOn(Schedulers.computation());
                    all.add(o);
                }
            }
            // A video status of 0, 1 or 2 calls separateVideo, which reuses the queued task when
            // one is running with status 2 or more and otherwise starts a new one.
            if (clip.getStatus()<=2){
                o=separateVideo(clip)
                        .filter(f -> f == 1.0f)
                        .map(f -> f == 1.0f);
                all.add(o);
            } else if (clip.getStatus()==2){
                o=Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        // Wait for the running video task; restart it if it is no longer queued
                        while (clip.getStatus()==2 && clip.getOrigin()!= null){
                            Logs.e(TAG, "wait ..."+clip);
                            if (!TaskLooper.getInstance().contains(clip.getVideoTaskId())){
                                separateVideo(clip)
                                        .filter(f -> f == 1.0f)
                                        .map(f -> f == 1.0f)
                                        .subscribe(new Action1<Boolean>() {
                                            @Override
                                            public void call(Boolean f) {
                                                subscriber.onNext(f);
                                                subscriber.onCompleted();
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                subscriber.onNext(false);
                                                subscriber.onCompleted();
                                            }
                                        });
                                Logs.e(TAG, "checkIsAlready retry ..."+clip);
                                return;
                            }else {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.computation());
                all.add(o);
            }
        }
        // When nothing is pending, for example when every clip already has status 3 or the list is
        // empty, a single true is emitted so finishAndUploadVideo still goes on to compose.
        if (CollectionUtils.isEmpty(all)){
            all.add(Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            }));
        }
        return Observable.merge((all));
    }

    /**
     * Concatenates the origins and then the background path with no separator; a null origin or
     * background path is appended as the text null.
     */
    private static String getKey(List<Clip> clips, String bgMusicPcm) {
        StringBuilder sb=new StringBuilder();
        for (Clip clip : clips) {
            sb.append(clip.getOrigin());
        }
        sb.append(bgMusicPcm);
        return sb.toString();
    }

    /**
     * Plain separation: no voice is mixed in and no audio path is given.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static Observable<Float> separateVideo(final Clip clip) {
        return separateVideo(clip, false, null);
    }

    public static Observable<Float> separateVideo(final Clip clip, boolean addVoice, String audioPath) {
        // Returning the stored subject's Observable lets concurrent callers share one running
        // video job and its progress.
        if (TaskLooper.getInstance().contains(clip.getVideoTaskId())
                && clip.getStatus() >= 2){
            return clip.getVideoTaskId().asObservable();
        }
        long start=System.currentTimeMillis();
        String inputPath = clip.getOrigin();
        // Status 2 is set before the job starts, so checkIsAlready callers see the job as running
        // and poll instead of starting another.
        clip.setStatus(2);
        File file1 = new File(inputPath);

        // The output sits next to the original and is named after the part before the first dot:
        // /r/clip1.mp4 becomes /r/clip1_video.mp4, and /r/a.b.mp4 becomes /r/a_video.mp4.
        String []array=file1.getName().split("\\.");
        String out=array[0]+"_video.mp4";
        String outputDir = file1.getParent();
        final String outputPath = outputDir + "/" + out;

        Observable<Float> o = new VideoCommand(inputPath, outputPath, clip.getSpeedFactor(), 0, -1, addVoice, audioPath).execute()
                .map(new Func1<Float, Float>() {
                    @Override
                    public Float call(Float f) {
                        // Only at 1.0 are the output path and status 3 recorded; earlier progress
                        // values pass through unchanged.
                        if (f == 1.0f){
                            clip.setVideo(outputPath);
                            clip.setStatus((f == 1.0f) ?
                                    3 :
                                    1);
                        }
                        return f;
                    }
                });
        // The task's BehaviorSubject becomes the clip's video task id, which TaskLooper.contains
        // checks here and in checkIsAlready, and create() returns the Observable that callers
        // subscribe to.
        ClipSeparateVideoTask clipSeparateVideoTask=new ClipSeparateVideoTask(o,clip);
        clip.setVideoTaskId(clipSeparateVideoTask.getBehaviorSubject());
        return clipSeparateVideoTask.create();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static Observable<Float> separateAudio(final Clip clip) {
        // Same sharing rule as separateVideo: a queued audio task with status 2 or more is reused
        // instead of started again.
        if (TaskLooper.getInstance().contains(clip.getAudioTaskId())
                && clip.getStatus_audio() >= 2){
            return clip.getAudioTaskId().asObservable();
        }
        String inputPath = clip.getOrigin();
        clip.setStatus_audio(2);
        File file1 = new File(inputPath);

        String []array=file1.getName().split("\\.");
        // Same naming rule as separateVideo: /r/clip1.mp4 becomes /r/clip1_audio.pcm.
        String out=array[0]+"_audio.pcm";
        String outputDir = file1.getParent();
        final String outputPath = outputDir + "/" + out;

        DefaultSeparationProcessor s = new DefaultSeparationProcessor();
        Observable<Float> o = s
                .processSeparation(inputPath, outputPath, clip.getSpeedFactor(), 0, 0)
                .filter(r -> r.getProgress() == 1.0f)
                .map(new Func1<AudioCutter.CutResult, Float>() {
                    @Override
                    public Float call(AudioCutter.CutResult r) {
                        // The upstream filter passes only results at progress 1.0. So this always
                        // records the output path, the PCM's MediaFormat later used by composing,
                        // and audio status 3, then emits 1.0.
                        boolean isAudioSeparateSuccess = r.getProgress() == 1.0f;
                        clip.setAudio(outputPath);
                        clip.setMediaFormat(r.getFormat());
                        clip.setStatus_audio((isAudioSeparateSuccess) ?
                                3 :
                                1);
                        return r.getProgress();
                    }
                });
        // Stored as the clip's audio task id so later calls and pollers can find and share this
        // task.
        ClipSeparateAudioTask clipSeparateAudioTask=new ClipSeparateAudioTask(o,clip);
        clip.setAudioTaskId(clipSeparateAudioTask.getBehaviorSubject());
        return clipSeparateAudioTask.create();
    }

    public static void upload(final IContext context, final String resultFile, MVoiceDetails details, String rootFile){
        // When the result file is missing and a context is given, a failure toast is shown, the
        // progress is hidden, and nothing is uploaded.
        if (!new File(resultFile).exists() && context != null) {
            ToastManager.showToast(context.getActivity(), context.getString(R.string.comprose_file_failed), 0);
            context.hideProgress();
            return;
        }
        final long start= System.currentTimeMillis();
        Logs.timeConsuming(TAG+"合成文件成功 => "+resultFile+"  start upload..." ,start);
        // An empty id is sent when no details are given.
        final String id=details==null?"":details.getId();
        // Every upload step shows its progress, and the progress is hidden once an error is
        // reported. Only finished items pass, their URL goes to uploadShortVideo, and the API call
        // runs on the network schedulers.
        UploadUtil
                .uploadFileToQiniuRx(resultFile, UploadProxy.FileType.scope_video)
                .map(new Func1<UploadProxy.Progress, UploadProxy.Progress>() {
                    @Override
                    public UploadProxy.Progress call(UploadProxy.Progress progress) {
                        context.showProgress(context.getString(R.string.composed_2_uploading) + progress.getProgress());
                        if (progress.getError() != null) {
                            context.hideProgress();
                        }
                        return progress;
                    }
                })
                .filter(progress -> progress.finish())
                .map(progress -> progress.getUrl())
                .flatMap(new Func1<String, Observable<RespSoundId>>() {
                    @Override
                    public Observable<RespSoundId> call(String hash) {
                        Logs.timeConsuming(TAG+" Mp4上传成功 => "+hash+" 开始调用api", start);
                        // The lambda parameter named hash holds the uploaded file's URL, which is
                        // passed in two argument positions.
                        return RetrofitApi.create2(ApiVoice.class).uploadShortVideo(id, 1, 2, hash,hash, null);
                    }
                })
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(new HttpSubscriber() {

                    @Override
                    public void deliverResponse(Object respSoundId) {
                        // With auto-save on, a watermarked copy is written to the camera folder,
                        // named after the current time in milliseconds. Its progress is only
                        // logged and its errors are ignored.
                        if (AutoSaveMvPrefs.isAutoSave()) {
                            VideoLogoManager.getInstance().prepareLogoPath()
                                    .flatMap(new Func1<String, Observable<Float>>() {
                                        @Override
                                        public Observable<Float> call(String logopath) {
                                            final String resultSystem = FilePathManager.getSystemCameraFilePath() + "/" + System.currentTimeMillis() + ".mp4";
                                            String videoLogoText = VideoLogoManager.getInstance().getLogoText(RecordActivity.TEST_VIDEO_WIDTH, RecordActivity.TEST_VIDEO_HEIGHT);
                                            return new WatermarkCommand(resultFile, resultSystem, logopath, videoLogoText)
                                                    .execute();
                                        }
                                    })
                                    .subscribe(new Action1<Float>() {
                                        @Override
                                        public void call(Float f) {
                                            Logs.e(TAG, "保存相册 添加logo " + f);
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            // Without the logo (its download failed) no copy is saved.
                                        }
                                    });
                        }

                        // The screen is closed and the list opened only when a context was given.
                        if (context != null) {
                            publishFinish(context);
                        }
                        Logs.timeConsuming(TAG+" upload上传成功 => ",start);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        // UI updates are skipped once the screen is destroyed.
                        if (!context.isDestroy()) {
                            context.hideProgress();
                            ToastManager.cancelToast();
                            ToastManager.showToast(context.getActivity(), "Upload error.", 0);
                        }
                    }
                });
    }

    private static void publishFinish(IContext context) {

        // The default of true shows the tips dialog on the first publish, and storing false before
        // showing it keeps it from appearing again, however the dialog is closed.
        if (PrefsHelper.getDefault().getBoolean(SHOULD_SHOW_PUBLISH_MV_TIPS, true)) {
            PrefsHelper.getDefault().save(SHOULD_SHOW_PUBLISH_MV_TIPS, false);
            new PromptDialog.Builder().setMessageRes(R.string.publish_mv_tips)
                              .setConfirmTitleRes(R.string.common_ok)
                              .setOnDismissListener((DialogInterface.OnDismissListener) dialog -> {
                    // Finishing the screen and opening the list wait until the dialog is
                    // dismissed.
                    context.finish();
                    EchoRouter.openMyEchoList(context.getActivity(), 1);
                })
                              .show3(context.getSupportFragmentManager());
        } else {
            context.finish();
            EchoRouter.openMyEchoList(context.getActivity(), 1);
        }
    }
    /**
     * Separate task types for audio and video separation; each only passes its progress Observable
     * and clip to TaskLooper.Task.
     */
    public static class ClipSeparateAudioTask extends ClipSeparateTask{
        public ClipSeparateAudioTask(Observable<Float> o, Clip value) {
            super(o, value);
        }
    }
    public static class ClipSeparateVideoTask extends ClipSeparateTask{
        public ClipSeparateVideoTask(Observable<Float> o, Clip value) {
            super(o, value);
        }
    }
    /**
     * Base task that pairs a clip with its separation progress Observable.
     */
    public static class ClipSeparateTask extends TaskLooper.Task<Clip,Float>{
        public ClipSeparateTask(Observable<Float> o, Clip value) {
            super(o, value);
        }
    }
}
