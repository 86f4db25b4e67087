/*
 * Binds one group live stream item (host name and avatar, listener count, elapsed time) and drives
 * its audio through a single shared player held by the nested LivePlayManager. The holder never
 * receives player callbacks: it polls the manager every 200 ms with a self-reposting runnable and
 * syncs the play icon, wave animation and loading spinner from what it reads. Taps go through
 * toggle to the manager's play or pause. The manager keeps the player, the playing GroupLiveInfo,
 * a static state flag and a notification helper, and reports joining (1) or leaving (2) a live to
 * the group API as streams start and stop.
 */
package com.ixronix.chat.im.ui.live;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.group.RespGroupLiveInfo;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.media.player.MediaPlayerApi;
import com.media.player.MediaPlayerProxy;

import java.io.IOException;

public class GroupLivePlayHolder extends SuperViewHolder<RespGroupLiveInfo.GroupLiveInfo> {

    private ImageView     mMaskBg;
    private ImageView     mAnimIv;
    private ImageView     mHeadIv;
    private TextView      mNameTv;
    private TextView      mNumTv;
    private TextView      mTimeTv;
    private ImageView     mVoiceIv;
    private View          mLoadPb;
    /**
     * Set by clear() and read first in the runnable, so once true the 200 ms loop stops reposting;
     * nothing in this class sets it back.
     */
    private boolean isClear;
    public GroupLivePlayHolder(IContext context, ViewGroup parent) {
        super(parent, R.layout.item_group_live_play);
        Logs.e("MediaPlayerProxy GroupLivePlayHolder");
        onAttach(context);
        // initView has to run before the click listener below, which dereferences mVoiceIv.
        initView();

        // Starts the polling loop before any setData call; the runnable checks getData() for null
        // before touching the item.
        updateTime();
        mVoiceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                toggle();
            }
        });
    }
    /**
     * Pauses only when the shared player is playing this item's group; in every other case play()
     * either resumes, ignores, or switches to this stream. The animation changes at once, and the
     * next poll corrects it within 200 ms.
     */
    private void toggle() {
        if (LivePlayManager.isPlaying() && LivePlayManager.isCurrentGroup(getData().getGroupInfo().getId())) {
            LivePlayManager.pause();
            stopAnim();
        } else {
            LivePlayManager.play(getData());
            startAnim();
        }
    }
    @Override
    public void setData(final RespGroupLiveInfo.GroupLiveInfo groupLiveInfo) {
        super.setData(groupLiveInfo);
        // Assumes the item always carries group info with a user.
        MAccount user = groupLiveInfo.getGroupInfo().getUser();
        mNameTv.setText(user.getName());
        ImageLoadUtils.loadImage(user.getAvatar(), mHeadIv);
        mNumTv.setText(getString(R.string.listen_in_num, groupLiveInfo.getCount()));
    }

    // Refreshes the elapsed time and play state, then schedules itself again until cleared
    private Runnable mUpdateTimeUI   = new Runnable() {

        @Override
        public void run() {
            if (isClear) {
                return;
            }
            if (getData() != null) {
                // start_time is a string of seconds while the clock is in milliseconds: start_time
                // "100" with now at 160000 gives 160000 - 100000 = 60000 ms shown.
                final long start_time = StringUtils.parseLong(getData().getStart_time());
                final long now = System.currentTimeMillis();
                final long time = now - start_time * 1000;
                mTimeTv.setText(DateUtils.formatDuration(time));
            }

            if (LivePlayManager.isPlaying() && getData() != null
                    && LivePlayManager.isCurrentGroup(getData().getGroupInfo().getId())) {
                startAnim();
                mVoiceIv.setImageResource(R.drawable.ic_play_gary_2);
            } else {
                stopAnim();
                mVoiceIv.setImageResource(R.drawable.ic_play_gary_1);
            }
            // Stalled means play() has run but the player has not started yet, so the spinner
            // replaces the play button until preparation or buffering finishes.
            if (LivePlayManager.isStalled()) {
                mLoadPb.setVisibility(View.VISIBLE);
                mVoiceIv.setVisibility(View.GONE);
            } else {
                mLoadPb.setVisibility(View.GONE);
                mVoiceIv.setVisibility(View.VISIBLE);
            }
            // Reposting at the end keeps the loop alive; the isClear check at the top is the only
            // exit.
            updateTime();
        }
    };

    private void updateTime() {
        APPConfig.postDelayed(mUpdateTimeUI, 200);
    }

    private void initView() {
        mMaskBg = (ImageView) findViewById(R.id.mask_bg);
        mAnimIv = (ImageView) findViewById(R.id.anim_iv);
        mHeadIv = (ImageView) findViewById(R.id.head_iv);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mNumTv = (TextView) findViewById(R.id.num_tv);
        mTimeTv = (TextView) findViewById(R.id.time_tv);
        mVoiceIv = (ImageView) findViewById(R.id.voice_iv);
        mLoadPb = findViewById(R.id.play_pb);
        // startAnim casts this background to AnimationDrawable, so the wave resource has to be an
        // animation drawable.
        mAnimIv.setBackgroundResource(R.drawable.wave);
    }
    private void startAnim() {
        // An already visible wave returns early, so start() runs only when going from hidden to
        // shown, not on every 200 ms poll.
        if (mAnimIv.isShown()) {
            return;
        }
        AnimationDrawable drawable = (AnimationDrawable) mAnimIv.getBackground();
        drawable.start();
        mAnimIv.setVisibility(View.VISIBLE);
    }


    private void stopAnim() {
        // Only hides the view; the drawable's animation is never stopped here.
        mAnimIv.setVisibility(View.GONE);
    }

    @Override public void clear() {
        super.clear();
        // Stops the polling chain on its next tick so a detached holder stops updating views.
        isClear = true;
    }

    @Override protected int contentLayoutRes() {
        return R.layout.item_group_live_play;
    }


    /**
     * Static facade over one eagerly created instance; that instance is also the listener for
     * every player it creates.
     */
    public static class LivePlayManager implements MediaPlayerApi.OnBufferingUpdateListener,
            MediaPlayerApi.OnCompletionListener,
            MediaPlayerApi.OnErrorListener,
            MediaPlayerApi.OnInfoListener, MediaPlayerApi.OnPreparedListener {
        /**
         * Tracked apart from the player: PLAYING is set as soon as play() starts a stream, before
         * preparation ends, which is the gap isStalled reports. Its initial value 0 matches none
         * of the constants.
         */
        private static int        state;
        public static final int   STATE_PLAYING = 1;
        public static final int   STATE_PAUSED  = 2;
        public static final int   STATE_STOPPED = 3;

        public static boolean isPlaying() {
            return instance.player != null && instance.player.isPlaying();
        }


        public static boolean isPlayingGroup(String id)
        {
            // Compares id with the playing info's own getId(), while isCurrentGroup and
            // stopForGroup use getGroupInfo().getId().
            return instance.playingInfo != null && isPlaying() && id.equals(instance.playingInfo.getId());
        }

        public static boolean isStalled() {
            return state == STATE_PLAYING && !instance.player.isPlaying();
        }

        /**
         * Shown for the group in play() and cancelled first in stopPlayback().
         */
        private LiveNotificationHelper playlist = new LiveNotificationHelper();

        MediaPlayerApi player;

        public static String TAG = "LivePlayer";

        static LivePlayManager instance = new LivePlayManager();

        /**
         * Builds a new player with this registered for all five callbacks; play() releases the
         * previous one first.
         */
        private void initPlayer() {
            player = new MediaPlayerProxy(0, AppProxy.getApp());
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
        }

        @Override public void onCompletion(MediaPlayerApi mediaPlayer) {
            Logs.d(TAG, "onCompletion");
        }

        @Override public boolean onError(MediaPlayerApi mediaPlayer, int i, int i1) {
            Logs.d(TAG, "onError" + i + " i1=" + i1);
            try {
                player.release();
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }
            // The player is dropped but playingInfo is kept, so resume() can rebuild the same
            // stream later.
            player = null;
            state = STATE_STOPPED;
            return false;
        }

        @Override public boolean onInfo(MediaPlayerApi mediaPlayer, int i, int i1) {
            Logs.d(TAG, "onInfo" + i + " i1=" + i1);
            return false;
        }

        @Override public void onBufferingUpdate(MediaPlayerApi mediaPlayer, int i) {
            Logs.d(TAG, "onBufferingUpdate" + i);
        }

        @Override public void onPrepared(MediaPlayerApi mediaPlayer) {
            // Starts playback as soon as prepareAsync from play() finishes.
            player.start();
        }

        public static void stopForGroup(String id) {
            // With nothing playing this still runs stopPlayback; there the liveOnline call throws
            // on the null playingInfo and the catch logs it.
            if (instance.playingInfo == null || id.equals(instance.playingInfo.getGroupInfo().getId())) {
                stopPlayback();
            }
        }

        /**
         * An exception is logged; playingInfo and state are still reset.
         */
        public static void stopPlayback() {
            // Steps run in order: cancel the notification, release the player, then report leaving
            // (2). A throw skips the later steps but the reset after the catch still runs.
            try {
                instance.playlist.cancel2();
                releasePlayer();
                RetrofitApi.create2(ApiGroup.class).liveOnline(instance.playingInfo.getGroupInfo().getId(), 2).compose(RxFunctions.applyNetSchedulers()).subscribe();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            instance.playingInfo = null;
            state = STATE_STOPPED;
        }

        /**
         * stop and release sit in separate try blocks so a failing stop still lets release run,
         * and the field is cleared either way.
         */
        private static void releasePlayer() {
            if (instance.player == null) {
                return;
            }
            try {
                instance.player.stop();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            try {
                instance.player.release();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            instance.player = null;
        }

        public static void resume() {
            // A stream stopped while paused leaves nothing to resume.
            if (instance.playingInfo != null) {
                play(instance.playingInfo);
            }
        }

        /**
         * Three cases: same source while paused resumes the existing player, same source already
         * playing returns, anything else tears down and rebuilds for the new stream.
         */
        public static void play(final RespGroupLiveInfo.GroupLiveInfo groupLiveInfo) {
            try {
                // A paused player resumes when its current stream is passed in again.
                if (state == STATE_PAUSED && groupLiveInfo.getRtmp_source()
                        .equals(instance.playingInfo.getRtmp_source())) {
                    instance.player.start();
                } else if (isPlaying() && groupLiveInfo.getRtmp_source()
                        .equals(instance.playingInfo.getRtmp_source())) {
                    return;
                } else {
                    releasePlayer();
                    instance.initPlayer();
                    instance.player.setDataSource(groupLiveInfo.getRtmp_source());
                    // onPrepared starts the player once preparation completes.
                    instance.player.prepareAsync();
                    instance.playingInfo = groupLiveInfo;
                    instance.playlist.show(groupLiveInfo.getGroupInfo());
                    // Pauses other voice playback so it does not overlap the live audio.
                    EchoRouter.pauseVoice();
                    // Reports joining (1) for the new group; the subscription has no handlers.
                    RetrofitApi.create2(ApiGroup.class).liveOnline(groupLiveInfo.getGroupInfo().getId(), 1).compose(RxFunctions.applyNetSchedulers()).subscribe();
                }
                // Reached by the resume and rebuild branches only; the early return leaves state
                // untouched.
                state = STATE_PLAYING;
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        public static void pause() {
            instance.player.pause();
            // PAUSED lets the next play() with the same source call start() on this player instead
            // of rebuilding it.
            state = STATE_PAUSED;
        }

        public static boolean isPaused() {
            return state == STATE_PAUSED;
        }

        @SuppressWarnings("all") public static boolean isCurrentGroup(String groupId) {
            try {
                // Any exception, such as no stream playing, turns into false.
                return groupId.equals(instance.playingInfo.getGroupInfo().getId());
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Set only when a new player is built, cleared by stopPlayback, and kept through pause and
         * player errors.
         */
        private RespGroupLiveInfo.GroupLiveInfo playingInfo;
    }
}
