/*
 * A greenDAO entity that stores one download record: the owner uid, the url, the file name, type
 * and temporary path, the state, the downloaded and total sizes, the speed and a sort key. Its
 * musicId field links to a GdEchoMusic row that is loaded lazily and cached with the key used.
 * getId falls back to musicId, so a row saved without its own id can still be addressed by its
 * music. Loading the relation and the delete, refresh and update calls need a session attached
 * through __setDaoSession.
 */
package com.ixronix.echo.gdmodel;

import com.ixronix.echo.dao.DaoSession;
import com.ixronix.echo.dao.GdDownloadDao;
import com.ixronix.echo.dao.GdEchoMusicDao;

import org.greenrobot.greendao.DaoException;

public class GdDownload extends GdModel {

    private String id;

    private String fileTemp;

    private String fileName;

    /**
     * The numeric fields are boxed Integers, so each can be null, and reading one into an int
     * throws when it is null.
     */
    private Integer downLoadSpeed;

    private String url;

    private String uid;

    private Integer state;

    private String fileType;

    private Integer sortKey;

    /**
     * Byte counts held as Integer cannot go beyond Integer.MAX_VALUE.
     */
    private Integer fileDownLoadSize;

    private Integer fileTotalSize;

    /**
     * Foreign key of the music relation and the fallback value of getId.
     */
    private String musicId;

    private GdEchoMusic gdEchoMusic;

    /**
     * Compared by reference, so only the same String instance as musicId counts as already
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
    private transient GdDownloadDao myDao;

    /**
     * Only the key is stored; the music entity stays unloaded until getGdEchoMusic is called.
     */
    public GdDownload(String id, String fileTemp, String fileName, Integer downLoadSpeed, String url, String uid, Integer state, String fileType, Integer sortKey, Integer fileDownLoadSize, Integer fileTotalSize,
                      String musicId) {
        this.id = id;
        this.fileTemp = fileTemp;
        this.fileName = fileName;
        this.downLoadSpeed = downLoadSpeed;
        this.url = url;
        this.uid = uid;
        this.state = state;
        this.fileType = fileType;
        this.sortKey = sortKey;
        this.fileDownLoadSize = fileDownLoadSize;
        this.fileTotalSize = fileTotalSize;
        this.musicId = musicId;
    }

    public GdDownload() {
    }

    @Override
    public String getId() {
        // For example, id null and musicId "m1" returns "m1"; DownloadConverter takes the task id
        // from this value.
        if (null == id) {
            return musicId;
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileTemp() {
        return fileTemp;
    }

    public void setFileTemp(String fileTemp) {
        this.fileTemp = fileTemp;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Integer getDownLoadSpeed() {
        return downLoadSpeed;
    }

    public void setDownLoadSpeed(Integer downLoadSpeed) {
        this.downLoadSpeed = downLoadSpeed;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public Integer getSortKey() {
        return sortKey;
    }

    public void setSortKey(Integer sortKey) {
        this.sortKey = sortKey;
    }

    public Integer getFileDownLoadSize() {
        return fileDownLoadSize;
    }

    public void setFileDownLoadSize(Integer fileDownLoadSize) {
        this.fileDownLoadSize = fileDownLoadSize;
    }

    public Integer getFileTotalSize() {
        return fileTotalSize;
    }

    public void setFileTotalSize(Integer fileTotalSize) {
        this.fileTotalSize = fileTotalSize;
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
            // Without a session the relation cannot load, so the call throws even when musicId is
            // set.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GdEchoMusicDao targetDao = daoSession.getGdEchoMusicDao();
            GdEchoMusic gdEchoMusicNew = targetDao.load(__key);
            // The loaded entity and its key are stored together under the lock.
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
            // The key is taken from the given music; because the resolved key is then the same
            // instance, the next get returns the cached value without a session. Null clears both.
            musicId = gdEchoMusic == null ? null : gdEchoMusic.getId();
            gdEchoMusic__resolvedKey = musicId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // delete, refresh and update all go through myDao, which exists only after a non-null
        // session is attached.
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
        // A null session also clears myDao, which detaches the entity.
        myDao = daoSession != null ? daoSession.getGdDownloadDao() : null;
    }

}
