/*
 * Manages stored playlists and their links to voices, with every static helper going through the
 * shared instance. getList splits playlists into local and server ones by isLocal, and the
 * counting and deletion helpers build on that filter. Voice links live in a separate table reached
 * through RPlaylistVoiceDBHelper. The unread helpers load one playlist by id, change new_nums and
 * write the whole row back.
 */
package com.ixronix.echo.db;

import com.ixronix.echo.dao.GdPlaylistDao;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdPlaylist;
import com.ixronix.echo.gdmodel.GdPlaylistVoice;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.Property;

/**
 * 歌单
 */
public class PlaylistDBHelper extends SameModelDBHelper<GdPlaylist> {
    @Override
    protected Property getIdProperty() {
        return GdPlaylistDao.Properties.Id;
    }

    private PlaylistDBHelper() {
    }

    public static PlaylistDBHelper getInstance() {
        return PlaylistDBHelperHolder.instance;
    }

    private static class PlaylistDBHelperHolder {
        private static final PlaylistDBHelper instance = new PlaylistDBHelper();
    }


    /**
     * 清空未读
     */
    public static void clearUnreadNum(String id) {
        // Nothing is written when no playlist has this id.
        GdPlaylist playlist = getInstance().getItem(id);
        if (playlist != null) {
            playlist.setNew_nums(0);
            getInstance().saveOrUpdate(playlist);
        }
    }

    /**
     * 设置未读
     */
    public static void resetUnreadNum(String id, int unReadNum) {
        // Same load-and-save as clearUnreadNum, but stores the given count instead of zero.
        GdPlaylist playlist = getInstance().getItem(id);
        if (playlist != null) {
            playlist.setNew_nums(unReadNum);
            getInstance().saveOrUpdate(playlist);
        }
    }


    public static int calculateNum() {
        // Only server playlists are counted: with three local and four server playlists this
        // returns 4.
        List<GdPlaylist> list = getList(false, false);
        if (list != null && !list.isEmpty()) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Class<GdPlaylist> getClz() {
        return GdPlaylist.class;
    }

    /**
     * 按是否本地歌单过滤列表
     */
    public static List<GdPlaylist> getList(boolean isLocal, boolean limit) {
        // The list from getInstance().getList() is filtered in place through the iterator. isLocal
        // true keeps local playlists and false keeps server ones. Null entries are kept in either
        // mode.
        List<GdPlaylist> list = getInstance().getList();

        if (list == null) {
            return list;
        }

        Iterator<GdPlaylist> it = list.iterator();

        while (it.hasNext()) {
            GdPlaylist item = it.next();
            if (item != null) {
                if (isLocal) {
                    if (!item.isLocal()) {
                        it.remove();
                    }
                } else {
                    if (item.isLocal()) {
                        it.remove();
                    }
                }
            }


        }
        return list;
    }

    public static void deleteAllServerData() {
        // The list is already server-only, so the isLocal check repeats the filter; each playlist
        // is deleted with its own call.
        List<GdPlaylist> list = getList(false, false);
        if (list != null) {
            for (GdPlaylist playlist : list) {
                if (!playlist.isLocal()) {
                    getInstance().delete(playlist);
                }
            }
        }
    }

    /**
     * For each playlist of the chosen kind, a link object holding this voice and playlist id is
     * built only to derive its id. That id looks up the stored link, and only links that exist are
     * deleted.
     */
    public static void deleteVoice(boolean isLocal, MVoiceDetails voiceDetails) {
        if (voiceDetails == null) {
            return;
        }
        List<GdPlaylist> list = getList(isLocal, false);
        if (list == null) {
            return;
        }
        for (GdPlaylist gdPlaylist : list) {
            if (gdPlaylist != null) {
                GdPlaylistVoice playlistVoice = new GdPlaylistVoice();
                playlistVoice.setVoiceId(voiceDetails.getId());
                playlistVoice.setPlaylistId(gdPlaylist.getId());
                GdPlaylistVoice item = RPlaylistVoiceDBHelper.getInstance().getItem(playlistVoice.getId());
                if (item != null) {
                    item.delete();
                }
            }
        }

    }

    public static void deletePlaylistByVoiceIds(String pic) {
        // Matches playlists whose Pic column equals the argument, deletes them, then removes their
        // voice links by playlist id. The ids are read from the in-memory objects after the rows
        // are gone.
        List<GdPlaylist> list = getInstance().getDao().queryBuilder().where(GdPlaylistDao.Properties.Pic.eq(pic)).list();
        getInstance().deleteList(list);
        for (GdPlaylist gdPlaylist : list) {
            RPlaylistVoiceDBHelper.deleteItemByPlaylistId(gdPlaylist.getId());
        }
    }
}
