/*
 * Renders one saved sound in an offline list together with its download task. bind finds the task
 * either in the item itself, when it is a DownLoadTaskInfo, or in the downloadTasks map by the
 * voice's local id, then picks labels, icons and progress visibility from the task's state code.
 * updateDownloadState lets callers push task changes. setPlayStatus styles the row for normal or
 * current-play display and drives a self-reposting play-icon animation on createTime, which clear
 * ends.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.gdmodel.GdCollect;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.adapter.BatchSelectAdapter;
import com.garvobex.framwork.BaseFragment;

import java.util.HashMap;

public class OfflineCollectHolder extends SoundMultiHolder<GdCollect> implements BatchSelectAdapter.BatchSelectable {

    DownLoadTaskInfo downloadInfo;
    /**
     * Keyed by voice local id. The three-argument constructor shares a caller's map; the other
     * gives an empty map, so only items that are themselves tasks get a download state.
     */
    private final HashMap<String, DownLoadTaskInfo> downloadTasks;

    public OfflineCollectHolder(BaseFragment context, boolean selectMode) {
        super(selectMode);
        setContext(context);
        downloadTasks = new HashMap<>();
    }

    public OfflineCollectHolder(BaseFragment context, boolean selectMode, HashMap<String, DownLoadTaskInfo> downloadTasks) {
        super(selectMode);
        setContext(context);
        this.downloadTasks = downloadTasks;
    }

    /**
     * show download progress
     */
    private void showDownloading(DownLoadTaskInfo info) {
        if (info == null) {
            return;
        }
        soundChannel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        float progress = info.getProgress();
        progress *= 3.6f;
        int i = (int) progress;
        downloadProgress.setVisibility(View.VISIBLE);
        downloadProgress.setProgress(i);
        soundChannel.setText(R.string.downloading);

        // hide download icon
        offlineStatusIcon.setVisibility(View.GONE);
    }

    @Override
    public void bind(GdCollect collect) {
        super.bind(collect);
        MVoiceDetails voice = collect.getVoice();

        if (collect instanceof DownLoadTaskInfo) {
            downloadInfo = (DownLoadTaskInfo) collect;
        } else {
            downloadInfo = voice == null ? null : downloadTasks.get(voice.getLocalId());
        }
        if (voice != null) {
            downloadProgress.setTag(voice.getSource());
            soundTitle.setText(voice.name);
            soundChannel.setText(voice.getChannel_name());
            ImageLoadUtils.loadImage(voice.getPic_100(), soundImage,
                    R.drawable.pic_sound_default);
            createTime.setTag(collect);
            // The holder's context must implement View.OnClickListener or this cast throws; the
            // item stored as createTime's tag tells that listener which row was tapped.
            createTime.setOnClickListener((View.OnClickListener) context);
            // Resets progress and channel icon first so a recycled row drops the previous item's
            // download look; each state branch turns on only what it needs.
            downloadProgress.setVisibility(View.GONE);
            soundChannel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // Without a task the channel line shows the uploader's name, or an empty string when
            // the voice has no user.
            if (downloadInfo == null) {
                downloadProgress.setVisibility(View.GONE);
                String name = voice.getUser() == null ? "" : voice.getUser().getName();
                soundChannel.setText(name);
            } else {
                // Hidden by default; a state code outside the cases below leaves it hidden.
                offlineStatusIcon.setVisibility(View.GONE);

                switch (getDownloadState()) {
                    case 1: // paused
                        offlineStatusIcon.setVisibility(View.VISIBLE);
                        offlineStatusIcon
                                .setImageResource(R.drawable.ic_offline_not_download);

                        // showDownloading hides the icon and shows the progress, so the icon is
                        // shown again afterwards and progress visibility is decided anew below.
                        showDownloading(downloadInfo);
                        offlineStatusIcon.setVisibility(View.VISIBLE);
                        soundChannel.setText(R.string.pause);
                        // download progress > 0.1 then show progress
                        if (downloadInfo.fileDownLoadSize * 1.0f
                                / downloadInfo.fileTotalSize > 0.1) {
                            // Float division: 2 of 10 gives 0.2 and shows, 1 of 20 gives 0.05 and
                            // hides. A zero total gives infinity for a positive size (shown) or
                            // NaN with nothing downloaded (hidden), never an exception.
                            downloadProgress.setVisibility(View.VISIBLE);

                        } else {
                            downloadProgress.setVisibility(View.GONE);
                        }

                        break;
                    case 0: // failed
                        soundChannel.setText(R.string.download_fail);
                        offlineStatusIcon.setVisibility(View.VISIBLE);
                        downloadProgress.setVisibility(View.GONE);
                        soundChannel
                                .setCompoundDrawablesWithIntrinsicBounds(null,
                                        null, null, null);
                        offlineStatusIcon
                                .setImageResource(R.drawable.ic_offline_not_download);
                        break;
                    case 2:
                    case 4: // waiting
                        downloadProgress.setVisibility(View.GONE);
                        soundChannel.setText(R.string.mp_wait_offline);
                        soundChannel.setCompoundDrawablesWithIntrinsicBounds(null,
                                null, null, null);
                        offlineStatusIcon.setVisibility(View.VISIBLE);
                        offlineStatusIcon 
                                .setImageResource(R.drawable.ic_offline_wait);
                        break;
                    case 3: // downloading
                        showDownloading(downloadInfo);
                        downloadProgress.setVisibility(View.VISIBLE);
                        break;
                    case 5: // finished
                        downloadProgress.setVisibility(View.GONE);
                        // The finished state alone is not enough: isDownloaded chooses between the
                        // complete label with its leading icon and the re-cache prompt with the
                        // not-downloaded icon.
                        if (downloadInfo.isDownloaded()) {
                            soundChannel.setCompoundDrawablesWithIntrinsicBounds(
                                    getResources3().getDrawable(
                                            R.drawable.offline_downed),
                                    null, null, null);
                            soundChannel.setText(R.string.download_complete);
                            // hide offline flag
                            offlineStatusIcon.setVisibility(View.GONE);
                        } else {
                            soundChannel
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                            null, null, null, null);
                            soundChannel.setText(R.string.offline_recache_iphone);
                            offlineStatusIcon.setVisibility(View.VISIBLE);
                            offlineStatusIcon
                                    .setImageResource(R.drawable.ic_offline_not_download);
                        }
                        break;
                }
            }
        }
    }

    private int getDownloadState() {
        return downloadInfo.getState();
    }

    /**
     * State 3 refreshes only the progress views from the passed task; any other state rebinds the
     * current item, which reads the task from the item or the map, not from this argument.
     */
    public void updateDownloadState(DownLoadTaskInfo task) {
        if (task.getState() == 3) {
            showDownloading(task);
        } else {
            bind(getItem());
        }
    }

    /**
     * run() picks a frame by iconIndex modulo the length, so index 9 shows frame 1.
     */
    int[] playIcons = {R.drawable.ic_current_play_0,
            R.drawable.ic_current_play_1,
            R.drawable.ic_current_play_2,
            R.drawable.ic_current_play_3,
            R.drawable.ic_current_play_4,
            R.drawable.ic_current_play_5,
            R.drawable.ic_current_play_6,
            R.drawable.ic_current_play_7};
    int iconIndex = 1;
    /**
     * Set by clear and never reset here; once true, run() returns without reposting and the loop
     * ends.
     */
    boolean cleared = false;
    boolean animating = true;
    /**
     * While animating it reposts every 100 ms, stepping frames when music plays and showing the
     * last frame otherwise; while not animating it reposts after 1000 ms.
     */
    Runnable animationRunnable = new Runnable() {

        @Override
        public void run() {
            if (cleared) return;

            if (animating) {
                if (MusicManager.isPlaying()) {
                    createTime
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    getResources3().getDrawable(
                                            playIcons[iconIndex % playIcons.length]),
                                    null, null, null);
                } else {
                    createTime
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    getResources3().getDrawable(
                                            playIcons[playIcons.length - 1]),
                                    null, null, null);
                }
                createTime.postDelayed(animationRunnable, 100);
                iconIndex++;
            } else {
                createTime.postDelayed(animationRunnable, 1000);
            }

        }
    };

    private void stopAnimation() {
        animating = false;
        createTime.removeCallbacks(animationRunnable);
    }

    /**
     * Removing pending posts first keeps repeated calls from stacking several loops on one view.
     */
    private void startAnimation() {
        animating = true;
        createTime.removeCallbacks(animationRunnable);
        createTime.postDelayed(animationRunnable, 100);
    }

    /**
     * Only codes 0 and 1 change anything; other values hit the default and leave the row as it is.
     */
    public void setPlayStatus(int playStatus) {
        MVoiceDetails voiceDetails = getVoice2();
        boolean isPlay = false;

        switch (playStatus) {
            default:
                break;

            case 0: // normal
                createTime.setEnabled(true);
                Drawable d = getResources3().getDrawable(R.drawable.more);
                createTime.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                soundTitle.setTextColor(getResources3().getColor(R.color.text_color_gray));
                soundChannel.setTextColor(0xff666666);
                createTime.setTextColor(0xff666666);
                break;

            case 1: // play
                selectCheckBox.setBackgroundResource(R.drawable.ic_cb_current_playlist_item);
                offlineStatusIcon.setVisibility(View.GONE);
                itemView.setBackgroundColor(0x2a000000);
                // True only when a voice exists and MusicManager reports it as current; the cast
                // assumes the voice is a SoundItem.
                isPlay = null != voiceDetails && MusicManager.isCurrentVoice((SoundItem) voiceDetails);

                Drawable d2 = null;
                createTime.setCompoundDrawablesWithIntrinsicBounds(d2, null, null, null);
                if (null != voiceDetails) {
                    // 有的数据没有长度，再获取下时长
                    createTime.setText(EchoUtils.formatDuration(voiceDetails.getLength()));
                    // Text of 00:00 falls back from length to duration, and if that is 00:00 too
                    // the text is blanked.
                    if ("00:00".equals(createTime.getText().toString())) {
                        createTime.setText(EchoUtils.formatDuration(voiceDetails.getDuration()));
                    }
                    if ("00:00".equals(createTime.getText().toString())) {
                        createTime.setText("");
                    }
                }
                // In select mode checked rows get white text and others gray, then the current
                // voice overrides both with green; no play icon or animation is used.
                if (selectMode) {
                    if (checked) {
                        soundTitle.setTextColor(0xffffffff);
                        soundChannel.setTextColor(0xffffffff);
                    } else {
                        soundTitle.setTextColor(0xff666666);
                        soundChannel.setTextColor(0xff666666);
                    }
                    if (isPlay) {
                        soundTitle.setTextColor(0xff6ed56c);
                        soundChannel.setTextColor(0xff6ed56c);
                    }
                } else {
                    // The current voice gets green text, the play icon and the animation, with its
                    // duration blanked; other rows stop any running loop.
                    if (isPlay) {
                        soundTitle.setTextColor(0xff6ed56c);
                        soundChannel.setTextColor(0xff6ed56c);
                        Drawable d1 = getResources3().getDrawable(
                                R.drawable.ic_playlist_current_play);
                        createTime.setCompoundDrawablesWithIntrinsicBounds(d1, null,
                                null, null);
                        startAnimation();
                        createTime.setText("");
                    } else {
                        createTime.setCompoundDrawablesWithIntrinsicBounds(d2, null, null, null);
                        stopAnimation();
                        soundTitle.setTextColor(0xffffffff);
                        soundChannel.setTextColor(0xff666666);
                    }
                }
                findView2(R.id.current_iv).setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void clear() {
        super.clear();
        // The flag stops a run already executing from reposting, and removing callbacks drops the
        // queued post.
        cleared = true;
        createTime.removeCallbacks(animationRunnable);
    }
}
