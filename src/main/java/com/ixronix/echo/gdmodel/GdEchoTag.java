package com.ixronix.echo.gdmodel;

import com.ixronix.echo.dao.DaoSession;
import com.ixronix.echo.dao.GdEchoTagDao;

import org.greenrobot.greendao.DaoException;

/**
 * A sound tag (label) of the tag library; mCategory says which list it was put in,
 * width is the measured width of its view while tags are laid out in lines.
 */
public class GdEchoTag extends GdModel implements Cloneable {

    private String id;
    private String name;
    private String uid;
    private Integer isMyTag;
    private Integer count;
    private Boolean selected;
    private Integer type;
    private Integer mCategory;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GdEchoTagDao myDao;

    private transient int width;

    public GdEchoTag() {
    }

    public GdEchoTag(String id, String name, String uid, Integer isMyTag, Integer count, Boolean selected, Integer type, Integer mCategory) {
        this.id = id;
        this.name = name;
        this.uid = uid;
        this.isMyTag = isMyTag;
        this.count = count;
        this.selected = selected;
        this.type = type;
        this.mCategory = mCategory;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getIsMyTag() {
        return isMyTag;
    }

    public void setIsMyTag(Integer isMyTag) {
        this.isMyTag = isMyTag;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getMCategory() {
        return mCategory;
    }

    public void setMCategory(Integer mCategory) {
        this.mCategory = mCategory;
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
        myDao = daoSession != null ? daoSession.getGdEchoTagDao() : null;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Two tags are the same tag when their ids match; tags without an id compare by name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GdEchoTag)) {
            return false;
        }
        GdEchoTag other = (GdEchoTag) o;
        if (id != null || other.id != null) {
            return id != null && id.equals(other.id);
        }
        return name != null && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : (name != null ? name.hashCode() : 0);
    }
}
