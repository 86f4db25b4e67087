/*
 * Shows a track's cover image, its lyrics and a bullet-comment (danmaku) layer in one list item,
 * with buttons that toggle the layer and the lyrics. The on/off state of both is kept in boolean
 * preferences, so isDanmuOpen and isLyricOpen read the stored value rather than a field. The
 * holder owns a DanmuFetchHelper that listens to playback events and calls back into setComment,
 * seekTo and the show, pause and clear methods. The constructor registers both on the event bus
 * and creates the helper; onAttach builds the danmaku view, setData hands the track to the helper,
 * and clear releases and unregisters them.
 */
package com.ixronix.echo.ui.sound;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.GifUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.R;
import com.ixronix.echo.danmu.DanmuDensityFilter;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.RespComments;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.voice.EchoBulletResult;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.lyric.LyricView;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.sound.input.KeyboardShower;
import com.ixronix.echo.ui2.interaction.DanmakuManager;
import com.ixronix.widget.BaseTextView;
import com.garvobex.utils.SettingsUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import master.flame.danmaku.controller.IDanmakuView;

public class EchoNewMusicDetailDanmuHolder extends BaseRVAdapter.BaseViewHolder<MVoiceDetails> {
    private static final String DANMU_STATE = "danmu_state";
    private static final String LYRIC_STATE = "lyric_state";
    protected boolean mResumeOrStop=true;
    @BindView(R.id.danmu_layout)
    FrameLayout mDanmuLayout;
    @BindView(R.id.lyric)
    LyricView mLyric;
    @BindView(R.id.cover_iv)
    ImageView mCoverIv;
    @BindView(R.id.comment_et_show_tv)
    BaseTextView mCommentEtShowTv;
    @BindView(R.id.danmaku_iv)
    ImageView mDanmakuIv;
    @BindView(R.id.lyric_iv)
    ImageView mLyricIv;
    @BindView(R.id.action_rl)
    RelativeLayout mActionRl;
    private DanmakuManager mDanmuShowManager;
    private DanmuFetchHelper mDanmuFetchHelper;
    @BindView(R.id.lyric_mask)
    View mLyricMask;
    @BindView(R.id.none_lyric_tip)
    View mLyricNoneTip;
    /**
     * Created once in createDanmuView and set to null in clear; most layer methods do nothing
     * while it is null.
     */
    private IDanmakuView mDanmakuView;
    /**
     * The same object as the lyric view's layout params, so toggleDanmu changes its rules in
     * place.
     */
    private RelativeLayout.LayoutParams mLyricParams;
    /**
     * Whether setData found lyrics, from the sound or the cover song; toggleLyric uses it to
     * decide whether to show the no-lyrics tip.
     */
    private boolean hasLyric;

    public EchoNewMusicDetailDanmuHolder() {
    }

    public EchoNewMusicDetailDanmuHolder(View itemView) {
        super(itemView);
        // Resets the danmu preference to open for every new holder, so an earlier closed choice is
        // not carried over. It touches mDanmakuIv, so the views must already be bound.
        setDanmuInitState();
        EventBus.getDefault().register(this);
        mLyricParams = (RelativeLayout.LayoutParams) mLyric.getLayoutParams();
        mDanmuFetchHelper =new DanmuFetchHelper(this);
        addListenerView();
    }

