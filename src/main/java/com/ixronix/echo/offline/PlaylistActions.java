/*
 * Static playlist operations keep the local playlist tables (PlaylistDBHelper,
 * RPlaylistVoiceDBHelper, OfflineDBHelper) in step with requests made through PlaylistApi and
 * SoundApi. Each request takes the static volleyTag, which stays null until a PlaylistActions
 * instance has been constructed. Success callbacks write the server's result to the database,
 * often on ThreadPoolManager, then post an MEchoEventBusEntity so screens can refresh.
 * joinVoiceIds builds the comma-separated, numerically sorted id strings that the requests send.
 */
package com.ixronix.echo.offline;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.model.Model;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.PlaylistApi;
import com.ixronix.echo.data.api2.SoundApi;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.AddVoiceModel;
import com.ixronix.echo.data.model2.voice.RespPlaylist;
import com.ixronix.echo.data.model2.voice.RespPlaylistVoiceList;
import com.ixronix.echo.data.model2.voice.RespVoiceList;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.db.PlaylistDBHelper;
import com.ixronix.echo.db.RPlaylistVoiceDBHelper;
import com.ixronix.echo.gdmodel.GdPlaylist;
import com.ixronix.echo.manager.VolleyTagBase;
import com.ixronix.echo.music.MusicManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlaylistActions extends VolleyTagBase {
    /**
     * Shared by every static call. It is null until the constructor runs, and each new instance
     * overwrites it with its own mVolleyTag.
     */
    static String volleyTag;

    public PlaylistActions() {
        volleyTag = mVolleyTag;
    }


    public static void createPlaylistFromVoices(List<MVoiceDetails> voices) {
        // When the app version code is above 130, this returns at once and nothing is saved.
        if (APPConfig.getVersionCode() > 130) {
            return;
        }
        if (voices == null) {
            return;
        }

        // Null voices and voices with an empty id are dropped before the ids are joined and saved.
        List<MVoiceDetails> saveVoices = new ArrayList<MVoiceDetails>();

        for (MVoiceDetails voice : voices) {
            if (voice != null && !TextUtils.isEmpty(voice.getId())) {
                saveVoices.add(voice);
            }
        }

        String voiceIds = joinVoiceIds(saveVoices);
        GdPlaylist playlist = new GdPlaylist();
        // The local id is the current time in milliseconds, while created_at is in seconds. The
        // name is taken from MusicManager.getPlayFrom().
        playlist.setId(System.currentTimeMillis() + "");
        playlist.setName(MusicManager.getPlayFrom());
        playlist.setCreated_at(System.currentTimeMillis() / 1000 + "");
        playlist.setUser_id(EchoUtils.getUserKeyPrefix());
        playlist.setVoiceIds(voiceIds);

        RPlaylistVoiceDBHelper.saveOrUpdateItemToDBInBackground(playlist, saveVoices, voiceIds);
    }


    public static void addVoice(GdPlaylist playlist, MVoiceDetails voice) {
        ArrayList<MVoiceDetails> voices = new ArrayList<MVoiceDetails>();
        voices.add(voice);
        addVoices(playlist, voices);
    }

    public static boolean addVoices(final GdPlaylist playlist, List<MVoiceDetails> voices) {
        // filterNewVoiceIds returns null for a null or empty list. Otherwise it returns the new
        // ids in slot 0 and their count as text in slot 1.
        String[] split = filterNewVoiceIds(playlist, voices);

        if (split != null) {
            final String ids = split[0];
            int count = Integer.parseInt(split[1]);

            // A count of 0 means every voice is already in the playlist locally, so no request is
            // sent and false is returned.
            if (count == 0) {
                return false;
            }

            // The shared offline voice list is cleared as soon as the request is about to be sent,
            // whatever the response turns out to be.
            EchoOfflineVoiceFragment.clearVoiceList();

            new PlaylistApi(volleyTag).addVoicesToPlaylist(new ResponseListener() {
                @Override
                public void deliverResponse(BaseResponse response) {
                    onSuccess((RespPlaylistVoiceList) response);
                }

                public void onSuccess(final RespPlaylistVoiceList respPlaylistVoiceList) {
                    // The playlist info and voice relations from the response are written off the
                    // callback thread. The success event is posted only after both writes finish.
                    ThreadPoolManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            GdPlaylist play_list_info = respPlaylistVoiceList.getResult().getPlay_list_info();
                            ArrayList<AddVoiceModel> data = respPlaylistVoiceList.getResult().getData();
                            PlaylistDBHelper.getInstance().saveOrUpdate(play_list_info);
                            RPlaylistVoiceDBHelper.saveOrUpdateItemToDB(play_list_info, data);
                            MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.ADD_VOICE_TO_PLAYLIST_SUCCESS);
                        }
                    });

                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }, playlist.getId(), ids);

            return true;
        }

        return false;
    }

    public static void removeVoice(GdPlaylist playlist, MVoiceDetails voice) {
        ArrayList<MVoiceDetails> voices = new ArrayList<MVoiceDetails>();
        voices.add(voice);
        removeVoices(playlist, voices);
    }

    public static void removeVoices(final GdPlaylist playlist, final List<MVoiceDetails> voices) {
        // joinVoiceIds returns "" for a null or empty list, so nothing is sent in that case.
        final String ids = joinVoiceIds(voices);
        if (ids == null || ids.equals("")) {
            return;
        }

        new PlaylistApi(volleyTag).removeVoicesFromPlaylist(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                onSuccess((RespPlaylistVoiceList) response);
            }

            public void onSuccess(final RespPlaylistVoiceList respPlaylistVoice) {
                ThreadPoolManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        GdPlaylist play_list_info = respPlaylistVoice.getResult().getPlay_list_info();
                        PlaylistDBHelper.getInstance().saveOrUpdate(play_list_info);
                        // Relation rows are deleted using the caller's voices list captured here,
                        // not a list from the response.
                        RPlaylistVoiceDBHelper.deleteItemByPlaylistIdAndVoiceId(play_list_info.getId(), voices);
                        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REMOVE_VOICE_FROM_PLAYLIST_SUCCESS);
                    }
                });
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }, playlist.getId(), ids);
    }


    /**
     * Compares the given voices with those stored locally for the playlist and keeps input order.
     * For stored ids 1,2 and input 2,3,4 it returns {"3,4", "2"}. Duplicates in the input are not
     * merged: 3,3 gives {"3,3", "2"}.
     */
    public static String[] filterNewVoiceIds(GdPlaylist playlist, List<MVoiceDetails> voices) {

        if (voices == null || voices.isEmpty()) {
            return null;
        }

        List<MVoiceDetails> oldVoices = RPlaylistVoiceDBHelper.getVoiceListByPlaylistId(playlist.getId());
        StringBuilder voiceIds = new StringBuilder();
        int newCount = 0;

        for (MVoiceDetails voice : voices) {
            if (!containsVoice(oldVoices, voice)) {
                voiceIds.append(voice.getId() + ",");
                newCount++;
            }
        }

        // Strips the trailing comma left by the loop, but only if at least one id was appended.
        if (voiceIds.length() > 0) {
            voiceIds.deleteCharAt(voiceIds.length() - 1);
        }

        return new String[]{voiceIds.toString(), String.valueOf(newCount)};
    }

    /**
     * A linear search that matches on equal id strings. A null or empty list always gives false.
     */
    public static boolean containsVoice(List<MVoiceDetails> list, MVoiceDetails voice) {
        if (list == null || list.isEmpty()) {
            return false;
        }

        for (MVoiceDetails item : list) {
            if (item.getId().equals(voice.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Takes any Model list, so it serves voices, playlists and download tasks alike. Null entries
     * are dropped, the rest are sorted and their ids joined with commas, and an empty input gives
     * "".
     */
    public static String joinVoiceIds(List<? extends Model> voices) {
        if (CollectionUtils.isEmpty(voices)) {
            return "";
        }

        StringBuilder voiceIds = new StringBuilder();
        List<Model> models = new ArrayList<Model>();

        for (Model model : voices) {
            if (model != null) {
                models.add(model);
            }
        }

        // Ids are compared by their StringUtils.parseInt value, so the same set gives the same
        // string in any input order. Ids "10","2","7" become "2,7,10", not the text order
        // "10,2,7".
        Collections.sort(models, new Comparator<Model>() {
            @Override
            public int compare(Model m1, Model m2) {

                if (m1.getId() == null) {
                    return -1;
                }

                if (m2.getId() == null) {
                    return 1;
                }

                int id1 = StringUtils.parseInt(m1.getId());
                int id2 = StringUtils.parseInt(m2.getId());

                if (id1 > id2) {
                    return 1;
                }

                if (id2 > id1) {
                    return -1;
                }

                return 0;
            }
        });

        for (Model voice : models) {
            voiceIds.append(voice.getId() + ",");
        }


        if (voiceIds.length() > 0) {
            voiceIds.deleteCharAt(voiceIds.length() - 1);
        }

        return voiceIds.toString();
    }

    public static void editPlaylist(final GdPlaylist playlist, String name) {

        // Unlike add and remove, the updated playlist is saved directly in the callback rather
        // than on the thread pool. It is then posted as the EDIT_PLAYLIST_SUCCESS tag.
        new PlaylistApi(volleyTag).updatePlaylist(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                onSuccess((RespPlaylist) response);
            }

            public void onSuccess(final RespPlaylist respPlaylist) {
                GdPlaylist result = respPlaylist.getResult();
                PlaylistDBHelper.getInstance().saveOrUpdate(result);
                MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.EDIT_PLAYLIST_SUCCESS);
                entity.setTag(result);
                entity.post();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }, playlist.getId(), name);
    }


    public static GdPlaylist createLocalPlaylist(String name) {
        GdPlaylist playlist = new GdPlaylist();
        playlist.setName(name);
        playlist.setUser_id(EchoUtils.getUserKeyPrefix());
        playlist.setCreated_at(System.currentTimeMillis() / 1000 + "");
        // The id is the negative of the current time in whole seconds: 5,000,123 ms gives "-5000".
        // Two calls within the same second produce the same id.
        playlist.setId(-System.currentTimeMillis() / 1000 + "");

        PlaylistDBHelper.getInstance().saveOrUpdate(playlist);
        MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.CREATE_PLAYLIST_LOCAL_SUCCESS);
        entity.setTag(playlist);
        entity.post();

        return playlist;
    }


    public static void createPlaylist(String name, final ArrayList<MVoiceDetails> newVoices) {

        // The placeholder is stored and announced before the request, so it can appear at once.
        // The callbacks below either replace it or remove it.
        final GdPlaylist localPlaylist = createLocalPlaylist(name);

        new PlaylistApi(volleyTag).addPlaylist(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                onSuccess((RespPlaylist) response);
            }

            public void onSuccess(RespPlaylist respPlaylist) {

                GdPlaylist playlist = respPlaylist.getResult();

                // Replace the local placeholder with the playlist returned by the server
                PlaylistDBHelper.getInstance().delete(localPlaylist);
                PlaylistDBHelper.getInstance().saveOrUpdate(playlist);

                MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.CREATE_PLAYLIST_SUCCESS);
                entity.setTag(playlist);
                entity.post();

                // When voices were passed in, the picker is told to close and the voices are added
                // to the server-issued playlist, not to the local placeholder.
                if (newVoices != null && !newVoices.isEmpty()) {
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.DISMISS_PLAYLIST_PICKER_ACTIVITY);
                    addVoices(playlist, newVoices);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the placeholder is removed again and sent with
                // CREATE_PLAYLIST_FAILED, so listeners know which entry to drop.
                PlaylistDBHelper.getInstance().delete(localPlaylist);
                MEchoEventBusEntity entity = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.CREATE_PLAYLIST_FAILED);
                entity.setTag(localPlaylist);
                entity.post();
            }
        }, name);
    }

    public static void deletePlaylist(GdPlaylist playlist) {
        List<GdPlaylist> list = new ArrayList<GdPlaylist>();
        list.add(playlist);
        deletePlaylists(list);
    }

    public static void deletePlaylists(final List<GdPlaylist> playlists) {

        // Playlists are Models, so joinVoiceIds yields their sorted ids for the delete request.
        String ids = joinVoiceIds(playlists);

        new PlaylistApi(volleyTag).deletePlaylists(new ResponseListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                // Each playlist row is deleted on the callback thread and its voice relations in
                // the background. One DELETE_PLAYLIST_SUCCESS event is posted per playlist.
                for (GdPlaylist playlist : playlists) {
                    PlaylistDBHelper.getInstance().deleteById(playlist.getId());
                    RPlaylistVoiceDBHelper.deleteItemByPlaylistIdInBackground(playlist.getId());
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.DELETE_PLAYLIST_SUCCESS);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }, ids);
    }

    public static void deleteOfflineVoice(DownLoadTaskInfo info) {
        ArrayList<DownLoadTaskInfo> list = new ArrayList<DownLoadTaskInfo>();
        list.add(info);
        deleteOfflineVoices(list);
    }

    public static void deleteOfflineVoices(final List<DownLoadTaskInfo> list) {
        // The server request and the local cleanup below run independently. Local files and rows
        // are deleted right away, without waiting for the response.
        String ids = joinVoiceIds(list);

        new SoundApi(volleyTag).removeOfflineSound(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse response) {
                onSuccess((RespVoiceList) response);
            }

            public void onSuccess(RespVoiceList respVoiceList) {

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }, ids);

        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {

                // For each task, the voice's cache, its offline row and its playlist relations are
                // removed, then one DELETE_OFFLINE_VOICE_SUCCESS event is posted.
                for (DownLoadTaskInfo item : list) {
                    item.getVoice().deleteCache();
                    OfflineDBHelper.getInstance().delete(item);
                    RPlaylistVoiceDBHelper.deleteItemByVoiceId(item.getVoice());
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.DELETE_OFFLINE_VOICE_SUCCESS);
                }
            }
        });

    }

}
