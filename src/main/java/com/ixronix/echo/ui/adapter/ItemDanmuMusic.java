/*
 * A home-feed list item for one voice recording that shows its square cover, play controls and
 * counts, and floats comments as bullet text over the cover. The constructor inflates the layout
 * and calls initView, which registers with the EventBus, creates a PlayViewData and builds the
 * bullet view; setData then binds a recording and registers that PlayViewData with PlayHelper.
 * Playback callbacks and PlayResult events start, pause, resume or clear the bullet view and set
 * the danmuPlaying flag, which addComment checks before adding a bullet. destroy undoes the
 * registrations and nulls the views, so the item must not be bound again afterwards.
 */
package com.ixronix.echo.ui.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.PlayResult;
import com.ixronix.echo.data.model.channel.MComment;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.music.PlayManager;
import com.ixronix.echo.music.PlayViewData;
import com.ixronix.echo.ui.channel.IDanmuItem;
import com.ixronix.echo.ui.record.EditSoundInfoFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.SpanUtils;
import com.garvobex.utils.image.ImageCache;
import com.garvobex.widget.ExpandAdapterListener;
import com.garvobex.widget.danmu.Danmaku;
import com.garvobex.widget.danmu.DanmuManager;
import com.garvobex.widget.danmu.DanmuSurfaceView;
import com.garvobex.widget.danmu.DanmuTextureView;
import com.garvobex.widget.danmu.IDanmuView;

import java.util.ArrayList;
import java.util.Random;

import master.flame.danmaku.b.c.a_2;

public class ItemDanmuMusic extends HomeBaseItem implements IDanmuItem {
    /**
     * Carries this item's loading view, bars, time view, listener and source to PlayHelper. It is
     * created in initView, filled and registered in setData, and unregistered and nulled in
     * destroy.
     */
    protected PlayViewData playViewData;

    /**
     * Both bars are tagged with the recording's source in setData. progressBar takes the play
     * position, and downloadBar takes either the current time while shuffling or a full bar.
     */
    SeekBar downloadBar, progressBar;

    TextView playCountView;

    a_2 danmakuItem;

    View headLayout;

    @Override
    public void onEventMainThread(EditSoundInfoFragment.EditResult result) {
        super.onEventMainThread(result);
    }

    /**
     * Touches the bullet view only while it is attached and the item is showing. A non-playing
     * result pauses it only from the start state, and a playing result calls start.
     */
    @Override
    public void onEventMainThread(final PlayResult result) {
        super.onEventMainThread(result);
        if (isDanmuAttached() && isShowing()) {
            if (!result.isPlaying()) {
                if (danmuView.getDanmuManager().getState() == DanmuManager.DanmuState.start) {
                    danmuView.pause();
                }
            } else {
                danmuView.start();
            }
        }
    }


    /**
     * True only while the current bullet view is a direct child of danmuLayout. Methods that drive
     * danmuView check this first, so a view that was detached or never added is left alone.
     */
    public boolean isDanmuAttached() {
        return danmuView != null && danmuView.getView().getParent() == danmuLayout;
    }

    @Override
    public void destroy() {
        // PlayHelper.unregister runs first because it needs the playViewData reference that is
        // nulled just after.
        PlayHelper.unregister(playViewData);
        playViewData.listener = null;
        playViewData = null;
        if (danmuView != null) {
            danmuView.stop();
            danmuView.release();
        }
        // asView reads danmuView, so this listener removal has to stay before danmuView is set to
        // null.
        asView().setOnClickListener(null);
        shareView.setOnClickListener(null);
        commentView.setOnClickListener(null);
        likeView.setOnClickListener(null);
        shareView = null;
        likeView = null;
        commentView = null;
        danmuView = null;
        EventBus.getDefault().unregister(this);
        super.destroy();
    }

    public ItemDanmuMusic(ExpandAdapterListener listener) {
        super(listener);
        // initView must run after itemView is assigned, because it looks up every child view from
        // it.
        itemView = LayoutInflater.from(DeviceInfo.appContext).inflate(R.layout.item_home_music, null);
        initView();
    }

    private IDanmuView danmuView;

    private View infoLayout;

    private ViewGroup danmuLayout;