    /**
     * The danmaku view needs the activity, so it is created here rather than in the constructor,
     * and it must exist before show or hide, which skip a null view. toggleDanmu runs last and
     * leaves the mask visible only when danmu is off and lyrics are on.
     */
    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        iniLyric();
        createDanmuView(context);
        if (isDanmuOpen()) {
            mDanmakuIv.setSelected(true);
            showDanmu();
        } else {
            mDanmakuIv.setSelected(false);
            hideDanmu();
        }
        if (isLyricOpen()) {
            mLyricIv.setSelected(true);
        } else {
            mLyricIv.setSelected(false);
        }
        toggleLyric(isLyricOpen());
        toggleDanmu(isDanmuOpen());
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        // Builds a new holder around the inflated detail layout instead of reusing this instance.
        return new EchoNewMusicDetailDanmuHolder(inflate(R.layout.layout_new_music_detail, parent));
    }

    private void iniLyric() {
        mLyric.setTextColor(mContext.getResource().getColor(R.color.white));
        mLyric.setLineCount(7, 4);
        mLyric.setPlayTextColor(mContext.getResource().getColor(R.color.echo_green));
        mLyric.setUnPlayTextColor(mContext.getResource().getColor(R.color.white));
        mLyric.setPointAtColor(mContext.getResource().getColor(R.color.white));
        mLyric.setPlayTextSize((int) mContext.getResource().getDimension(R.dimen.text_size_large));
        mLyric.setTextSize((int) mContext.getResource().getDimension(R.dimen.text_size_large));
        mLyric.setLineHeight((int) (AppConfig.screenHeight * 1.5f));
    }

    /**
     * A null track is ignored and the previous one stays shown. Lyrics come from the sound,
     * falling back to the cover song only when the track is a cover and the sound has none. The
     * details must reach the helper, because it skips progress handling while it has none.
     */
    @Override
    public void setData(MVoiceDetails data) {
        if (data == null) {
            return;
        }
        super.setData(data);
        String lyrics_from_sound = data.getLyrics_from_sound();
        if (data.isCoverSong() && TextUtils.isEmpty(lyrics_from_sound)) {
            lyrics_from_sound = data.getCover_song().getLyrics();
        }
        if (!TextUtils.isEmpty(lyrics_from_sound)) {
            mLyric.setVisibility(View.VISIBLE);
            mLyric.setLyricUrl(lyrics_from_sound);
            hasLyric = true;
        } else {
            hasLyric = false;
            mLyric.setVisibility(View.GONE);
            mLyric.clearLrc();
        }

        GifUtils.displayGif(mVolleyTag, data.getPic_500(), mCoverIv);

        mDanmuFetchHelper.setVoiceDetails(data);

        // Applied again so the no-lyrics tip matches the hasLyric value just set.
        toggleLyric(isLyricOpen());
    }

    /**
     * Adds a comment posted on the bus straight to the screen, ignoring events that carry none.
     */
    public void onEventMainThread(MEchoEventBusEntity entityBus) {
        switch (entityBus.getEventBusType()) {

            case ADD_DANMAKU:
                MComment danamkuComment = (MComment) entityBus.get(1001);
                if (danamkuComment == null) {
                    return;
                }
                mDanmuShowManager.addCommentImmediately(danamkuComment);
                break;
        }
    }

    /**
     * Both this holder and the helper receive every progress event; here only the lyric position
     * follows it, in milliseconds.
     */
    public void onEventMainThread(PlayResult result) {
        mLyric.seekTo(result.progress.getMillis());
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space, and the lyric view is anchored above that
     * bar while danmu is on.
     */
    public void setActionKeyBoardViewVisible(boolean visible) {
        if (visible) {
            mActionRl.setVisibility(View.VISIBLE);
        } else {
            mActionRl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each toggle flips the button's selection, updates the layout, then stores the preference.
     * For the danmaku button the preference must be written before showDanmu, which shows the
     * layer only when the stored value is open.
     */
    @OnClick({R.id.comment_et_show_tv, R.id.danmaku_iv, R.id.lyric_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_et_show_tv:
                if (mContext.getActivity() instanceof KeyboardShower) {
                    ((KeyboardShower) mContext.getActivity()).showKeyboard();
                }
                break;
            case R.id.danmaku_iv:
                view.setSelected(!view.isSelected());
                toggleDanmu(view.isSelected());
                if (view.isSelected()) {
                    setDanmuOpen();
                    showDanmu();
                } else {
                    setDanmuClose();
                    hideDanmu();
                }
                break;
            case R.id.lyric_iv:
                view.setSelected(!view.isSelected());
                toggleLyric(view.isSelected());
                if (view.isSelected()) {
                    setLyricOpen();
                } else {
                    setLyricClose();
                }
                break;
        }
    }

    /**
     * With danmu on, the lyrics shrink to a single line above the action bar; with it off, they
     * return to the centred multi-line form. reloadLrc redraws them with the new line count. The
     * mask shows only when danmu is off and lyrics are on.
     */
    private void toggleDanmu(boolean selected) {
        if (selected) {
            mLyricParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            mLyricParams.addRule(RelativeLayout.ABOVE, R.id.action_rl);
            mLyric.setLineCount(1, 1);
            mLyric.reloadLrc();
        } else {
            mLyricParams.removeRule(RelativeLayout.ABOVE);
            mLyricParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mLyric.setLineCount(7, 4);
            mLyric.reloadLrc();
        }
        if (!selected && isLyricOpen()) {
            mLyricMask.setVisibility(View.VISIBLE);
        } else {
            mLyricMask.setVisibility(View.GONE);
        }
    }

    /**
     * The no-lyrics tip appears only when lyrics are selected and setData found none. The mask
     * follows the same rule as in toggleDanmu, reading the stored danmu state.
     */
    private void toggleLyric(boolean selected) {
        if (selected) {
            mLyric.setVisibility(View.VISIBLE);
            if (hasLyric) {
                mLyricNoneTip.setVisibility(View.GONE);
            } else {
                mLyricNoneTip.setVisibility(View.VISIBLE);
            }
        } else {
            mLyric.setVisibility(View.GONE);
            mLyricNoneTip.setVisibility(View.GONE);
        }

        if (!isDanmuOpen() && selected) {
            mLyricMask.setVisibility(View.VISIBLE);
        } else {
            mLyricMask.setVisibility(View.GONE);
        }
    }

    public void createDanmuView(IContext context) {
        if (mDanmakuView == null) {
            // Built with the application context and added to the danmu frame; later calls do
            // nothing until clear drops the view.
            mDanmakuView = DanmakuManager.createDanmakuView(context.getActivity().getApplicationContext());
            mDanmuLayout.addView(mDanmakuView.getView());
            mDanmuShowManager = new DanmakuManager(mDanmakuView);
        }
    }

    /**
     * position is the second the fetched page starts at, passed on to the density filter.
     * Filtering and adding run on a pool thread rather than on the main thread that delivers the
     * reply.
     */
    public void setComment(RespComments comments, final int position) {
        final ArrayList<MComment> comments1 = ((EchoBulletResult) comments.getResult()).getData();
        ThreadPoolManager.execute(() -> mDanmuShowManager.addComments(DanmuDensityFilter.filter(comments1, position)));
    }

    public void setComment(MComment comment) {
        mDanmuShowManager.addCommentImmediately(comment);
    }

    public IDanmakuView getDanmakuView() {
        return mDanmakuView;
    }

    public void clearDanmu() {
        if (mDanmuShowManager != null) {
            mDanmuShowManager.clearQueue();
        }
        if (mDanmakuView != null) {
            mDanmakuView.clearDanmakusOnScreen();
        }
    }

    public void showDanmu() {
        // Shows the layer only if the preference is open, the view exists and is not already
        // shown, and music is playing; otherwise nothing changes.
        if (isDanmuOpen() && mDanmakuView != null && !mDanmakuView.isShown() && MusicManager.isPlaying()) {
            mResumeOrStop=true;
            mDanmakuView.setVisibility(View.VISIBLE);
        }
    }

    public void hideDanmu() {
        mResumeOrStop =false;
        if (mDanmakuView != null) {
            // Changes only the layer's visibility; pausing is a separate call through pauseDanmu.
            mDanmakuView.setVisibility(View.INVISIBLE);

        }
    }

    public void pauseDanmu() {
        mResumeOrStop =false;
        if (mDanmakuView != null) {
            mDanmakuView.pause();
        }
    }

    /**
     * Reports false when no view has been created.
     */
    public boolean isDanmuPause() {
        if (mDanmakuView != null) {
            return mDanmakuView.isPaused();
        }
        return false;
    }

    public void resumeDanmu() {
        // Resumes only a paused, prepared view while the preference is open and music plays, so a
        // manual close or a stopped track keeps the layer paused.
        if (mDanmakuView != null && mDanmakuView.isPaused() && mDanmakuView.isPrepared()  && isDanmuOpen() && MusicManager.isPlaying()) {
            mDanmakuView.resume();
        }
    }

    public void hideAndPauseDrawTask() {
        if (mDanmakuView != null) {
            mDanmakuView.hide();
        }
    }

    public void showAndResumeDrawTask() {
        if (mDanmakuView != null) {
            mDanmakuView.show();
        }
    }

    /**
     * Takes seconds while the view works in milliseconds, so 42 becomes 42000. Comments on screen
     * are dropped and the density filter cache is cleared, so the new position starts fresh.
     */
    public void seekTo(int progress) {

        if (mDanmakuView != null) {
            mDanmakuView.removeAllDanmakus(true);
            mDanmakuView.seekTo(Long.valueOf(progress * 1000L));
            DanmuDensityFilter.clearCache();
        }
    }

    /**
     * Read from the stored preference on every call rather than cached.
     */
    public boolean isDanmuOpen() {
        return SettingsUtils.getBooleanPref(AppConfig.getApplication(), DANMU_STATE);
    }

    public void setDanmuInitState() {
        SettingsUtils.setBooleanPref(AppConfig.getApplication(), DANMU_STATE, true);
        mDanmakuIv.setSelected(true);
    }

    public void setDanmuOpen() {
        SettingsUtils.setBooleanPref(AppConfig.getApplication(), DANMU_STATE, true);
    }

    public void setDanmuClose() {
        SettingsUtils.setBooleanPref(AppConfig.getApplication(), DANMU_STATE, false);
    }

    public void setLyricOpen() {
        SettingsUtils.setBooleanPref(AppConfig.getApplication(), LYRIC_STATE, true);
    }

    public void setLyricClose() {
        SettingsUtils.setBooleanPref(AppConfig.getApplication(), LYRIC_STATE, false);
    }

    public boolean isLyricOpen() {
        return SettingsUtils.getBooleanPref(AppConfig.getApplication(), LYRIC_STATE);
    }

    /**
     * Releases the helper before the manager and the view, and sets the view to null so
     * createDanmuView could build a new one. It then unregisters this holder from the bus.
     */
    @Override
    public void clear() {
        super.clear();
        if (mDanmuFetchHelper != null) {
            mDanmuFetchHelper.release();
        }
        if (mDanmuShowManager != null) {
            mDanmuShowManager.release();
        }
        if (mDanmakuView != null) {
            mDanmakuView.setEchoDanmuClickListener(null);
            mDanmakuView.release();
            mDanmakuView = null;
        }
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onSuperHolderWindowStatusChange(boolean visibility, boolean focus) {
        super.onSuperHolderWindowStatusChange(visibility, focus);
        // Lets the cover animation follow the holder's window visibility and focus.
        GifUtils.updateGifPlayback(visibility, focus, mCoverIv);
    }
}
