package com.ixronix.echo.db;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.echo.dao.GdPlaylistVoiceDao;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.data.model2.voice.AddVoiceModel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdEchoMusic;
import com.ixronix.echo.gdmodel.GdPlaylist;
import com.ixronix.echo.gdmodel.GdPlaylistVoice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

public class RPlaylistVoiceDBHelper extends SameModelDBHelper<GdPlaylistVoice> {
    @Override
    protected Property getIdProperty() {
        return GdPlaylistVoiceDao.Properties.Id;
    }

    private RPlaylistVoiceDBHelper() {
    }

    @Override
    public Class<GdPlaylistVoice> getClz() {
        return GdPlaylistVoice.class;
    }

    public static RPlaylistVoiceDBHelper getInstance() {
        return RPlaylistVoiceDBHelperHolder.instance;
    }

    private static class RPlaylistVoiceDBHelperHolder {
        private static final RPlaylistVoiceDBHelper instance = new RPlaylistVoiceDBHelper();
    }


    /**
     * Only sounds already stored through VoiceDBHelper get a relation row; other sounds are
     * dropped silently. A null or empty list returns before the database is touched.
     */
    public static synchronized void saveOrUpdateItemToDB(GdPlaylist playlist,
                                                         ArrayList<AddVoiceModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<GdPlaylistVoice> playlistList = new ArrayList<>();

        for (AddVoiceModel addVoiceModel : list) {
            if (addVoiceModel != null && addVoiceModel.getSound_id() != null) {
                MVoiceDetails voiceDetails = VoiceDBHelper.getInstance().getItem(addVoiceModel.getSound_id());
                if (voiceDetails != null) {
                    GdPlaylistVoice playlistVoice = new GdPlaylistVoice();
                    playlistVoice.setGdPlaylist(playlist);
                    playlistVoice.setGdEchoMusic(voiceDetails.getGreenDataFromData());
                    playlistVoice.setId(playlistVoice.getId());
                    // The value 1 marks the row as new, so calculateUnreadNum counts it until
                    // clearUnreadNum sets it back to 0.
                    playlistVoice.setIs_new(1);
                    playlistVoice.setCreated_at(addVoiceModel.getCreated_at());
                    playlistVoice.setCreated_time(addVoiceModel.getCreated_mtime());
                    playlistList.add(playlistVoice);
                }
            }

        }
        getInstance().saveOrUpdate(playlistList);
    }


    /**
     * The class lock covers only the scheduling; the steps run later on a pool thread. Any
     * exception is printed and stops the remaining steps.
     */
    public static synchronized void saveOrUpdateItemToDBInBackground(final GdPlaylist playlist, final List<MVoiceDetails> voiceList,
                                                                     final String pic) {
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Voices are stored first, so that the relation rows saved below can point at
                    // them.
                    VoiceDBHelper.getInstance().saveOrUpdate(voiceList);
                    // Old playlists with the same pic are removed before the new playlist is
                    // saved. This keeps the delete from removing the new one.
                    PlaylistDBHelper.deletePlaylistByVoiceIds(pic);
                    PlaylistDBHelper.getInstance().saveOrUpdate(playlist);
                    List<GdPlaylistVoice> playlistList = new ArrayList<>();
                    for (MVoiceDetails detail : voiceList) {
                        if (detail != null) {
                            GdPlaylistVoice playlistVoice = new GdPlaylistVoice();
                            playlistVoice.setGdPlaylist(playlist);
                            playlistVoice.setGdEchoMusic(detail.getGreenDataFromData());
                            playlistList.add(playlistVoice);
                        }

                    }
                    getInstance().saveOrUpdate(playlistList);
                    List<GdPlaylist> list = PlaylistDBHelper.getList(true, false);
                    // This is how many non-empty local playlists are over the limit. For example,
                    // with a limit of 20 and 23 local playlists, the first 3 non-empty ones in
                    // list order are deleted together with their relation rows. Empty playlists
                    // are always deleted and do not lower this count.
                    int needPlaylistCount = list.size() - MSystem.getSystemSetting().getPlaylistLimit();
                    for (GdPlaylist gdPlaylist : list) {
                        if (CollectionUtils.isEmpty(getVoiceListByPlaylistId(gdPlaylist.getId()))) {
                            PlaylistDBHelper.getInstance().delete(gdPlaylist);
                        } else {
                            if (needPlaylistCount > 0) {
                                needPlaylistCount--;
                                PlaylistDBHelper.getInstance().delete(gdPlaylist);
                                RPlaylistVoiceDBHelper.deleteItemByPlaylistId(gdPlaylist.getId());
                            }

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });


    }