    /**
     * Builds a new bullet view when none exists or the old one is no longer inside danmuLayout,
     * then sizes and starts it through setupDanmu. Exceptions are printed and swallowed, so
     * callers still have to check isDanmuAttached.
     */
    public void createDanmuView() {
        try {
            if (danmuView == null || danmuView.getView().getParent() != danmuLayout) {
                // API 18 uses the texture-based view
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    danmuView = new DanmuTextureView(g_context());
                } else {
                    danmuView = new DanmuSurfaceView(g_context());
                }
                // Index 2 makes the view the third child of danmuLayout, which needs at least two
                // children already present. addView throws otherwise, and the catch below absorbs
                // it.
                danmuLayout.addView(danmuView.getView(), 2);
                setupDanmu();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // super.initView must come first, because shareView, commentView, likeView, playButton and
        // coverView are used here but are not assigned in this class.
        super.initView();
        EventBus.getDefault().register(this);
        playViewData = new PlayViewData();
        downloadBar = (SeekBar) itemView.findViewById(R.id.echo_download_sb);
        progressBar = (SeekBar) itemView.findViewById(R.id.echo_main_music_sb);
        playCountView = (TextView) itemView.findViewById(R.id.item_home_music_voicename_tv);
        danmuLayout = (ViewGroup) itemView.findViewById(R.id.danmu_layout);
        headLayout = itemView.findViewById(R.id.head_layout);
        infoLayout = itemView.findViewById(R.id.echo_main_info_rl);
        shareView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        likeView.setOnClickListener(this);
        playButton.setImageResource(R.drawable.activite_play_start);
        // The cover and its parent are made square at full screen width, so a 1080 px wide screen
        // gives a 1080 px high cover, the same size setupDanmu gives the bullet view.
        int i = DeviceInfo.screenWidth;
        coverView.getLayoutParams().height = i;
        ((View)coverView.getParent()).getLayoutParams().height = i;
        createDanmuView();
    }

    private View asView() {
        return (View)danmuView;
    }

    /**
     * The view is sized as a screenWidth square, but its manager gets a height three spacings
     * shorter. With width 1080 and spacing 20 the drawing area is 1080 by 1020. Nothing happens
     * when the view is not attached.
     */
    private void setupDanmu() {
        if (isDanmuAttached()) {
            asView().setId(R.id.sv_danmaku);
            asView().setOnClickListener(this);
            danmuView.getView().getLayoutParams().height = DeviceInfo.screenWidth;
            danmuView.getView().getLayoutParams().width = DeviceInfo.screenWidth;
            danmuView.getDanmuManager().setWidth(DeviceInfo.screenWidth);
            danmuView.getDanmuManager().setHeight(DeviceInfo.screenWidth - DeviceInfo.spacing * 3);
            danmuView.start();
        }
    }

    /**
     * Binds one recording in this order: counts and duration, then the PlayViewData fields that
     * PlayHelper drives, then play state. The play state differs for the recording where
     * isCurrentVoice is true and for any other.
     */
    @Override
    public void setData(MVoiceDetails details) {
        super.setData(details);
        // Clears a show or hide animation left from an earlier binding before headLayout's
        // visibility is set below.
        headLayout.setAnimation(null);
        playCountView.setText(MVoiceDetails.getCountString(details.getView_count()) + g_context().getResources().getString(R.string.music_play_count));
        durationView.setText(EchoCommon.formatDuration(details.duration));
        progressBar.setTag(details.source);
        playViewData.loadingView = loadingView;
        playViewData.downloadBar = downloadBar;
        playViewData.progressBar = progressBar;
        playViewData.timeView = timeView;
        playViewData.listener = new PlayViewData.IPlayListener() {
            @Override
            public void onPlayProgress(int progress) {
                if (isShowing() && danmuPlaying && isCurrentVoice()) {
                }
            }
        };
        playViewData.source = details.source;
        // Registration comes only after every PlayViewData field, the source included, has been
        // filled.
        PlayHelper.register(playViewData);
        downloadBar.setTag(details.source);
        headLayout.setVisibility(View.VISIBLE);
        if (isCurrentVoice()) {
            progressBar.setProgress(PlayManager.getInstance().getPlayPosition());
            // While shuffling, the download bar shows getCurrentTime cast to int. Otherwise it is
            // shown as full.
            if (PlayManager.getInstance().isShuffling()) {
                downloadBar.setProgress((int)PlayManager.getInstance().getCurrentTime());
            } else {
                downloadBar.setProgress(100);
                downloadBar.setMax(100);
            }
            playButton.setSelected(PlayManager.getInstance().isPlaying());
            // onPlayStart sets danmuPlaying and runs hideInfoView, so a freshly bound current
            // recording counts as started. In bullet mode the header is then forced to GONE
            // without waiting for the animation.
            onPlayStart();
            if (isDanmuMode()) {
                headLayout.setVisibility(View.GONE);
            }
        } else {
            // For any other recording, the bullet view is paused, the time text and both bars are
            // reset to zero, and the play button is unselected.
            if (isDanmuAttached()) {
                danmuView.pause();
            }
            if (isDanmuMode()) {
                headLayout.setVisibility(View.VISIBLE);
            }
            timeView.setText("0'0");
            progressBar.setProgress(0);
            downloadBar.setProgress(0);
            playButton.setSelected(false);
        }
        // The spinner shows only for the current recording while it is loading and not yet
        // playing. Current, loading and not playing gives VISIBLE; any other mix gives GONE.
        if (!isPlayingVoice() && isLoadingVoice() && isCurrentVoice()) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }

        if (isPlayingVoice() && isCurrentVoice()) {
            this.playButton.setImageResource(R.drawable.activite_play_pause);
        } else if (!loadingView.isShown()) {
            this.playButton.setVisibility(View.VISIBLE);
            this.playButton.setImageResource(R.drawable.activite_play_start);
        }
        shareView.setText("" + MVoiceDetails.getCountString(details.share_count));
        commentView.setText("" + MVoiceDetails.getCountString(details.comment_count));
        likeView.setText("" + MVoiceDetails.getCountString(details.like_count));
        likeView.setSelected(details.islike());
    }

