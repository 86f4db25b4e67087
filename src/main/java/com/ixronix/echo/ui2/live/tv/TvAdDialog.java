/*
 * Shows a full-screen ad dialog that counts down from the ad's length and dismisses itself at
 * zero, and can play a video or an animated image inside it. TvAdDialog reads an MTvAd from its
 * arguments, wires the close, buy and link click targets, blocks the back key, and starts a
 * once-per-second countdown posted on the time view. onPause and onResume freeze and unfreeze the
 * count through isPaused, and onResume also decides whether the close icon is shown. For type "3"
 * ads it embeds SoundLiveFragment, which builds an EchoVideoView either in its own layout or in a
 * 1x1 overlay window, and runs each start request on a handler bound to a dedicated audio-priority
 * thread. The static isShowing flag is true from onCreateView until onDestroy.
 */
package com.ixronix.echo.ui2.live.tv;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.vip.MVip;
import com.ixronix.echo.manager.VipOfflineManager;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.push.model.MTvAd;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.ui2.live.EchoVideoView;
import com.ixronix.echo.ui2.live.PlayViewFragment;
import com.ixronix.echo.ui2.live.PlayViewFragment.PLAYER_STATUS;
import com.ixronix.echo.utils.GifUtls;
import com.ixronix.echo.utils.VipManager;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.DrawableUtils;
import com.garvobex.utils.LogUtils;

import java.util.HashMap;

