package com.ixronix.echo.gdmodel;

import com.ixronix.echo.dao.DaoSession;
import com.ixronix.echo.dao.GdEchoMusicDao;
import com.ixronix.echo.dao.GdPlaylistDao;
import com.ixronix.echo.dao.GdPlaylistVoiceDao;

import org.greenrobot.greendao.DaoException;

/**
 * A sound in a playlist; the id is playlist id + "_" + sound id.
 */
public class GdPlaylistVoice extends GdModel implements Comparable<GdPlaylistVoice> {

    private String id;
    private String playlistId;
    private String voiceId;
    private int is_new;
    private Long created_at;
    private Long created_time;

    private GdPlaylist gdPlaylist;

    private transient String gdPlaylist__resolvedKey;

    private GdEchoMusic gdEchoMusic;

    private transient String gdEchoMusic__resolvedKey;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GdPlaylistVoiceDao myDao;

    public GdPlaylistVoice() {
    }

    public GdPlaylistVoice(String id, String playlistId, String voiceId, int is_new, Long created_at, Long created_time) {
        this.id = id;
        this.playlistId = playlistId;
        this.voiceId = voiceId;
        this.is_new = is_new;
        this.created_at = created_at;
        this.created_time = created_time;
    }

    /**
     * The row's key: the id given, else "playlistId_voiceId" (one row per sound in a playlist), so
     * a probe with both ids set finds the stored relation row.
     */
    @Override
    public String getId() {
        if (id == null && playlistId != null && voiceId != null) {
            return playlistId + "_" + voiceId;
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public Long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Long created_at) {
        this.created_at = created_at;
    }

    public Long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(Long created_time) {
        this.created_time = created_time;
    }

    /** To-one relationship, resolved on first access. */
    public GdPlaylist getGdPlaylist() {
        String __key = this.playlistId;
        if (gdPlaylist__resolvedKey == null || gdPlaylist__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GdPlaylistDao targetDao = daoSession.getGdPlaylistDao();
            GdPlaylist gdPlaylistNew = targetDao.load(__key);
            synchronized (this) {
                gdPlaylist = gdPlaylistNew;
                gdPlaylist__resolvedKey = __key;
            }
        }
        return gdPlaylist;
    }

    public void setGdPlaylist(GdPlaylist gdPlaylist) {
        synchronized (this) {
            this.gdPlaylist = gdPlaylist;
            playlistId = gdPlaylist == null ? null : gdPlaylist.getId();
            gdPlaylist__resolvedKey = playlistId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GdEchoMusic getGdEchoMusic() {
        String __key = this.voiceId;
        if (gdEchoMusic__resolvedKey == null || gdEchoMusic__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GdEchoMusicDao targetDao = daoSession.getGdEchoMusicDao();
            GdEchoMusic gdEchoMusicNew = targetDao.load(__key);
            synchronized (this) {
                gdEchoMusic = gdEchoMusicNew;
                gdEchoMusic__resolvedKey = __key;
            }
        }
        return gdEchoMusic;
    }

    public void setGdEchoMusic(GdEchoMusic gdEchoMusic) {
        synchronized (this) {
            this.gdEchoMusic = gdEchoMusic;
            voiceId = gdEchoMusic == null ? null : gdEchoMusic.getId();
            gdEchoMusic__resolvedKey = voiceId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGdPlaylistVoiceDao() : null;
    }

    /**
     * Newest first: by created_time (ms), then created_at (s).
     */
    @Override
    public int compareTo(GdPlaylistVoice another) {
        long mine = created_time != null ? created_time : (created_at != null ? created_at * 1000 : 0);
        long other = another.created_time != null ? another.created_time
                : (another.created_at != null ? another.created_at * 1000 : 0);
        return mine < other ? 1 : (mine > other ? -1 : 0);
    }
}
