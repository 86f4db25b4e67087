package com.ixronix.echo.gdmodel;

import com.ixronix.echo.dao.DaoSession;
import com.ixronix.echo.dao.GdVideoPlayRecordDao;

import org.greenrobot.greendao.DaoException;

/**
 * Where a video was left: id is the item id + "_" + its comment type, pos the position (ms).
 */
public class GdVideoPlayRecord extends GdModel {

    private String id;
    private Integer pos;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GdVideoPlayRecordDao myDao;

    public GdVideoPlayRecord() {
    }

    public GdVideoPlayRecord(String id, Integer pos) {
        this.id = id;
        this.pos = pos;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getPos() {
        return pos;
    }

    public void setPos(Integer pos) {
        this.pos = pos;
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
        myDao = daoSession != null ? daoSession.getGdVideoPlayRecordDao() : null;
    }
}
