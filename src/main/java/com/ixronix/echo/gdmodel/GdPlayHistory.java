/*
 * A greenDAO entity for played voices that adds the play time, play status and type to the
 * collected-voice shape. It extends GdCollect but keeps private copies of every inherited field.
 * Each accessor, relation method, entity operation and voice conversion is overridden to use these
 * copies and GdPlayHistoryDao, so the parent's fields stay unset. The music relation is loaded
 * lazily through musicId and cached with the key it was loaded for.
 */
package com.ixronix.echo.gdmodel;

import com.ixronix.android.utils.Logs;
import com.ixronix.echo.dao.DaoSession;
import com.ixronix.echo.dao.GdEchoMusicDao;
import com.ixronix.echo.dao.GdPlayHistoryDao;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.db.VoiceDBHelper;

import org.greenrobot.greendao.DaoException;

/**
 * 播放历史的greendao对象
 */
public class GdPlayHistory extends GdCollect {

    /**
     * These fields hide the parent's fields of the same names; the implicit super() leaves the
     * parent's copies null.
     */
    private String   id;
    private String   uid;
    private String   musicId;
    private GdEchoMusic gdEchoMusic;

    /**
     * Compared by reference, so only the same String instance as musicId counts as resolved.
     */
    private transient String gdEchoMusic__resolvedKey;

    private String  playTime;
    private Integer playStatus;
    private Integer type;

    /**
     * Used for active entity operations.
     */
    private transient DaoSession        daoSession;
    /**
     * Used for active entity operations.
     */
    private transient GdPlayHistoryDao myDao;

    /**
     * The parameter order differs from the parent, with musicId last, and the relation is loaded
     * later on first access.
     */
    public GdPlayHistory (String id, String uid, String playTime, Integer playStatus, Integer type,
                          String musicId) {
        this.id = id;
        this.uid = uid;
        this.playTime = playTime;
        this.playStatus = playStatus;
        this.type = type;
        this.musicId = musicId;
    }

    public GdPlayHistory () {
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public Integer getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(Integer playStatus) {
        this.playStatus = playStatus;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String getMusicId() {
        return musicId;
    }

    @Override
    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Override
    public GdEchoMusic getGdEchoMusic() {
        String __key = this.musicId;
        if (gdEchoMusic__resolvedKey == null
                || gdEchoMusic__resolvedKey != __key) {
            // Without this class's own session, loading throws; a session attached to the parent
            // does not count.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GdEchoMusicDao targetDao = daoSession.getGdEchoMusicDao();
            GdEchoMusic gdEchoMusicNew = targetDao.load(__key);
            // Entity and key are set together under the lock.
            synchronized (this) {
                gdEchoMusic = gdEchoMusicNew;
                gdEchoMusic__resolvedKey = __key;
            }
        }
        return gdEchoMusic;
    }

    @Override
    public void setGdEchoMusic(GdEchoMusic gdEchoMusic) {
        synchronized (this) {
            this.gdEchoMusic = gdEchoMusic;
            // The key is taken from the given music and shared as the resolved key; null clears
            // both.
            musicId = gdEchoMusic == null ? null : gdEchoMusic.getId();
            gdEchoMusic__resolvedKey = musicId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Override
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
    @Override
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
    @Override
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }


    @Override
    public void __setDaoSession(DaoSession daoSession) {
        // Only this subclass's session and DAO are set, so the operations here run against
        // GdPlayHistoryDao.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGdPlayHistoryDao() : null;
    }

    @Override
    public MVoiceDetails getVoice() {
        try {
            // On any failure this falls back to a lookup in VoiceDBHelper by musicId.
            gdEchoMusic = getGdEchoMusic();
        } catch (Exception ex) {
            Logs.e("dao", ex + "");
            if (musicId != null) {
                MVoiceDetails item = VoiceDBHelper.getInstance().getItem(musicId);
                // Unlike the parent, the looked-up item is not returned directly; it is converted
                // and cached, and the result comes from the cached music below. If the lookup
                // finds nothing, the earlier cached value is used.
                if (item != null) {
                    gdEchoMusic = item.getGreenDataFromData();
                }
            }
        }
        return null == gdEchoMusic ? null : gdEchoMusic.getVoiceDetails();
    }

    @Override
    public void setVoice(MVoiceDetails voice) {
        if (null != voice) {
            setGdEchoMusic(voice.getGreenDataFromData());
            // The id comes from getId rather than the public field, and musicId shares that same
            // instance, which can differ from the resolved key that setGdEchoMusic just stored.
            id = voice.getId();
            musicId = id;
        }
    }
}
