/*
 * Shows the now-playing screen for one sound, held in the shared field voice. loadVoice picks that
 * sound from the fragment argument, the player's current sound, the player's list, or a list read
 * in the background from the playlist database (online) or the offline database (offline).
 * refreshVoiceInfo may then fetch fresh details from the server before the title, user, seek bar,
 * times, download label, next-track text and blurred background are filled in. Player changes
 * arrive through the two onEventMainThread callbacks, which switch the title, the play button, the
 * spinning head image and the top-bar frame animation. Every click goes through one onClick
 * switch, and the back click closes the in-page list before it finishes the fragment.
 */
package com.ixronix.echo.ui.musicplay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logger;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.AppSession;
import com.ixronix.echo.data.api2.EchoMarkApi;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.api2.EchoSourceConfig;
import com.ixronix.echo.data.api2.SoundOrderApi;
import com.ixronix.echo.data.model.PlayResult;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.modle2.voice.Downloadable;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.db.PlaylistDBHelper;
import com.ixronix.echo.db.VoiceDBHelper;
import com.ixronix.echo.manager.UnlikeManager;
import com.ixronix.echo.music.MusicPlayer;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.share.ShareUtils;
import com.ixronix.echo.ui.BaseContentFragment;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.channel.TimeOffDialog;
import com.ixronix.echo.ui.index.EchoLikeSoundActivity;
import com.ixronix.echo.ui.index.EchoLikeSoundFragment;
import com.ixronix.echo.ui.index.EchoOfflineManageActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.ixronix.echo.ui2.common.GuideDialog;
import com.ixronix.echo.ui2.live.tv.ListUtils;
import com.ixronix.echo.utils.OneTouchPlayManager;
import com.ixronix.echo.utils.download.DownLoader;
import com.garvobex.base.DeviceInfo;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.NetworkUtils;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.bitmaputils.GaussianBlurUtil;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.android.data.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class EchoMusicPlayFragment extends BaseContentFragment implements
        View.OnClickListener {
    /**
     * Last known play state, set by updatePlayState and by play-status events; iconAnimator reads
     * it to choose between 100 ms frame steps and a 1 s idle poll.
     */
    private MusicPlayer.PlayState playState;

    ImageView bgImage;

    /**
     * Sound shown on screen; stays null until loadVoice resolves one, and is replaced by the
     * server result in refreshVoiceInfo and by play and like events.
     */
    MVoiceDetails voice;

    ViewGroup headLayout;

    ViewGroup centerLayout;

    ViewGroup bottomLayout;

    TextView nameText;

    TextView timeOffText;

    TextView userNameText;

    TextView downloadText;

    ImageView headImage;

    TextView beforeNameText;

    TextView beforeUserNameText;

    TextView itemLikeText;

    View offlineLayout;

    View historyLayout;

    View musicLayout;

    View voiceLayout;

    View currentListLayout;

    SeekBar seekBar;

    private TextView playTimeText, durationText;

    private ImageView topbarIcon;

    private ImageView playButton, nextButton, shareButton, loopButton,
            preButton;

    private RelativeLayout musicPlayLayout;

    private RelativeLayout headContent;

    private FrameLayout otherLayout;

    private TextView likeText, unlikeText;

    /**
     * Created in onActivityCreated with this fragment's Volley tag and used for the info and like
     * requests, so neither may run before that callback.
     */
    private EchoSourceConfig voiceApi;

    private EchoLikeSoundFragment likeSoundFragment;

    /**
     * Shared by every instance while a fragment is alive. It is released when the fragment is
     * destroyed, so a later fragment inflates the layout again.
     */
    private static ViewGroup rootView;

    /**
     * Duration last written to durationText; updateDuration rewrites the text only when the
     * sound's duration differs from this value or the text is empty.
     */
    private int currentDuration;

    private Spanned htmlText = null;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        // The content view is the shared root from inflateRootView rather than a new inflation per
        // instance.
        mContentView = inflateRootView();
    }

    /**
     * Inflates the layout only while the static root is null, then detaches it from any previous
     * parent, because a View that still has a parent throws IllegalStateException when added
     * again.
     */
    private static ViewGroup inflateRootView() {
        if (rootView == null) {
            rootView = (ViewGroup) View.inflate(DeviceInfo.getFirst(),
                    R.layout.echo_musicplay_fragment, null);
        }
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The API object must exist before refreshDate, because refreshVoiceInfo may call
        // voiceApi.info straight away.
        voiceApi = new EchoSourceConfig(mVolleyTag);
        refreshDate();
        updateLikeIcon();
    }

    @Override
    public void refreshDate() {
        super.refreshDate();
        loadVoice();
    }

    /**
     * Fallback order: fragment argument, then the player's current sound, then the first item of
     * the player's list.
     */
    private void loadVoice() {
        voice = (MVoiceDetails) getArguments().getSerializable(
                "KEY_VOICE_INFO_ECHO");
        if (voice == null) {
            MVoiceDetails current = MusicPlayer.getInstance().getCurrentEchoMusic();
            if (current != null) {
                voice = current;
            } else {
                ArrayList<MVoiceDetails> list = MusicPlayer.getInstance()
                        .getEchoMusicList();
                if (!ListUtils.isEmpty(list)) {
                    voice = list.get(0);
                }
            }
        }
        // With no sound found, a background task picks a list, and onPostExecute continues on the
        // main thread.
        if (voice == null) {
            new AsyncTask<Object, Object, List<MVoiceDetails>>() {
                @Override
                protected List<MVoiceDetails> doInBackground(Object... objects) {
                    // A destroyed fragment skips the database work and returns null, which
                    // onPostExecute treats as an empty result.
                    if (isDestroy()) {
                        return null;
                    }
                    // Online, the list comes from the playlist database through
                    // EchoCurrentPlayListFragment; offline, it comes from the offline task list,
                    // with null tasks and tasks without a voice left out.
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        List<MVoiceDetails> list = EchoCurrentPlayListFragment.getPlaylistMusic(
                                PlaylistDBHelper.getList(true, false), null);
                        return list;
                    } else {
                        List<DownLoadTaskInfo> list = OfflineDBHelper
                                .getInstance().getSortList(false, true);
                        List<MVoiceDetails> mVoiceDetails = new ArrayList<MVoiceDetails>();
                        for (DownLoadTaskInfo info : list) {
                            if (info != null && info.getVoice() != null) {
                                mVoiceDetails.add(info.getVoice());
                            }
                        }
                        return mVoiceDetails;
                    }
                }

                @Override
                protected void onPostExecute(List<MVoiceDetails> mVoiceDetailses) {
                    super.onPostExecute(mVoiceDetailses);
                    // Exceptions while updating the screen are printed and swallowed, so a late
                    // result cannot crash the app.
                    try {
                        if (isDestroy()) {
                            return;
                        }
                        // The first loaded sound becomes the shown one, and the whole list is
                        // handed to the player through addDatasToBefore.
                        if (mVoiceDetailses != null && mVoiceDetailses.size() > 0) {
                            voice = mVoiceDetailses.get(0);
                            MusicPlayer.getInstance().addDatasToBefore(
                                    mVoiceDetailses);
                        }
                        // When nothing was loaded, a new MVoiceDetails with a fixed id is created
                        // and passed on, so refreshVoiceInfo still has a sound to work with.
                        if (voice == null) {
                            voice = new MVoiceDetails();
                            voice.setId("26712");
                            refreshVoiceInfo(voice);
                        } else {
                            refreshVoiceInfo(voice);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.execute();
        } else {
            refreshVoiceInfo(voice);
        }
    }

    /**
     * A request is made only when getRefreshDuration exceeds 60; otherwise, and also on a network
     * error or an empty result, the screen is drawn from the model already held.
     */
    private void refreshVoiceInfo(MVoiceDetails voice) {
        if (voice == null) {
            return;
        }
        if (voice.getRefreshDuration() > 60L) {
            voiceApi.info(new ResponseListener<RespVoiceInfo>() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    refreshViews();
                    loadBackground();
                }

                @Override
                public void deliverResponse(RespVoiceInfo result) {
                    // Keeps the previous object so that its known duration can be copied onto the
                    // server result; for example, an old duration of 215 replaces whatever the
                    // server returned.
                    MVoiceDetails stub = EchoMusicPlayFragment.this.voice;
                    if (result.getResult() == null) {
                        refreshViews();
                        loadBackground();
                        return;
                    }
                    EchoMusicPlayFragment.this.voice = EchoMusicPlayFragment.this.voice = result
                            .getResult();
                    if (stub.getDuration() != 0) {
                        EchoMusicPlayFragment.this.voice.setDuration(stub
                                .getDuration());
                    }
                    // The refreshed model is broadcast as REFRESH_SOUND so other listeners see it,
                    // and it is added to the player before the views are redrawn.
                    EchoMusicPlayFragment.this.voice.setModelRefresh();
                    MEchoEventBusEntity.post(
                            MEchoEventBusEntity.EventBusType.REFRESH_SOUND,
                            EchoMusicPlayFragment.this.voice);
                    if (EchoMusicPlayFragment.this.voice != null) {
                        MusicPlayer.getInstance().add(EchoMusicPlayFragment.this.voice);
                        refreshViews();
                        loadBackground();
                    }

                }
            }, voice.getId());
        } else {
            refreshViews();
            loadBackground();
        }
    }

    @Override
    public void toPlayer() {

    }

    @Override
    public void initView() {
        super.initView();
        long start = System.currentTimeMillis();
        // The top bar is made transparent with a white back icon, and both the right button and
        // the divider line are hidden.
        mIbRight.setVisibility(View.GONE);
        mTopLayout.setBackgroundResource(R.drawable.transparent);
        mIbLeft.setImageResource(R.drawable.back_white);
        View topLine = mTopLayout.findViewById(R.id.top_line);
        topLine.setVisibility(View.GONE);
        bgImage = (ImageView) findViewById(R.id.bg);
        topbarIcon = (ImageView) findViewById(R.id.topbar_icon);
        headLayout = (ViewGroup) findViewById(R.id.head_layout);
        headContent = (RelativeLayout) findViewById(R.id.head_content);
        centerLayout = (ViewGroup) findViewById(R.id.layout_center);
        bottomLayout = (ViewGroup) findViewById(R.id.layout_bottom);
        nameText = (TextView) findViewById(R.id.mp_name);
        timeOffText = (TextView) findViewById(R.id.tv_time_off);
        downloadText = (TextView) findViewById(R.id.tv_download);
        headImage = (ImageView) findViewById(R.id.head_iv);
        userNameText = (TextView) findViewById(R.id.mp_user_name);
        likeText = (TextView) findViewById(R.id.tv_like);
        unlikeText = (TextView) findViewById(R.id.tv_unlike);
        beforeNameText = (TextView) findViewById(R.id.mp_before_name);
        playTimeText = (TextView) findViewById(R.id.playtime);
        durationText = (TextView) findViewById(R.id.duration);
        beforeUserNameText = (TextView) findViewById(R.id.mp_before_user_name);

        historyLayout = findViewById(R.id.item_layout_history);
        offlineLayout = findViewById(R.id.item_layout_offline);
        playButton = (ImageView) findViewById(R.id.mp_play);
        nextButton = (ImageView) findViewById(R.id.mp_next);
        shareButton = (ImageView) findViewById(R.id.mp_share);
        loopButton = (ImageView) findViewById(R.id.mp_play_loop);
        preButton = (ImageView) findViewById(R.id.mp_pre);
        musicPlayLayout = (RelativeLayout) findViewById(R.id.music_play_layout);
        otherLayout = (FrameLayout) findViewById(R.id.other_layout);
        itemLikeText = (TextView) findViewById(R.id.item_voice_tv_like);
        itemLikeText = (TextView) findViewById(R.id.item_voice_tv_like);
        musicLayout = findViewById(R.id.item_layout_music);
        voiceLayout = findViewById(R.id.item_layout_voice);
        currentListLayout = findViewById(R.id.item_layout_current_list);
        seekBar = (SeekBar) findViewById(R.id.seekbar);

        // After binding, the play state, loop icon and seek bar are synced from the player, and
        // the top-bar animation starts after 100 ms.
        topbarIcon.setVisibility(View.VISIBLE);
        setTitleColorValue(Color.WHITE);
        setTitle(R.string.player_playing);
        likeText.setText(R.string.common_like);
        unlikeText.setText(R.string.music_player_unlike);
        itemLikeText.setText(R.string.player_like);
        beforeNameText.setText(R.string.offline_already_offline);

        updatePlayState();
        updateLoopIcon();
        mContentView.postDelayed(iconAnimator, 100);
        updateProgress();
    }

    /**
     * Both values come from the player in the same unit; for example, a position of 30000 out of a
     * duration of 180000 puts the thumb at one sixth.
     */
    private void updateProgress() {
        int current = MusicPlayer.getInstance().getCurrentPosition();
        int total = MusicPlayer.getInstance().getDuration();
        seekBar.setMax(total);
        seekBar.setProgress(current);
    }

    /**
     * Called from setBg after the picture loads, so tapping the head image opens the details page;
     * it is skipped once the fragment is destroyed.
     */
    private void bindHeadClick() {
        if (!isDestroy) {
            headImage.setOnClickListener(this);
        }
    }

    /**
     * Only the playing branch sets the pause icon; when not playing, the state and the title
     * change but the button keeps its current image.
     */
    private void updatePlayState() {
        if (MusicPlayer.isPlaying()) {
            playState = MusicPlayer.PlayState.STATE_START;
            playButton.setImageResource(R.drawable.mp_pause);
            setTitle(R.string.player_playing);
        } else {
            playState = MusicPlayer.PlayState.STATE_STOP;
            setTitle(R.string.pause_broadcast);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        headImage.setOnClickListener(this);
        downloadText.setOnClickListener(this);
        playButton.setOnClickListener(this);
        preButton.setOnClickListener(this);
        loopButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        currentListLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        offlineLayout.setOnClickListener(this);
        nameText.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        timeOffText.setOnClickListener(this);
        likeText.setOnClickListener(this);
        unlikeText.setOnClickListener(this);
    }

    private MusicPlayer getPlayer() {
        return MusicPlayer.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Returning to the screen resumes the disc rotation if sound is playing and reloads
            // the background for the current sound.
            if (headImage != null && MusicPlayer.isPlaying()) {
                startRotate();
            }

            loadBackground();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the views, then loads the picture only when bgImage's tag, which setBg sets to the
     * picture URL, differs from the current pic_200. A repeat call for the same sound loads
     * nothing, while a failed load leaves the tag unchanged, so the next call tries again.
     */
    private void loadBackground() {
        if (voice != null) {
            refreshViews();

            boolean isRefresh = false;

            if (bgImage.getTag() != null
                    && (bgImage.getTag().equals(voice.getPic_200()))) {
                isRefresh = false;
            } else {
                isRefresh = true;
            }
            if (isRefresh) {
                if (voice.getPic_200() != null) {
                    ImageLoadUtils.loadImage(voice.getPic_200(), headImage,
                            new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String arg0,
                                                             View arg1) {

                                }

                                @Override
                                public void onLoadingFailed(String arg0,
                                                            View arg1, FailReason arg2) {

                                }

                                @Override
                                public void onLoadingComplete(String arg0,
                                                              View arg1, Bitmap bitmap) {
                                    setBg(bitmap);

                                }

                                @Override
                                public void onLoadingCancelled(String arg0,
                                                               View arg1) {

                                }
                            });
                }
            }


        }
    }

    /**
     * Returns early while the views are not bound or no sound is held. The result argument is not
     * used; the text comes from the sound's own duration, so the first call writes even when both
     * durations are 0, because the text is still empty.
     */
    private void updateDuration(PlayResult result) {
        if (downloadText == null || voice == null) {
            return;
        }
        if (voice.getDuration() != currentDuration
                || TextUtils.isEmpty(durationText.getText().toString())) {
            currentDuration = voice.getDuration();
            durationText.setText(MVoiceDetails
                    .getMusicTime(currentDuration));
            Logger.i(tag, "updateDuration " + durationText.getText()
                    + " mCurrentSoundDuration:" + currentDuration);
        }
    }

    /**
     * Reads the field once into a local, so the whole redraw works on one object.
     */
    private void refreshViews() {
        MVoiceDetails voice = this.voice;
        if (voice != null) {
            updateLikeIcon();
            // PlayHelper ties the seek bar, time text and play button to this sound; onDestroy
            // releases them with PlayHelper.remove.
            PlayHelper.addPlaySeekbar(seekBar, voice);
            PlayHelper.addTimeView(playTimeText, voice);
            PlayHelper.addPlayStatusView(playButton, voice,
                    R.drawable.mp_playbutton, R.drawable.mp_pause);
            if (nameText != null) {
                nameText.setText(voice.getName());
            }
            if (userNameText != null) {
                userNameText.setText(voice.getUser() == null ? "" : voice
                        .getUser().name);
            }
            updateDuration(null);
            // The download label depends on the offline task stored under the sound's local id,
            // which may be absent.
            DownLoadTaskInfo task = (DownLoadTaskInfo) OfflineDBHelper.getInstance().getItem(
                    voice.getLocalId());
            updateDownloadButton(task);
            TextView listTypeTv = (TextView) findViewById(R.id.list_type_tv);
            if (listTypeTv != null) {
                listTypeTv.setText(R.string.musicplay_fragment_play_list);
            }

            TextView nextText = (TextView) findViewById(R.id.next_music);
            // In single-play mode the next-track line is cleared; otherwise it names the next
            // sound from OneTouchPlayManager, or is cleared when there is none.
            if (AppSession.PlayConfig.isSinglePlay()) {
                nextText.setText("");
            } else {
                Downloadable music = OneTouchPlayManager.getInstance()
                        .getNextMusic();
                if (music != null) {
                    nextText.setText(getString(R.string.player_will_next_music,
                            music.getName()));
                } else {
                    nextText.setText("");
                }
            }
        }
    }

    /**
     * With no task the label offers offline listening. States 0, 2 and 3 show the failed, waiting
     * and downloading texts, and state 5 shows complete only when isDownloaded is true. Any other
     * state keeps the current text.
     */
    private void updateDownloadButton(DownLoadTaskInfo task) {
        if (task != null) {
            switch (task.getState()) {
                case 0:
                    downloadText.setText(R.string.download_fail);
                    break;
                case 2:
                    downloadText.setText(R.string.mp_wait_offline);
                    break;
                case 3:
                    downloadText.setText(R.string.mp_downloading);
                    break;
                case 5:
                    if (task.isDownloaded()) {
                        downloadText.setText(R.string.download_complete);
                    } else {
                        downloadText.setText(R.string.dialog_offline_listen);
                    }
                    break;
                default:
                    break;
            }
        } else {
            downloadText.setText(R.string.dialog_offline_listen);
        }
    }

    /**
     * With no task, or with state 0, 1 or 2, the download starts; states 3 and 4 stop it. State 5
     * opens offline management when the file is downloaded and otherwise downloads again. Nothing
     * happens without a sound.
     */
    private void onDownloadClick() {
        if (voice != null) {
            DownLoadTaskInfo info = (DownLoadTaskInfo) OfflineDBHelper.getInstance().getItem(voice.getLocalId());
            if (info == null) {
                downloadVoice(voice);
            } else {
                switch (info.getState()) {
                    case 0:
                        downloadVoice(voice);
                        break;
                    case 1:
                    case 2:
                        downloadVoice(voice);
                        break;
                    case 3:
                        DownLoader.getDownLoader().stop(voice);
                        break;
                    case 4:
                        DownLoader.getDownLoader().stop(voice);
                        break;
                    case 5:
                        if (info.isDownloaded()) {// 已下载完成
                            EchoOfflineManageActivity.open(getActivity());
                            Logger.i(tag, "下载成功了你还点个毛～");
                        } else {
                            downloadVoice(voice);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void downloadVoice(MVoiceDetails voice) {
        // The voice is stored in VoiceDBHelper first, then queued with DownLoader.
        VoiceDBHelper.getInstance().saveOrUpdate(voice);
        DownLoader.getDownLoader().download(this, voice, null);
    }

    /**
     * Called when the picture loads. It records the URL as bgImage's tag for the check in
     * loadBackground, restarts rotation while playing, and gives the bitmap to GaussianBlurUtil,
     * keyed by the same URL, to blur into the background.
     */
    public void setBg(Bitmap bitmap) {
        bindHeadClick();
        bgImage.setTag(voice.getPic_200());

        if (headImage != null) {
            if (MusicPlayer.isPlaying()) {
                startRotate();
            }

            GaussianBlurUtil.getInstance().add(bgImage, bitmap, voice.getPic_200());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void delayFinish() {
        finish();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {

        // The content view and the static root are cleared before super.onDestroy, so the next
        // fragment inflates a fresh layout instead of reusing views bound to this instance.
        mContentView = null;
        rootView = null;
        super.onDestroy();

        // Unbinds the views that refreshViews registered with PlayHelper.
        PlayHelper.remove(playButton, seekBar, playTimeText);
        System.gc();
    }

    @Override
    public void onClick(View v) {
        // Every click first goes through lockView with 200; previous and next call it again with
        // 500.
        lockView(v, 200);
        switch (v.getId()) {
            case R.id.head_iv:
                EchoMusicDetailsActivity.open(this, voice);
                break;
            case R.id.mp_name:
                EchoMusicDetailsActivity.open(this, voice);
                break;
            case R.id.mp_user_name:
                if (voice != null) {
                    EchoUserinfoActivity.open(this, voice.getUser());
                }
                break;
            case R.id.tv_like:
                like();
                break;
            case R.id.tv_unlike:
                UnlikeManager.getInstance().unlikeVoice(this, voice);
                break;
            case R.id.tv_download:
                // The download button and the music, voice and offline pages need a login:
                // checkAndToLogin opens the login screen and returns true, and the action is then
                // skipped.
                if (!checkAndToLogin()) {
                    onDownloadClick();
                }
                break;
            case R.id.tv_time_off:
                // The sleep timer opens only for a VIP user; anyone else gets the membership guide
                // dialog.
                MAccount user = AppSession.getUser();
                if (user != null && user.isVip()) {
                    timeOff();
                } else {
                    showTimeOffVipDialog();
                }
                break;
            case R.id.item_layout_current_list:
                openPage(5);
                break;
            case R.id.item_layout_music:
                if (!checkAndToLogin()) {
                    openPage(1);
                }
                break;
            case R.id.item_layout_voice:
                if (!checkAndToLogin()) {
                    openPage(2);
                }
                break;
            case R.id.item_layout_offline:
                if (!checkAndToLogin()) {
                    EchoOfflineManageActivity.open(getActivity());
                }
                break;
            case R.id.item_layout_history:
                openPage(3);
                break;
            case R.id.mp_play_loop:
                switchLoopMode();
                break;
            case R.id.mp_pre:
                lockView(v, 500);
                getPlayer().preMusic();
                break;
            case R.id.mp_play:
                // Toggles playback on the player's own state, then logs a pause or a play for the
                // sound's id when a sound is held.
                if (MusicPlayer.isPlaying()) {
                    MusicPlayer.pause();
                    if (voice != null) {
                        EchoMarkApi.pauseLog(voice.id, 1);
                    }
                } else {
                    MusicPlayer.start(voice);
                    if (voice != null) {
                        EchoMarkApi.playLog(voice.id, 1);
                    }
                }
                break;
            case R.id.mp_next:
                lockView(v, 500);
                getPlayer().nextMusic();
                break;
            case R.id.mp_share:
                // Sharing needs a sound with a non-empty id.
                if (voice != null && !TextUtils.isEmpty(voice.getId())) {
                    ShareUtils.showVoiceShareDialog(getActivity(), voice, null,
                            0);
                }
                break;
            default:
                break;
        }

    }

    public void timeOff() {
        TimeOffDialog.newInstance().show();
    }

    /**
     * Builds two coloured HTML strings for the guide dialog; its button opens VIP management with
     * the timeOff scene.
     */
    public void showTimeOffVipDialog() {
        Spanned msg = StringUtils.getHtmlString(getString(R.string.become),
                getString(R.string.echo_buy_echo_member_light_string),
                "#666666", "#00AE05");
        Spanned time = StringUtils.getHtmlString(getString(R.string.instant_experience_timeset_close),
                "#666666");
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EchoVipManagerActivity.open(getActivity(),
                        ListScene.timeOff);
            }
        };
        GuideDialog.show(
                this,
                R.drawable.time_off_icon,
                R.string.player_sleep,
                msg,
                time,
                R.string.guide_member_recharge,
                listener
        );

    }

    public void like() {
        // Toggles only when check2Login returns false.
        if (!EchoLoginActivity.check2Login(getActivity())) {
            toggleLike();
        }
    }

    /**
     * 点赞/取消点赞
     */
    private void toggleLike() {
        // The change is applied optimistically: the flag flips, the player and icon update, and
        // then the request is sent with action 1 for liked and 0 for not liked. For example,
        // is_like 0 becomes 1 and sends 1; on error the handler flips it back to 0 and redraws,
        // while success needs no further work.
        if (voice != null) {
            if (voice.getIs_like() == 1) {
                voice.setIs_like(0);
            } else {
                voice.setIs_like(1);
            }
            MusicPlayer.setVoiceLike(voice);
            updateLikeIcon();
            int action = voice.islike() ? 1 : 0;
            voiceApi.like(new ResponseListener<BaseResponse<BaseResponse>>() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (voice.getIs_like() == 1) {
                        voice.setIs_like(0);
                    } else {
                        voice.setIs_like(1);
                    }
                    MusicPlayer.setVoiceLike(voice);
                    updateLikeIcon();
                }

                @Override
                public void deliverResponse(BaseResponse<BaseResponse> result) {
                }
            }, voice.id, action);
        }
    }

    private void updateLikeIcon() {
        if (voice != null) {
            // The red icon shows only when is_like is exactly 1.
            int resId = voice.getIs_like() == 1 ? R.drawable.ic_music_player_like_red : R.drawable.ic_music_player_like;
            if (likeText != null) {
                likeText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            }
        }
    }

    public boolean checkAndToLogin() {
        // Returns true only when it had to open the login screen, so callers run their action on
        // false.
        if (AccountManager.isLoggedIn(getActivity())) {
            return false;
        } else {
            EchoLoginActivity.open(getActivity());
            return true;
        }
    }

    // 打开曲播界面的相关内容
    private void openPage(int type) {
        // Type 3 shows EchoLikeSoundFragment inside otherLayout over the hidden player, using
        // zoom-out and fade animations. The child fragment is created once and later reused by
        // changing its type argument and calling refreshDate. Type 5 opens the current play list,
        // and any other type starts EchoLikeSoundActivity with the type as an extra.
        if (type == 3) {
            otherLayout.setVisibility(View.VISIBLE);
            musicPlayLayout.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.zoom_exit);
            anim.setDuration(400);
            musicPlayLayout.startAnimation(anim);
            Animation alpha = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.alpha_tran_bottom_to_top);
            alpha.setDuration(700);
            otherLayout.startAnimation(alpha);
            if (likeSoundFragment == null) {
                Bundle args = new Bundle();
                args.putInt("EchoLikeSoundFragment_KEY_TYPE", type);
                likeSoundFragment = new EchoLikeSoundFragment();
                likeSoundFragment.setArguments(args);
                // commitAllowingStateLoss lets the transaction go through even after the activity
                // has saved its state, instead of throwing.
                getFragmentManager()
                        .beginTransaction()
                        .replace(otherLayout.getId(), likeSoundFragment,
                                "")
                        .commitAllowingStateLoss();
            } else {
                likeSoundFragment.getArguments().putInt("EchoLikeSoundFragment_KEY_TYPE",
                        type);
                try {
                    likeSoundFragment.refreshDate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (type == 5) {
            EchoCurrentPlayListActivity.open(getActivity());
        } else {
            Intent intent = new Intent(
                    DeviceInfo.application,
                    EchoLikeSoundActivity.class);
            intent.putExtra("EchoLikeSoundFragment_KEY_TYPE", type);
            startActivity(intent);
        }
    }

    // 更新单曲、列表、随机按钮状态
    private void updateLoopIcon() {
        // A mode outside 0 to 2 leaves the icon unchanged.
        switch (AppSession.MUSIC_LOOPER) {
            case 0:// 列表循环
                loopButton.setImageResource(R.drawable.mp_loop);
                break;
            case 1:// 单曲重复
                loopButton.setImageResource(R.drawable.player_single);
                break;
            case 2:// 随机播放
                loopButton.setImageResource(R.drawable.mp_ramdom);
                break;
            default:
                break;
        }
    }

    // 切换播放模式
    private void switchLoopMode() {
        // Cycles the mode 0 to 1 to 2 and back to 0, saving it and updating the toast and icon;
        // refreshViews then recomputes the next-track line.
        if (AppSession.MUSIC_LOOPER == 0) {
            AppSession.saveMusicPlayMode(1);
            ToastUtils.Toast(getActivity(), R.string.single_loop);
            loopButton.setImageResource(R.drawable.player_single);
        } else if (AppSession.MUSIC_LOOPER == 1) {
            AppSession.saveMusicPlayMode(2);
            ToastUtils.Toast(getActivity(), R.string.profile_random_playing);
            loopButton.setImageResource(R.drawable.mp_ramdom);
        } else if (AppSession.MUSIC_LOOPER == 2) {
            AppSession.saveMusicPlayMode(0);
            ToastUtils.Toast(getActivity(), R.string.list_loop);
            loopButton.setImageResource(R.drawable.mp_loop);
        }
        refreshViews();
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity entity) {
        // The new state is read from the event under the key R.string.play_state. Start sets the
        // title, shows the top-bar icon, spins the disc and adopts the player's current sound if
        // none is held. Pause and stop halt the disc, and finish also hides the top-bar icon.
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_PLAY_STATUS) {
            playState = (MusicPlayer.PlayState) entity
                    .get(R.string.play_state);
            switch (playState) {
                case STATE_START:
                    setTitle(R.string.player_playing);
                    topbarIcon.setVisibility(View.VISIBLE);
                    if (headImage != null) {
                        startRotate();
                    }
                    if (voice == null) {
                        MVoiceDetails currentVoice = MusicPlayer.getInstance()
                                .getCurrentEchoMusic();
                        if (currentVoice != null) {
                            voice = currentVoice;
                        }
                        refreshViews();
                    }
                    playButton.setImageResource(R.drawable.mp_pause);
                    break;
                case STATE_PAUSE:
                    setTitle(R.string.pause_broadcast);
                    if (headImage != null) {
                        stopRotate();
                    }
                    playButton.setImageResource(R.drawable.mp_playbutton);
                    break;
                case STATE_STOP:
                    setTitle(R.string.pause_broadcast);
                    if (headImage != null) {
                        stopRotate();
                    }
                    playButton.setImageResource(R.drawable.mp_playbutton);
                    break;
                case STATE_FINISH:
                    if (headImage != null) {
                        stopRotate();
                    }
                    playButton.setImageResource(R.drawable.mp_playbutton);
                    topbarIcon.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_DOWNLOAD) {
            // A download event changes the label only when its sound id matches the shown sound's
            // id; null tasks, voices or ids are ignored.
            DownLoadTaskInfo info = (DownLoadTaskInfo) entity.getTag();
            if (info == null || info.getVoice() == null) {
                return;
            }
            if (voice == null || voice.id == null) {
                return;
            }
            if (voice.id.equals(info.getVoice().id)) {
                updateDownloadButton(info);
            }
        } else if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.TIME_OFF_CANCEL) {
            updateTimeOff();
        }

        // This is a separate check, not part of the chain above: a like change replaces the shown
        // sound with the player's current one and redraws the like icon.
        if (entity.getEventBusType() == MEchoEventBusEntity.EventBusType.REFRESH_SOUND_LIKE) {
            voice = MusicPlayer.getCurrentEchoMusic();
            updateLikeIcon();
        }
    }

    @Override
    public void onEventMainThread(PlayResult result) {
        // Each playback result hides the right button and the progress bar and updates the
        // duration.
        mIbRight.setVisibility(View.GONE);
        mPlayProgressbar.setVisibility(View.GONE);
        updateDuration(result);
        // While resumed, a missing sound, a URL different from the sound's source, or a missing
        // head image makes the fragment adopt the player's current sound (refreshing it only when
        // it differs) and reload the background.
        if ((voice == null || !result.url.equals(voice.source)
                || headImage == null) && isResumed()) {
            MVoiceDetails currentVoice = MusicPlayer.getInstance()
                    .getCurrentEchoMusic();
            if (currentVoice != null && !currentVoice.equals(voice)) {
                voice = currentVoice;
                refreshVoiceInfo(voice);
            }
            loadBackground();
        }

        // Rotation starts whenever the result reports playing, and the sleep-timer text is
        // refreshed on every result.
        if (result.isPlaying()) {
            startRotate();
        }
        updateTimeOff();
    }

    private void updateTimeOff() {
        // Remaining time is shown only while the close time is positive and still in the future; a
        // close time of 0 or one already passed shows the default sleep label.
        long time = TimeOffDialog.getCloseTime();
        if (System.currentTimeMillis() < time && time > 0) {
            String text = TimeOffDialog.createTimeText(time);
            timeOffText.setText(text);
        } else {
            timeOffText.setText(R.string.player_sleep);
        }
    }

    /**
     * Starts at 1, so the first frame shown is the second image.
     */
    int frameIndex = 1;
    int[] playingIcons = new int[]{R.drawable.playing01,
            R.drawable.playing02, R.drawable.playing03, R.drawable.playing04,
            R.drawable.playing05, R.drawable.playing06, R.drawable.playing07,
            R.drawable.playing08, R.drawable.playing09, R.drawable.playing10,
            R.drawable.playing11, R.drawable.playing12, R.drawable.playing13,
            R.drawable.playing14, R.drawable.playing15, R.drawable.playing16,
            R.drawable.playing17, R.drawable.playing18, R.drawable.playing19,
            R.drawable.playing20, R.drawable.playing21, R.drawable.playing22,
            R.drawable.playing23, R.drawable.playing24};
    /**
     * While playing, shows frame frameIndex modulo 24 every 100 ms; for example, an index of 25
     * shows the second image again. When not playing it checks once a second, and it stops
     * rescheduling once the fragment is destroyed.
     */
    Runnable iconAnimator = new Runnable() {

        @Override
        public void run() {
            if (isDestroy) {
                return;
            }
            if (playState == MusicPlayer.PlayState.STATE_START) {
                topbarIcon.setImageResource(playingIcons[frameIndex % 24]);
                mContentView.postDelayed(iconAnimator, 100);
                frameIndex++;
            } else {
                mContentView.postDelayed(iconAnimator, 1000);
            }
        }
    };

    @Override
    public boolean doCanBack() {
        // Always reports that back is allowed, so doClickBlack decides what a back click does.
        return true;
    }

    @Override
    public void doClickBlack() {
        super.doClickBlack();
        // With no list page showing, back finishes the fragment. Otherwise the list fades out and
        // the player zooms back in, and the end listener restores the head and player layouts only
        // if the list was not reopened during the animation.
        if (!otherLayout.isShown()) {
            finish();
        } else {
            Animation disAlpha = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.disappear_bottom_right_out);
            otherLayout.startAnimation(disAlpha);
            otherLayout.setVisibility(View.GONE);
            Animation alpha = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.zoom_enter);
            alpha.setDuration(500);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!otherLayout.isShown()) {
                        headContent.setVisibility(View.VISIBLE);
                        musicPlayLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            musicPlayLayout.startAnimation(alpha);
            if (headImage != null) {
                startRotate();
            }
        }
    }

    /**
     * Created lazily by startRotate and reused, so stopRotate and startRotate act on the same
     * animation.
     */
    private ObjectAnimator rotateAnimator;

    void startRotate() {
        // One 359-degree turn takes 10 s with linear timing; repeat mode 1 is
        // ValueAnimator.RESTART.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(headImage, "rotation",
                    new float[]{0.0F, 359.0F});
            rotateAnimator.setDuration(10000);
            // repeat forever, restarting from the beginning
            rotateAnimator.setRepeatCount(-1);
            rotateAnimator.setRepeatMode(1);
            rotateAnimator.setInterpolator(new LinearInterpolator());
        }
        // A stopped animation restarts from the view's current angle, so a paused disc resumes
        // where it stopped; for example, 120 degrees animates to 479.
        if (!rotateAnimator.isRunning()) {
            float rotation = com.nineoldandroids.view.ViewHelper.getRotation(headImage);
            rotateAnimator.setFloatValues(rotation, rotation + 359.0F);
            rotateAnimator.start();
        }
    }

    void stopRotate() {
        if (rotateAnimator != null) {
            // Cancel leaves the image at its current angle, which startRotate picks up next time.
            rotateAnimator.cancel();
        }
    }
}
