/*
 * Handles unliking a sound. The first time, a confirmation dialog is shown and its confirm button
 * performs the unlike; after a confirm, the KEY_UNLIKE_DIALOG preference skips the dialog. An
 * unlike sends the server request without waiting, then removes the sound locally from playback,
 * queue, cache, offline store, playlists and play history, moving playback on when it was the
 * current sound. Offline records are deleted only after the server answers the offline-removal
 * request.
 */
package com.ixronix.echo.manager;

import android.text.Spanned;
import android.view.View;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.app.IContext;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespVoiceList;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.db.PlayHistoryDBHelper;
import com.ixronix.echo.db.PlaylistDBHelper;
import com.ixronix.echo.db.RPlaylistVoiceDBHelper;
import com.ixronix.echo.gdmodel.GdPlayHistory;
import com.ixronix.echo.music.EchoRedRadio;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.dialog.OfflineCopyrightDialog;
import com.ixronix.echo.utils.PlayQueue;
import com.ixronix.echo.utils.download.OfflineDownloader;
import com.garvobex.utils.SettingsUtils;

import rx.functions.Action0;

public class UnlikeManager {

    public static UnlikeManager getInstance() {
        return UnlikeManagerHolder.instance;
    }

    public SoundItem unlikeVoice(IContext context,MVoiceDetails voice) {
        return confirmUnlike(context, voice);
    }

    /**
     * A voice counts as downloaded when its offline task exists and its state is not 0, 1 or -1;
     * state 5 counts only while the download file exists. A null voice or a missing task gives
     * false.
     */
    public boolean isDownloaded(MVoiceDetails voice) {
        if (voice == null) {
            return false;
        }
        DownLoadTaskInfo downTask = OfflineDBHelper.getInstance().getItem(voice.getLocalId());
        if (downTask == null) {
            return false;
        }
        final boolean ret = downTask.getState() != 0
                && downTask.getState() != 1
                && downTask.getState() != -1
                && (downTask.getState() != 5 || voice.isDownloadFileExit());
        return ret;
    }

    public void downloadVoice(IContext context, MVoiceDetails voiceDetails, Action0 onCompleteDownload) {
        if (voiceDetails.getDownload_level() == 2) {
            OfflineCopyrightDialog.showDialog(context);
        } else {
            MVoiceDetails voice = new MVoiceDetails(voiceDetails);
            OfflineDownloader.getInstance().startDownload(context, voice, null, onCompleteDownload);
        }
    }

    /**
     * Returns null when the dialog is shown, since the unlike then happens later on confirm, and
     * also when no activity is available; otherwise returns the next sound chosen by
     * unlikeAndRemove.
     */
    public SoundItem confirmUnlike(final IContext context, final MVoiceDetails voiceDetails) {
        if (shouldShowUnlikeDialog(context)) {


            if (context == null || context.getActivity() == null) {
                return null;
            }

            Spanned spanned = StringUtils.getHtmlString(context.getString(R.string.save_unlike_song), "#666666");

            PromptDialog.Builder builder=new PromptDialog.Builder();
            builder.setIconRes(R.drawable.ic_music_player_unlike_red)
                    .setTitle(AppConfig.getApplication().getString(R.string.mp_unlike_dialog_title))
                    .setMessageText(spanned)
                    .setConfirmClickListener(new DelayClickListener() {
                        @Override
                        public void click(View v) {
                            unlikeWithApi(context, voiceDetails, new SoundApi(context.getClass().getName()));
                            // The flag is saved only on confirm, so cancelling keeps the dialog
                            // for the next unlike.
                            saveUnlikeDialogFlag(context, true);
                        }
                    })
                    .setCancelTitleRes(R.string.cancel);
            builder.show3(context.getActivity().getSupportFragmentManager());

        } else {
            return unlikeWithApi(context, voiceDetails, new SoundApi(context.getClass().getName()));
        }
        return null;
    }

    private void saveUnlikeDialogFlag(IContext context,boolean has) {
        SettingsUtils.setBooleanPref(context.getActivity(), "KEY_UNLIKE_DIALOG", has);
    }

    private boolean shouldShowUnlikeDialog(IContext context) {
        return !SettingsUtils.getBooleanPref(context.getActivity(), "KEY_UNLIKE_DIALOG");
    }

    public static SoundItem unlikeWithApi(final IContext context, final MVoiceDetails voice, SoundApi api) {
        if (voice == null) {
            return null;
        }
        String soundId = voice.id;
        // Both listener methods are empty, so the result is ignored and the local removal below
        // runs whether or not the server accepts the request.
        api.unlikeSoundWithIndex(new ResponseListener<BaseResponse>() {

            @Override
            public void deliverResponse(BaseResponse response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, soundId, 1, voice.positionInList, voice.getRecommend_type());

        return unlikeAndRemove(voice, api);
    }

    public static SoundItem unlikeAndRemove(final MVoiceDetails voice, SoundApi api) {

        // Captures the current sound and the queue position before removeVoice changes them.
        MVoiceDetails current = MusicManager.getInstance().getCurrentDetails();
        boolean isCurrent = current != null && current.equals(voice);
        int position = PlayQueue.getInstance().getPosition();

        MusicManager.getInstance().removeVoice(voice);
        // When the removed sound was playing, its index is restored if it is still inside the
        // shorter queue, before findNext picks the next sound.
        if (isCurrent && position < PlayQueue.getInstance().size()) {
            PlayQueue.getInstance().setPosition(position);
        }
        SoundItem next = PlayQueue.getInstance().findNext(null);
        // Only removing the current sound changes playback. The next sound plays if there is one;
        // otherwise the red radio is refreshed. The else branch tests the same condition as
        // isCurrent.
        if (next != null && isCurrent) {
            MusicManager.getInstance().playVoiceNow(next);
        } else if (current != null && current.equals(voice)) {
            EchoRedRadio.getInstance().refresh();
        }

        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.UNLIKE_SOUND_SUCCESS, voice.getId());
        voice.deleteCache();
        removeOfflineCopy(voice, api);
        PlaylistDBHelper.deleteVoice(true, voice);
        GdPlayHistory history = PlayHistoryDBHelper.getInstance().getItem(voice.getId());
        if (history != null) {
            history.delete();
        }

        // Returns next even when the removed sound was not playing.
        return next;
    }

    public static void removeOfflineCopy(final MVoiceDetails voice, SoundApi api) {
        final String soundId = voice.getId();
        // Nothing is sent when the offline database has no entry for this id.
        if (OfflineDBHelper.getInstance().getItem(soundId) != null) {
            api.removeOfflineSound(new ResponseListener<RespVoiceList>() {

                @Override
                public void deliverResponse(RespVoiceList response) {
                    deleteOffline(response);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }

                public void deleteOffline(RespVoiceList voiceList) {
                    // Deletes the task record and playlist links off the response thread, then
                    // posts DELETE_OFFLINE_VOICE_SUCCESS.
                    ThreadPoolManager.execute(new Runnable() {

                        @Override
                        public void run() {
                            DownLoadTaskInfo info = new DownLoadTaskInfo();
                            info.setVoice(voice);
                            info.delete();
                            RPlaylistVoiceDBHelper.deleteItemByVoiceId(voice);
                            MEchoEventBusEntity
                                    .post(MEchoEventBusEntity.EventBusType.DELETE_OFFLINE_VOICE_SUCCESS);
                        }
                    });
                }

            }, soundId);
        }
    }

    private static class UnlikeManagerHolder{
        private static UnlikeManager instance=new UnlikeManager();
    }
}
