package com.ixronix.echo.gdmodel;

import com.ixronix.echo.dao.DaoSession;
import com.ixronix.echo.dao.GdUserDao;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.utils.GdUserConverter;

import org.greenrobot.greendao.DaoException;

/**
 * Stored copy of a user (MAccount) that messages, conversations, groups and sounds point at.
 */
public class GdUser extends GdModel {

    private String id;
    private String name;
    private String avatar;
    private String info;
    private Integer doNotDisturb;
    private String famous_icon;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GdUserDao myDao;

    public GdUser() {
    }

    public GdUser(String id, String name, String avatar, String info, Integer doNotDisturb, String famous_icon) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.info = info;
        this.doNotDisturb = doNotDisturb;
        this.famous_icon = famous_icon;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Integer getDoNotDisturb() {
        return doNotDisturb;
    }

    public void setDoNotDisturb(Integer doNotDisturb) {
        this.doNotDisturb = doNotDisturb;
    }

    public String getFamous_icon() {
        return famous_icon;
    }

    public void setFamous_icon(String famous_icon) {
        this.famous_icon = famous_icon;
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
        myDao = daoSession != null ? daoSession.getGdUserDao() : null;
    }

    /**
     * The account this row stores.
     */
    public MAccount getUser() {
        MAccount account = GdUserConverter.toAccount(this);
        account.setFamous_icon(famous_icon);
        if (doNotDisturb != null) {
            account.setNo_disturb(doNotDisturb);
        }
        return account;
    }
}
