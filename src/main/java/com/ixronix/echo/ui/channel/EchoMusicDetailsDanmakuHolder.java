/*
 * Holds the header of a sound's detail page: cover, lyric and danmaku pages, comment entry, play
 * progress, pre-play ad and charge bar. The page gives it the ad and charge holders, listeners,
 * bound data and lifecycle calls, and it fills and drives its views from them. It animates the
 * content between a square (height = screen width) and full screen (screen height minus the top
 * bar) by switching SquareRelativeLayout to FREE mode and animating the layout height. It reports
 * each animation's start, progress and end to a FullScreenUpdateListener. Danmaku show only while
 * the shared danmaku preference is on and music plays.
 */
package com.ixronix.echo.ui.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.widget.SquareRelativeLayout;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.action.BannerAction;
import com.ixronix.echo.danmu.DanmuDensityFilter;
import com.ixronix.echo.data.model2.RespComments;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.voice.EchoBulletResult;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.lyric.LyricDanmuPureLayout;
import com.ixronix.echo.manager.PreAdManager;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.ui.adapter.PurchaseSoundViewHolder;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.ui.adapter.holder.PreMusicAdHolder;
import com.ixronix.echo.ui2.interaction.DanmakuManager;
import com.garvobex.utils.SettingsUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import master.flame.danmaku.controller.IDanmakuView;
import rx.functions.Action0;

/**
 * Header of the sound detail list: cover, lyric / danmaku pages, the comment entry with the play
 * progress, the pre-play ad and the charge bar. The content is square for sounds and fills the
 * screen for MVs; the change between the two is animated and reported to a
 * FullScreenUpdateListener, which also follows the list scrolling while in full screen.
 */
public class EchoMusicDetailsDanmakuHolder extends BaseHolder<MVoiceDetails> {

    /** Same preference as the other danmaku headers, so every detail page shares the choice. */
    private static final String DANMU_STATE = "danmu_state";
    /**
     * Milliseconds of the square / full-screen height change.
     */
    private static final long FULL_SCREEN_DURATION = 300;
    /**
     * Milliseconds of the header fade in and out.
     */
    private static final long SHOW_DURATION = 300;

    /**
     * Told about the change between square and full screen: start and end of the animation (hide is
     * true while going to full screen, when the play control goes away) and its progress.
     */
    public interface FullScreenUpdateListener {
        /**
         * value is the animation's fraction from 0 to 1; this class passes true as reverse while
         * going to full screen.
         */
        void onAnimationProgress(float value, boolean reverse);

        /**
         * The argument is true when the animation goes to full screen.
         */
        void onAnimationStart2(boolean hide);

        /**
         * Called after the final measure mode and action padding are set, with true when full
         * screen was reached.
         */
        void onAnimationEnd2(boolean hide);
    }

    public SquareRelativeLayout mContentView;
    public SeekBar mSbMusic;
    public TextView mTimeStart;
    public TextView mTimeEnd;

    private ImageView mCoverIv;
    private LyricDanmuPureLayout mLyricDanmuLayout;
    private FrameLayout mAdLayout;
    private ImageView mDanmuAdIv;
    private RelativeLayout mActionRl;
    private TextView mCommentEntry;
    private FrameLayout mChargeLayout;
    private View mHotMvContainer;

    private IDanmakuView mDanmakuView;
    private DanmakuManager mDanmuShowManager;
    private PreMusicAdHolder mAdHolder;
    private PurchaseSoundViewHolder mChargeHolder;
    private Action0 mEchoMusicAction;
    private FullScreenUpdateListener mFullScreenUpdateListener;
    private Banner mDanmuAd;

    /**
     * fullScreen holds the target state and changes when an animation starts; animating is true
     * only between an animation's start and end.
     */
    private boolean fullScreen;
    private boolean animating;
    private boolean danmuPaused;
    private int bottomHeight;
    private ValueAnimator mAnimator;

