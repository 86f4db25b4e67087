/*
 * A greenDAO entity for a collected voice, keyed by id and owned by uid. It points to a
 * GdEchoMusic row through musicId, and that row is loaded lazily and cached together with the key
 * it was loaded for. Loading, delete, refresh and update need a session attached through
 * __setDaoSession. getVoice and setVoice convert to and from MVoiceDetails. When the relation
 * cannot be loaded, getVoice falls back to a lookup in VoiceDBHelper.
 */
package com.ixronix.echo.gdmodel;

import com.ixronix.android.utils.Logs;
import com.ixronix.echo.dao.DaoSession;
import com.ixronix.echo.dao.GdCollectDao;
import com.ixronix.echo.dao.GdEchoMusicDao;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.db.VoiceDBHelper;

import org.greenrobot.greendao.DaoException;

/**
 * 收藏声音的greendao对象
 */
public class GdCollect extends GdModel {

    private String id;

    private String uid;

    /**
     * Foreign key of the music relation; changing it makes the next getGdEchoMusic reload.
     */
    private String musicId;

    private GdEchoMusic gdEchoMusic;

    /**
     * Compared by reference, so only the very same String instance as musicId counts as already
     * resolved.
     */
    private transient String gdEchoMusic__resolvedKey;

    /**
     * Used for active entity operations.
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient GdCollectDao myDao;

    /**
     * Only the key is stored; the music entity is loaded on the first getGdEchoMusic.
     */
    public GdCollect(String id, String uid, String musicId) {
        this.id = id;
        this.uid = uid;
        this.musicId = musicId;
    }

    public GdCollect() {
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public GdEchoMusic getGdEchoMusic() {
        String __key = this.musicId;
        if (gdEchoMusic__resolvedKey == null
            || gdEchoMusic__resolvedKey != __key) {
            // A detached entity cannot load the relation and throws, even when musicId is set.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GdEchoMusicDao targetDao = daoSession.getGdEchoMusicDao();
            GdEchoMusic gdEchoMusicNew = targetDao.load(__key);
            // The loaded value and its key are written together under the lock, so readers see a
            // matching pair.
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
            // The key comes from the given music; for example, music with id "42" sets musicId and
            // the resolved key to the same "42" instance, so the next get returns it without a
            // session. A null argument clears both.
            musicId = gdEchoMusic == null ? null : gdEchoMusic.getId();
            gdEchoMusic__resolvedKey = musicId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, refresh and update throw afterwards.
        myDao = daoSession != null ? daoSession.getGdCollectDao() : null;
    }

    public MVoiceDetails getVoice() {
        try {
            // Any failure, such as a detached entity, moves to the fallback lookup instead of
            // being thrown.
            gdEchoMusic = getGdEchoMusic();
        } catch (Exception ex) {
            Logs.e("dao", ex + "");
            if (musicId != null) {
                // The fallback caches the converted music and returns the looked-up item directly;
                // with a null musicId it goes on to the cached music.
                MVoiceDetails item = VoiceDBHelper.getInstance().getItem(musicId);
                if (item != null) {
                    gdEchoMusic = item.getGreenDataFromData();
                }
                return item;
            }
        }
        return null == gdEchoMusic ? null : gdEchoMusic.getVoiceDetails();
    }

    public void setVoice(MVoiceDetails voice) {
        if (null != voice) {
            setGdEchoMusic(voice.getGreenDataFromData());
            // Assigning musicId after setGdEchoMusic replaces the string kept as the resolved key,
            // so the next get reloads unless both are the same instance. A null voice changes
            // nothing.
            id = voice.id;
            musicId = voice.id;
        }
    }
}
