package com.ixronix.echo.gdmodel;

import android.text.TextUtils;
import com.ixronix.echo.dao.DaoSession;
import com.ixronix.echo.dao.GdPlaylistDao;

import org.greenrobot.greendao.DaoException;

/**
 * A playlist: one of the user playlists on the server, or one kept only on this device (the
 * recently played lists, and a new playlist until the server has it).
 */
public class GdPlaylist extends GdModel implements Comparable<GdPlaylist> {

    private String id;
    private String name;
    private String pic;
    private Integer sound_count;
    private int new_nums;
    private String created_at;
    private String user_id;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GdPlaylistDao myDao;

    public GdPlaylist() {
    }

    public GdPlaylist(String id, String name, String pic, Integer sound_count, int new_nums, String created_at, String user_id) {
        this.id = id;
        this.name = name;
        this.pic = pic;
        this.sound_count = sound_count;
        this.new_nums = new_nums;
        this.created_at = created_at;
        this.user_id = user_id;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Integer getSound_count() {
        return sound_count;
    }

    public void setSound_count(Integer sound_count) {
        this.sound_count = sound_count;
    }

    public int getNew_nums() {
        return new_nums;
    }

    public void setNew_nums(int new_nums) {
        this.new_nums = new_nums;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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
        myDao = daoSession != null ? daoSession.getGdPlaylistDao() : null;
    }

    /**
     * A list kept on this device stores the ids of its sounds in pic; PlaylistDBHelper finds an
     * earlier list with the same sounds by it.
     */
    public void setVoiceIds(String voiceIds) {
        this.pic = voiceIds;
    }

    /**
     * True for lists made on this device: a new playlist waiting for the server (negative id) or
     * a list of played sounds (pic holds sound ids, not a cover url).
     */
    public boolean isLocal() {
        if (id != null && id.startsWith("-")) {
            return true;
        }
        return !TextUtils.isEmpty(pic) && !pic.contains("://");
    }

    /**
     * Newest first by created_at, the order new lists are shown in (a created list goes in at the
     * top). Numeric stamps compare as numbers, others as text; a list without a date goes last.
     */
    @Override
    public int compareTo(GdPlaylist another) {
        String mine = created_at;
        String theirs = another == null ? null : another.created_at;
        if (TextUtils.isEmpty(mine)) {
            return TextUtils.isEmpty(theirs) ? 0 : 1;
        }
        if (TextUtils.isEmpty(theirs)) {
            return -1;
        }
        try {
            return Long.compare(Long.parseLong(theirs.trim()), Long.parseLong(mine.trim()));
        } catch (NumberFormatException e) {
            return theirs.compareTo(mine);
        }
    }
}
