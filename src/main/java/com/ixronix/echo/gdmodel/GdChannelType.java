package com.ixronix.echo.gdmodel;

import com.ixronix.echo.dao.DaoSession;
import com.ixronix.echo.dao.GdChannelTypeDao;
import com.ixronix.echo.ui.comm.holder.HorizontalTypeHolder;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A channel category. fid is the parent category ("0" for the top level); children come with
 * the server tree or, for stored rows, from the rows whose fid is this id. iconId and
 * selected are view state only.
 */
public class GdChannelType extends GdModel implements HorizontalTypeHolder.IHorizentalType {

    private String id;
    private String name;
    private String fid;
    private String ico_url;

    private List<GdChannelType> children;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GdChannelTypeDao myDao;

    private transient int iconId;

    private transient boolean selected;

    public GdChannelType() {
    }

    public GdChannelType(String id, String name, String fid, String ico_url) {
        this.id = id;
        this.name = name;
        this.fid = fid;
        this.ico_url = ico_url;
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

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getIco_url() {
        return ico_url;
    }

    /** The name shown for this category in a row of categories. */
    @Override
    public String getText() {
        return name;
    }

    /** The category's icon. */
    @Override
    public String getUrl() {
        return ico_url;
    }

    public void setIco_url(String ico_url) {
        this.ico_url = ico_url;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<GdChannelType> getChildren() {
        if (children == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GdChannelTypeDao targetDao = daoSession.getGdChannelTypeDao();
            List<GdChannelType> childrenNew = targetDao._queryGdChannelType_Children(id);
            synchronized (this) {
                if (children == null) {
                    children = childrenNew;
                }
            }
        }
        return children;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildren() {
        children = null;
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
        myDao = daoSession != null ? daoSession.getGdChannelTypeDao() : null;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
