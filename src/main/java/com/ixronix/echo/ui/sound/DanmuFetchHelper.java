/*
 * Drives the loading and playback of bullet comments for the music detail holder, reacting to
 * playback events on the event bus. Progress events go through handleProgress, which detects drag
 * seeks and closeness to the last loaded second, then calls fetchComments. Replies go back to the
 * holder through setComment. loadedCount, canFetch and fetchGeneration form the shared fetch
 * state: canFetch allows one request at a time, and setLoadedCount raises fetchGeneration so older
 * replies are dropped. setVoiceDetails must be called before progress is handled, and release must
 * be called to leave the bus.
 */
package com.ixronix.echo.ui.sound;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.danmu.DanmuDensityFilter;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.EmptyResponseListener;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class DanmuFetchHelper {
    private boolean canFetch = true; // 控制加载规则
    /**
     * Seconds: a progress within this distance of loadedCount, on either side, triggers the next
     * fetch.
     */
    private final int proximityThreshold = 10; // 临近判断误差
    /**
     * Seconds: a jump in progress larger than this between two handled events counts as a user
     * seek.
     */
    private final int seekThreshold = 2;//拖动误差 seek
    /**
     * Seconds per request, from the density filter window in milliseconds, so one fetch covers one
     * filter window.
     */
    private final int pageSize = DanmuDensityFilter.windowMs / 1000; // 请求数量
    private EchoNewMusicDetailDanmuHolder holder;
    private final long createdTime;
    private MVoiceDetails voiceDetails;
    private SoundApi commentApi;
    /**
     * Second up to which comments have been requested; public, and also changed through
     * setLoadedCount.
     */
    public int loadedCount;
    /**
     * Progress in seconds from the previous handleProgress call. It starts at 0, so a first call
     * past 2 seconds counts as a seek.
     */
    private int lastProgress;
    /**
     * Raised on every reset of loadedCount, so replies to requests made before it are dropped.
     */
    private int fetchGeneration;
    private String apiTag = "DanmuFetchHelper";
    String lastVoiceId = null;  //用于判断播放列表变化
    public DanmuFetchHelper(EchoNewMusicDetailDanmuHolder holder) {
        this.holder =holder;
        createdTime = System.currentTimeMillis();
        // This registration pairs with release(); until release() is called the helper keeps
        // receiving events.
        EventBus.getDefault().register(this);
    }

    // 监听歌曲进度
    public void onEventMainThread(PlayResult result) {

        // 暂停
        if (result.isDownloading() && !holder.isDanmuPause()) {
            // While the track is still downloading the layer stays paused, and it resumes once
            // downloading ends.
            holder.pauseDanmu();
        } else if (!result.isDownloading() && holder.isDanmuPause()) {
            holder.resumeDanmu();
        }
        // The pause and resume above need no details. Progress handling below needs voiceDetails,
        // and runs only when the helper is over one second old, the refresh duration exceeds 100
        // and the result is music or bell.
        if (getVoiceDetails()==null){
            return;
        }
        // 创建超过1秒后才处理进度
        if ((System.currentTimeMillis() - this.createdTime > 1000) && getVoiceDetails().getRefreshDuration()> 100) {
            if (result.isMusicOrBell) {
                handleProgress(result);
                holder.showDanmu();
                holder.resumeDanmu();
            }
        }
    }

    /**
     * Handles play-state changes and the danmu on/off toggle; the toggle both stores the
     * preference and shows or hides the layer.
     */
    public void onEventMainThread(MEchoEventBusEntity entityBus) {
        MVoiceDetails currentDetails = getVoiceDetails();
        switch (entityBus.getEventBusType()) {
            case TYPE_PLAY_STATUS:
                MusicManager.PlayState e = (MusicManager.PlayState) entityBus.get(R.string.play_state);
                handlePlayState(e, (SoundItem) entityBus.getTag());
                break;
            case TOGGLE_DANMU:
                boolean isOpen = (Boolean) entityBus.getTag();
                if (isOpen) {
                    holder.setDanmuOpen();
                    holder.showDanmu();
                } else {
                    holder.setDanmuClose();
                    holder.hideDanmu();
                }
                break;
            default:

                break;
        }
    }

    /**
     * Start goes through onVoiceStarted. Pause only pauses the layer, while stop and finish also
     * clear queued and on-screen comments so none carry into the next track.
     */
    private void handlePlayState(MusicManager.PlayState e, SoundItem tag) {
        if (e == null ) return ;
        switch (e) {
            case STATE_START:
                // 开始播放
                if (tag instanceof MVoiceDetails) {
                    onVoiceStarted((MVoiceDetails) tag);
                }
                break;
            case STATE_PAUSE:
                if (holder != null) {
                    holder.pauseDanmu();
                }
                break;
            case STATE_STOP:
                // 播放停止
                if (holder != null) {
                    holder.pauseDanmu();
                    holder.clearDanmu();
                }
                break;
            case STATE_FINISH:
                //播放完成
                if (holder != null) {
                    holder.pauseDanmu();
                    holder.clearDanmu();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears comments only when the started voice id differs from the last one seen, so restarting
     * the same track keeps them. For example, starts with ids a, a, b clear on the first and third
     * start.
     */
    private void onVoiceStarted(MVoiceDetails voice) {
        int p = MusicManager.getInstance().getCurrentSeconds();
        try {

            Logs.d(" mLastVoiceId " + lastVoiceId + " \nplayVoice " + voice.getId() + " p:" + p);
        }catch (Exception e){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        if (lastVoiceId == null || !lastVoiceId.equals(voice.getId())) {
            //play voice changed
            lastVoiceId = voice.getId();
            if (holder != null) {
                holder.clearDanmu();
            }
        }
        holder.showDanmu();
        holder.resumeDanmu();
    }

    // 按上次滚动位置记载
    private void fetchComments() {
        // Allows only one request in flight. Both the success and the error callbacks reset the
        // flag, so a failed request does not stop later fetches; a reset of loadedCount clears it
        // as well.
        if (!canFetch) return;
        canFetch = false;
        // Requests from the later of the playing second and the loaded position. For example,
        // playing at 35 with loadedCount 30 fetches from 35, and on success loadedCount becomes 35
        // plus pageSize.
        int pos = Math.max(MusicManager.getInstance().getCurrentSeconds(), loadedCount);
        loadedCount = pos;
        // Captured so the callbacks can tell whether setLoadedCount ran while the request was out.
        final int generation = fetchGeneration;
        // The request tag is the voice id, which isCurrentResponse later compares with the voice
        // set when the reply arrives.
        getCommentApi().getNewBullets(new EmptyResponseListener<>(), getVoiceDetails().getId(), pos, pageSize).setRequestTag((Serializable) voiceDetails.getId()).toObservable()
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(respComments -> {
                    if (generation != fetchGeneration) return;
                    canFetch = true;
                    // loadedCount advances even when isCurrentResponse discards the reply. The
                    // position handed to the holder is the value before this increment.
                    loadedCount += pageSize;
                    if (isCurrentResponse(respComments)) {
                        holder.setComment(respComments, loadedCount - pageSize);
                    }
                }, throwable -> {
                    if (generation == fetchGeneration) canFetch = true;
                });
    }

    // 处理progress 做拖动和Proximity 处理
    protected void handleProgress(PlayResult result) {
        // A progress under one second, when both a loaded position and a previous progress exist,
        // means a new track began, so the fetch state is reset.
        if (result.progress.getSeconds() < 1 && getLoadedCount() != 0 && lastProgress != 0) {
            //played next voice
            setLoadedCount(0);
        }
        if (getLoadedCount() == 0) {

        }
        MVoiceDetails details = MusicManager.getCurrentDetails();
        // Fetching and seeking happen only for the details currently playing, and only while the
        // danmu preference is on.
        if (details != null && MusicManager.isCurrentVoice((SoundItem) details) && holder.isDanmuOpen()) {
            // A seek takes priority: the layer moves to the new second, the loaded position
            // restarts there, and a fetch is forced even if one is in flight.
            if (isDraggedSeek(result.progress.getSeconds())) {
                // 拖动
                holder.seekTo(result.progress.getSeconds());
                setLoadedCount(result.progress.getSeconds());
                Logs.e("DanmuDensityFilter", " isDragSeekBar   " + result.progress.getSeconds());
                canFetch = true;
                fetchComments();
            } else if (reachedLoadPosition(result.progress.getSeconds()) && this.canFetch) {
                // 临近load位置时
                Logs.e("DanmuDensityFilter", " reachLastLoadPosition   " + result.progress.getSeconds());
                // Otherwise a fetch starts only when progress is near or past the loaded position
                // and no request is out.
                fetchComments();
            }
        }
        // Updated at the end of every call, so seek detection always compares consecutive handled
        // events.
        lastProgress = result.progress.getSeconds();
    }


    /**
     * Drops replies whose request tag is not the id of the current voiceDetails, such as replies
     * for a track that was replaced while the request was out.
     */
    private boolean isCurrentResponse(BaseResponse response) {
        return voiceDetails != null && voiceDetails.getId() != null && voiceDetails.getId().equals(response.getRequestTag());
    }


    /**
     * True from 10 seconds before loadedCount onward. With loadedCount 60, progress 51 gives a gap
     * of 9 and fetches, 50 gives 10 and does not, and anything above 60 fetches.
     */
    private boolean reachedLoadPosition(int currentProgress) {

        return Math.abs(currentProgress - (getLoadedCount())) < proximityThreshold || currentProgress > getLoadedCount();
    }

    /**
     * Either direction counts: with lastProgress 10, a progress of 13 or 7 is a seek, while 12 is
     * not.
     */
    private boolean isDraggedSeek(int progress) {
        return Math.abs(progress - lastProgress) > seekThreshold;
    }

    public DanmuFetchHelper setVoiceDetails(MVoiceDetails voiceDetails) {
        this.voiceDetails = voiceDetails;
        return this;
    }


    /**
     * Any reset of the position cancels in-flight replies through fetchGeneration and reopens the
     * gate, so the next progress event may fetch at once.
     */
    public DanmuFetchHelper setLoadedCount(int loadedCount) {
        this.loadedCount = loadedCount;
        fetchGeneration++;
        canFetch = true;
        return this;
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public MVoiceDetails getVoiceDetails() {
        return voiceDetails;
    }

    /**
     * Created on the first fetch and reused after that, tagged with apiTag.
     */
    private SoundApi getCommentApi() {
        if (commentApi == null) {
            commentApi = new SoundApi(apiTag);
        }
        return commentApi;
    }

    /**
     * Only unregisters from the event bus.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
    }

}
