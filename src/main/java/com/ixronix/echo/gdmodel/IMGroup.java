/*
 * Holds one chat group as a greenDAO entity row, with a getter and setter for each column and a
 * lazily loaded owner. getUser loads the GdUser whose id is created_user_id through the session's
 * GdUserDao, and caches it with the key it was loaded for; setUser sets the cached user and
 * created_user_id together. delete, refresh and update forward to the IMGroupDao that
 * __setDaoSession stores, so these three methods and getUser throw DaoException until a session
 * has been attached.
 */
package com.ixronix.echo.gdmodel;

import com.ixronix.echo.dao.DaoSession;
import com.ixronix.echo.dao.GdUserDao;
import com.ixronix.echo.dao.IMGroupDao;

import org.greenrobot.greendao.DaoException;

/**
 * Stored copy of a chat group (GroupInfo); user is its owner, tags the tag list as JSON.
 */
public class IMGroup extends GdModel {

    private String id;
    private String avatar;
    private String name;
    private int doNotDisturb;
    /**
     * Foreign key for the owner: getUser loads the GdUser with this id, and setUser overwrites it
     * with the id of the user it is given, or with null.
     */
    private String created_user_id;
    private String intro;
    private int member_count;
    private long created_at;
    private float daily_income;
    private float total_income;
    private int has_joined;
    private int pay_status;
    private String join_fee;
    private String renew_fee;
    private String pic;
    private int status;
    private String tags;
    private int new_member_count;
    private String group_title;
    private String group_title_color;
    private String new_red_packet;
    private String red_packet_income;

    /**
     * Cached owner: holds whatever getUser last loaded or setUser last stored, and is reused only
     * while user__resolvedKey still matches created_user_id.
     */
    private GdUser user;

    /**
     * The created_user_id value that the cached user belongs to; null means nothing is cached yet,
     * so getUser must load. It is transient, so Java serialization leaves it out, and a
     * deserialized copy (which also has no session) must be attached again before getUser can
     * reload its owner.
     */
    private transient String user__resolvedKey;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient IMGroupDao myDao;

    /**
     * Leaves every field at its default with no session attached, so the active operations throw
     * until __setDaoSession is called.
     */
    public IMGroup() {
    }

    /**
     * Fills every column in declaration order; the owner is not loaded here, so the first getUser
     * call loads it once a session is attached.
     */
    public IMGroup(String id, String avatar, String name, int doNotDisturb, String created_user_id, String intro, int member_count, long created_at, float daily_income, float total_income, int has_joined, int pay_status, String join_fee, String renew_fee, String pic, int status, String tags, int new_member_count, String group_title, String group_title_color, String new_red_packet, String red_packet_income) {
        this.id = id;
        this.avatar = avatar;
        this.name = name;
        this.doNotDisturb = doNotDisturb;
        this.created_user_id = created_user_id;
        this.intro = intro;
        this.member_count = member_count;
        this.created_at = created_at;
        this.daily_income = daily_income;
        this.total_income = total_income;
        this.has_joined = has_joined;
        this.pay_status = pay_status;
        this.join_fee = join_fee;
        this.renew_fee = renew_fee;
        this.pic = pic;
        this.status = status;
        this.tags = tags;
        this.new_member_count = new_member_count;
        this.group_title = group_title;
        this.group_title_color = group_title_color;
        this.new_red_packet = new_red_packet;
        this.red_packet_income = red_packet_income;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDoNotDisturb() {
        return doNotDisturb;
    }

    public void setDoNotDisturb(int doNotDisturb) {
        this.doNotDisturb = doNotDisturb;
    }

    public String getCreated_user_id() {
        return created_user_id;
    }

    /**
     * Changing the id here does not clear user; the next getUser sees a key that differs from
     * user__resolvedKey and loads the new owner. For example, with "a" resolved, after setting "b"
     * getUser loads "b".
     */
    public void setCreated_user_id(String created_user_id) {
        this.created_user_id = created_user_id;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public float getDaily_income() {
        return daily_income;
    }

    public void setDaily_income(float daily_income) {
        this.daily_income = daily_income;
    }

    public float getTotal_income() {
        return total_income;
    }

    public void setTotal_income(float total_income) {
        this.total_income = total_income;
    }

    public int getHas_joined() {
        return has_joined;
    }

    public void setHas_joined(int has_joined) {
        this.has_joined = has_joined;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public String getJoin_fee() {
        return join_fee;
    }

    public void setJoin_fee(String join_fee) {
        this.join_fee = join_fee;
    }

    public String getRenew_fee() {
        return renew_fee;
    }

    public void setRenew_fee(String renew_fee) {
        this.renew_fee = renew_fee;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getNew_member_count() {
        return new_member_count;
    }

    public void setNew_member_count(int new_member_count) {
        this.new_member_count = new_member_count;
    }

    public String getGroup_title() {
        return group_title;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public String getGroup_title_color() {
        return group_title_color;
    }

    public void setGroup_title_color(String group_title_color) {
        this.group_title_color = group_title_color;
    }

    public String getNew_red_packet() {
        return new_red_packet;
    }

    public void setNew_red_packet(String new_red_packet) {
        this.new_red_packet = new_red_packet;
    }

    public String getRed_packet_income() {
        return red_packet_income;
    }

    public void setRed_packet_income(String red_packet_income) {
        this.red_packet_income = red_packet_income;
    }

    /** To-one relationship, resolved on first access. */
    public GdUser getUser() {
        // The owner key is read once, so the check, the load and the cached key all use the same
        // value even if created_user_id changes meanwhile.
        String __key = this.created_user_id;
        // Loads when nothing has been resolved yet, or when the key is not the same String object
        // that was last resolved; after setUser(null) both are null, so each getUser call loads
        // again.
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            // Copied to a local so that a concurrent __setDaoSession(null) cannot null it between
            // the check and getGdUserDao.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GdUserDao targetDao = daoSession.getGdUserDao();
            // The load runs outside the lock and only the assignment of user and its key is
            // synchronized, so two threads may both load, but user and its key are always stored
            // as a pair.
            GdUser userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(GdUser user) {
        synchronized (this) {
            this.user = user;
            // A null user clears the foreign key as well; otherwise created_user_id takes the
            // user's id, and the key is marked as resolved, so getUser returns this object without
            // a database load.
            created_user_id = user == null ? null : user.getId();
            user__resolvedKey = created_user_id;
        }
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
        // Both fields come from the one session, and a null session detaches the entity, so
        // getUser, delete, refresh and update throw again.
        myDao = daoSession != null ? daoSession.getIMGroupDao() : null;
    }
}
