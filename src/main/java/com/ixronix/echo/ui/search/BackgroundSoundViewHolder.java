/*
 * Shows one background-sound row in a search list and drives it through four statuses: 0 start, 1
 * downloading, 2 downloaded and editable, 3 confirmed. The status is stored on the bound
 * MVoiceDetails, not on the view, so it survives view recycling. Each tap on the right container
 * moves the status up by one. Status 1 downloads the audio, fetching its source URL first if
 * needed. Status 2 loads the file into the shared SoundEditor for trimming, and status 3 cuts the
 * audio and opens the recorder. Download results go out as REFRESH_BACKGROUND_SOUND events. The
 * row showing that item rebinds, and every other row that is not downloading resets to 0.
 */
package com.ixronix.echo.ui.search;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duanqu.demo.recorder.RecordActivity;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.ApiDownload;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.search.MDownloadBackgroundSound;
import com.ixronix.echo.data.model2.search.RespDownloadBackgroundSound;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.search.v5_9_1.SearchHolder;
import com.ixronix.echo.ui2.ugc.filter.EditVoiceView;

import de.greenrobot.event.EventBus;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 录制声音子项
 */
public class BackgroundSoundViewHolder extends SearchHolder<MVoiceDetails> implements EchoItemDecoration.ItemSize {
    private static final String TAG = "BackgroundSoundViewHold";
    /**
     * The values must stay consecutive. The right container advances with status + 1, and play()
     * tests status >= STATUS_1_DOWNLOADING.
     */
    private static final int STATUS_0_START = 0;
    private static final int STATUS_1_DOWNLOADING = 1;
    private static final int STATUS_2_DOWNLOAD_FINISH = 2;
    private static final int STATUS_3_CONFIRM_USE = 3;

    private LinearLayout mTopContainer;
    private ImageView mPic;
    private ImageView mCover;
    private LinearLayout mInfoContainer;
    private TextView mName;
    private ImageView mLoading;
    private TextView mAuthor;
    private TextView mDuration;
    private TextView mConfirmUseRecord;
    private EditVoiceView mEditVoice;
    /**
     * Created on the first showLoading call and reused after that.
     */
    private ObjectAnimator mLoadingAnimator;

