/*
 * The swipe state lives in the fields set by startSwipe: the start volume or start position, and a
 * target position that stays -1 unless a horizontal swipe began on a seekable video. The move
 * callbacks add each ratio to those start values, and stopSwipe applies the seek, clears the
 * target and schedules the hints to hide. initView must run first, because the audio manager, the
 * two hints and the touch listener are all created there. onDestroy removes the pending hide
 * message and hint runnable and drops the action and player references.
 */
package com.ixronix.echo.ui2.live.fullscreen;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.ui2.live.mall.LiveShopDataAdapter;
import com.ixronix.echo.ui2.video.BaseControllerFragment;
import com.ixronix.echo.ui2.video.SwipeListener;
import com.ixronix.echo.ui2.video.VideoTouchListener;
import com.ixronix.echo.ui2.video.VideoViewFragment;

import java.util.Locale;

import rx.functions.Action1;

/**
 * Base of the landscape controllers laid over the player: the title, the danmaku switch and input
 * row, and the swipe gestures on the controller (sideways seeks an on-demand video, up and down
 * change the media volume, each with a hint in the middle that goes shortly after the swipe).
 * The bars hide through message 0, which delayHideAll sends to message(Message).
 */
public abstract class BaseLControllerFragment extends BaseControllerFragment implements
        View.OnClickListener, SwipeListener {
    /**
     * Protected so subclasses that handle the message can recognise it; delayHideAll keeps at most
     * one copy queued.
     */
    protected static final int MSG_HIDE_ALL = 0;
    private static final long HIDE_DELAY_MS = 5000;
    /**
     * Hints stay this long after the finger lifts; a new swipe inside that time cancels the hide
     * so the hint stays up.
     */
    private static final long SWIPE_HINT_MS = 800;
    /**
     * A full sideways swipe (half the screen) moves this many seconds.
     */
    private static final int SWIPE_SEEK_RANGE_S = 90;

    /**
     * Set by the host; canSeek checks it for null, and onDestroy clears it.
     */
    public VideoViewFragment mVideoViewFragment;

    protected TextView mTitleTv;
    protected ImageView mDanmuSwitchIv;
    protected EditText mDanmuEt;
    protected View mSendBtn;
    /**
     * Hints shown while swiping: the volume (vertical) and the seek target (horizontal).
     */
    protected TextView mSwipeRlV;
    protected TextView mSwipeRlH;
    /**
     * onClick starts a send only while this is null, so a subclass that keeps its pending request
     * here blocks a second send until it clears it.
     */
    protected BaseRequest mSendReq;

    private Action1<Boolean> mDanmakuAction;
    private LiveShopDataAdapter mLiveShopDataAdapter;
    private AudioManager mAudioManager;
    /**
     * Each volume step is computed from this start value, not from the volume the last step set.
     */
    private int mSwipeStartVolume;
    private int mSwipeStartPosition;
    /**
     * -1 means no horizontal seek is under way; seekBy and stopSwipe do nothing while it is
     * negative.
     */
    private int mSwipeTargetPosition = -1;

    /**
     * Called with the new state when the danmaku switch is tapped.
     */
    public void setDanmakuAction(Action1<Boolean> danmakuAction) {
        mDanmakuAction = danmakuAction;
    }

    /**
     * Created on first use over the host activity's shared values.
     */
    public LiveShopDataAdapter getLiveShopDataAdapter() {
        // Built lazily, so the provider is read only once this fragment can reach it.
        if (mLiveShopDataAdapter == null) {
            mLiveShopDataAdapter = new LiveShopDataAdapter(getDataProvider());
        }
        return mLiveShopDataAdapter;
    }

    public abstract boolean isLiveStream();

    /**
     * Sends the text of mDanmuEt as a bullet.
     */
    public abstract void sendBullet();

    @Override
    public void initView() {
        super.initView();
        mTitleTv = (TextView) findViewById(R.id.live_title_tv);
        mDanmuSwitchIv = (ImageView) findViewById(R.id.live_danmu_switch_iv);
        // Controller layouts may leave out the switch, input and send button, so each is
        // null-checked here and in onClick.
        if (mDanmuSwitchIv != null) {
            mDanmuSwitchIv.setOnClickListener(this);
        }
        mDanmuEt = (EditText) findViewById(R.id.et_danmu);
        mSendBtn = findViewById(R.id.btn_send);
        if (mSendBtn != null) {
            mSendBtn.setOnClickListener(this);
        }
        // Used without null checks by the swipe methods, which is why the touch listener is
        // installed only after this.
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Both hints sit centred in the same spot; a swipe shows only the one for its direction.
        mSwipeRlV = addSwipeHint();
        mSwipeRlH = addSwipeHint();
        mContentView.setOnTouchListener(new VideoTouchListener(getActivity(), this));
    }

    private TextView addSwipeHint() {
        TextView hint = new TextView(getActivity());
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(18);
        hint.setBackgroundColor(0x99000000);
        int padding = ViewUtils.dp2Px(12);
        hint.setPadding(padding, padding, padding, padding);
        hint.setVisibility(View.GONE);
        // Other container types get FrameLayout parameters, which fit a FrameLayout content view.
        if (mContentView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mContentView.addView(hint, lp);
        } else {
            mContentView.addView(hint, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return hint;
    }

    /**
     * Hides the bars after HIDE_DELAY_MS, restarting the wait when called again.
     */
    protected void delayHideAll() {
        // Removing first means repeated calls push the hide back instead of stacking several
        // hides.
        handler.removeMessages(MSG_HIDE_ALL);
        handler.sendEmptyMessageDelayed(MSG_HIDE_ALL, HIDE_DELAY_MS);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v == mDanmuSwitchIv) {
            // The icon's selected state is the danmaku on/off state, flipped on each tap.
            boolean open = !mDanmuSwitchIv.isSelected();
            mDanmuSwitchIv.setSelected(open);
            getLiveShopDataAdapter().setDanmakuVisible(open);
            if (mDanmakuAction != null) {
                mDanmakuAction.call(open);
            }
            // Tapping the switch counts as activity, so the bars stay up for another full delay.
            delayHideAll();
        } else if (v == mSendBtn) {
            // One bullet at a time, and never an empty one.
            if (mSendReq == null && mDanmuEt != null && !TextUtils.isEmpty(mDanmuEt.getText().toString().trim())) {
                sendBullet();
            }
        }
    }

    @Override
    public void onSingleTap() {
        // A tap while typing only closes the keyboard.
        if (isSoftKeyboardShow && mDanmuEt != null) {
            ViewUtils.hideSoftKeyboard(mDanmuEt);
        }
    }

    @Override
    public void startSwipe(int swipeDirection, MotionEvent downEvent) {
        handler.removeCallbacks(mHideSwipeHints);
        if (swipeDirection == SWIPE_VERTICAL) {
            mSwipeStartVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            showVolumeHint(mSwipeStartVolume);
            mSwipeRlV.setVisibility(View.VISIBLE);
        } else if (swipeDirection == SWIPE_HORIZONTAL && canSeek()) {
            mSwipeStartPosition = mVideoViewFragment.getEchoVideoView().getCurrentPosition();
            mSwipeTargetPosition = mSwipeStartPosition;
            showSeekHint(mSwipeTargetPosition);
            mSwipeRlH.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopSwipe(int swipeDirection, MotionEvent downEvent) {
        // The seek happens only on lift; during the swipe just the hint text changes.
        if (swipeDirection == SWIPE_HORIZONTAL && mSwipeTargetPosition >= 0 && canSeek()) {
            mVideoViewFragment.seekTo(mSwipeTargetPosition);
        }
        // Reset for either direction, so the next swipe starts from no target.
        mSwipeTargetPosition = -1;
        handler.removeCallbacks(mHideSwipeHints);
        handler.postDelayed(mHideSwipeHints, SWIPE_HINT_MS);
    }

    private final Runnable mHideSwipeHints = new Runnable() {
        @Override
        public void run() {
            mSwipeRlV.setVisibility(View.GONE);
            mSwipeRlH.setVisibility(View.GONE);
        }
    };

    @Override
    public void leftSwipe(float ratio) {
        seekBy(-ratio);
    }

    @Override
    public void rightSwipe(float ratio) {
        seekBy(ratio);
    }

    @Override
    public void upSwipe(float ratio) {
        changeVolume(ratio);
    }

    @Override
    public void downSwipe(float ratio) {
        changeVolume(-ratio);
    }

    @Override
    public void onDestroy() {
        // Dropped so neither the bar hide nor the hint hide runs after the fragment is destroyed.
        handler.removeMessages(MSG_HIDE_ALL);
        handler.removeCallbacks(mHideSwipeHints);
        mDanmakuAction = null;
        mVideoViewFragment = null;
        super.onDestroy();
    }

    /**
     * Live streams have no timeline to move along.
     */
    private boolean canSeek() {
        return !isLiveStream() && mVideoViewFragment != null && mVideoViewFragment.getEchoVideoView() != null;
    }

    private void seekBy(float ratio) {
        // Also stops a horizontal move that was never started, such as one on a live stream.
        if (!canSeek() || mSwipeTargetPosition < 0) {
            return;
        }
        int duration = mVideoViewFragment.getEchoVideoView().getDuration();
        // Example: start 100, ratio 0.5 gives 100 + round(45) = 145.
        int target = mSwipeStartPosition + Math.round(ratio * SWIPE_SEEK_RANGE_S);
        // Clamped to 0..duration; with a duration of 0 or less only the lower bound applies, so
        // 100 with ratio -2 gives -80, then 0.
        mSwipeTargetPosition = Math.max(0, duration > 0 ? Math.min(target, duration) : target);
        showSeekHint(mSwipeTargetPosition);
    }

    private void changeVolume(float ratio) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: max 15, start 5, ratio 0.3 gives 5 + round(4.5) = 10, kept within 0..15.
        int volume = Math.max(0, Math.min(max, mSwipeStartVolume + Math.round(ratio * max)));
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        showVolumeHint(volume);
    }

    private void showVolumeHint(int volume) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer percent: 10 of 15 shows "66%"; a max of 0 shows "0%" rather than dividing by
        // zero.
        mSwipeRlV.setText(String.format(Locale.US, "%d%%", max > 0 ? volume * 100 / max : 0));
    }

    private void showSeekHint(int seconds) {
        int duration = mVideoViewFragment.getEchoVideoView().getDuration();
        mSwipeRlH.setText(formatTime(seconds) + " / " + formatTime(duration));
    }

    private static String formatTime(int seconds) {
        // Whole minutes are not wrapped into hours: 145 gives "02:25", 3725 gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