    @Override
    public void onPlayStop() {
        // Stopping clears the bullets instead of pausing them, and in bullet mode it brings the
        // header back.
        danmuPlaying = false;
        playButton.setImageResource(R.drawable.activite_play_start);
        if (isDanmuAttached()) {
            danmuView.clear();
        }
        if (isDanmuMode()) {
            showInfoView();
        }
    }

    @Override
    public void disableDanmu() {
        // Only changes the flag that addComment checks; the bullet view itself is neither paused
        // nor resumed here.
        danmuPlaying = false;
    }

    @Override
    public void enableDanmu() {
        danmuPlaying = true;
    }

    @Override
    public void onPlayPause() {
        // Unlike onPlayStop, pausing keeps the bullets on screen so onPlayResume can continue
        // them.
        danmuPlaying = false;
        LogUtils.debug("pauseDanmu pauseTime=" + System.currentTimeMillis());
        if (isDanmuAttached()) {
            danmuView.pause();
        }
        playButton.setImageResource(R.drawable.activite_play_start);
        if (isDanmuMode()) {
            showInfoView();
        }
    }

    @Override
    public void onPlayResume() {
        // The view resumes at once, and hideInfoView may resume it again when its animation ends.
        // danmuPlaying is not set here; only that animation end sets it, which happens only if the
        // header was shown.
        if (isDanmuAttached()) {
            danmuView.resume();
        }
        playButton.setImageResource(R.drawable.activite_play_pause);
        hideInfoView();
    }

    /**
     * If the header is already shown, nothing is animated. Otherwise it becomes VISIBLE only when
     * the show animation ends.
     */
    public void showInfoView() {
        playButton.setVisibility(View.VISIBLE);
        if (!headLayout.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(g_context(), R.anim.c_pre_v_show);
            AnimationUtils.loadAnimation(g_context(), R.anim.c_next_v_show);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    headLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            headLayout.startAnimation(animation);
        }
    }

