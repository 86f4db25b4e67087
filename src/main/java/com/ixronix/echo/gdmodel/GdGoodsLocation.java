package com.ixronix.echo.gdmodel;

import com.ixronix.echo.data.TreeNode;
import com.ixronix.echo.dao.DaoSession;
import com.ixronix.echo.dao.GdGoodsLocationDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A province or city of the goods address picker; children are the rows whose parentValue
 * is this row's value.
 */
public class GdGoodsLocation extends GdModel implements TreeNode<GdGoodsLocation> {

    private String id;
    private String pinYin;
    private String name;
    private String value;
    private String dial_code;
    private String parentValue;

    private List<GdGoodsLocation> child;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GdGoodsLocationDao myDao;

    public GdGoodsLocation() {
    }

    public GdGoodsLocation(String id, String pinYin, String name, String value, String dial_code, String parentValue) {
        this.id = id;
        this.pinYin = pinYin;
        this.name = name;
        this.value = value;
        this.dial_code = dial_code;
        this.parentValue = parentValue;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDial_code() {
        return dial_code;
    }

    public void setDial_code(String dial_code) {
        this.dial_code = dial_code;
    }

    public String getParentValue() {
        return parentValue;
    }

    public void setParentValue(String parentValue) {
        this.parentValue = parentValue;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<GdGoodsLocation> getChild() {
        if (child == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GdGoodsLocationDao targetDao = daoSession.getGdGoodsLocationDao();
            List<GdGoodsLocation> childNew = targetDao._queryGdGoodsLocation_Child(value);
            synchronized (this) {
                if (child == null) {
                    child = childNew;
                }
            }
        }
        return child;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    /**
     * Sets the children directly, as built from a list rather than loaded through the session.
     */
    public void setChild(List<GdGoodsLocation> child) {
        this.child = child;
    }

    public synchronized void resetChild() {
        child = null;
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
        myDao = daoSession != null ? daoSession.getGdGoodsLocationDao() : null;
    }
}
