/*
 * Plays a queue of live and on-demand LiveContent items on a PLVideoView surface and keeps an
 * optional external controller, a preview image and a loading/failed overlay in step with the
 * player. Callers pass items to setVideoData, which posts a short-delayed run that picks the item
 * at mQueuePos, loads its preview picture and starts playback from the source at that item's
 * bitrate index. Player callbacks come back into this fragment, which updates its own views and
 * then passes each event on to listener lists that other code registers. A self-rescheduling UI
 * handler refreshes the position every 200 ms, and the buffer percentage every 17 ms while
 * buffering. For live items, errors and completions schedule a delayed retry on a second handler,
 * bounded by counters that a successful prepare or a pause resets. On-demand positions are saved
 * per item to a play-record store on pause, on queue navigation and on destroy.
 */
package com.ixronix.echo.ui2.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.gdmodel.GdVideoPlayRecord;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui2.live.mall.LiveShopDataAdapter;
import com.ixronix.echo.ui2.video.PlayerEvents.BufferingListener;
import com.ixronix.echo.ui2.video.PlayerEvents.CompletionListener;
import com.ixronix.echo.ui2.video.PlayerEvents.ErrorListener;
import com.ixronix.echo.ui2.video.PlayerEvents.InfoListener;
import com.ixronix.echo.ui2.video.PlayerEvents.PreparedListener;
import com.ixronix.echo.ui2.video.PlayerEvents.SeekCompleteListener;
import com.ixronix.echo.ui2.video.PlayerEvents.VideoSizeListener;
import com.garvobex.utils.SettingsUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * Registers itself as every player listener in registerListeners, so all playback events arrive
 * here first and are then passed on to the external listener lists.
 */