    /**
     * Builds a fully initialised holder for the parent. The no-argument instance calls this as a
     * factory.
     */
    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new BackgroundSoundViewHolder(parent, R.layout.item_search_video_record_sound);
    }

    private void setCoverStart() {
        mCover.setImageDrawable(ResourcesCompat.getDrawable(mCover.getContext().getResources(), R.drawable.ic_video_portrait_start, mCover.getContext().getTheme()));
    }

    private void setCoverStop() {
        mCover.setImageDrawable(ResourcesCompat.getDrawable(mCover.getContext().getResources(), R.drawable.ic_video_portrait_pause, mCover.getContext().getTheme()));
    }

    /**
     * Writes the status onto the bound item and reads it back. When no item is bound yet, as
     * during construction, nothing is stored and the argument is returned unchanged.
     */
    private int setCurrentStatus(int status) {
        if (null != getData()) {
            getData().setEditorStatus(status);
            return getData().getEditorStatus();
        }
        return status;
    }

    /**
     * Reads the status from the bound item, so a call before setData has no item to read.
     */
    private int getCurrentStatus() {
        return getData().getEditorStatus();
    }


    /**
     * 播放背景音
     */
    private void play() {
        // Ignores taps while a download is running. At status 1 or higher, with a non-empty source
        // that is already cached, playback seeks to the start and the cover shows the pause icon.
        // Any other case, such as status 0 or a missing cache file, starts a download through
        // setStatus(1).
        if (getCurrentStatus() == STATUS_1_DOWNLOADING) {
            return;
        }
        if (getCurrentStatus() >= STATUS_1_DOWNLOADING && !TextUtils.isEmpty(getData().getBackground_source()) && BackgroundSoundFile.isCached(getData().getId(), getData().getBackground_source())) {
            mEditVoice.seekToStart();
            setCoverStop();
        } else {
            setStatus(STATUS_1_DOWNLOADING);
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        setCoverStart();
        mEditVoice.stop();
    }

    private void initView() {
        mTopContainer = (LinearLayout) findViewById(R.id.top_container);
        mPic = (ImageView) findViewById(R.id.pic);
        mCover = (ImageView) findViewById(R.id.cover);
        mCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback toggling is blocked while downloading and after confirmation. The cover
                // therefore only acts at status 0, where play() starts a download, or at status 2.
                if (getCurrentStatus() == STATUS_1_DOWNLOADING || getCurrentStatus() == STATUS_3_CONFIRM_USE) {
                    return;
                }
                if (mEditVoice.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });
        mInfoContainer = (LinearLayout) findViewById(R.id.info_container);
        mName = (TextView) findViewById(R.id.name);
        mLoading = (ImageView) findViewById(R.id.loading);
        mAuthor = (TextView) findViewById(R.id.author);
        mDuration = (TextView) findViewById(R.id.duration);
        mConfirmUseRecord = (TextView) findViewById(R.id.confirm_use_record);
        findViewById(R.id.right_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps move the status forward by exactly one. At 0 they go to 1 and start the
                // download; at 2 they go to 3, which confirms and cuts. At 1 and 3 taps are
                // ignored, so the move from 1 to 2 comes only from the download result.
                int status = getCurrentStatus();
                if (status == STATUS_1_DOWNLOADING || status == STATUS_3_CONFIRM_USE) {
                    return;
                }
                setStatus(status + 1);
            }
        });
        mEditVoice = (EditVoiceView) findViewById(R.id.edit_voice);
        // Keeps the cover icon matched to the editor view: the pause icon while playing, the start
        // icon once playback stops.
        mEditVoice.setCallback(new EditVoiceView.EditVoiceCallback() {
            @Override
            public void onSeekComplete() {
                setCoverStop();
            }

            @Override
            public void onStop() {
                setCoverStart();
            }
        });


        setCoverStart();
        // Runs before any item is bound, so only the views are reset and setCurrentStatus stores
        // nothing.
        setStatus(STATUS_0_START);
        Log.e(TAG, "initView: 注册EventBus" + this.hashCode());
        // Each constructed holder subscribes here and unsubscribes in clear, so every row on
        // screen receives the refresh and pause broadcasts.
        EventBus.getDefault().register(this);

    }


    /**
     * A refresh carries the updated item. The row whose item equals it rebinds with the posted
     * object and its new status. Every other row drops back to 0 unless its own download is still
     * running, which keeps at most one sound selected.
     */
    public void onEventMainThread(MEchoEventBusEntity entity) {
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.PAUSE_BACKGROUND_SOUND) {
            pause();
        }
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.REFRESH_BACKGROUND_SOUND) {
            Log.e(TAG, "收到EventBus" + this.hashCode());
            MVoiceDetails data = (MVoiceDetails) entity.getTag();
            if (getData().equals(data)) {
                setData(data);
            } else {
                if (getData().getEditorStatus() != STATUS_1_DOWNLOADING) {
                    setStatus(STATUS_0_START);
                }
            }
        }
    }

    /**
     * Binds no views and registers no subscriber; createHolder builds the usable holders.
     */
    public BackgroundSoundViewHolder() {
    }

    public BackgroundSoundViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
        initView();
    }

    public BackgroundSoundViewHolder(ViewGroup parent) {
        this(parent, R.layout.item_search_video_record_sound);
    }

    public BackgroundSoundViewHolder(View itemView) {
        super(itemView);
        initView();
    }


    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
    }

    @Override
    public void clear() {
        super.clear();
        pause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setData(MVoiceDetails data) {
        super.setData(data);
        mName.setText(data.getName());
        int duration = data.getDuration();
        mDuration.setText(EchoUtils.formatDuration(duration));
        MAccount user = data.getUser();
        if (user != null) {
            mAuthor.setText(user.getName());
        } else {
            mAuthor.setText("");
        }
        ImageLoadUtils.loadImage(data.getPic_200(), mPic);
        // Re-applies the status stored on the item, so a rebound view shows that item's state, not
        // the previous one. A download already running for the item is shown, not started again.
        if (getCurrentStatus() == STATUS_1_DOWNLOADING) {
            mConfirmUseRecord.setVisibility(View.GONE);
            mEditVoice.setVisibility(View.GONE);
            showLoading();
            hideSelectIcon();
        } else {
            setStatus(getCurrentStatus());
        }
    }

    /**
     * Uses the item's background_source when it is present. Otherwise it first asks the API for
     * the source, stores it on the item, then downloads it. If that lookup fails, this row returns
     * directly to status 0.
     */
    private void download() {
        final MVoiceDetails voiceDetails = getData();
        final String id = voiceDetails.getId();
        String url = voiceDetails.getBackground_source();
        showLoading();
        if (!TextUtils.isEmpty(url)) {
            downloadFile(id, url, voiceDetails);
        } else {
            RetrofitApi.create2(ApiDownload.class).downloadSound(id).compose(RxUtils.observeIoToMain())
                    .subscribe(new HttpSubscriber<RespDownloadBackgroundSound>() {
                        @Override
                        public void deliverResponse(RespDownloadBackgroundSound response) {
                            MDownloadBackgroundSound result = response.getResult();
                            voiceDetails.setBackground_source(result.getSource());
                            downloadFile(id, voiceDetails.getBackground_source(), voiceDetails);
                        }

                        @Override
                        public void onErrorResponse(ApiException e) {
                            super.onErrorResponse(e);
                            setStatus(STATUS_0_START);
                        }
                    });
        }
    }

    /**
     * All rows share one SoundEditor instance, so the cut path, trim range and voice set at status
     * 2 belong to whichever row set them last.
     */
    private SoundEditor getSoundEditor() {
        return SoundEditor.getDefault();
    }

    /**
     * 下载背景音
     */
    private void downloadFile(final String id, final String url, final MVoiceDetails data) {
        BackgroundSoundFile.downloadWithProgress(id, url).subscribe(
                new Subscriber<Float>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        data.setEditorStatus(STATUS_0_START);
                        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_BACKGROUND_SOUND, data);
                    }

                    @Override
                    public void onNext(Float progress) {
                        onProgress(progress);
                    }

                    public void onProgress(Float progress) {
                        if (progress == 1) {
                            getSoundEditor().setOriginFilePath(BackgroundSoundFile.getCacheFilePath(data.getId(), data.getBackground_source()));
                            data.setEditorStatus(STATUS_2_DOWNLOAD_FINISH);
                            Log.e(TAG, "发送下载完成" + BackgroundSoundViewHolder.this.hashCode());
                            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_BACKGROUND_SOUND, data);

                        }
                    }

                });

    }

    /**
     * Cancels the spin and resets the rotation to 0, so the next showLoading starts from upright.
     */
    private void hideLoading() {
        if (mLoadingAnimator != null && mLoadingAnimator.isRunning()) {
            mLoadingAnimator.cancel();
        }
        mLoading.setRotation(0);
        mLoading.setVisibility(View.GONE);
    }

    /**
     * Spins the icon one full turn per second, with constant speed and unlimited repeats.
     */
    private void showLoading() {
        //旋转动画
        if (mLoadingAnimator == null) {
            mLoadingAnimator = ObjectAnimator.ofFloat(mLoading, "rotation", 0f, 359f);
            mLoadingAnimator.setDuration(1000);
            mLoadingAnimator.setInterpolator(new LinearInterpolator());
            mLoadingAnimator.setRepeatMode(ValueAnimator.RESTART);
            mLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        mLoadingAnimator.start();
        mLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Cached after the first load. setCompoundDrawables draws nothing for a drawable without
     * bounds, so the bounds are set to its intrinsic size once.
     */
    private Drawable mCheckDrawable;

    private void hideSelectIcon() {
        mName.setCompoundDrawables(null, null, null, null);
    }

    private void showSelectIcon() {
        if (null == mCheckDrawable) {
            Drawable drawable = ResourcesCompat.getDrawable(mName.getResources(), R.drawable.ic_check, mName.getContext().getTheme());
            if (drawable != null) {
                int intrinsicHeight = drawable.getIntrinsicHeight();
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), intrinsicHeight);
                mCheckDrawable = drawable;
            }
        }
        mName.setCompoundDrawables(null, null, mCheckDrawable, null);
        mName.setCompoundDrawablePadding(ViewUtils.dp2Px(4));
    }

    /**
     * Applies the view state for the status and then stores the status on the item. Entering
     * status 1 starts a new download each time, which is why setData does not call this for an
     * item that is already downloading.
     */
    private void setStatus(int status) {
        switch (status) {
            case STATUS_0_START://初始Start状态就是刚进来的状态
                mConfirmUseRecord.setText(R.string.use);
                mConfirmUseRecord.setVisibility(View.VISIBLE);
                mEditVoice.setVisibility(View.GONE);
                hideLoading();
                hideSelectIcon();
                pause();
                break;
            case STATUS_1_DOWNLOADING://第1次点击后开始下载,下载完成把状态改为2
                mConfirmUseRecord.setVisibility(View.GONE);
                mEditVoice.setVisibility(View.GONE);
                download();
                hideSelectIcon();

                break;
            // Sets the cut output path only if none is set yet. The trim range is reset to the
            // whole sound only when the editor held a different voice, so returning to the same
            // item keeps its earlier range. For example, a duration of 30 gives an end time of
            // 30000.
            case STATUS_2_DOWNLOAD_FINISH:
                mConfirmUseRecord.setText(R.string.confirm_use);
                mConfirmUseRecord.setVisibility(View.VISIBLE);
                mEditVoice.setVisibility(View.VISIBLE);
                hideLoading();
                SoundEditor instance = getSoundEditor();
                if (TextUtils.isEmpty(instance.getCutFilePath()))
                    instance.setCutFilePath(BackgroundSoundFile.getEditFilePath(getData().getId()));
                MVoiceDetails data = getData();
                if (!data.equals(instance.getVoice())) {
                    instance.setStartTime(0);
                    instance.setEndTime(data.getDuration() * 1000);
                }
                instance.setVoice(data);
                mEditVoice.setSoundEditor(instance);

                showSelectIcon();
                break;
            // Confirming shows the check icon and hands off to editFinish, which cuts the audio
            // asynchronously.
            case STATUS_3_CONFIRM_USE:
                mConfirmUseRecord.setText(R.string.use);
                mConfirmUseRecord.setVisibility(View.VISIBLE);
                mEditVoice.setVisibility(View.GONE);
                hideLoading();
                showSelectIcon();
                editFinish(mContext);
                break;
        }
        setCurrentStatus(status);
    }

    /**
     * Stops the editor view, restarts its playback, and shows a progress indicator while the
     * shared editor cuts the audio. A value of -1 and any value other than 1 are ignored. At 1 the
     * progress is hidden, the row returns to status 0, the recorder opens with the cut sound and
     * the mode value 4, and the shared editor is reset for the next row.
     */
    private void editFinish(final IContext context) {
        mEditVoice.stop();
        mEditVoice.play();
        if (null != mContext) mContext.showProgress(R.string.processing);
        //跳转到录制Activity
        getSoundEditor().cutAudio().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Float>() {
            @Override
            public void call(Float aFloat) {
                onCutResult(aFloat);
            }

            public void onCutResult(Float aFloat) {
                if (aFloat == -1f) return;
                if (aFloat == 1f) {
                    if (null != mContext) mContext.hideProgress();
                    setStatus(STATUS_0_START);
                    if (null != context.getActivity()) {
                        RecordActivity.open(context.getActivity(), getSoundEditor().getSound(), 4);
                    }
                    getSoundEditor().reset();
                }
            }


        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onCutError(throwable);
            }

            public void onCutError(Throwable throwable) {
                // On failure the progress is hidden and the status returns to 0.
                if (null != mContext) mContext.hideProgress();
                setStatus(STATUS_0_START);
            }
        });
    }

    private void printLog(String msg) {
        Log.e(TAG, msg);
    }
}