    /**
     * The content starts square, and the holder joins the EventBus so onEventMainThread gets play
     * progress; clear() leaves it again.
     */
    public EchoMusicDetailsDanmakuHolder(IContext context, View itemView) {
        super(itemView);
        setContext(context);
        mContentView = findView2(R.id.content_layout);
        mCoverIv = findView2(R.id.cover_iv);
        mLyricDanmuLayout = findView2(R.id.danmu_layout);
        mAdLayout = findView2(R.id.ad_layout);
        mDanmuAdIv = findView2(R.id.ad_pic_iv);
        mActionRl = findView2(R.id.action_rl);
        mCommentEntry = findView2(R.id.comment_et_show_tv);
        mSbMusic = findView2(R.id.sb_music_progress);
        mTimeStart = findView2(R.id.time_start);
        mTimeEnd = findView2(R.id.time_end);
        mChargeLayout = findView2(R.id.charge_ll);
        mHotMvContainer = findView2(R.id.hot_mv_container);

        mContentView.setMeasureMode(SquareRelativeLayout.SQUARE);
        mCommentEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEchoMusicAction != null) {
                    mEchoMusicAction.call();
                }
            }
        });
        // The ad opens through BannerAction and needs the page's activity, so taps do nothing
        // without a context or banner.
        mDanmuAdIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDanmuAd != null && context != null) {
                    APPConfig.getObject(BannerAction.class).handleBanner(context.getActivity(), mDanmuAd);
                }
            }
        });
        EventBus.getDefault().register(this);
    }

    // ------------------------------------------------------------------ parts set by the page

    /** Runs when the comment entry is tapped (the page opens its keyboard). */
    public void setEchoMusicAction(Action0 action) {
        this.mEchoMusicAction = action;
    }

    /**
     * The ad view is removed from any earlier parent first, because Android refuses to add a view
     * that still has a parent.
     */
    public void setAdHolder(PreMusicAdHolder adHolder) {
        this.mAdHolder = adHolder;
        if (adHolder != null && adHolder.getView() != null) {
            detach(adHolder.getView());
            mAdLayout.addView(adHolder.getView(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The ad area is shown only when a holder with a view arrives; a null holder leaves
            // the area as it was.
            mAdLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setChargeHolder(PurchaseSoundViewHolder chargeHolder) {
        this.mChargeHolder = chargeHolder;
        if (chargeHolder != null && chargeHolder.getView() != null) {
            detach(chargeHolder.getView());
            mChargeLayout.addView(chargeHolder.getView());
        }
    }

    public void setSwitcherListener(LyricDanmuPureLayout.ModeSwitchListener listener) {
        mLyricDanmuLayout.setSwitcherListener(listener);
    }

    public void setFullScreenUpdateListener(FullScreenUpdateListener listener) {
        this.mFullScreenUpdateListener = listener;
    }

    /** Height of the play control area below the header, kept clear of the actions in full screen. */
    public void setBottomHeight(int bottomHeight) {
        this.bottomHeight = bottomHeight;
        // Outside full screen the padding stays 0; the new height is applied when the next
        // animation ends in full screen.
        if (fullScreen) {
            applyActionPadding();
        }
    }

    public RelativeLayout getActionRl() {
        return mActionRl;
    }

    // ------------------------------------------------------------------ data

    @Override
    public void bindData(MVoiceDetails data) {
        // A null item leaves the previous sound's content on screen.
        if (data == null) {
            return;
        }
        super.bindData(data);
        // The cover is loaded as a GIF under a tag shared by every instance of this class.
        GifUtils.displayGif(mVolleyTag(), data.getPic_500(), mCoverIv);

        String lyrics = data.getLyrics_from_sound();
        // A cover song without lyrics of its own shows the lyrics of the song it covers.
        if (data.isCoverSong() && TextUtils.isEmpty(lyrics) && data.getCover_song() != null) {
            lyrics = data.getCover_song().getLyrics();
        }
        // A sound with no lyrics, even after the cover-song fallback, loses its lyric page.
        if (TextUtils.isEmpty(lyrics)) {
            mLyricDanmuLayout.removeLyricPage();
        } else {
            mLyricDanmuLayout.setLyricUrl(lyrics);
        }

        PlayHelper.bindSeekBar(mSbMusic, data);
        PlayHelper.bindTextView(mTimeStart, data);
        PlayHelper.bindDurationView(mTimeEnd, data);
        // The charge bar is only bound when setChargeHolder ran before this call.
        if (mChargeHolder != null) {
            mChargeHolder.bindData(data);
        }
    }

    /** Another sound started: the bullets of the previous one go away. */
    public void onVoiceChange() {
        clearDanmu();
        if (mSbMusic != null) {
            mSbMusic.setProgress(0);
        }
    }

    /** Lyrics follow the play progress. */
    public void onEventMainThread(PlayResult result) {
        MVoiceDetails data = getData();
        // Progress of other sounds is ignored, so the lyrics only follow the sound this header
        // shows.
        if (data != null && data.getId() != null && data.getId().equals(result.id)) {
            mLyricDanmuLayout.seekTo(result.progress.getMillis());
        }
    }

    // ------------------------------------------------------------------ danmaku

    /** Builds the danmaku view once and puts it on the danmaku page. */
    public void createDanmuView(IContext context) {
        // Built only once; later calls keep the existing view. It uses the application context
        // rather than the activity.
        if (mDanmakuView == null) {
            mDanmakuView = DanmakuManager.createDanmakuView(context.getActivity().getApplicationContext());
            mLyricDanmuLayout.addDanmakuView(mDanmakuView);
            mDanmuShowManager = new DanmakuManager(mDanmakuView);
        }
    }

    public IDanmakuView getDanmakuView() {
        return mDanmakuView;
    }

    /** Bullets of one page, placed from position (seconds) on after the density filter. */
    public void setComment(RespComments comments, final int position) {
        // Bullets are dropped until createDanmuView has made the manager.
        if (mDanmuShowManager == null || comments == null || comments.getResult() == null) {
            return;
        }
        // The result is cast to EchoBulletResult, so comments must come from the bullet request.
        final ArrayList<MComment> list = ((EchoBulletResult) comments.getResult()).getData();
        final DanmakuManager manager = mDanmuShowManager;
        // Filtering and queueing run on the thread pool with the manager copied to a local, so the
        // task uses the manager that was current at the call.
        ThreadPoolManager.execute(() -> manager.addComments(DanmuDensityFilter.filter(list, position)));
    }

    /** A bullet the user just sent, shown at once. */
    public void setComment(MComment comment) {
        if (mDanmuShowManager != null && comment != null) {
            mDanmuShowManager.addCommentImmediately(comment);
        }
    }

    public void clearDanmu() {
        if (mDanmuShowManager != null) {
            mDanmuShowManager.clearQueue();
        }
        if (mDanmakuView != null) {
            mDanmakuView.clearDanmakusOnScreen();
        }
    }

    /** Shown only when danmaku is switched on and music plays. */
    public void showDanmu() {
        // All three must hold: danmaku on in settings, the view built, and music playing;
        // otherwise visibility is left unchanged.
        if (isDanmuOpen() && mDanmakuView != null && MusicManager.isPlaying()) {
            mDanmakuView.setVisibility(View.VISIBLE);
        }
    }

    public void hideDanmu() {
        if (mDanmakuView != null) {
            mDanmakuView.setVisibility(View.INVISIBLE);
        }
    }

    public void pauseDanmu() {
        // The flag is set even when no view exists yet, so isDanmuPause reports the page's pause
        // state.
        danmuPaused = true;
        if (mDanmakuView != null) {
            mDanmakuView.pause();
        }
    }

    public boolean isDanmuPause() {
        return danmuPaused;
    }

    public void resumeDanmu() {
        if (mDanmakuView != null && isDanmuOpen() && MusicManager.isPlaying()) {
            // The flag clears only when the view really resumes; with danmaku off or music stopped
            // it stays paused.
            danmuPaused = false;
            mDanmakuView.resume();
        }
    }

    /** Moves the danmaku to the given play second. */
    public void seekTo(int seconds) {
        if (mDanmakuView != null) {
            // Bullets on screen and queued go first, so none from the old position remain.
            mDanmakuView.removeAllDanmakus(true);
            // Seconds become milliseconds in long arithmetic: 90 gives 90000.
            mDanmakuView.seekTo(Long.valueOf(seconds * 1000L));
            // The density filter's cache is cleared together with the seek, so the next page is
            // filtered against the new position.
            DanmuDensityFilter.clearCache();
        }
    }

    public boolean isDanmuOpen() {
        // Read from the settings on every call, so a change made on another detail page takes
        // effect here at once.
        return SettingsUtils.getBooleanPref(AppConfig.getApplication(), DANMU_STATE);
    }

    public void setDanmuOpen() {
        SettingsUtils.setBooleanPref(AppConfig.getApplication(), DANMU_STATE, true);
    }

    public void setDanmuClose() {
        SettingsUtils.setBooleanPref(AppConfig.getApplication(), DANMU_STATE, false);
    }

    /** The small ad over the danmaku; a banner without picture hides it. */
    public void setDanmuAd(Banner banner) {
        mDanmuAd = banner;
        if (banner == null || TextUtils.isEmpty(banner.pic)) {
            mDanmuAdIv.setVisibility(View.GONE);
        } else {
            mDanmuAdIv.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(banner.pic, mDanmuAdIv, R.drawable.transparent);
        }
    }

    public void showIndicator() {
        mLyricDanmuLayout.showIndicator();
    }

    public void hideIndicator() {
        mLyricDanmuLayout.hideIndicator();
    }

    /** Shows the hot MV row when hidden and hides it when shown. */
    public void hideOrShowHotMV() {
        mHotMvContainer.setVisibility(mHotMvContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    // ------------------------------------------------------------------ page lifecycle

    public void fragmentResume() {
        if (mAdHolder != null) {
            // The ad holder's view is handed back to PreAdManager on each resume; fragmentDestroy
            // removes it.
            PreAdManager.getInstance().setView(mAdHolder);
        }
        resumeDanmu();
    }

    public void fragmentPause() {
        pauseDanmu();
    }

    public void fragmentDestroy() {
        // Cancelled first so no animation callback touches the views after the page is gone.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mAdHolder != null) {
            PreAdManager.getInstance().removeView(mAdHolder);
        }
        if (mDanmuShowManager != null) {
            mDanmuShowManager.release();
        }
        // Set to null after release, so a later createDanmuView would build a new view.
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }

    @Override
    public void clear() {
        // The seek bar and time views are unbound from PlayHelper so playback stops updating them.
        super.clear();
        PlayHelper.unbindViews(mSbMusic, mTimeStart, mTimeEnd);
        if (mAdHolder != null) {
            mAdHolder.clear();
        }
        // Guarded, so a second clear() does not unregister again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // ------------------------------------------------------------------ show / full screen

    /** Fades the header in when the page comes up. */
    public void showAnimation() {
        mContentView.animate().alpha(1f).setDuration(SHOW_DURATION).start();
    }

    /** Fades the header out when the page goes away. */
    public void hideAnimation() {
        mContentView.animate().alpha(0f).setDuration(SHOW_DURATION).start();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Scroll effects wait while the header changes its size. */
    public boolean isScrollEnable() {
        return !animating;
    }

    /**
     * Scroll (or animation) state of the header in full screen: value 1 shows the actions and the
     * progress, 0 hides them; reverse means the value runs back from 1 to 0.
     */
    public void animationUpdate(float value, boolean reverse, boolean fromScroll) {
        // Going forward the alpha is 1 - value, in reverse it is value, clamped to 0..1; value
        // 0.25 forward gives 0.75.
        float alpha = reverse ? value : 1 - value;
        alpha = Math.max(0f, Math.min(1f, alpha));
        mActionRl.setAlpha(alpha);
        // The lyric and danmaku layout fades only with scrolling; during the size animation it
        // stays opaque.
        mLyricDanmuLayout.setAlpha(fromScroll ? alpha : 1f);
    }

    public void aniToFullScreen() {
        if (fullScreen) {
            return;
        }
        // The flag is set before the animation, so calls made while it runs return at once.
        fullScreen = true;
        // Before the first layout the height is 0, so the square height, the screen width, is used
        // as the start.
        int from = mContentView.getHeight() > 0 ? mContentView.getHeight() : ViewUtils.getWidth();
        animateHeight(from, fullScreenHeight(), true);
    }

    public void aniBackToNormal() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        // Unmeasured, the content is taken to be at full-screen height; the target is the square
        // height, the screen width.
        int from = mContentView.getHeight() > 0 ? mContentView.getHeight() : fullScreenHeight();
        animateHeight(from, ViewUtils.getWidth(), false);
    }

    private int fullScreenHeight() {
        // Full screen is the screen height minus the top bar.
        return ViewUtils.getHeight() - ViewUtils.TOP_BAR_HEIGHT;
    }

    private void animateHeight(int from, int to, final boolean toFullScreen) {
        // Cancelling a running animation runs its end listener, which sets that animation's final
        // mode; FREE is set after this so the new animation still controls the height.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // In FREE mode the layout params height decides the size, not the square rule.
        mContentView.setMeasureMode(SquareRelativeLayout.FREE);
        mAnimator = ValueAnimator.ofInt(from, to);
        mAnimator.setDuration(FULL_SCREEN_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated height and asks for a layout.
                mContentView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                mContentView.requestLayout();
                if (mFullScreenUpdateListener != null) {
                    // The fraction runs from 0 to 1 in both directions; the flag tells the
                    // listener which way.
                    mFullScreenUpdateListener.onAnimationProgress(animation.getAnimatedFraction(), toFullScreen);
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // While true, isScrollEnable returns false, so scroll effects wait.
                animating = true;
                if (mFullScreenUpdateListener != null) {
                    mFullScreenUpdateListener.onAnimationStart2(toFullScreen);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // The final mode sizes the content from now on.
                mContentView.setMeasureMode(toFullScreen ? SquareRelativeLayout.FULLSCREEN : SquareRelativeLayout.SQUARE);
                // WRAP_CONTENT hands the height back to the measure mode instead of the last
                // animated pixel value.
                mContentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The padding follows fullScreen, which already holds the new state.
                applyActionPadding();
                mContentView.requestLayout();
                if (mFullScreenUpdateListener != null) {
                    mFullScreenUpdateListener.onAnimationEnd2(toFullScreen);
                }
            }
        });
        mAnimator.start();
    }

    private void applyActionPadding() {
        // Only the bottom padding changes: bottomHeight in full screen, 0 when square.
        mActionRl.setPadding(mActionRl.getPaddingLeft(), mActionRl.getPaddingTop(),
                mActionRl.getPaddingRight(), fullScreen ? bottomHeight : 0);
    }

    /**
     * Views without a ViewGroup parent are left as they are.
     */
    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The class name is the tag, so every header of this class shares one GIF request tag.
     */
    private String mVolleyTag() {
        return getClass().getName();
    }
}
