/*
 * Builds one row of a long-press action list for a voice, plus the click listener that carries out
 * the action of the tapped row. The row position is used directly as the action code, so the
 * holder's labels and the listener's switch both rely on the order next, download, share, unlike.
 * Each holder registers on EventBus when built and unregisters in clear, and only the download row
 * reacts to download events by relabelling itself. MusicActionListener holds the voice set from
 * outside, creates a SoundApi lazily, and keeps the subscription of a pending info load so that
 * clear can cancel it.
 */
package com.ixronix.echo.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.Clearable;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespVoiceInfo;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.data.retrofit.VoiceInfoRepository;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.manager.UnlikeManager;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.share.ShareHelper;
import com.ixronix.echo.share.ShareManager;
import com.ixronix.echo.ui.adapter.holder.BaseHolder;
import com.ixronix.echo.utils.download.OfflineDownloader;
import com.ixronix.android.app.AppConfig;
import com.garvobex.utils.SettingsUtils;

import de.greenrobot.event.EventBus;

import rx.Subscription;
import rx.functions.Action1;

public class MusicLongClickItemHolder extends BaseHolder<MVoiceDetails> {
    /**
     * These values are list positions: bindDataWithPosition and onItemClick both treat position n
     * as action n.
     */
    public static final int ACTION_NEXT = 0;   //下一首
    public static final int ACTION_DOWNLOAD = 1;
    public static final int ACTION_SHARE = 2;
    public static final int ACTION_UNLIKE = 3; //不感兴趣
    private TextView label;
    private ImageView icon;
    private int action;

    public MusicLongClickItemHolder() {
        // The view is inflated before the fields are looked up inside it.
        super(inflateLayout(R.layout.item_music_on_long_click));
        icon = (ImageView) findView2(R.id.iv_icon);
        label = (TextView) findView2(R.id.tv_name);
        // Registration happens for every row, but onEventMainThread returns early for all rows
        // except the download row.
        EventBus.getDefault().register(this);

    }

    /**
     * Download events refresh the label only for the download row, and only when their task is
     * this row's voice. The other rows ignore them.
     */
    public void onEventMainThread(MEchoEventBusEntity e) {
        if (action != ACTION_DOWNLOAD) return;
        if (e.getEventBusType() == MEchoEventBusEntity.EventBusType.TYPE_DOWNLOAD && getItem2() != null) {
            DownLoadTaskInfo task = (DownLoadTaskInfo) e.getTag();
            if (task != null && TextUtils.equals(task.getId(), getItem2().getId())) {
                updateDownloadState(task);
            }
        }
    }

