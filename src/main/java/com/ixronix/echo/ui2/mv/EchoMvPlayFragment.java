/*
 * Plays one media item in a video player, lays a danmaku view of timed bullet comments over it,
 * and drives a details overlay with title, counts, like, share, comment, a seek bar and a comment
 * box. initView reads the item from the arguments, builds the overlay holder, the danmaku view and
 * the player, then loadMvInfo either fetches full info (comment type 2) or plays at once (comment
 * type 6). play() stops any current playback and posts EVENT_PLAY, whose handler sets the data
 * source from the selected bitrate, seeks to a stored position and starts. Player callbacks move
 * mPlayerStatus between idle, preparing, prepared and pause. A self-rescheduling
 * MESSAGE_REFRESH_PLAY_PROGRESS message keeps the seek bar and time labels current and starts
 * bullet loading. Playback positions are kept per media id in mLastPos, so pauses, bitrate
 * switches and trips to other screens can resume where they left off.
 */
package com.ixronix.echo.ui2.mv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.LiveApi2;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.RespComments;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MFans;
import com.ixronix.echo.data.model2.account.RespComment;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.live.Commentable;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.live.MRateSource;
import com.ixronix.echo.data.model2.live.MSitcomInfo;
import com.ixronix.echo.data.model2.live.RespLive;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.voice.EchoBulletResult;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.adapter.holder.BitrateSelector;
import com.ixronix.echo.ui.adapter.holder.UserHolder;
import com.ixronix.echo.ui.channel.EchoCommentActivity;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui2.interaction.DanmakuManager;
import com.ixronix.echo.ui2.video.PlayerEvents;
import com.ixronix.echo.ui2.video.VideoViewPlayer;
import com.ixronix.echo.utils.AccountViewHelper;
import com.lantavel.utils.KeyboardUtils;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.utils.SettingsUtils;
import com.garvobex.utils.TextLimitWatcher;
import com.garvobex.widget.ImageViewCareIME;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EchoMvPlayFragment<T extends LiveContent> extends EchoBaseFragment
        implements SeekBar.OnSeekBarChangeListener, PlayerEvents.CompletionListener, PlayerEvents.ErrorListener, PlayerEvents.InfoListener, PlayerEvents.PreparedListener, PlayerEvents.VideoSizeListener {
    private static final String POWER_LOCK = "VideoView";
    public static String AK = "";
    private static final int MESSAGE_REFRESH_PLAY_PROGRESS = 0;
    private static final int MESSAGE_REFRESH_CACHE_PROGRESS = 1;
    /**
     * 视频信息
     */
    private T mEchoMediaData;
    /**
     * 右上角标
     */
    private ImageView mCornerMark;

    private final String TAG = "echo_video";
    private final int EVENT_PLAY = 0;
    private final int UI_EVENT_TAKESNAPSHOT = 2;
    private PlayerStatus mPlayerStatus = PlayerStatus.PLAYER_IDLE;
    private VideoViewPlayer mEchoVideoView = null;

    private RelativeLayout mViewHolder = null;
    private Activity mCurrentActivity;
    private boolean mAutoPause;
    private OnCountChangeListener mCountAddCallback;
    private View mCacheLayout = null;
    private int mDanmuPage;

    private BitrateSelector mCodeRateHolder;
    /**
     * 检测弹出键盘,监听全局布局显示
     */
    private VideoDetailsHolder mVideoDetails;
    private LiveApi2 mApiLive = new LiveApi2("apivoice");
    private boolean isShowMvDetails = true;
    /**
     * 是否显示切换码率按钮
     */
    private boolean mIsCodeRateVisible = false;
    /**
     * 是否有弹幕功能
     */
    private boolean showDanmu = true;
    private boolean isInfoLoaded;
    private int mManualBitrate = -1;
    private boolean mSeekTouch;
    private boolean isLoading;
    /**
     * Resume positions in milliseconds, keyed by media id, so each item keeps its own saved
     * position.
     */
    private Map<String, Integer> mLastPos = new HashMap<String, Integer>();
    String mTempLive = null;
    T mTempMediaData = null;

    /**
     * Stores pos under the current item's id, so mEchoMediaData must be non-null first. Playback
     * code stores 0 after a seek to clear the entry.
     */
    protected void setLastPosition(int pos) {
        mLastPos.put(mEchoMediaData.getId(), pos);
    }

    /**
     * Gives 0 when no position was saved for the current id, so callers can test "greater than 0"
     * to decide whether to seek.
     */
    protected int getLastPosition() {
        Integer pos = mLastPos.get(mEchoMediaData.getId());
        if (pos == null) {
            pos = 0;
        }
        return pos;
    }
    private boolean isDestroy;
    private master.flame.danmaku.controller.IDanmakuView mDanmakuView;
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser mParser;
    private VideoPlayCallback mVideoPlayCallback;
    public TextView mCodeRateTv;
    private ImageView mVideoPreview;
    private HandlerThread mHandlerThread;

    /**
     * Stores the flag and, when the danmaku view exists, shows and resumes it or hides it. The
     * flag is also read by the progress loop before it loads more bullets.
     */
    public void setShowDanmu(boolean showDanmu) {
        this.showDanmu = showDanmu;
        if (mDanmakuView != null) {
            if (showDanmu) {
                mDanmakuView.show();
                mDanmakuView.resume();
            } else {
                mDanmakuView.hide();
            }
        }
    }

    public void setVideoPlayCallback(VideoPlayCallback viewCallback) {
        mVideoPlayCallback = viewCallback;
    }

    @Override
    protected void createView(final LayoutInflater inflater) {
        super.createView(inflater);
        // The layout holds the preview image, cache layout, bitrate text, overlay holder and
        // danmaku container that initView looks up by id.
        mContentView = (ViewGroup) inflate(R.layout.echo_video_lyaout, null);
        mCornerMark = (ImageView) findViewById(R.id.iv_corner_mark);
    }

    /**
     * 设置右上角角标
     */
    public void setCornerMark(String imgUrl, final String url) {
        // Showing the mark and loading its image come before the click listener, so a tap opens
        // the given url in the web view screen.
        showCornerMark();
        ImageLoadUtils.loadImage(imgUrl, mCornerMark, R.drawable.transparent);
        mCornerMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoWebviewActivity.open(getActivity(), "", url);
            }
        });
    }

    /**
     * 显示广告标
     */
    public void showCornerMark() {
        setCornerMark(View.VISIBLE);
    }
    /**
     * 关闭广告
     */
    public void closeCornerMark() {
        setCornerMark(View.GONE);
    }

    /**
     * Looks the view up by id again instead of using mCornerMark, so it works on whatever view the
     * layout holds under that id.
     */
    private void setCornerMark(int visible) {
        findViewById(R.id.iv_corner_mark).setVisibility(visible);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCurrentActivity = getActivity();
    }

    /**
     * Only touches the view once mCodeRateTv exists. Before initView the flag is just stored, and
     * initView then forces it to true.
     */
    public void setCodeRateVisible(boolean b) {
        mIsCodeRateVisible = b;
        if (mCodeRateTv != null) {
            mCodeRateTv.setVisibility(b ? View.VISIBLE : View.GONE);
            initCodeRate();
        }
    }

    /**
     * Builds the screen in a fixed order: data first, so the overlay and bitrate selector have an
     * item to bind, then the overlay, the danmaku view and the player. Info loading comes last
     * because it binds into all of them.
     */
    @Override
    public void initView() {
        setData(getArguments());
        // Set before the visibility check below, so the bitrate control is shown here whatever
        // setCodeRateVisible stored earlier.
        mIsCodeRateVisible = true;

        mVideoPreview = (ImageView) findViewById(R.id.iv_video_preview);
        mCacheLayout = findViewById(R.id.cache_layout);
        mCodeRateTv = (TextView) findViewById(R.id.code_rate_tv);
        if (mIsCodeRateVisible) {
            mCodeRateTv.setVisibility(View.VISIBLE);
            initCodeRate();
        }

        mVideoDetails = new VideoDetailsHolder(findViewById(R.id.holder));
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBullet();
            }
        });
        mVideoDetails.bindData(getMediaData());
        createDanmuView();
        mEchoVideoView = new VideoViewPlayer(getActivity());

        mEchoVideoView.setAspectRatio(1);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Inserting at index 0 puts the video surface under every view already in the layout, so
        // the overlay, preview and danmaku draw on top of it.
        mContentView.addView(mEchoVideoView.getVideoView(), 0, params);
        // The fragment itself receives the prepared, completion, error and info events that update
        // mPlayerStatus and the buffering UI.
        mEchoVideoView.setOnPreparedListener(this);
        mEchoVideoView.setOnCompletionListener(this);
        mEchoVideoView.setOnErrorListener(this);
        mEchoVideoView.setOnInfoListener(this);
        MusicManager.stopService();
        loadMvInfo();
    }

    /**
     * Builds the bitrate selector once, and only while attached to an activity. Later calls do
     * nothing because mCodeRateHolder is already set.
     */
    private void initCodeRate() {
        if (getActivity() != null && mCodeRateHolder == null) {
            mCodeRateHolder = new BitrateSelector(getActivity());
            mCodeRateHolder.bindView(mCodeRateTv);
            mCodeRateHolder.setListener(new BitrateSelector.BitrateChangeListener() {
                @Override
                public void onRateSelected(int pos) {
                    // The pick is kept in mManualBitrate so later initBitrate calls, such as after
                    // info reloads, keep it instead of the server's default.
                    mManualBitrate = pos;
                    if (mEchoMediaData != null) {
                        mEchoMediaData.setBitratePos(pos);
                        // Saves the current position before play() stops the player, so EVENT_PLAY
                        // can seek back to it on the new source. isChangeRate makes the completion
                        // path replay instead of leaving the screen.
                        setLastPosition(mEchoVideoView.getCurrentPosition());
                        isChangeRate = true;
                        play();
                    }
                }
            });
        }
    }

    @Override
    public void initListener() {
        mContentView.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                mVideoDetails.toggleDetails();
            }
        });
        // In landscape, any change in system UI visibility hides the bars again, so they do not
        // stay on screen. In portrait the labeled block is left at once and nothing is done.
        mContentView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(final int visibility) {
                check_navigation_visible:
                {
                    if (isPortrait()) {
                        break check_navigation_visible;
                    }
                    hideSystemUI();
                }
            }
        });

    }

    public void setData() {
        setData(getArguments());
    }

    /**
     * Reads the item from the bundle. A stashed item from onNewIntent replaces it when the source
     * has not changed, so its state, such as the bitrate position, is kept.
     */
    private void setData(final Bundle bundle) {
        mEchoMediaData = (T) bundle.getSerializable("COM.IXRONIX.ECHO.KEY_LIVE");
        if (mTempMediaData != null && !isMvChange()) {
            mEchoMediaData = mTempMediaData;
        }
        // The bitrate position must be settled before the selector gets the item, so the selector
        // shows the chosen entry.
        initBitrate();
        if (mCodeRateHolder != null) {
            if (mEchoMediaData == null) {
                mCodeRateHolder.setData(null);
            } else {
                mCodeRateHolder.setData(mEchoMediaData);
            }

        }
    }

    /**
     * Stashes the current source and item before reading the new intent. isMvChange() later
     * compares mTempLive with the new item's source to decide between reloading and carrying on.
     */
    protected void onNewIntent(Intent intent) {
        if (mEchoMediaData != null) {
            mTempLive = mEchoMediaData.getSource();
            mTempMediaData = mEchoMediaData;
        }
        setData(intent.getExtras());
    }

    public VideoViewPlayer getVideoView() {
        return mEchoVideoView;
    }

    public int getCurrentPosition() {
        return mEchoVideoView.getCurrentPosition();
    }

    /**
     * Stops only when not idle, then replaces any pending EVENT_PLAY with a fresh one, so repeated
     * calls start playback once.
     */
    private void play() {
        if (mPlayerStatus != PlayerStatus.PLAYER_IDLE) {
            mEchoVideoView.stopPlayback();
        }
        if (mEventHandler.hasMessages(EVENT_PLAY)) {
            mEventHandler.removeMessages(EVENT_PLAY);
        }
        mEventHandler.sendEmptyMessage(EVENT_PLAY);
    }

    /**
     * Play requests run through this handler, separate from the base class handler, so EVENT_PLAY
     * and MESSAGE_REFRESH_PLAY_PROGRESS can share the value 0 without mixing.
     */
    Handler mEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_PLAY:
                    if (getMediaData() == null) {
                        return;
                    }
                    // getBitratePos() must be a valid index into getSources(). initBitrate sets it
                    // from a manual pick or from the flagged source.
                    mEchoVideoView.setDataSource(mEchoMediaData.getSources().get(mEchoMediaData.getBitratePos()).getSource());
                    if (getLastPosition() > 0) {
                        mEchoVideoView.seekTo(getLastPosition());
                        // The saved position is used once, so a later play of the same item starts
                        // from the beginning unless a new position is stored.
                        setLastPosition(0);
                    }
                    mEchoVideoView.start();
                    // Status stays preparing until onPrepared sets it to prepared and starts the
                    // progress loop.
                    mPlayerStatus = PlayerStatus.PLAYER_PREPARING;
                    if (mVideoPlayCallback != null) {
                        mVideoPlayCallback.onPlayStart();
                    }
                    hidePreImage();
                    break;
            }
        }
    };

    /**
     * Lets the host follow playback: start, error codes, pause, each progress tick in
     * milliseconds, completion and configuration changes.
     */
    public static interface VideoPlayCallback {

        void onPlayStart();

        void onPlayError(int what, int extra);

        void onConfigChanged(final Configuration newConfig);

        void onPlayPause();

        void onProgressUpdate(int progress, int duration);

        void onPlayComplete();
    }

    /**
     * Set while a bitrate switch is in progress. It suppresses onPlayComplete and makes playNext
     * replay instead of leaving. playNext clears it.
     */
    private boolean isChangeRate;

    /**
     * After completion, either replays because the item changed or the bitrate was switched, then
     * clears the stash and flag, or hides the details and, inside EchoMvPlayActivity, backs out of
     * the screen.
     */
    private void playNext() {

        if (isMvChange() || isChangeRate) {
            play();
            mTempLive = null;
            mTempMediaData = null;
            isChangeRate = false;
        } else {
            try {
                if (!isDestroy()) {
                    mVideoDetails.setDetailsVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (getActivity() instanceof EchoMvPlayActivity) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Re-reads the item from the arguments. loadMvInfo stores fetched info back there, so a
     * refresh starts from the latest fetched data.
     */
    @Override
    public void refreshDate() {
        super.refreshDate();
        setData(getArguments());
        loadMvInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The labeled block works as "if landscape": in landscape the system bars are hidden again
        // on every resume.
        check_navigation_visible:
        {
            if (isPortrait()) {
                break check_navigation_visible;
            }
            hideSystemUI();
        }
        // With the same item, playback is restored. With a changed item, info is loaded fresh and
        // playback starts from there.
        if (!isMvChange()) {
            if (isInfoLoaded) {
                // When playing or idle, togglePlay pauses or starts playback. Otherwise, a pause
                // made by onPause is undone by seeking to the saved position and resuming.
                if (mEchoVideoView.isPlaying() || mPlayerStatus == PlayerStatus.PLAYER_IDLE) {
                    mVideoDetails.togglePlay();
                } else {
                    if (mAutoPause) {
                        mEchoVideoView.seekTo(getLastPosition());
                        mEchoVideoView.resume();
                        mAutoPause = false;
                    }
                }

                sendProgressRefreshMsg();
            }
        } else {
            loadMvInfo();
        }

        // Keeps the screen on while the fragment is in front. onPause clears the flag again.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * True only after onNewIntent stashed a source that differs from the current item's source.
     * Without a stash it is false.
     */
    private boolean isMvChange() {
        return mTempLive != null && !mTempLive.equals(mEchoMediaData.getSource());
    }

    /**
     * Only active playback is saved and paused, and mAutoPause marks it so onResume resumes it. A
     * user pause leaves mAutoPause false, so it stays paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mEchoVideoView.isPlaying() && mPlayerStatus != PlayerStatus.PLAYER_IDLE) {
            setLastPosition(mEchoVideoView.getCurrentPosition());
            mEchoVideoView.pause();
            mAutoPause = true;
        }
        // Stops the progress loop so it does not poll the player while paused.
        handler.removeMessages(MESSAGE_REFRESH_PLAY_PROGRESS);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Tears down in an order that stops late work: the system UI listener first, then pending
     * messages and the handler reference, then playback, the play handler and the overlay.
     * Callbacks check isDestroy or a null handler before touching views.
     */
    @Override
    public void onDestroy() {
        mContentView.setOnSystemUiVisibilityChangeListener(null);
        super.onDestroy();
        mCountAddCallback = null;
        if (mCodeRateHolder != null) {
            mCodeRateHolder.release();
            mCodeRateHolder = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Other methods test handler for null before posting, so clearing it stops later events
        // from starting new work.
        handler = null;
        if (mEchoVideoView != null) {
            mEchoVideoView.stopPlayback();
        }
        mEventHandler.removeCallbacksAndMessages(null);
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
        if (mVideoDetails != null) {
            mVideoDetails.clear();
        }
        isDestroy = true;
        mVideoPlayCallback = null;
        mCurrentActivity = null;
        mVideoDetails = null;
        if (mDanmakuView != null) {
            mDanmakuView.release();
        }
        if (mDanmuShowManager != null) {
            mDanmuShowManager.release();
        }
    }

    /**
     * PAUSE is set only by a user pause in togglePlay. onPause leaves the status unchanged and
     * uses mAutoPause instead.
     */
    public static enum PlayerStatus {
        PLAYER_IDLE,
        PLAYER_PREPARING,
        PLAYER_PREPARED,
        PAUSE
    }

    T getMediaData() {
        return mEchoMediaData;
    }

    /**
     * Creates the danmaku view and its manager once and fills the danmu_layout container with it.
     * Later calls do nothing, since sending and showing bullets use these objects.
     */
    public void createDanmuView() {
        if (mDanmakuView == null) {

            mDanmakuView = DanmakuManager.createDanmakuView(getActivity());
            mDanmakuView.getView().setId(R.id.sv_danmaku);
            final ViewGroup danmuLayout = (ViewGroup) findViewById(R.id.danmu_layout);
            danmuLayout.addView(mDanmakuView.getView());
            mDanmakuView.getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mDanmakuView.getView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            mDanmuShowManager = new DanmakuManager(mDanmakuView);
            mDanmuShowManager.setDelayed(false);
            mDanmuShowManager.setCompact(true);
        }
    }

    private DanmakuManager mDanmuShowManager;

    /**
     * Comment type 2 fetches full info, rebinds everything and starts playback if not already
     * playing. Type 6 binds the current data and plays at once. Any other type, or no item, does
     * nothing.
     */
    private void loadMvInfo() {
        final T data = getMediaData();
        if (data == null) return;
        switch (data.getCommentType()) {
            case 2:
                mApiLive.getMusicVideoInfo(new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }

                    @Override
                    public void deliverResponse(BaseResponse response) {
                        onLiveLoaded((RespLive) response);
                    }

                    public void onLiveLoaded(final RespLive resp) {
                        if (isDestroy) return;
                        // The fetched result replaces the item and is written back into the
                        // arguments, so setData and refreshDate read the fetched version.
                        mEchoMediaData = (T) resp.getResult();
                        getArguments().putSerializable("COM.IXRONIX.ECHO.KEY_LIVE", mEchoMediaData);
                        initBitrate();
                        if (mIsCodeRateVisible && mCodeRateHolder != null) {
                            mCodeRateHolder.setData(mEchoMediaData);
                        }
                        mVideoDetails.bindData(mEchoMediaData);
                        // togglePlay starts playback here because the player is not playing. If it
                        // already plays, it keeps running.
                        if (!mEchoVideoView.isPlaying()) {
                            mVideoDetails.togglePlay();
                        }
                        // Marks info as loaded so onResume restores playback instead of waiting.
                        isInfoLoaded = true;
                    }
                }, getMediaData().getId());
                break;
            case 6:
                initBitrate();
                mVideoDetails.bindData(mEchoMediaData);
                play();
                isInfoLoaded = true;
                break;
        }
    }

    /**
     * A manual pick wins only when it is 0 or greater and inside the list. Otherwise the first
     * source with getSelected() == 1 is used. With 3 sources, a pick of 2 gives position 2, while
     * a pick of -1 gives the first flagged source. With no flagged source, the position is
     * left unchanged.
     */
    private void initBitrate() {
        if (mEchoMediaData != null && !SettingsUtils
                .isCollectionEmpty(mEchoMediaData.getSources())) {
            if (mManualBitrate >= 0 && mManualBitrate < mEchoMediaData.getSources().size()) {
                mEchoMediaData.setBitratePos(mManualBitrate);
            } else {
                final ArrayList<MRateSource> list = mEchoMediaData.getSources();
                if (!SettingsUtils.isCollectionEmpty(list)) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        final MRateSource mRateSource = list.get(i);
                        if (mRateSource.getSelected() == 1) {
                            mEchoMediaData.setBitratePos(i);
                            break;
                        }
                    }
                }
            }

        }

    }

    /**
     * Non-null while a bullet request is pending. loadBullet and the progress loop use it to keep
     * only one request at a time.
     */
    BaseRequest mLoadBulletRequest;

    /**
     * Requests bullets for the current item at mDanmuPage, which serves as the playback position
     * to load from, and shows them through the danmaku manager.
     */
    void loadBullet() {
        if (mLoadBulletRequest == null && getMediaData() != null) {
            mLoadBulletRequest = mApiLive.getBulletsAt(new ResponseListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mLoadBulletRequest = null;
                    if (isDestroy) return;
                }

                @Override
                public void deliverResponse(BaseResponse response) {
                    onCommentsLoaded((RespComments) response);
                }

                public void onCommentsLoaded(final RespComments resut) {
                    if (isDestroy || resut == null || resut.getResult() == null || resut.getResult().getData() == null || resut.getResult().getData().isEmpty()) return;
                    mLoadBulletRequest = null;
                    // next_step is the server's next position to load from. A value of 0 becomes
                    // -1, which fails the "mDanmuPage >= 0" test in the progress loop, so no more
                    // bullets are loaded.
                    mDanmuPage = resut.getResult().getNext_step();
                    if (mDanmuPage == 0) {
                        mDanmuPage = -1;
                    }
                    ArrayList<MComment> list = new ArrayList<MComment>();
                    list.addAll(resut.getResult().getData());
                    showDanmu(list);
                }
            }, getMediaData().getId(), mDanmuPage, getMediaData().getCommentType(), 0);
        }
    }

    /**
     * Time of the last send, used to drop sends less than 500 ms apart.
     */
    private long mLastSendTime;

    /**
     * 发送评论/弹幕
     *
     * @see EchoCommentActivity
     */
    private void sendBullet() {
        final EditText edit = mVideoDetails.mEditText;
        // Sends closer than 500 ms to the last one are ignored, so a double tap posts once. An
        // empty box shows a toast instead.
        if (System.currentTimeMillis() - mLastSendTime > 500 && getMediaData() != null) {
            mLastSendTime = System.currentTimeMillis();
            String content = edit.getText().toString();
            // The position is read before the box is cleared and the keyboard closed, so the
            // bullet is stamped with the moment the user sent it.
            int currentPosition = mEchoVideoView.getCurrentPosition();
            if (!TextUtils.isEmpty(content)) {
                if (getMediaData() != null) {
                    // 插入弹幕
                    MComment comment = new MComment();
                    comment.setContent(content);
                    comment.setUser(EchoUtils.getCurrentAccount());
                    // The bullet is shown at once, before the network call, so the user sees it
                    // without waiting for the server.
                    mDanmuShowManager.addCommentImmediately(comment);
                    // 收起键盘
                    KeyboardUtils.closeSoftKeyboard();
                    // 收起评论框
                    if (mVideoDetails != null) {
                        mVideoDetails.hide();
                    }
                    edit.setText("");
                    // 调用接口发送
                    sendBullet(
                            content
                            , getMediaData().getId()
                            , getMediaData().getUsers() == null || getMediaData().getUsers().isEmpty() ? "" : getMediaData().getUsers().get(0).id
                            , null // 精确回复的id 不用管
                            , "" //精确回复的用户name 不用管
                            , currentPosition);
                }
            } else {
                SettingsUtils.showToast(getActivity(), R.string.content_empty_error);
            }
        }
    }

    /**
     * On success, the count goes through mCountAddCallback when one is set, or else straight onto
     * the media. The details are then rebound. The time sent is pos.
     */
    public void sendBullet(String content, String id, String to_user_id, String reply_id, String reply_name,
                           int pos) {

        // The item is captured now, so the success handler updates the item the bullet was sent
        // for even if the current item changes later.
        final T media = getMediaData();
        if (media != null) {
            mApiLive.addBullet(
                    new ResponseListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {

                        }

                        @Override
                        public void deliverResponse(BaseResponse response) {
                            onCommentSent((RespComment) response);
                        }

                        public void onCommentSent(final RespComment resp) {
                            if (isDestroy) return;
                            if (mCountAddCallback != null) {
                                mCountAddCallback.countAddOrLost(true, 1);
                            } else {
                                // Without a callback the count is changed on the item directly,
                                // and the rebind below shows it.
                                media.setComment_count(media.getComment_count() + 1);
                            }
                            mVideoDetails.bindData(getMediaData());
                        }
                    }
                    , media.getId()
                    , content
                    , pos
                    , 10, media.getCommentType(), null);
        }
    }

    /**
     * Adds the whole loaded list to the danmaku manager.
     */
    private void showDanmu(ArrayList<MComment> list) {
        mDanmuShowManager.addComments(list);
    }

    @Override
    public boolean doCanBack() {
        return true;
    }

    /**
     * MESSAGE_REFRESH_PLAY_PROGRESS updates the UI and reschedules itself every 200 ms.
     * MESSAGE_REFRESH_CACHE_PROGRESS reads the player's buffer percentage and reschedules every 16
     * ms. Each loop runs until its message is removed.
     */
    @Override
    public void message(Message msg) {
        switch (msg.what) {
            case MESSAGE_REFRESH_PLAY_PROGRESS: {// 刷新播放进度
                refreshPlayProgressUI(msg);
                handler.sendEmptyMessageDelayed(MESSAGE_REFRESH_PLAY_PROGRESS, 200);
            }
            break;
            case MESSAGE_REFRESH_CACHE_PROGRESS: {// 刷新缓存进度
                int cacheProgress = mEchoVideoView.getBufferPercentage();
                refreshCacheInfoProgress(cacheProgress);
                handler.sendEmptyMessageDelayed(MESSAGE_REFRESH_CACHE_PROGRESS, 16);
            }
            break;
        }
    }

    /**
     * Formats the percentage into the mv_loading string, so 42 gives the string with "42%" filled
     * in.
     */
    private void refreshCacheInfoProgress(int cacheProgress) {
        ((TextView) findViewById(R.id.cache_tv)).setText(
                getString(R.string.mv_loading, cacheProgress + "%"));
    }

    /**
     * Skips everything while buffering. While the user drags, it leaves the seek bar alone but
     * still updates the time labels and the host callback.
     */
    private void refreshPlayProgressUI(Message msg) {
        try {
            if (isLoading) {
                return;
            }
            int currentPosition = mEchoVideoView.getCurrentPosition();
            int duration = mEchoVideoView.getDuration();
            if (!mSeekTouch) {
                // Progress and max are both in player milliseconds, so the seek bar position maps
                // straight to a seek target.
                mVideoDetails.mSeekBar.setProgress(currentPosition);
                mVideoDetails.mSeekBar.setMax(duration);
            }
            if (mVideoPlayCallback != null) mVideoPlayCallback.onProgressUpdate(currentPosition, duration);
            mVideoDetails.mCurrentTimeView.setText(EchoUtils.formatDuration(currentPosition));
            // The remaining time is duration minus position, shown with a leading minus. For a
            // 200000 ms video at 50000 ms it shows the formatted 150000 ms.
            mVideoDetails.mRemainTimeView.setText("-" + EchoUtils.formatDuration(duration - currentPosition));
            final T mediaData = getMediaData();
            // Bullets load only when bullets are wanted, none are pending,
            // EchoUtils.isDanmuClosed() is true and playback has passed mDanmuPage. A negative
            // mDanmuPage stops loading for good.
            if (showDanmu && mediaData != null && mLoadBulletRequest == null && EchoUtils.isDanmuClosed() && mediaData != null && currentPosition > mDanmuPage && mDanmuPage >= 0) {
                // On the first load, mDanmuPage is still 0. Once the position passes 10, it
                // becomes the current position, so at 250 ms the request starts from 250.
                if (mDanmuPage == 0 && currentPosition > 10) {
                    mDanmuPage = currentPosition;
                }
                loadBullet();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same labels as the progress tick, used to show the drag target at once when a seek ends.
     */
    private void setVideoTime(final int durationMs, final int positionMs) {
        mVideoDetails.mCurrentTimeView.setText(EchoUtils.formatDuration(positionMs));
        mVideoDetails.mRemainTimeView.setText(
                "-" + EchoUtils.formatDuration(durationMs - positionMs));
    }

    @Override
    public Context getApplicationContext() {
        return getActivity();
    }

    @Override
    public void onVideoSizeChanged(final PlayerEvents mp, final int width, final int height) {
    }

    /**
     * Clears the old image before loading, so a slow load never shows the previous cover.
     */
    public void setPreViewImage(String coverUrl) {
        ImageView imageView = (ImageView) mVideoPreview;
        imageView.setImageResource(R.drawable.transparent);
        ImageLoadUtils.loadImage(coverUrl, imageView, R.drawable.transparent);
    }

    /**
     * Posted to the UI thread because play() and the player callbacks may call it from elsewhere.
     */
    public void hidePreImage() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoPreview.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * The cover is shown only while the position is 0, so a paused or failed video with progress
     * keeps its last frame.
     */
    public void showPreImage() {
        if (mEchoVideoView.getCurrentPosition() == 0) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoPreview.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    public void setCountAddCallback(final OnCountChangeListener countAddCallback) {
        mCountAddCallback = countAddCallback;
    }

    /**
     * Does nothing after destroy or once the handler is cleared. Otherwise it starts a cache
     * progress refresh.
     */
    public void onPlayingBufferCache(final int percent) {
        if (!isDestroy() && this.handler != null) {
            final Handler handler = this.handler;
            Message msg = Message.obtain();
            msg.what = MESSAGE_REFRESH_CACHE_PROGRESS;
            msg.arg1 = percent;
            handler.sendMessage(msg);
        }
    }

    /**
     * Resets the status to idle so play() skips stopPlayback on the next start. The host hears of
     * completion only when no bitrate switch is pending.
     */
    @Override
    public void onCompletion(PlayerEvents arg0) {
        if (isDestroy()) return;
        mPlayerStatus = PlayerStatus.PLAYER_IDLE;

        if (mVideoPlayCallback != null && !isChangeRate) {
            mVideoPlayCallback.onPlayComplete();
        }
        showPreImage();

        playNext();
    }

    /**
     * Resets to idle and passes the error codes to the host, then shows the cover.
     */
    @Override
    public boolean onError(PlayerEvents mp, int what, int extra) {
        mPlayerStatus = PlayerStatus.PLAYER_IDLE;
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onPlayError(what, extra);
        }
        showPreImage();
        return true;
    }

    /**
     * Posted to the handler so the buffering UI and message loops change on the handler's thread.
     * Start of buffering swaps the progress loop for the cache loop, and end of buffering swaps
     * them back.
     */
    @Override
    public boolean onInfo(PlayerEvents player, final int what, int extra) {
        Logs.d(mVolleyTag, "oninfo:" + what);
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    switch (what) {
                        case 701:// 开始缓冲
                            mCacheLayout.setVisibility(View.VISIBLE);
                            isLoading = true;
                            handler.sendEmptyMessage(MESSAGE_REFRESH_CACHE_PROGRESS);
                            handler.removeMessages(MESSAGE_REFRESH_PLAY_PROGRESS);
                            break;
                        case 702:// 缓冲结束
                            mCacheLayout.setVisibility(View.GONE);
                            isLoading = false;
                            handler.removeMessages(MESSAGE_REFRESH_CACHE_PROGRESS);
                            sendProgressRefreshMsg();
                            break;
                        default:
                            break;
                    }

                }
            });
        }
        return true;
    }

    /**
     * Prepared playback is what starts the progress loop, which then drives the seek bar and
     * bullet loading.
     */
    @Override
    public void onPrepared(PlayerEvents arg0) {
        Logs.d(mVolleyTag, "onPrepared");
        mPlayerStatus = PlayerStatus.PLAYER_PREPARED;
        Logs.d(mVolleyTag, "onPrepared sendEmptyMessage");
        sendProgressRefreshMsg();
    }

    @Override
    public void doClickBlack() {
        finishOrJumpMain();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {

    }

    /**
     * Adds one to the share count of the item bound in the overlay and shows the new count.
     */
    @Override
    public void onEventMainThread(final MEchoEventBusEntity entity) {
        switch (entity.getEventBusType()) {
            case SHARE_SUCCESS:
                final int share_count = ((LiveContent) mVideoDetails.getItem2()).getShare_count() + 1;
                ((LiveContent) mVideoDetails.getItem2()).setShare_count(share_count);
                mVideoDetails.mShareView.setText(StringUtils.getCountString(share_count, R.string.ten_thousand));
                break;
        }
    }

    /**
     * Stops the progress loop while dragging, so ticks do not move the thumb under the user's
     * finger.
     */
    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        mSeekTouch = true;
        handler.removeMessages(MESSAGE_REFRESH_PLAY_PROGRESS);
    }

    /**
     * Seeks to the dropped position, shows it in the labels at once and restarts the progress
     * loop.
     */
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        handler.removeMessages(MESSAGE_REFRESH_PLAY_PROGRESS);
        mSeekTouch = false;
        final int progress = seekBar.getProgress();
        mEchoVideoView.seekTo(progress);
        setVideoTime(seekBar.getMax(), seekBar.getProgress());
        sendProgressRefreshMsg();
    }

    public void playOrPause() {
        if (mVideoDetails != null) {
            mVideoDetails.togglePlay();
        }
    }

    /**
     * Returns true if it stopped something: playing, or paused by the user. Otherwise it returns
     * false and leaves the player alone.
     */
    public boolean stop() {
        if ((mEchoVideoView != null && mEchoVideoView.isPlaying()) || mPlayerStatus == PlayerStatus.PAUSE) {
            mEchoVideoView.stopPlayback();
            return true;
        }
        return false;
    }

    private boolean isShowMvDetails() {
        return isShowMvDetails;
    }

    public void setShowMvDetails(boolean showMvDetails) {
        isShowMvDetails = showMvDetails;
    }

    /**
     * Passes the new configuration on to the host callback, if one is set.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onConfigChanged(newConfig);
        }
    }

    /**
     * Portrait hides details and bullets and shows system bars. Landscape shows details, shows
     * bullets again only if the danmu checkbox is checked, and hides system bars.
     */
    @Override
    protected void onOrientationChange(final int orientation) {
        if (isPortrait()) {
            mVideoDetails.setDetailsVisible(false);
            if (mDanmakuView != null) {
                setShowDanmu(false);
            }
            showSystemUI();
        } else {
            mVideoDetails.setDetailsVisible(true);
            if (mDanmakuView != null && mVideoDetails.mDanmuCheck.isChecked()) {
                setShowDanmu(true);
            }
            hideSystemUI();
        }
    }

    /**
     * Replaces any pending tick with one 200 ms out, so repeated calls never run two loops at
     * once.
     */
    private void sendProgressRefreshMsg() {
        if (handler.hasMessages(MESSAGE_REFRESH_PLAY_PROGRESS)) {
            handler.removeMessages(MESSAGE_REFRESH_PLAY_PROGRESS);
        }
        handler.sendEmptyMessageDelayed(MESSAGE_REFRESH_PLAY_PROGRESS, 200);
    }
    /**
     * Overlay over the video: the top bar with title, info and play button, the share column, the
     * comment box, the seek bar and a right-side info panel. It also handles its clicks, the like
     * state and keyboard detection, and hides itself 5000 ms after being shown.
     */
    public class VideoDetailsHolder extends BaseHolder<T> {
        private final ImageView mBackButton = (ImageView) findView2(R.id.back);
        private final ImageView mHeadView = (ImageView) findView2(R.id.head);
        private final ImageView mVipIcon = (ImageView) findView2(R.id.vip_class_icon);
        private final ImageView mFamousIcon = (ImageView) findView2(R.id.famous_person_icon);
        private TextView mTitle2View;
        private TextView mInfo2View;
        private TextView mInfo3View;
        UserHolder mUserHolder;
        private ViewGroup mEtLayout;
        private ImageViewCareIME mEditText;
        private final ImageView mPlayButton = (ImageView) findView2(R.id.play);

        /**
         * Whether the details are meant to be visible. toggleDetails flips it, and hideDetails
         * leaves it true while the right panel is shown.
         */
        boolean mDetailsShown = true;
        /**
         * Keeps the keyboard handlers from running their layout changes twice in a row.
         */
        boolean mKeyboardShown = false;

        private final Animation mFadeInAnim;
        private final Animation mPreVShowAnim;
        private final Animation mNextHShowAnim;
        private Animation mNextVShowAnim;
        private Animation mPreVHideAnim;

        private TextView mTitleView = (TextView) findView2(R.id.title);
        private TextView mInfoView = (TextView) findView2(R.id.info);

        private CheckBox mDanmuCheck = (CheckBox) findView2(R.id.danmu_cb);
        private TextView mDetailsButton = (TextView) findView2(R.id.details_btn);

        private TextView mShareView = (TextView) findView2(R.id.share);
        private TextView mLikeView = (TextView) findView2(R.id.like);
        private TextView mCommentView = (TextView) findView2(R.id.comment);
        private TextView mCurrentTimeView = (TextView) findView2(R.id.current_time);
        private TextView mRemainTimeView = (TextView) findView2(R.id.remind_time);
        private SeekBar mSeekBar = (SeekBar) findView2(R.id.seekbar);

        private ViewGroup mDetailsTopLayout = (ViewGroup) findView2(R.id.details_top_layout);
        private ViewGroup mShareLayout = (ViewGroup) findView2(R.id.share_layout);
        private ViewGroup mRightLayout = (ViewGroup) findView2(R.id.right_layout);

        private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
        private Runnable mAutoHideRunnable;

        /**
         * Starts with every panel invisible, so the first bindData shows them through showDetails
         * with animations.
         */
        public VideoDetailsHolder(View view) {
            super(view);

            // Sizes the first child of the right panel to ViewUtils.getWidth().
            mRightLayout.getChildAt(0).getLayoutParams().height = ViewUtils.getWidth();
            mUserHolder = new UserHolder(findView2(R.id.user_layout));
            mUserHolder.setContext((IContext) EchoMvPlayFragment.this);

            mTitle2View = (TextView) findView2(R.id.title2);
            mInfo2View = (TextView) findView2(R.id.info2);
            mInfo3View = (TextView) findView2(R.id.info3);
            mEtLayout = (ViewGroup) findView2(R.id.et_layout);
            mEditText = (ImageViewCareIME) findView2(R.id.et);
            // The checkbox starts checked when EchoUtils.isDanmuClosed() is true. Checking it
            // later calls enableDanmu and shows bullets.
            mDanmuCheck.setChecked(EchoUtils.isDanmuClosed());
            mFadeInAnim = AnimationUtils.loadAnimation(mCurrentActivity, R.anim.abc_fade_in);
            mPreVShowAnim = AnimationUtils.loadAnimation(mCurrentActivity, R.anim.c_pre_v_show);
            mNextHShowAnim = AnimationUtils.loadAnimation(mCurrentActivity, R.anim.c_next_h_show);
            mNextVShowAnim = AnimationUtils.loadAnimation(mCurrentActivity, R.anim.c_next_v_show);
            mPreVHideAnim = AnimationUtils.loadAnimation(mCurrentActivity, R.anim.c_pre_v_hide);

            mDetailsTopLayout.setVisibility(View.INVISIBLE);
            mRightLayout.setVisibility(View.INVISIBLE);
            mEtLayout.setVisibility(View.INVISIBLE);
            mPlayButton.setVisibility(View.INVISIBLE);
            findView2(R.id.top_shadow).setVisibility(View.INVISIBLE);
            // Limits the comment box to the length from MSystem.getBullet().
            new TextLimitWatcher(MSystem.getBullet()).bindEditText(mEditText);
            mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final Rect r = new Rect();
                    getView().getWindowVisibleDisplayFrame(r);
                    // Compares the visible frame height with ViewUtils.getWidth(). A gap over 128
                    // counts as the keyboard being up: a width of 1080 with a visible height of
                    // 600 gives 480, so the keyboard counts as shown.
                    if (ViewUtils.getWidth() - r.height() > 128) {
                        onKeyboardShown();
                    } else {
                        onKeyboardHidden();
                    }
                }
            };
            // Registered on the fragment's content view. clear() removes it, so the listener does
            // not outlive the holder.
            mContentView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
            mAutoHideRunnable = new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            };
            mBackButton.setOnClickListener(this);
            mDetailsButton.setOnClickListener(this);
            mShareView.setOnClickListener(this);
            mLikeView.setOnClickListener(this);
            mCommentView.setOnClickListener(this);
            mHeadView.setOnClickListener(this);
            mPlayButton.setOnClickListener(this);
            mSeekBar.setOnSeekBarChangeListener(EchoMvPlayFragment.this);
            mDanmuCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    if (!isChecked) {
                        EchoUtils.disableDanmu();
                        setShowDanmu(false);
                    } else {
                        EchoUtils.enableDanmu();
                        setShowDanmu(true);
                    }
                }
            });

            // The first auto-hide timer starts here, so the overlay hides 5000 ms after creation
            // unless something reschedules it.
            scheduleAutoHide();
        }

        /**
         * 键盘隐藏的处理
         */
        private void onKeyboardHidden() {
            // Runs only when the keyboard was marked as shown. It restores the share column and
            // removes the padding added for the keyboard.
            if (!mKeyboardShown) {
                return;
            }
            mKeyboardShown = false;
            mShareLayout.setVisibility(View.VISIBLE);
            itemView.setPadding(0, 0, 0, 0);
            mDetailsTopLayout.setPadding(0, 0, 0, 0);
        }

        /**
         * 键盘显示的处理
         */
        private void onKeyboardShown() {
            if (mKeyboardShown) {
                return;
            }
            mKeyboardShown = true;
            // The auto-hide timer is cancelled while typing, so the box does not vanish under the
            // keyboard.
            cancelAutoHide();
            mShareLayout.setVisibility(View.GONE);
            // Bottom padding of screenHeight * 3 / 2 pushes the overlay content up above the
            // keyboard. With a screenHeight of 100 it adds 150 of padding.
            itemView.setPadding(0, 0, 0, AppConfig.screenHeight * 3 / 2);
            mDetailsTopLayout.setPadding(0, 0, ViewUtils.BOTTOM_BAR_HEIGHT, 0);
        }

        /**
         * A null item only clears the base binding and changes no views. Otherwise titles, info,
         * owner, share visibility, counts and like icon are refreshed, and the details are shown.
         */
        @Override
        public void bindData(final T data) {
            super.bindData(data);
            if (data == null) {
                return;
            }
            mTitleView.setText(data.getName());

            mTitle2View.setText(data.getName());
            mInfoView.setText(buildInfoText());
            mInfo2View.setText(buildInfoText());
            mInfo3View.setText(data.getInfo());
            MAccount ownerAccount = getOwnerAccount();
            // Without an owner account, the head image, user row and its label are hidden instead
            // of showing stale data.
            if (ownerAccount != null) {
                mUserHolder.bind(buildFans());
                loadImage(ownerAccount.getAvatar_100(), mHeadView,
                        R.drawable.pic_default_200_200);
                AccountViewHelper.setBadgesAndNameColor(ownerAccount, mVipIcon, mFamousIcon,
                        mTitleView);
                mHeadView.setVisibility(View.VISIBLE);
                findView2(R.id.user_layout).setVisibility(View.VISIBLE);
                findView2(R.id.tv1).setVisibility(View.VISIBLE);
            }else {
                mHeadView.setVisibility(View.GONE);
                findView2(R.id.user_layout).setVisibility(View.GONE);
                findView2(R.id.tv1).setVisibility(View.GONE);
            }
            try {
                // Share is hidden when the bound item has no share url or is an MSitcomInfo. A
                // NullPointerException while checking leaves visibility unchanged.
                if (TextUtils.isEmpty(((LiveContent)mVideoDetails.getItem2()).getShare_url()) || getMediaData() instanceof MSitcomInfo) {
                    mShareView.setVisibility(View.GONE);
                    findView2(R.id.share_line).setVisibility(View.GONE);
                } else {
                    mShareView.setVisibility(View.VISIBLE);
                    findView2(R.id.share_line).setVisibility(View.VISIBLE);
                }
            } catch (NullPointerException e) {
            }
            mShareView.setText(StringUtils.getCountString(data.getShare_count(), R.string.ten_thousand));
            mCommentView.setText(StringUtils.getCountString(data.getComment_count(), R.string.ten_thousand));
            mLikeView.setText(StringUtils.getCountString(data.getLike_count(), R.string.ten_thousand));

            Drawable likeImg = getResources3().getDrawable(R.drawable.mv_qp_like_icon);
            Drawable selectedLikeImg = getResources3().getDrawable(R.drawable.mv_qp_liked_icon);
            // The like icon sits above the text and switches with islike().
            mLikeView.setCompoundDrawablesWithIntrinsicBounds(null, data.islike() ? selectedLikeImg : likeImg, null, null);

            showDetails();

        }

        /**
         * Before an item is bound, only the back button responds. Opening the profile or comments
         * first saves the position if the video is prepared, so it can resume on return.
         */
        @Override
        public void onClick(View v) {
            if (getItem2() == null && v != mBackButton) {
                return;
            }
            if (v == mBackButton) {
                getActivity().onBackPressed();
            } else if (v == mHeadView) {
                if (mPlayerStatus == PlayerStatus.PLAYER_PREPARED) {
                    setLastPosition(mEchoVideoView.getCurrentPosition());
                }
                EchoUserinfoActivity.open(mCurrentActivity, getOwnerAccount());
            } else if (v == mDetailsButton) {
                hideDetails();
            } else if (v == mLikeView) {
                toggleLike();
            } else if (v == mCommentView) {
                openComments();
            } else if (v == mPlayButton) {
                togglePlay();
            } else if (v == mShareView) {
                try {
                    T liveContent = getMediaData();
                    ShareManager.showMvShareDialog(getActivity(), liveContent, null, 3);
                } catch (Exception e) {
                }
            }
        }

        /**
         * Needs a network connection, or it shows a toast and stops. Playing and not user-paused:
         * it pauses the video and bullets. User-paused: it resumes. Otherwise it starts a fresh
         * play.
         */
        public void togglePlay() {
            final ImageView playButton = mPlayButton;
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                SettingsUtils.showToast(getApplicationContext(), R.string.network_connection_msg);
                return;
            }
            if (mEchoVideoView.isPlaying() && mPlayerStatus != PlayerStatus.PAUSE) {
                mEchoVideoView.pause();
                mDanmakuView.pause();
                playButton.setImageResource(R.drawable.activite_play_start);
                mPlayerStatus = PlayerStatus.PAUSE;
                if (mVideoPlayCallback != null) {
                    mVideoPlayCallback.onPlayPause();
                }
                showPreImage();
            } else if (mPlayerStatus == PlayerStatus.PAUSE) {
                pausePlayer();
                if(mDanmakuView.isPrepared()){
                    mDanmakuView.resume();}
                mPlayerStatus = PlayerStatus.PLAYER_PREPARED;
                playButton.setImageResource(R.drawable.activite_play_pause);
                if (mVideoPlayCallback != null) {
                    mVideoPlayCallback.onPlayStart();
                }
                hidePreImage();
            } else {

                // The fresh start path covers idle, preparing and prepared-but-not-playing states,
                // and play() stops any existing playback first.
                play();
                if(mDanmakuView.isPrepared()){
                    mDanmakuView.resume();
                }
                if (mVideoPlayCallback != null) {
                    mVideoPlayCallback.onPlayStart();
                }
                hidePreImage();
                ((ImageView)findView2(R.id.play)).setImageResource(R.drawable.activite_play_pause);
            }
        }

        private void pausePlayer() {
            mEchoVideoView.resume();
        }

        public void onPlayProgress(int currentPosition, int duration, int playableDuration) {
            boolean surfaceView = mDanmakuView instanceof SurfaceView;
        }

        /**
         * Comment type 6 opens the album comment screen with the item. Every other type opens the
         * general comment screen with the bound item as a Commentable.
         */
        private void openComments() {
            if (mPlayerStatus == PlayerStatus.PLAYER_PREPARED) {
                setLastPosition(mEchoVideoView.getCurrentPosition());
            }
            if (getMediaData().getCommentType() == 6) {
                EchoAlbumCommentActivity.open(getActivity(), getMediaData());
            } else {
                EchoCommentActivity.open(mCurrentActivity, (Commentable) getItem2());
            }
        }

        /**
         * Flips the like state and count at once, before the request. An error flips both back.
         * The value sent is the new state, 1 for liked and 0 for not.
         */
        private void toggleLike() {
            final T media = getMediaData();
            if (media == null) {
                return;
            }
            String resourceId = media.getId();
            int type = media.getCommentType();
            media.setIs_like(!media.islike() ? 1 : 0);
            mLikeView.setSelected(media.islike());

            mLikeView.setCompoundDrawablesWithIntrinsicBounds(0, media.islike() ? R.drawable.mv_qp_liked_icon : R.drawable.mv_qp_like_icon, 0, 0);
            updateLikeCount(media);

            mApiLive.likeMusicVideo(new ResponseListener<BaseResponse>() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Reverts by flipping again, and updateLikeCount then undoes the earlier plus
                    // or minus one.
                    media.setIs_like(!media.islike() ? 1 : 0);
                    mLikeView.setSelected(media.islike());
                    mLikeView.setCompoundDrawablesWithIntrinsicBounds(0, media.islike() ? R.drawable.mv_qp_liked_icon : R.drawable.mv_qp_like_icon, 0, 0);
                    updateLikeCount(media);
                }

                @Override
                public void deliverResponse(BaseResponse response) {
                    // On success the callback gets the final like state with 2 as its second
                    // argument.
                    if (mCountAddCallback != null) {
                        mCountAddCallback.countAddOrLost(media.islike(), 2);
                    }
                }

            }, resourceId, media.islike() ? 1 : 0, type);


        }

        /**
         * Adds one when the state is now liked and takes one off when not, so it must run right
         * after each flip.
         */
        private void updateLikeCount(T data) {
            if (data.islike()) {
                data.setLike_count(data.getLike_count() + 1);
            } else {
                data.setLike_count(data.getLike_count() - 1);
            }
            mLikeView.setText(StringUtils.getCountString(data.getLike_count(), R.string.ten_thousand));
        }

        /**
         * Uses the first entry of getUsers() when it is non-null, or else getUser(). A null or
         * empty list throws, and the catch falls back to getUser().
         */
        public MAccount getOwnerAccount() {
            try {
                return ((LiveContent)getItem2()).getUsers().get(0)!=null?((LiveContent)getItem2()).getUsers().get(0):((LiveContent)getItem2()).getUser();
            } catch (Exception e) {
                return ((LiveContent)getItem2()).getUser();
            }
        }
        public MFans buildFans() {
            MFans fans = new MFans();
            fans.setUser(getOwnerAccount());
            return fans;
        }
        /**
         * Builds styled text with the localized view count and comment count, each followed by its
         * label, with the numbers and labels in two colors.
         */
        public Spanned buildInfoText() {
            String playCount = EchoUtils.formatCountLocalized(((LiveContent)getItem2()).getView_count());
            String commentCount = EchoUtils.formatCountLocalized(((LiveContent)getItem2()).getComment_count());
            Spanned info = StringUtils.getHtmlString(
                    playCount, getString3(R.string.play_count_label),
                    commentCount, getFormattedString(R.string.danmu_number_of_danmu, ""),
                     "#6ED56C", "#666666",
                    "#6ED56C", "#666666");
            return info;
        }

        /**
         * With the right panel on screen, a tap brings the details back. Otherwise it flips them
         * between shown and hidden.
         */
        public void toggleDetails() {
            if (mRightLayout.isShown()) {
                setDetailsVisible(true);
            } else {
                setDetailsVisible(!mDetailsShown);
            }
        }

        /**
         * Does nothing when details are turned off with setShowMvDetails. Showing makes the whole
         * holder visible again before animating in. Hiding uses the full hide, which also hides
         * the holder.
         */
        public void setDetailsVisible(boolean visible) {
            if (!isShowMvDetails()) {
                return;
            }
            this.mDetailsShown = visible;
            if (mDetailsShown) {
                if (itemView != null) {
                    itemView.setVisibility(View.VISIBLE);
                }
                showDetails();
            } else {
                hideDetailsAnimated(true);
            }
        }

        /**
         * Shows the top bar, play button and comment box with animations, hides the right panel
         * and restarts the 5000 ms auto-hide. The share column and top shadow appear only when the
         * top bar's animation ends.
         */
        public void showDetails() {
            if (!isShowMvDetails()) {
                return;
            }
            onPlayProgress(mDetailsTopLayout.getChildAt(0).getHeight(), mShareLayout.getWidth() + 3 * AppConfig.screenHeight, mEtLayout.getHeight() + 3 * AppConfig.screenHeight);
            mRightLayout.setVisibility(View.GONE);
            mDetailsTopLayout.setVisibility(View.VISIBLE);
            mPlayButton.setVisibility(View.VISIBLE);
            scheduleAutoHide();
            mPlayButton.startAnimation(mFadeInAnim);
            mDetailsTopLayout.getChildAt(0).startAnimation(mPreVShowAnim);
            mShareLayout.startAnimation(mNextHShowAnim);
            mEtLayout.setVisibility(View.VISIBLE);
            mEtLayout.startAnimation(mNextVShowAnim);
            mSeekBar.startAnimation(mNextVShowAnim);
            mDetailsTopLayout.setVisibility(View.VISIBLE);
            mPreVShowAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {

                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    findView2(R.id.top_shadow).setVisibility(View.VISIBLE);
                    mShareLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {

                }
            });
        }


        /**
         * Cancels first, so only one auto-hide is ever pending. After destroy the handler is null
         * and nothing is scheduled.
         */
        private void scheduleAutoHide() {
            cancelAutoHide();
            if (handler != null) {
                handler.postDelayed(mAutoHideRunnable, 5000);
            }
        }

        private void cancelAutoHide() {
            if (handler != null) {
                handler.removeCallbacks(mAutoHideRunnable);
            }
        }

        /**
         * Switches from the top bar to the right panel without hiding the holder. mDetailsShown
         * stays true, and toggleDetails returns to the details on the next tap because the right
         * panel is shown.
         */
        private void hideDetails() {
            if (!isShowMvDetails()) {
                return;
            }
            cancelAutoHide();
            mDetailsShown = true;
            hideDetailsAnimated(false);
            onPlayProgress(0, AppConfig.screenHeight * 30, 0);
            mDetailsTopLayout.setVisibility(View.GONE);
            mDetailsTopLayout.startAnimation(AnimationUtils.loadAnimation(mCurrentActivity, R.anim.hide_alpha));
            mRightLayout.setVisibility(View.VISIBLE);
            mRightLayout.startAnimation(AnimationUtils.loadAnimation(mCurrentActivity, R.anim.c_next_h_show));

            mPlayButton.setVisibility(View.GONE);
            mPlayButton.startAnimation(AnimationUtils.loadAnimation(mCurrentActivity, R.anim.hide_alpha));
        }

        /**
         * isInit true hides the whole holder and marks details hidden. False keeps the holder
         * visible so the right panel can stay. Either way the panels animate out and are set GONE
         * when the animation ends.
         */
        public void hideDetailsAnimated(boolean isInit) {
            if (isInit) {
                if (itemView != null) {
                    itemView.setVisibility(View.GONE);
                }
                mDetailsShown = false;
            }
            onPlayProgress(0, 0, 0);
            Animation hideAnimation = AnimationUtils.loadAnimation(mCurrentActivity, R.anim.c_next_v_hide);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {

                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    mEtLayout.setVisibility(View.GONE);
                    mDetailsTopLayout.setVisibility(View.GONE);
                    mShareLayout.setVisibility(View.GONE);
                    mPlayButton.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {

                }
            });
            findView2(R.id.top_shadow).setVisibility(View.GONE);
            mEtLayout.startAnimation(mPreVHideAnim);
            mSeekBar.startAnimation(mPreVHideAnim);
            mDetailsTopLayout.getChildAt(0).startAnimation(hideAnimation);
            mShareLayout.startAnimation(AnimationUtils.loadAnimation(mCurrentActivity, R.anim.c_pre_h_hide));
            // In landscape, hiding details also hides the system bars, and the keyboard is always
            // closed.
            if (!isPortrait()) {
                hideSystemUI();
            }
            ViewUtils.hideSoftKeyboard(mEditText);
        }

        /**
         * Auto-hide and sending a bullet both use the full hide, which hides the holder itself.
         */
        @Override
        public void hide() {
            hideDetailsAnimated(true);
        }

        /**
         * Removes the keyboard layout listener from the content view, so it stops firing after the
         * fragment is destroyed.
         */
        @Override
        public void clear() {
            super.clear();
            ViewUtils.removeOnGlobalLayoutListener(mContentView, mLayoutListener);
        }
    }
}