    /**
     * 根据歌单ID获取歌曲列表
     */
    public static List<MVoiceDetails> getVoiceListByPlaylistId(String playlistId) {
        // Returns null, not an empty list, when the playlist has no rows. Callers test the result
        // with CollectionUtils.isEmpty.
        List<GdPlaylistVoice> list = getInstance().getDao().queryBuilder()
                .where(GdPlaylistVoiceDao.Properties.PlaylistId.eq(playlistId)).list();
        if (list != null && !list.isEmpty()) {
            try {
                // Uses the natural order of GdPlaylistVoice. If sorting fails, the query order is
                // kept.
                Collections.sort(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<MVoiceDetails> voiceList = new ArrayList<>();
            Iterator<GdPlaylistVoice> iterator = list.iterator();
            GdEchoMusic voiceDetails;
            while (iterator.hasNext()) {
                GdPlaylistVoice gdPlaylistVoice = iterator.next();
                try {
                    voiceDetails = gdPlaylistVoice.getGdEchoMusic();
                } catch (Exception e) {
                    e.printStackTrace();
                    voiceDetails = null;
                }
                // Rows whose music cannot be loaded are skipped. They are removed only from this
                // local list, not from the database.
                if (gdPlaylistVoice != null && voiceDetails != null) {
                    voiceList.add(voiceDetails.getVoiceDetails());
                } else {
                    iterator.remove();
                }
            }
            return voiceList;
        }
        return null;
    }


    public static void deleteItemByPlaylistId(String playlistId) {
        List<GdPlaylistVoice> list = getInstance().getDao().queryBuilder()
                .where(GdPlaylistVoiceDao.Properties.PlaylistId.eq(playlistId)).list();
        getInstance().deleteList(list);
    }

    public static void deleteItemByPlaylistIdAndVoiceId(String playlistId, List<MVoiceDetails> voiceList) {
        List<GdPlaylistVoice> list = new ArrayList<>();
        for (MVoiceDetails voiceDetails : voiceList) {
            GdPlaylistVoice gdPlaylistVoice = new GdPlaylistVoice();
            // Each probe carries only its key, built as playlistId + "_" + voiceId. For example,
            // "p1" and "v9" give "p1_v9".
            gdPlaylistVoice.setId(playlistId + "_" + voiceDetails.getId());
            list.add(gdPlaylistVoice);
        }
        getInstance().deleteList(list);
    }

    /**
     * Runs one query and one delete per item.
     */
    public static void deleteItemByVoiceId(List<? extends BaseModel> list) {
        for (BaseModel baseModel : list) {
            deleteItemByVoiceId(baseModel);
        }

    }

    public static void deleteItemByVoiceId(BaseModel baseModel) {
        List<GdPlaylistVoice> list = getInstance().getDao().queryBuilder()
                .where(GdPlaylistVoiceDao.Properties.VoiceId.eq(baseModel.getId())).list();
        getInstance().deleteList(list);
    }

    public static void deleteItemByPlaylistIdInBackground(final String playlistId) {
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                deleteItemByPlaylistId(playlistId);
            }
        });


    }

    /**
     * 计算歌单的新歌数目
     */
    public static int calculateUnreadNum(GdPlaylist playlist) {
        // The result is the number of rows this query returns, or 0 for a null result.
        QueryBuilder qb = getInstance().getDao().queryBuilder();
        qb.where(qb.and(GdPlaylistVoiceDao.Properties.PlaylistId.eq(playlist.getId()), GdPlaylistVoiceDao.Properties.Is_new.eq(1)));
        List<GdPlaylistVoice> list = qb.list();
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Sets Is_new to 0 on each returned row and saves them in one batch. The playlist's own
     * new_nums counter is reset separately, by PlaylistDBHelper.clearUnreadNum.
     */
    public static void clearUnreadNum(GdPlaylist playlist) {
        QueryBuilder qb = getInstance().getDao().queryBuilder();
        qb.where(qb.and(GdPlaylistVoiceDao.Properties.PlaylistId.eq(playlist.getId()), GdPlaylistVoiceDao.Properties.Is_new.eq(1)));
        List<GdPlaylistVoice> list = qb.list();
        for (GdPlaylistVoice playlistVoice : list) {
            playlistVoice.setIs_new(0);
        }
        getInstance().saveOrUpdate(list);
    }
}