    @Override
    public void bindDataWithPosition(MVoiceDetails data, int position) {
        if (data == null) return;
        // Null data is ignored, leaving the row's previous views and action in place.
        super.bindData(data);
        this.action = position;

        switch (action) {
            case ACTION_NEXT:
                label.setText(R.string.new_user_guide_next_music);
                label.setTextColor(0xff666666);
                icon.setImageResource(R.drawable.ic_next_music);
                break;
            case ACTION_DOWNLOAD:
                // The download label comes from the offline database entry for this voice, or the
                // plain offline label when there is none.
                final DownLoadTaskInfo item = OfflineDBHelper.getInstance().getItem(
                        getItem2().getId());
                updateDownloadState(item);
                icon.setImageResource(R.drawable.ic_download);
                break;
            case ACTION_SHARE:
                label.setText(R.string.channel_detail_share);
                label.setTextColor(0xff666666);
                icon.setImageResource(R.drawable.ic_share);
                break;
            case ACTION_UNLIKE:
                label.setText(R.string.mp_unlike_dialog_title);
                label.setTextColor(0xfff0697c);
                icon.setImageResource(R.drawable.ic_music_player_unlike);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Called by the dialog's onDestroy; leaves the event bus so the row and its views can be freed.
     */
    @Override
    public void clear() {
        super.clear();
        EventBus.getDefault().unregister(this);
    }

    public void updateDownloadState(DownLoadTaskInfo info) {
        if (info != null) {
            if (info.isDownloaded()) {
                label.setText(R.string.offline_already_offline);
            } else {
                // State 2 shows the waiting label and state 3 the downloading label; any other
                // state that is not yet downloaded shows the plain offline label.
                if (info.getState() == 2) {
                    label.setText(R.string.mp_wait_offline);
                } else if (info.getState() == 3) {
                    label.setText(R.string.mp_downloading);
                } else {
                    label.setText(R.string.offline);
                }
            }
        } else {
            label.setText(R.string.offline);
        }

        // The text colour is reset here because this method also runs from download events, after
        // binding.
        label.setTextColor(0xff666666);
    }

    /**
     * Click listener for the action list, matched to the holder rows by position; setVoice must be
     * called before a click, since every branch reads the voice.
     */
    public static class MusicActionListener implements  AdapterView.OnItemClickListener, Clearable {
        private String TAG = "MusicAction";
        private IContext context;
        private SoundApi apiService;
        private Subscription subscription;
        private MVoiceDetails voice;

        public MusicActionListener(IContext context) {
            this.context = context;
        }

        public SoundApi getApiService() {
            // Created on first use and then reused, so unlike requests share one SoundApi tagged
            // with TAG.
            if (apiService == null) {
                apiService = new SoundApi(TAG);
            }
            return apiService;
        }

        public MVoiceDetails getVoice() {
            return voice;
        }

        @Override
        public void clear() {
            // Cancels a pending share info load so its callback no longer runs after the screen is
            // gone.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            switch (position) {
                case ACTION_NEXT:
                    final MVoiceDetails voice = getVoice();
                    // While music plays, the voice is only queued after the current one and a
                    // toast names it; otherwise it is queued and started at once.
                    if (MusicManager.isPlaying()) {
                        MusicManager.getInstance().addVoiceNext(voice);
                        SettingsUtils.showToast(AppConfig.getApplication(), BaseHolder.getFormattedString(R.string.next_play, voice.getName()));

                    } else {
                        // An empty play list gets the voice added as its only entry; a non-empty
                        // one gets it inserted next.
                        if (CollectionUtils.isEmpty(MusicManager.getInstance().getVoiceList())) {
                            MusicManager.getInstance().addVoice(voice);
                        } else {
                            MusicManager.getInstance().addVoiceNext(voice);
                        }

                        // The cast needs the voice to be a SoundItem at run time; any other
                        // MVoiceDetails throws a ClassCastException here.
                        MusicManager.playVoiceNow((SoundItem) voice);
                    }
                    // The next-play action is reported with the voice's position in its list and
                    // recommendation type; no response listener is attached.
                    PlayMarkApi.buildRecommendNext((ResponseListener) null,voice.getId(),voice.positionInList,voice.getRecommend_type());
                    break;
                case ACTION_DOWNLOAD:
                    if (getVoice() == null)return;
                    DownLoadTaskInfo item = OfflineDBHelper.getInstance().getItem(getVoice().getId());
                    if (item == null) {
                        OfflineDownloader.getInstance().downloadVoice(context, getVoice(), null);
                    } else {
                        // A download starts only when there is no task, or the task is neither
                        // waiting (2), downloading (3) nor finished, so taps do not queue the same
                        // voice twice.
                        if (item.getState() != 2 &&
                                item.getState() != 3 &&
                                !item.isDownloaded()) {
                            OfflineDownloader.getInstance().downloadVoice(context, getVoice(), null);
                        }
                    }
                    break;
                case ACTION_SHARE:
                    // A voice without a description is loaded again first; the loaded result
                    // replaces the stored voice before sharing, so later clicks also use it.
                    if (TextUtils.isEmpty(getVoice().getDes())) {
                        subscription = VoiceInfoRepository.getInstance().loadSilently(getVoice().getId(), true).subscribe(new Action1<RespVoiceInfo>() {
                            @Override
                            public void call(RespVoiceInfo respVoiceInfo) {
                                onInfoLoaded(respVoiceInfo);
                            }

                            public void onInfoLoaded(RespVoiceInfo info) {
                                MusicActionListener.this.voice = info.getResult();
                                shareVoice();
                            }
                        });
                    } else {
                        shareVoice();
                    }
                    break;
                case ACTION_UNLIKE:
                    // The unlike request goes through UnlikeManager with the shared, lazily
                    // created SoundApi.
                    UnlikeManager.unlikeWithApi(context, getVoice(), getApiService());
                    break;
            }



        }

        private void shareVoice() {
            // A successful share is only logged; the final 0 is passed on to ShareManager
            // unchanged.
            ShareManager.showVoiceShareDialog(context.getActivity(), getVoice(), new ShareHelper.ShareSuccessCallback() {
                @Override
                public void onSuccess(int share_id) {
                    Logs.d(MusicActionListener.this.TAG, "shareSuccess");
                }
            }, 0);
        }

        public void setVoice(MVoiceDetails voice) {
            this.voice = voice;
        }
    }
}