public class TvAdDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Static, so one flag is shared by every instance; onCreateView sets it and onDestroy clears
     * it, letting other code check whether an ad dialog is up.
     */
    public static boolean isShowing = false;
    private static final String KEY_TV_AD = "KEY_TV_AD";

    /**
     * The ad travels in the argument bundle as a Serializable, so it is restored when the fragment
     * is re-created; onCreateView skips all ad setup when it reads back null.
     */
    public static TvAdDialog newInstance(MTvAd tvAd) {
        TvAdDialog f = new TvAdDialog();
        Bundle b = new Bundle();
        b.putSerializable(KEY_TV_AD, tvAd);
        f.setArguments(b);
        return f;
    }

    private ImageView gifView;
    private LinearLayout timeBgLayout;
    private TextView timeView;
    private TextView buyView;
    /**
     * Seconds left before the dialog dismisses itself; seeded from tvAd.getLength() and lowered by
     * one on each tick that is not paused.
     */
    private int remainSeconds;
    private MTvAd tvAd;
    private MVip vip;
    private View rootView;
    private View closeView; // 关闭广告
    private CardView cardView;
    /**
     * True between onPause and onResume; while it is set, ticks still redraw and re-post but leave
     * remainSeconds unchanged, so the ad time is not used up in the background.
     */
    private boolean isPaused;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isShowing = true;
        rootView = View.inflate(DeviceInfo.context, R.layout.echo_tv_ad_dialog, null);
        // Outside forced landscape, width and height become the screen size, and the first child
        // is 80% of the width tall, e.g. 1080 px wide gives 864.
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            width = DeviceInfo.screenWidth;
            height = DeviceInfo.screenHeight;
            ((ViewGroup) rootView).getChildAt(0).getLayoutParams().height = (int) (width * 0.8);
        }
        gifView = (ImageView) rootView.findViewById(R.id.gif);
        closeView = rootView.findViewById(R.id.close_iv);
        timeView = (TextView) rootView.findViewById(R.id.ad_time);
        buyView = (TextView) rootView.findViewById(R.id.buy_ad);
        timeBgLayout = (LinearLayout) rootView.findViewById(R.id.time_bg);
        tvAd = (MTvAd) getArguments().getSerializable(KEY_TV_AD);
        // All four views share this listener, and onClick tells them apart by comparing the view
        // reference.
        rootView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        ((View) closeView.getParent()).setOnClickListener(this);
        buyView.setOnClickListener(this);
        // Outside touches here and the back key in the listener below do not close the dialog;
        // within this class it closes through the close icon or when the countdown ends.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 屏蔽返回键
                    return true;
                }
                return false;
            }
        });
        timeBgLayout.setBackgroundDrawable(DrawableUtils.createBackground(DeviceInfo.dp * 2, "#77000000"));
        cardView = (CardView) rootView.findViewById(R.id.mCardView);
        // The card is made as tall as the screen is wide, e.g. 1080 px wide gives a 1080 px tall
        // card, whatever the orientation.
        cardView.getLayoutParams().height = DeviceInfo.screenWidth;
        if (tvAd != null) {
            // The first tick runs one second after this. A length of 5 shows 5, 4, 3, 2, 1 on
            // ticks one to five and dismisses on the sixth tick, about six seconds in; a length of
            // 0 or less dismisses on the first tick.
            remainSeconds = tvAd.getLength();
            startCountdown();
            // Type "3" plays video_url in a nested fragment sized from width and height, in the
            // foreground. Type "4" shows pic as a gif. Any other type shows only the countdown.
            if (tvAd.getMsg_type().equals("3")) {
                // The final false selects foreground mode, so the video view goes into the child
                // fragment's own layout at width by height rather than into an overlay window.
                SoundLiveFragment fragment = SoundLiveFragment.newInstance(tvAd.getVideo_url(), width, height, false);
                getChildFragmentManager().beginTransaction().replace(R.id.video_layout, fragment).commit();
            } else if (tvAd.getMsg_type().equals("4")) {
                // The still bitmap from the callback shows first, then the animated gif loads
                // under the dialog's request tag. On failure the image stays empty.
                GifUtls.displayGif(tvAd.getPic(), gifView, new GifUtls.IGifLoad() {
                    @Override
                    public void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
                        gifView.setImageBitmap(loadedImage);
                        GifUtls.loadGif(tag, tvAd.getPic(), gifView);
                    }

                    @Override
                    public void onLoadFailed(String imageUri, View view, FailReason e) {

                    }
                });
            }
        }
        return rootView;
    }

    private void startCountdown() {
        // Each tick calls this again, giving one tick per second until a tick finds remainSeconds
        // at or below zero and dismisses instead of re-posting.
        timeView.postDelayed(countdownRunnable, 1000);
    }

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (remainSeconds <= 0) {
                    dismiss();
                } else {
                    String str = getString(R.string.ad_remain);
                    String second = remainSeconds + "";
                    String unit = getString(R.string.second);
                    SpannableString spannableString = new SpannableString(str + second + unit);
                    // Only the number is colored: with a 4-character prefix and 12 seconds, the
                    // span covers indices 4 to 6 of the text.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6ED56C")), str.length(), str.length() + second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    timeView.setText(spannableString);
                    if (!isPaused) {
                        remainSeconds--;
                    }
                    // The tick is re-posted even while paused, so counting resumes within a second
                    // of onResume.
                    startCountdown();
                    ((View) timeView.getParent()).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v == buyView) {
            // Opens the VIP screen without closing the dialog; onResume re-checks the VIP state
            // when the user comes back.
            Intent intent = new Intent(getActivity(), EchoVipManagerActivity.class);
            startActivity(intent);
        } else if (v == closeView) {
            dismiss();
        } else if (v == closeView.getParent()) {
            if (tvAd == null || TextUtils.isEmpty(tvAd.getH5_url())) return;
            Banner b = new Banner();
            b.setUrl(tvAd.getH5_url());
            EchoWebviewActivity.open(getActivity(), b);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // The icon is hidden when a saved VIP record exists but VipOfflineManager reports non-VIP,
        // and shown when it reports VIP. With no saved record, the icon keeps its visibility from
        // the layout.
        vip = VipManager.getSavedVip();
        if (vip != null) {
            if (!VipOfflineManager.isVip()) {
                closeView.setVisibility(View.GONE);
            } else {
                closeView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the gif drawable so the image view holds no bitmap once the dialog is gone.
        if (gifView != null) gifView.setImageDrawable(null);
        isShowing = false;
    }


    /**
     * Plays one URL with a BVideoView-based view and tracks PLAYER_STATUS through IDLE, PREPARING,
     * PREPARED and PAUSE. That status gates stop, pause, resume and seek, and decides whether a
     * new play request waits on lock.
     */
    public static class SoundLiveFragment extends EchoBaseFragment implements BVideoView.OnCompletionListener,
            BVideoView.OnErrorListener, BVideoView.OnInfoListener,
            BVideoView.OnPlayingBufferCacheListener, BVideoView.OnPreparedListener {
        private static final String KEY_URL = "SoundLiveFragment_RUL";
        private static final String KEY_WIDTH = "SoundLiveFragment_WIDTH";
        private static final String KEY_HEIGHT = "SoundLiveFragment_HEIGHT";
        private static final String KEY_PLAY_BACKGROUND = "SoundLiveFragment_PLAY_BACKGROUND";
        private EchoVideoView videoView;
        private final int reserved = 0;
        private PlayViewFragment.PLAYER_STATUS playerStatus = PLAYER_STATUS.PLAYER_IDLE;
        KeygaurdManager keyguardManager;
        /**
         * When a play request arrives while the status is not IDLE, the handler thread blocks in
         * wait on this monitor before starting playback.
         */
        private final Object lock = new Object();
        private PlayHandler eventHandler;
        private HandlerThread handlerThread;
        /**
         * Last known position for each URL, written by stopPlayback and seekTo; the play handler
         * seeks to it once and then resets it to 0.
         */
        private HashMap<String, Integer> positionCache = new HashMap<>();

        @Override
        protected void createView(LayoutInflater inflater) {
            super.createView(inflater);
            // The content is a bare RelativeLayout that fills its parent; initView adds the video
            // view to it in foreground mode.
            mRootView = (RelativeLayout) (mContentView = new RelativeLayout(getActivity()));
            mRootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void initView() {
            super.initView();
            keyguardManager = KeygaurdManager.getInstance(DeviceInfo.context);
            // The keys are set on the player class before any video view is created.
            BVideoView.setAKSK(PlayViewFragment.accessKey, PlayViewFragment.secretKey);
            videoView = new EchoVideoView(DeviceInfo.context);
            // In background mode the view goes into the 1x1 overlay window from createWindowParams
            // through the KeygaurdManager; otherwise it is added here at the width and height from
            // the arguments.
            if (isBackgroundPlay()) {
                keyguardManager.setKeygaurdView(videoView);
                keyguardManager.addViewWithParams(createWindowParams());
            } else {
                mRootView.addView(videoView);
                videoView.getLayoutParams().width = getWidth();
                videoView.getLayoutParams().height = getHeight();
            }
            // Sets the player's cache buffer to 1024 * 128 = 131072.
            videoView.setCacheBufferSize(1024 * 128);
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnInfoListener(this);
            videoView.setOnPlayingBufferCacheListener(this);
            // Play requests run on this thread at audio priority, so the handler's possible wait
            // on lock blocks this thread and not the main thread.
            handlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_AUDIO);
            handlerThread.start();
            eventHandler = new PlayHandler(handlerThread.getLooper());
        }

        @Override
        public void onResume() {
            super.onResume();
            // A player that is still playing, as in background mode where onPause does not stop
            // it, is left alone; otherwise the argument URL restarts through changeUrl.
            if (!videoView.isPlaying()) {
                changeUrl(getUrl());
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            LogUtils.info(tag + " isBackgroundPlay:" + isBackgroundPlay());
            // In foreground mode, pausing caches the position and stops playback; in background
            // mode playback continues.
            if (!isBackgroundPlay()) stopPlayback();
        }

        class PlayHandler extends Handler {

            public PlayHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 0 starts playback of the URL currently in the arguments.
                    case 0:
                        if (playerStatus != PlayViewFragment.PLAYER_STATUS.PLAYER_IDLE) {
                            synchronized (lock) {
                                try {
                                    lock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        videoView.setVideoPath(getUrl());
                        LogUtils.debug(tag + " play url---" + getUrl());
                        // A cached position above 0 is used once and then reset to 0, and it is
                        // ignored in background mode.
                        if (positionCache.get(getUrl()) != null && positionCache.get(getUrl()) > 0 && !isBackgroundPlay()) {
                            videoView.seekTo(positionCache.get(getUrl()));
                            positionCache.put(getUrl(), 0);
                        }
                        videoView.showCacheInfo(true);
                        videoView.start();
                        // Set after start(); onPrepared moves it to PREPARED and onError back to
                        // IDLE.
                        playerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                        break;
                }
            }

        }

        private boolean isBackgroundPlay() {
            // Needs the arguments set by newInstance; a missing key reads as false.
            return getArguments().getBoolean(KEY_PLAY_BACKGROUND);
        }

        public String getUrl() {
            return getArguments().getString(KEY_URL);
        }

        /**
         * changeUrl later overwrites the URL in this same bundle, so getUrl always returns the
         * most recently requested URL.
         */
        public static SoundLiveFragment newInstance(String url, int width, int height, boolean playBackground) {
            SoundLiveFragment f = new SoundLiveFragment();
            Bundle b = new Bundle();
            b.putString(KEY_URL, url);
            b.putInt(KEY_WIDTH, width);
            b.putInt(KEY_HEIGHT, height);
            b.putBoolean(KEY_PLAY_BACKGROUND, playBackground);
            f.setArguments(b);
            return f;
        }

        public int getWidth() {
            return getArguments().getInt(KEY_WIDTH);
        }

        public int getHeight() {
            return getArguments().getInt(KEY_HEIGHT);
        }

        public WindowManager.LayoutParams createWindowParams() {
            WindowManager.LayoutParams mGlobalViewParams = new WindowManager.LayoutParams();
            // Builds a 1x1, centered, translucent system alert window that takes no focus and lets
            // touches outside it pass through.
            mGlobalViewParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            mGlobalViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mGlobalViewParams.format = PixelFormat.TRANSLUCENT;
            mGlobalViewParams.width = 1;
            mGlobalViewParams.height = 1;
            mGlobalViewParams.gravity = Gravity.CENTER;
            return mGlobalViewParams;
        }

        @Override
        public void onPrepared() {
            playerStatus = PlayViewFragment.PLAYER_STATUS.PLAYER_PREPARED;
        }

        @Override
        public void onCompletion() {
            LogUtils.debug(tag + " onCompletion=");
            // Completion stops the player, and so caches its position, only when it reached
            // PREPARED.
            if (playerStatus == PlayViewFragment.PLAYER_STATUS.PLAYER_PREPARED) {
                stopPlayback();
            }
        }

        @Override
        public boolean onError(int i, int i1) {
            LogUtils.debug(tag + " error i=" + i + " i1=" + i1);
            // Resetting to IDLE means the next play request does not wait on lock.
            playerStatus = PLAYER_STATUS.PLAYER_IDLE;
            return false;
        }

        @Override
        public boolean onInfo(int i, int i1) {
            LogUtils.debug(tag + " onInfo i=" + i + " i1=" + i1);
            return false;
        }

        @Override
        public void onPlayingBufferCache(int i) {
            LogUtils.debug(tag + " onPlayingBufferCache i=" + i);
        }

        /**
         * Does nothing unless PREPARED or PREPARING, so a paused player is left as it is. The
         * position is saved before stopping so the next play of this URL can seek there.
         */
        public void stopPlayback() {
            LogUtils.debug(tag + " stop=");
            if (videoView == null || (playerStatus != PLAYER_STATUS.PLAYER_PREPARED && playerStatus != PLAYER_STATUS.PLAYER_PREPARING)) return;
            positionCache.put(getUrl(), videoView.getCurrentPosition());
            videoView.stopPlayback();
            playerStatus = PLAYER_STATUS.PLAYER_IDLE;
        }

        @Override
        public void pause() {
            LogUtils.debug(tag + " pause=");
            // Pauses only a playing view that is not already marked PAUSE, so repeated calls have
            // no effect.
            if (videoView.isPlaying() && playerStatus != PLAYER_STATUS.PAUSE) {
                videoView.pause();
                playerStatus = PLAYER_STATUS.PAUSE;
            }
        }

        public void changeUrl(String url) {
            // Background music is paused before the video starts.
            MusicManager.pauseService();
            // A playing view is stopped, which caches its position; otherwise the status is forced
            // to IDLE so the handler will not wait. Only then is the new URL stored and message 0
            // queued.
            if (videoView.isPlaying()) {
                stopPlayback();
            } else {
                playerStatus = PLAYER_STATUS.PLAYER_IDLE;
            }
            getArguments().putString(KEY_URL, url);
            if (eventHandler != null) {
                eventHandler.sendEmptyMessage(0);
            }
        }

        @Override
        public void resume() {
            // Resumes only from PAUSE and marks the player PREPARED again.
            if (videoView == null || playerStatus != PLAYER_STATUS.PAUSE) return;
            videoView.resume();
            playerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        }

        public void seekTo(double position) {
            // The position is cached even when the player cannot seek now, so the next foreground
            // start of this URL seeks there.
            positionCache.put(getUrl(), (int) position);
            if (videoView != null && (playerStatus == PLAYER_STATUS.PLAYER_PREPARED || playerStatus == PLAYER_STATUS.PAUSE)) {
                videoView.seekTo(position);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Runs in both modes and removes the view held by the KeygaurdManager.
            keyguardManager.removeKeygaurdView();
        }
    }
}
