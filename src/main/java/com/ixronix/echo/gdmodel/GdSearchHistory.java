package com.ixronix.echo.gdmodel;

import com.ixronix.echo.dao.DaoSession;
import com.ixronix.echo.dao.GdSearchHistoryDao;

import org.greenrobot.greendao.DaoException;

/**
 * A search keyword (the id) and when it was last searched (ms).
 */
public class GdSearchHistory extends GdModel {

    private String id;
    private Long time;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GdSearchHistoryDao myDao;

    public GdSearchHistory() {
    }

    public GdSearchHistory(String id, Long time) {
        this.id = id;
        this.time = time;
    }

    /**
     * The keyword searched now.
     */
    public GdSearchHistory(String id) {
        this(id, System.currentTimeMillis());
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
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
        myDao = daoSession != null ? daoSession.getGdSearchHistoryDao() : null;
    }
}