    /**
     * In bullet mode the header slides out, and when the animation ends it is set to GONE,
     * danmuPlaying is set and the bullet view resumes. Outside bullet mode the same end steps run
     * at once, then the header is made VISIBLE again, so only the flag and the resume take effect.
     */
    public void hideInfoView() {
        playButton.setVisibility(View.GONE);
        if (headLayout.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(g_context(), R.anim.c_next_v_hide);
            AnimationUtils.loadAnimation(g_context(), R.anim.c_pre_v_hide);
            Animation.AnimationListener listener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    headLayout.setVisibility(View.GONE);
                    danmuPlaying = true;
                    if (isDanmuAttached()) {
                        danmuView.resume();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
            animation.setAnimationListener(listener);
            if (isDanmuMode()) {
                headLayout.startAnimation(animation);
            } else {
                // Passing null works because the listener never reads its argument.
                listener.onAnimationEnd(null);
                headLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPlayStart() {
        danmuPlaying = true;
        playButton.setImageResource(R.drawable.activite_play_pause);
        hideInfoView();
    }

    /**
     * Each comment goes through addComment in list order, so every one passes the same state
     * checks.
     */
    private void addComments(ArrayList<MComment> comments) {
        int count = comments.size();
        for (int i = 0; i < count; i++) {
            addComment(comments.get(i));
        }
    }

    private int randomDanmuOffset() {
        // Math.random() + 0.5 lies in [0.5, 1.5), so the result spans 5 to just under 15 spacings;
        // spacing 20 gives 100 to 299.
        return (int)((Math.random() + 0.5) * DeviceInfo.spacing * 10);
    }

    private Random random;

    /**
     * System time of the last addComment call made while the manager was in the start state.
     */
    long lastCommentTime;

    /**
     * A bullet is added only when the manager is started, this is the current recording, the
     * fragment is resumed, the text is non-empty and danmuPlaying is set. Each accepted comment
     * first calls onPlayStart, which hides the header. danmuView is used without a null check, so
     * it must exist, and build or add errors are printed and dropped.
     */
    @Override
    public void addComment(MComment comment) {
        if (danmuView.getDanmuManager().getState() == DanmuManager.DanmuState.start) {
            if (System.currentTimeMillis() - lastCommentTime < 10) {
            }
            lastCommentTime = System.currentTimeMillis();
            if (isCurrentVoice() && fragment != null && fragment.isResumed()
                    && !TextUtils.isEmpty(comment.getContent())
                    && danmuPlaying) {
                try {
                    onPlayStart();
                    danmuView.getDanmuManager().addDanmaku(buildDanmu(comment));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Duration is 1000 ms per 8 characters plus a random 3500 to 6000 ms. Sixteen characters give
     * 2000 plus that, so between 5500 and just under 8000 ms.
     */
    private Danmaku buildDanmu(MComment comment) {
        String content = comment.getBulletContent().toString();
        Danmaku danmaku = new Danmaku<>();
        // 宽
        danmaku.width = DeviceInfo.screenWidth;
        // 横
        danmaku.left = (float)(DeviceInfo.screenWidth * Math.random());
        // 文本
        danmaku.text = content;
        if (content != null) {
            danmaku.duration = content.length() * 1000l / 8;
        }
        danmaku.duration += (3500 + Math.random() * 2500);
        danmaku.textColor = g_context().getResources().getColor(R.color.echo_textcolor_dark_gray);
        danmaku.noAvatar = false;
        if (comment.getUser() != null) {
            danmaku.famous = comment.getUser().isFamous();
            danmaku.vipIcon = comment.getUser().getVipRoundIcon();
            if (comment.getUser().name != null) {
                String name = comment.getUser().name;
                SpanUtils.getLength((CharSequence) name);
                // A name longer than 8 by SpanUtils.getLength is cut to 8 and given an ellipsis; a
                // shorter name is used as is.
                danmaku.userName = SpanUtils.getLength((CharSequence) name) > 8 ? (SpanUtils.cut(name, 8) + "...") : name;
            } else {
                danmaku.userName = "";
            }
            // noAvatar is set to false just above, so the lookup runs for every comment with a
            // user. The avatar comes only from the memory cache; a miss or a missing cache leaves
            // avatar null while avatarUrl is still set.
            if (!danmaku.noAvatar) {
                danmaku.avatarUrl = comment.getUser().getAvatar_50();
                danmaku.avatar = ImageCache.getInstance(DeviceInfo.appContext, 80).getMemoryCache() != null ? ImageCache.getInstance(
                        DeviceInfo.appContext, 80).getMemoryCache().get(danmaku.avatarUrl) : null;
            }
        } else {
            danmaku.userName = "";
        }
        danmaku.borderColor = 0xFF00FF00;
        return danmaku;
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        super.onSelectedChanged(selected);
        // The square cover size and zero padding are applied again on every selection change.
        // infoLayout is hidden on deselect and is not shown again by this class.
        coverView.getLayoutParams().height = DeviceInfo.screenWidth;
        ((View)coverView.getParent()).getLayoutParams().height = DeviceInfo.screenWidth;
        itemView.setPadding(0, 0, 0, 0);
        if (!selected) {
            infoLayout.setVisibility(View.GONE);
        }
    }

    private DanmuManager.DanmuState danmuState;

    @Override
    public View getInfoView() {
        // The header that showInfoView and hideInfoView animate.
        return headLayout;
    }

    @Override
    public View getDanmuView() {
        return (View)danmuView;
    }

    @Override
    public void setDanmuPosition(int position) {
        // The position reaches the manager only while the view is attached; otherwise the call is
        // dropped.
        if (isDanmuAttached()) {
            danmuView.getDanmuManager().setPosition(position);
        }
    }
}