public class VideoViewFragment extends EchoBaseFragment implements BufferingListener,
        CompletionListener, ErrorListener, InfoListener,
        PreparedListener, SeekCompleteListener, VideoSizeListener {
    private static final int EVENT_PLAY = 1;

    private final String TAG = "Echo_IJKMEDIA";

    /**
     * Values for mLoadingState, written by setLoading, setLoadSucceed and setLoadFailed.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_LOADING = 1;
    private final int STATE_LOAD_SUCCESS = 2;
    private final int STATE_LOAD_FAILED = 3;

    /**
     * Player lifecycle as this class tracks it: startVideoPlay sets PREPARING, onPrepared sets
     * PREPARED, and onCompletion and onError set IDLE. The play button, pausePlay and resumePlay
     * choose their branch from this value.
     */
    private static final int PLAYER_IDLE = 0;
    private static final int PLAYER_PREPARING = 1;
    private static final int PLAYER_PREPARED = 2;
    private static final int PLAYER_PAUSE = 3;
    private int mPlayerStatus = PLAYER_IDLE;

    /**
     * Play queue. mQueuePos indexes into it, so every mVideos.get(mQueuePos) call needs mQueuePos
     * to be below its size.
     */
    private ArrayList<LiveContent> mVideos = new ArrayList<>();
    private int mQueuePos;
    private String mVideoSource = null;
    /**
     * Last index passed to changeBitrate, used only to ignore a repeat request for the same index.
     */
    private int mBitrate = 0;
    /**
     * When true, onDestroy stores the current item's position before stopping playback.
     */
    private boolean mSavePos = true;
    /**
     * Set to false when the user pauses with the play button and to true on any start or resume;
     * resumePlay only resumes a prepared player while this is true.
     */
    private boolean mContinuePlay;
    private VideoViewPlayer mVideoView = null;
    private ImageView mPreBtn;
    private View mForwardBtn;
    private ImageView mPlayBtn;
    private TextView mCurrPosition;
    private SeekBar mSeekBar;
    private TextView mDuration;
    private ViewGroup mController;
    private TextView mBufferPercentTv;
    private ProgressBar mProgressBar;
    private LinearLayout mProgressBarLl;
    private TextView mMuteTv;
    private ArrayList<PreparedListener> mOnPreparedListeners;
    private ArrayList<CompletionListener> mOnCompletionListeners;
    private ArrayList<InfoListener> mOnInfoListeners;
    private ArrayList<ErrorListener> mOnErrorListeners;
    /**
     * Configuration flags set by the host before or during playback. They gate play-button clicks,
     * auto-start after prepare, hiding of the preview image and fullscreen.
     */
    private boolean mControlBtnEnable = true;
    private boolean mIsAutoPlay = true;
    private boolean mCanHidePreview = true;
    private boolean mCanFullscreen = true;
    private LiveShopDataAdapter mLiveShopDataAdapter;
    private RelativeLayout mLoadStateRl;
    private ImageView mLoadStateIv;
    private int mLoadingState = STATE_IDLE;
    private ProgressBar mLoadStatePb;
    private TextView mLoadStateTv;
    private NetworkChangeListener mNetworkChangeListener;
    /**
     * Position to restore on the next start of an on-demand item. pausePlay and changeBitrate set
     * it, and startVideoPlay and resumePlay clear it back to 0.
     */
    private int mLastPos = 0;
    /**
     * Set from the current item's type in setVideoData; it skips the resume seek for live items
     * and selects the portrait aspect-ratio mode.
     */
    private boolean mIsLiveStream = true;
    private boolean mIsMute = false;
    private int mVideoWidth = ViewUtils.getHeight();
    private int mVideoHeight = ViewUtils.getWidth();
    private int mScreenWidth = ViewUtils.getWidth();
    private int mScreenHeight = ViewUtils.getHeight();
    private ImageView mVideoPreviewIv;
    /**
     * Retry counters for live playback; see performRetry and mRetryRunnable for how they limit
     * attempts.
     */
    private int mStreamRetryTimes;
    private Action0 mRetryAction;

    public void setControlBtnEnable(final boolean controlBtnEnable) {
        mControlBtnEnable = controlBtnEnable;
    }

    public void setAutoPlay(final boolean autoPlay) {
        mIsAutoPlay = autoPlay;
    }

    public void setCanHidePreview(final boolean canHidePreview) {
        mCanHidePreview = canHidePreview;
    }

    public boolean isContinuePlay() {
        return mContinuePlay;
    }

    public boolean isCanFullscreen() {
        return mCanFullscreen;
    }

    public void setCanFullscreen(final boolean canFullscreen) {
        mCanFullscreen = canFullscreen;
    }

    /**
     * Created lazily on first call and reused for the fragment's lifetime.
     */
    public LiveShopDataAdapter getLiveShopDataAdapter() {
        if (mLiveShopDataAdapter == null) {
            mLiveShopDataAdapter = new LiveShopDataAdapter(getDataProvider());
        }
        return mLiveShopDataAdapter;
    }

    public void setRetryAction(final Action0 retryAction) {
        mRetryAction = retryAction;
    }

    @Override
    public void message(final Message msg) {
        switch (msg.what) {

        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_video_layout, container, false);
        mContentView = (RelativeLayout) view;
        return mContentView;
    }

    @Override
    public void initView() {
        // Wraps the PLVideoView from the layout; every playback call in this class goes through
        // this wrapper.
        mVideoView = new VideoViewPlayer((PLVideoView) findViewById(R.id.VideoView));
        // Consumes every touch on the video surface by returning true, so touches on it never
        // reach views below it.
        mVideoView.getVideoView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                return true;
            }
        });
        mVideoPreviewIv = (ImageView) findViewById(R.id.iv_video_preview);
        mProgressBarLl = (LinearLayout) findViewById(R.id.cache_layout);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        mBufferPercentTv = (TextView) findViewById(R.id.cache_tv);

        mLoadStateRl = (RelativeLayout) findViewById(R.id.rl_load_state);
        mLoadStatePb = (ProgressBar) findViewById(R.id.pb_load_state);
        mLoadStateIv = (ImageView) findViewById(R.id.iv_load_state);
        mLoadStateTv = (TextView) findViewById(R.id.tv_load_state);

        initUI();
    }

    private void initUI() {
        registerCallbackForControl();
        registerListeners();
    }

    /**
     * Wires whichever controller views are currently set. Each is null-checked because they only
     * come from setMediaController, so a call from initView before any controller is attached only
     * builds the seek listener.
     */
    private void registerCallbackForControl() {
        if (mPlayBtn != null) {
            mPlayBtn.setOnClickListener(v -> {
                // Clicks are ignored until the wrapper reports the player available, or while the
                // host has disabled controls.
                if (!mVideoView.isAvailable() || !mControlBtnEnable) {
                    return;
                }
                // Pausing clears mContinuePlay so a later resumePlay leaves the video paused,
                // releases the screen-on flag and stops the 200 ms position refresh.
                if (mVideoView.isPlaying()) {
                    mPlayBtn.setSelected(true);
                    mContinuePlay = false;
                    mVideoView.pause();
                    keepScreenOn(false);
                    removeProgressRefreshMsg();
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.VIDEO_BTN_PAUSE);
                } else if (mPlayerStatus == PLAYER_IDLE) {
                    mPlayBtn.setSelected(false);
                    mContinuePlay = true;
                    startVideoPlay();
                    sendProgressRefreshMsg();
                    MusicManager.pauseService();
                    setMute(false);
                    setMuteUI();
                } else {
                    mPlayBtn.setSelected(false);
                    mContinuePlay = true;
                    mVideoView.resume();
                    keepScreenOn(true);
                    sendProgressRefreshMsg();
                    MusicManager.pauseService();
                    setMute(false);
                    setMuteUI();
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.VIDEO_BTN_RESUME);
                }
            });
        }

        if (mPreBtn != null) {
            mPreBtn.setOnClickListener(v -> playPre());
        }

        if (mForwardBtn != null) {
            mForwardBtn.setOnClickListener(v -> playNext());
        }

        if (mMuteTv != null) {
            mMuteTv.setOnClickListener(v -> {
                // When the button is about to unmute, background music is paused first so both do
                // not play at once.
                if (mIsMute) {
                    MusicManager.pauseService();
                }
                setMute(!mIsMute);
                setMuteUI();
            });
        }

        // Dragging the thumb only updates the time label. Touch start cancels the refresh loop so
        // the 200 ms tick does not pull the thumb back to the playing position, and release
        // restarts the loop and seeks to the thumb's value.
        SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateTextViewWithTimeFormat(mCurrPosition, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                removeProgressRefreshMsg();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int pos = seekBar.getProgress();
                sendProgressRefreshMsg();
                mVideoView.seekTo(pos);
                Log.v(TAG, "seek to " + pos);
            }
        };

        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(mSeekListener);
        }
    }

    /**
     * Detaches listeners from the old controller's views before setMediaController replaces them,
     * so the old views no longer drive this player.
     */
    private void unregisterCallbackForControl() {
        if (mPlayBtn != null) {
            mPlayBtn.setOnClickListener(null);
        }

        if (mPreBtn != null) {
            mPreBtn.setOnClickListener(null);
        }

        if (mForwardBtn != null) {
            mForwardBtn.setOnClickListener(null);
        }

        if (mMuteTv != null) {
            mMuteTv.setOnClickListener(null);
        }

        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(null);
        }
    }

    private void registerListeners() {
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnSeekCompleteListener(this);
        mVideoView.setOnVideoSizeChangedListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
    }

    /**
     * Treats the value as whole seconds and adds an hour field only when it is nonzero. Example:
     * 3725 gives hh 1, mm 125/60 = 2, ss 5, shown as "01:02:05"; 125 gives "02:05".
     */
    private void updateTextViewWithTimeFormat(final TextView view, final int second) {
        if (view == null) {
            return;
        }

        final int hh = second / 3600;
        final int mm = second % 3600 / 60;
        final int ss = second % 60;
        final String strTemp = hh != 0 ?
                               String.format("%02d:%02d:%02d", hh, mm, ss) : String
                .format("%02d:%02d", mm, ss);
        view.setText(strTemp);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only a prepared player has a meaningful position, so only then is it kept in mLastPos and
     * saved to the record store. Both branches still pause the player.
     */
    public void pausePlay() {
        if (mPlayerStatus == PLAYER_PREPARED) {
            mLastPos = mVideoView.getCurrentPosition();
            saveLastPos();
            mVideoView.pause();
            Logs.d(TAG, "mVV.pause()");
        } else {
            mVideoView.pause();
        }
        if (mPlayBtn != null) {
            mPlayBtn.setSelected(true);
        }
        keepScreenOn(false);
        removeProgressRefreshMsg();
        // Cancels any pending live retry, so a paused fragment does not restart the stream on its
        // own.
        resetRetry();
        Log.d(TAG, "mLastPos = " + mLastPos);

    }

    /**
     * Reapplies the stored mute state, which a newly created player may not hold yet.
     */
    public void resumePlay() {
        setMute(mIsMute);
        if (mCanHidePreview) {
            mVideoPreviewIv.setVisibility(View.GONE);
        }

        if (mPlayerStatus == PLAYER_PREPARED) {
            // If the user paused with the button, mContinuePlay is false and the video stays
            // paused; the refresh loop still restarts so the controller shows the current state.
            if (mContinuePlay) {
                mVideoView.resume();
                keepScreenOn(true);
            }
            mLastPos = 0;
            sendProgressRefreshMsg();
        } else {
            // Without a prepared player, a full load is needed; startVideoPlay will seek to
            // mLastPos for on-demand items.
            startPlay();
        }
    }

    /**
     * Does nothing once the fragment is destroyed, so a late retry or set-data runnable cannot
     * restart playback.
     */
    public void startPlay() {
        if (isDestroy) {
            return;
        }

        setLoading();
        startVideoPlay();
    }

    /**
     * Resolves the current item's source URL and hands it to the player. It returns early on an
     * empty queue or a missing source, and in those cases leaves the player state unchanged.
     */
    private void startVideoPlay() {
        // Set before the early returns, so a later resumePlay treats playback as wanted even when
        // nothing could be loaded.
        mContinuePlay = true;

        if (SettingsUtils.isCollectionEmpty(mVideos)) {
            return;
        }

        final LiveContent liveContent = mVideos.get(mQueuePos);
        // The source is chosen by the item's own bitrate index. A null item, an empty source list
        // or an index past its end (for example index 2 with two sources) all give a null source.
        if (liveContent == null || SettingsUtils.isCollectionEmpty(liveContent.getSources())
                || liveContent.getSources().size() <= liveContent.getBitratePos()) {
            mVideoSource = null;
        } else {
            mVideoSource = liveContent.getSources().get(liveContent.getBitratePos()).getSource();
        }

        if (mVideoSource == null) {
            Log.i("Echo_IJKMEDIA", "播放地址不能为空");
            return;
        }
        // Set before setDataSource so the play button and pausePlay treat the player as not yet
        // prepared.
        mPlayerStatus = PLAYER_PREPARING;

        mVideoView.setDataSource(mVideoSource);
        // Live streams have no fixed timeline, so the saved position is only applied to on-demand
        // items. It is consumed once by resetting it to 0.
        if (mLastPos > 0 && !mIsLiveStream) {
            Logs.d(TAG, "seekTo " + mLastPos);
            mVideoView.seekTo(mLastPos);
            mLastPos = 0;
        }
        // The preview covers the surface while loading; onPrepared, the 10002 info code or the
        // position refresh hide it when mCanHidePreview allows.
        mVideoPreviewIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Saves the position before stopping, because the position can no longer be read afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            if (mSavePos) {
                saveLastPos();
            }

            mVideoView.stopPlayback();
        }
        mController = null;
        // Removes every pending UI message, which ends the self-rescheduling position and buffer
        // loops.
        mUIHandler.removeCallbacksAndMessages(null);
        if (mOnErrorListeners != null) {
            mOnErrorListeners.clear();
        }

        if (mOnCompletionListeners != null) {
            mOnCompletionListeners.clear();
        }

        if (mOnInfoListeners != null) {
            mOnInfoListeners.clear();
        }

        if (mOnPreparedListeners != null) {
            mOnPreparedListeners.clear();
        }
        mNetworkChangeListener = null;
        mRetryAction = null;
        // Cancels a pending retry runnable so it cannot fire after destroy.
        resetRetry();
    }

    /**
     * Swaps in a new controller: old listeners are removed first, then its views are looked up,
     * the mute label is synced, listeners are attached and the refresh loop starts so the new
     * labels fill in within 200 ms.
     */
    public void setMediaController(final ViewGroup mediaController) {
        if (mediaController == null) {
            return;
        }

        unregisterCallbackForControl();
        mController = mediaController;

        mPlayBtn = (ImageView) mController.findViewById(R.id.iv_play_small);
        mForwardBtn = mController.findViewById(R.id.next_btn);
        mSeekBar = (SeekBar) mController.findViewById(R.id.seekbar);
        mDuration = (TextView) mController.findViewById(R.id.duration);
        mCurrPosition = (TextView) mController.findViewById(R.id.current_time);

        mMuteTv = (TextView) mController.findViewById(R.id.mute_tv);

        setMuteUI();
        registerCallbackForControl();

        sendProgressRefreshMsg();
    }

    private void setMuteUI() {
        if (mMuteTv != null) {
            mMuteTv.setSelected(mIsMute);
            // Only a label that already has text gets its text replaced, so a controller whose
            // mute view has no text keeps showing state only through the selected flag.
            if (!TextUtils.isEmpty(mMuteTv.getText())) {
                mMuteTv.setText(mIsMute ? R.string.de_mute : R.string.mute);
            }
        }
    }

    /**
     * Keeps the current position in mLastPos so the reload started by startPlay can seek back to
     * it.
     */
    public void changeBitrate(final int newBitratePos) {
        if (newBitratePos == mBitrate) {
            return;
        }

        mBitrate = newBitratePos;
        mLastPos = mVideoView.getCurrentPosition();
        startPlay();
    }

    /**
     * The outgoing item's position is saved first. At the start of the queue the index stays at 0,
     * so the current item restarts.
     */
    private void playPre() {
        saveLastPos();
        if (mQueuePos > 0) {
            mQueuePos--;
        }
        startPlay();
    }

    private void playNext() {
        saveLastPos();
        // At the last item the index does not move, so the current item restarts.
        if (mQueuePos < mVideos.size() - 1) {
            mQueuePos++;
        }
        startPlay();
    }

    /**
     * Skips an empty queue or an out-of-range index; otherwise stores the player's current
     * position under the item's id and comment type.
     */
    private void saveLastPos() {
        if (SettingsUtils.isCollectionEmpty(mVideos)) {
            return;
        }

        if (mQueuePos >= mVideos.size()) {
            return;
        }

        final LiveContent liveContent = mVideos.get(mQueuePos);
        final GdVideoPlayRecord record = new GdVideoPlayRecord();
        // The key joins id and comment type with an underscore, so the same id under two comment
        // types gets two separate records.
        record.setId(liveContent.getId() + "_" + liveContent.getCommentType());
        record.setPos(mVideoView.getCurrentPosition());
        VideoPlayRecordDBHelper.getInstance().saveOrUpdate(record);
    }

    /**
     * Reads the record under the same key saveLastPos writes and returns 0 when there is none.
     * mQueuePos must be valid.
     */
    private long getLastPos() {
        final LiveContent liveContent = mVideos.get(mQueuePos);
        final GdVideoPlayRecord record = VideoPlayRecordDBHelper.getInstance().getItem(liveContent.getId() + "_" + liveContent.getCommentType());
        return record != null ? record.getPos().intValue() : 0;
    }

    /**
     * Recomputes the aspect-ratio mode, because setDisplayAspectRatio depends on orientation.
     */
    @Override
    protected void onOrientationChange(final int orientation) {
        super.onOrientationChange(orientation);
        setDisplayAspectRatio();
    }

    @Override
    public void onBufferingUpdate(final PlayerEvents player, final int percent) {
        Logs.d(TAG, "onBufferingUpdate  percent = " + percent);
        if (mSeekBar != null) {
            // Maps the percentage onto the seek bar's range. Example: max 200 and percent 45 give
            // secondary progress 90.
            mSeekBar.setSecondaryProgress((int) (mSeekBar.getMax() * percent / 100f));
        }
    }

    /**
     * Marks the player prepared and reapplies the mute state to it.
     */
    @Override
    public void onPrepared(final PlayerEvents player) {
        Log.v(TAG, "onPrepared");
        setMute(mIsMute);
        mPlayerStatus = PLAYER_PREPARED;
        if (mCanHidePreview) {
            mVideoPreviewIv.setVisibility(View.GONE);
        }
        // With auto-play off, the player is paused right after preparing, so the first frame is
        // ready but playback waits for the play button.
        if (mIsAutoPlay) {
            mVideoView.start();
            keepScreenOn(true);
        } else {
            mVideoView.pause();
            keepScreenOn(false);
        }
        sendProgressRefreshMsg();

        if (!SettingsUtils.isCollectionEmpty(mOnPreparedListeners)) {
            for (int i = 0, len = mOnPreparedListeners.size(); i < len; i++) {
                mOnPreparedListeners.get(i).onPrepared(player);
            }
        }
        // A successful prepare hides the overlay and zeroes both retry counters, so a later
        // failure gets the full retry allowance again.
        setLoadSucceed();
        resetRetry();
        Logs.d("QINIU_VIDEO", "onPrepared UI_EVENT_UPDATE_CURRPOSITION");
    }

    /**
     * Playback has stopped, so the state returns to IDLE and the refresh loop ends. The FINISH
     * message then marks the play button as paused.
     */
    @Override
    public void onCompletion(final PlayerEvents player) {
        Log.v(TAG, "onCompletion");
        mPlayerStatus = PLAYER_IDLE;
        removeProgressRefreshMsg();
        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_FINISH);

        if (!SettingsUtils.isCollectionEmpty(mOnCompletionListeners)) {
            for (int i = 0, len = mOnCompletionListeners.size(); i < len; i++) {
                // Null entries in this list are skipped here.
                if (mOnCompletionListeners.get(i) != null) {
                    mOnCompletionListeners.get(i).onCompletion(player);
                }
            }
        }

        if (mNetworkChangeListener != null) {
            mNetworkChangeListener.onChange();
        }
        mVideoPreviewIv.setVisibility(View.VISIBLE);

        // For a live item, completion means the stream ended or dropped, so it goes through the
        // same bounded retry as an error.
        if (isLive()) {
            performRetry();
        }
    }

    /**
     * Resets state, notifies error listeners, shows the preview and failed overlay, then schedules
     * a retry when the item is live.
     */
    @Override
    public boolean onError(final PlayerEvents player, final int what, final int extra) {
        Log.v(TAG, "onError");
        mPlayerStatus = PLAYER_IDLE;
        removeProgressRefreshMsg();

        if (!SettingsUtils.isCollectionEmpty(mOnErrorListeners)) {
            for (int i = 0, len = mOnErrorListeners.size(); i < len; i++) {
                mOnErrorListeners.get(i).onError(player, what, extra);
            }
        }

        mVideoPreviewIv.setVisibility(View.VISIBLE);
        setLoadFailed();

        performRetry();
        return true;
    }

    /**
     * With one stream retry and zero action retries, a live failure is retried once after 5000 ms
     * by reloading the source. A second failure leaves the failed overlay in place, and the retry
     * action is not called under these limits.
     */
    private int mActionRetryTimes;
    private static final int RETRY_INTERVAL = 5000;
    private static final int MAX_STREAM_RETRY_TIMES = 1;
    private static final int MAX_ACTION_RETRY_TIMES = 0;

    /**
     * Zeroes both counters and removes any pending retry runnable, so retry scheduling starts
     * over.
     */
    private void resetRetry() {
        mStreamRetryTimes = 0;
        mActionRetryTimes = 0;
        if (handler != null) {
            handler.removeCallbacks(mRetryRunnable);
        }
    }

    /**
     * On-demand items are never retried automatically. Live items are retried only while a counter
     * is below its limit; otherwise the overlay is left as it is.
     */
    private void performRetry() {
        if (!isLive()) {
            return;
        }

        // Example: after one stream retry, mStreamRetryTimes is 1 and mActionRetryTimes 0 >= 0, so
        // both limits are reached and no further retry is scheduled.
        if (mActionRetryTimes >= MAX_ACTION_RETRY_TIMES && mStreamRetryTimes >= MAX_STREAM_RETRY_TIMES) {
            return;
        }
        setLoading();
        if (handler != null) {
            handler.postDelayed(mRetryRunnable, RETRY_INTERVAL);
        }
    }

    /**
     * Runs on the delayed handler. It checks isLive again because the queue may have changed
     * during the 5000 ms wait.
     */
    Runnable mRetryRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isLive()) {
                return;
            }

            Logs.d(TAG, "performRetry mStreamRetryTimes = " + mStreamRetryTimes + " mActionRetryTimes = " + mActionRetryTimes);

            // Stream retries come first and reload the same source.
            if (mStreamRetryTimes < MAX_STREAM_RETRY_TIMES) {
                mStreamRetryTimes++;
                startPlay();
            } else {
                // Once stream retries are used up, an action retry zeroes the stream counter so
                // the next round can retry the stream again, then calls the host's retry action.
                if (mActionRetryTimes < MAX_ACTION_RETRY_TIMES) {
                    mStreamRetryTimes = 0;
                    mActionRetryTimes++;
                    if (mRetryAction != null) {
                        mRetryAction.call();
                    }
                } else {
                    // Both limits are used up, so the failed overlay with tap-to-retry is shown.
                    setLoadFailed();
                }
            }
        }
    };

    /**
     * Codes 3 and 10002 only reapply mute state, and 10002 also hides the preview. Every code is
     * then passed on to info listeners.
     */
    @Override
    public boolean onInfo(final PlayerEvents player, final int what, final int extra) {
        Logs.d(TAG, "onInfo  what = " + what + " extra = " + extra);

        switch (what) {
        case 3:
            setMute(mIsMute);
            break;

        case 10002:
            setMute(mIsMute);
            if (mCanHidePreview) {
                mVideoPreviewIv.setVisibility(View.GONE);
            }
            break;
        case 701: // buffering started
            setMute(mIsMute);
            // The hasMessages check keeps a single buffer polling loop running when
            // buffering-start is reported more than once.
            if (!mUIHandler.hasMessages(UI_EVENT_UPDATE_BUFFER)) {
                mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_BUFFER, 17);
            }
            if (mProgressBarLl != null) {
                mProgressBarLl.setVisibility(View.VISIBLE);
            }
            break;
        case 702: // buffering ended
            // Stops the 17 ms buffer polling loop that the buffering-start case began.
            mUIHandler.removeMessages(UI_EVENT_UPDATE_BUFFER);
            if (mProgressBarLl != null) {
                mProgressBarLl.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
        if (!SettingsUtils.isCollectionEmpty(mOnInfoListeners)) {
            for (int i = 0, len = mOnInfoListeners.size(); i < len; i++) {
                mOnInfoListeners.get(i).onInfo(player, what, extra);
            }
        }
        return true;
    }

    /**
     * Fills the mv_loading string with the percentage and a percent sign, for example "37%".
     */
    private void updateBuffer(final int percent) {
        if (mBufferPercentTv != null) {
            mBufferPercentTv.setText(getString(R.string.mv_loading, percent + "%"));
        }
    }

    /**
     * Only stores the reported size; layout is handled by the aspect-ratio mode.
     */
    @Override
    public void onVideoSizeChanged(final PlayerEvents player, final int width, final int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        Log.i(TAG, "onVideoSizeChanged" + " width = " + width + " height = " + height);
    }

    /**
     * Sizes the surface to fit a portrait 16:9 area or the landscape screen, keeping the video's
     * proportions. Zero or negative sizes are ignored to avoid dividing by zero.
     */
    @Deprecated
    private void setDisplaySize(int width, int height) {
        Log.i(TAG, "onVideoSizeChanged" + " width = " + width + " height = " + height);
        if (width <= 0 || height <= 0) {
            return;
        }
        // Screen sizes are read from ViewUtils once, when the fragment is constructed, and are not
        // refreshed on rotation.
        final float lScreenRatio = mScreenHeight / (float) mScreenWidth;
        final float pScreenRatio = 16f / 9f;
        final float videoRatio = width / (float) height;
        int pHeight, pWidth;
        if (isPortrait()) {
            Log.i(TAG, "onVideoSizeChanged" + " pScreenRatio = " + pScreenRatio + " videoRatio = " + videoRatio);
            // Portrait: a video narrower than 16:9 is fitted by height. Example: screen width 1080
            // and a 720x1280 video (ratio 0.5625) give pHeight 1080*9/16 = 607 and pWidth
            // 720*607/1280 = 341.
            if (pScreenRatio > videoRatio) {
                pHeight = mScreenWidth * 9 / 16;
                pWidth = width * pHeight / height;
            } else {
                pWidth = mScreenWidth;
                pHeight = height * pWidth / width;
            }
        } else {
            Log.i(TAG, "onVideoSizeChanged" + " lScreenRatio = " + lScreenRatio + " videoRatio = " + videoRatio);
            // Landscape: when the screen ratio is larger than the video ratio, height is set to
            // mScreenWidth and width is scaled from it; otherwise width is set to mScreenHeight
            // and height is scaled.
            if (lScreenRatio > videoRatio) {
                pHeight = mScreenWidth;
                pWidth = width * pHeight / height;
            } else {
                pWidth = mScreenHeight;
                pHeight = height * pWidth / width;
            }
        }

        Log.i(TAG, "onVideoSizeChanged" + " pWidth = " + pWidth + " pHeight = " + pHeight);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoView.getVideoView().getLayoutParams();
        params.width = pWidth;
        params.height = pHeight;
        mVideoView.getVideoView().setLayoutParams(params);

        // Logs the measured size one second later, after layout has applied the new parameters.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.i(TAG, "onVideoSizeChanged" + " realWidth = " + mVideoView.getVideoView().getWidth() + " realHeight = " + mVideoView.getVideoView().getHeight());
            }

        }, 1000);
    }

    /**
     * Removes any pending tick before sending, so repeated calls keep one 200 ms refresh loop
     * instead of stacking several.
     */
    private void sendProgressRefreshMsg() {
        if (mUIHandler.hasMessages(UI_EVENT_UPDATE_CURRENT_POSITION)) {
            mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRENT_POSITION);
        }
        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRENT_POSITION, 200);
    }

    private void removeProgressRefreshMsg() {
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRENT_POSITION);
    }

    private static final int UI_EVENT_UPDATE_CURRENT_POSITION = 11;
    private static final int UI_EVENT_UPDATE_FINISH = 12;
    private static final int UI_EVENT_UPDATE_START = 10;
    private static final int UI_EVENT_UPDATE_BUFFER = 100;
    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that constructs the fragment. The position and buffer cases re-post themselves until
     * removed.
     */
    Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
            case UI_EVENT_UPDATE_BUFFER:
                Logs.d(TAG, "UI_EVENT_UPDATE_BUFFER");
                final int bufferPercent = mVideoView.getBufferPercentage();
                updateBuffer(bufferPercent);
                // Re-posts itself every 17 ms until the buffering-end info code or onDestroy
                // removes it.
                sendEmptyMessageDelayed(UI_EVENT_UPDATE_BUFFER, 17);
                break;
            case UI_EVENT_UPDATE_CURRENT_POSITION:
                Logs.d(TAG, "UI_EVENT_UPDATE_CURRPOSITION");
                final int position = mVideoView.getCurrentPosition();
                final int duration = mVideoView.getDuration();
                updateTextViewWithTimeFormat(mCurrPosition, position);
                updateTextViewWithTimeFormat(mDuration, duration);
                if (mSeekBar != null) {
                    // The seek bar's range follows the duration on every tick, so the thumb value
                    // and seekTo use the same units as getCurrentPosition.
                    mSeekBar.setMax(duration);
                }

                // Progress only moves while playing, so a paused player keeps the thumb where it
                // is. The button's selected state mirrors paused.
                if (mVideoView.isPlaying()) {
                    if (mSeekBar != null) {
                        mSeekBar.setProgress(position);
                    }
                    if (mPlayBtn != null) {
                        mPlayBtn.setSelected(false);
                    }
                } else {
                    if (mPlayBtn != null) {
                        mPlayBtn.setSelected(true);
                    }
                }


                if (mCanHidePreview) {
                    mVideoPreviewIv.setVisibility(View.GONE);
                }
                // Re-posts itself. removeProgressRefreshMsg or onDestroy ends the loop.
                sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRENT_POSITION, 200);
                break;
            case UI_EVENT_UPDATE_FINISH:
                Logs.d(TAG, "UI_EVENT_UPDATE_FINISH");
                if (mPlayBtn != null) {
                    mPlayBtn.setSelected(true);
                }
                break;
            case UI_EVENT_UPDATE_START:
                Logs.d(TAG, "UI_EVENT_UPDATE_START");
                if (mPlayBtn != null) {
                    mPlayBtn.setSelected(false);
                }
                break;
            }
        }
    };

    public void setNetworkChangeListener(final NetworkChangeListener networkChangeListener) {
        mNetworkChangeListener = networkChangeListener;
    }

    /**
     * Event bus events: network changes go to the registered listener, and the menu scroll and
     * close events show or hide the preview.
     */
    @Override
    public void onEventMainThread(final MEchoEventBusEntity busEntity) {
        switch (busEntity.getEventBusType()) {
        case NETWORK_CHANGE:
            if (mNetworkChangeListener != null) {
                mNetworkChangeListener.onChange();
            }
            break;
        case VIDEO_MENU_SCROLL:
            mVideoPreviewIv.setVisibility(View.VISIBLE);
            break;
        case VIDEO_MENU_CLOSED:
            if (mCanHidePreview) {
                mVideoPreviewIv.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * Uses getActivity(), so it may only be called while the fragment is attached.
     */
    private void keepScreenOn(final boolean keepScreenOn) {
        if (keepScreenOn) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Deprecated
    public void justSetVideoData(final LiveContent item) {
        updateVideoData(item);
    }

    /**
     * Replaces the queued item with the same id in place and keeps its index. On a non-empty queue
     * with no match nothing is added; an empty queue just gets the item appended. Stored items
     * need non-null ids because equals is called on them.
     */
    public void updateVideoData(final LiveContent item) {
        final String id = item.getId();
        if (!SettingsUtils.isCollectionEmpty(mVideos)) {
            for (int i = 0, len = mVideos.size(); i < len; i++) {
                final LiveContent liveContent = mVideos.get(i);
                if (liveContent.getId().equals(id)) {
                    mVideos.remove(i);
                    mVideos.add(i, item);
                    break;
                }
            }
        } else {
            mVideos.add(item);
        }
    }

    /**
     * Wraps one item in a new list and plays it from index 0.
     */
    public void setVideoData(final LiveContent item) {
        final ArrayList<LiveContent> items = new ArrayList<>();
        items.add(item);
        setVideoData(items);
    }

    /**
     * Cancels a pending retry and any earlier pending set-data run, replaces the queue, and posts
     * the load 10 ms later. Calls made within that window collapse into one load of the last list.
     * pos must be a valid index into items.
     */
    public void setVideoData(final List<LiveContent> items, final int pos) {
        mQueuePos = pos;
        handler.removeCallbacks(mRetryRunnable);
        handler.removeCallbacks(mSetDataRunnable);
        mVideos.clear();
        mVideos.addAll(items);
        handler.postDelayed(mSetDataRunnable, 10);
    }

    public void setVideoData(final List<LiveContent> items) {
        setVideoData(items, 0);
    }

    /**
     * Posted by setVideoData(List, int); it runs the private setVideoData that starts the actual
     * load.
     */
    Runnable mSetDataRunnable = new Runnable() {
        @Override
        public void run() {
            setVideoData();
        }
    };

    /**
     * Loads the item at mQueuePos: it sets the live flag and options from its type, shows its
     * picture as the preview, hides the buffer indicator and starts playback.
     */
    private void setVideoData() {
        final LiveContent liveContent = mVideos.get(mQueuePos);
        setIsLiveStream(liveContent != null && liveContent instanceof MLive);
        ImageLoadUtils.loadImage(liveContent.getPic(), mVideoPreviewIv, R.drawable.image_defult);
        if (mProgressBarLl != null) {
            mProgressBarLl.setVisibility(View.GONE);
        }
        startPlay();
    }

    public LiveContent getCurrentMedia() {
        if (SettingsUtils.isCollectionEmpty(mVideos)) {
            return null;
        }
        // Returns null for an empty queue; otherwise returns the item at mQueuePos, which may
        // itself be null.
        return mVideos.get(mQueuePos) != null ? mVideos.get(mQueuePos) : null;
    }

    /**
     * Builds new player options on every call, with a timeout of 30 * 1000 = 30000 and mediacodec
     * set to 0. They are only applied once the player wrapper exists, after initView.
     */
    public void setIsLiveStream(final boolean isLiveStream) {
        mIsLiveStream = isLiveStream;
        final AVOptions options = new AVOptions();
        options.setInteger("timeout", 30 * 1000); //调整超时时间
        options.setInteger("mediacodec", 0);
        if (mVideoView != null) {
            mVideoView.setOptions(options);
            setDisplayAspectRatio();
        }
    }

    /**
     * Landscape always uses mode 1. Portrait uses mode 2 for live and mode 1 for on-demand.
     */
    private void setDisplayAspectRatio() {
        if (!isPortrait()) {
            mVideoView.setAspectRatio(1);
        } else if (mIsLiveStream) {
            mVideoView.setAspectRatio(2);
        } else {
            mVideoView.setAspectRatio(1);
        }
    }

    /**
     * Stores the flag even before the player exists, so onPrepared and onInfo can reapply it to a
     * newly created player.
     */
    public void setMute(final boolean mute) {
        mIsMute = mute;
        if (mVideoView != null) {
            mVideoView.setMuted(mute);
        }
        setMuteUI();
    }

    public boolean isMute() {
        return mIsMute;
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public interface NetworkChangeListener {
        void onChange();
    }

    /**
     * Decided by the current item's type, not by mIsLiveStream. mQueuePos must be valid when the
     * queue is not empty.
     */
    public boolean isLive() {
        return !SettingsUtils.isCollectionEmpty(mVideos) && mVideos.get(mQueuePos) instanceof MLive;
    }

    public void seekTo(int pos) {
        mVideoView.seekTo(pos);
    }

    public VideoViewPlayer getEchoVideoView() {
        return mVideoView;
    }

    /**
     * Loading view: spinner and text are shown, the failure icon is hidden, and tap-to-retry is
     * removed.
     */
    private void setLoading() {
        mLoadingState = STATE_LOADING;
        mLoadStateRl.setVisibility(View.VISIBLE);
        mLoadStateIv.setVisibility(View.GONE);
        mLoadStateTv.setVisibility(View.VISIBLE);
        mLoadStatePb.setVisibility(View.VISIBLE);
        mLoadStateTv.setText(isLive() ? R.string.live_loading : R.string.video_loading);

        mLoadStateRl.setOnClickListener(null);
    }

    /**
     * Hides the overlay and removes the tap handler that setLoadFailed may have installed.
     */
    private void setLoadSucceed() {
        mLoadingState = STATE_LOAD_SUCCESS;
        mLoadStateRl.setVisibility(View.GONE);
        mLoadStateRl.setOnClickListener(null);
    }

    /**
     * Failure view: icon and text are shown, the spinner is hidden, and tapping starts a fresh
     * retry.
     */
    private void setLoadFailed() {
        mLoadingState = STATE_LOAD_FAILED;
        mLoadStateRl.setVisibility(View.VISIBLE);
        mLoadStateTv.setVisibility(View.VISIBLE);
        mLoadStateIv.setVisibility(View.VISIBLE);
        mLoadStatePb.setVisibility(View.GONE);
        mLoadStateTv.setText(isLive() ? R.string.live_load_failed : R.string.video_load_failed);

        mLoadStateRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zeroes the counters first so performRetry is not blocked by earlier attempts.
                // For on-demand items, performRetry returns at once.
                resetRetry();
                performRetry();
            }
        });
    }

    /**
     * Shows the item's picture over the surface without changing playback; a null item is ignored.
     */
    public void showPreview(LiveContent liveContent) {
        if (liveContent != null) {
            mVideoPreviewIv.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(liveContent.getPic(), mVideoPreviewIv, R.drawable.image_defult);
        }
    }

    /**
     * Each add method creates its list on first use. Duplicates are kept, so a listener added
     * twice is called twice; onDestroy clears all four lists.
     */
    public void addOnPreparedListener(final PreparedListener onPreparedListener) {
        if (mOnPreparedListeners == null) {
            mOnPreparedListeners = new ArrayList<>();
        }
        mOnPreparedListeners.add(onPreparedListener);
    }

    public void addOnCompletionListener(final CompletionListener onCompletionListener) {
        if (mOnCompletionListeners == null) {
            mOnCompletionListeners = new ArrayList<>();
        }
        mOnCompletionListeners.add(onCompletionListener);
    }

    public void addOnInfoListener(final InfoListener onInfoListener) {
        if (mOnInfoListeners == null) {
            mOnInfoListeners = new ArrayList<>();
        }
        mOnInfoListeners.add(onInfoListener);
    }

    public void addOnErrorListener(final ErrorListener onErrorListener) {
        if (mOnErrorListeners == null) {
            mOnErrorListeners = new ArrayList<>();
        }
        mOnErrorListeners.add(onErrorListener);
    }

    /**
     * True when the calling thread's looper is the main looper.
     */
    public static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void onSeekComplete(final PlayerEvents player) {

    }
}
