/*
 * A stored conversation row that points to another user, a group and its newest message by id, and
 * turns each id into the stored object on demand. Each relation getter loads its target through
 * the DaoSession given by __setDaoSession and caches it with the key it was loaded for. The
 * relation setters write the object, its id field and that key together. The relation getters,
 * delete, refresh and update all need an attached session, or they throw DaoException.
 */
package com.ixronix.echo.gdmodel;

import com.ixronix.echo.dao.DaoSession;
import com.ixronix.echo.dao.GdUserDao;
import com.ixronix.echo.dao.IMConversationDao;
import com.ixronix.echo.dao.IMGroupDao;
import com.ixronix.echo.dao.IMMessageDao;

import org.greenrobot.greendao.DaoException;

/**
 * A chat in the conversation list: u_id is the other user of a private chat, sr_id the group of
 * a group chat, lastMsgId the id of the newest message.
 */
public class IMConversation extends GdModel {

    private String id;
    private String conversationId;
    /**
     * Foreign key for getUser; setUser overwrites it with the user's id, or with null for a null
     * user.
     */
    private String u_id;
    /**
     * Foreign key for getGroup, kept in step with setGroup in the same way.
     */
    private String sr_id;
    private int category;
    private int unreadCount;
    /**
     * Foreign key for getLastMessage; setLastMessage replaces it with the message's id.
     */
    private String lastMsgId;

    private GdUser user;

    /**
     * The u_id value that user was last loaded or set for; transient, so it starts null on every
     * new instance and forces the first lookup.
     */
    private transient String user__resolvedKey;

    private IMGroup group;

    private transient String group__resolvedKey;

    private IMMessage lastMessage;

    private transient String lastMessage__resolvedKey;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient IMConversationDao myDao;

    public IMConversation() {
    }

    /**
     * Takes every stored column; the three relation objects stay unloaded until their getters run.
     */
    public IMConversation(String id, String conversationId, String u_id, String sr_id, int category, int unreadCount, String lastMsgId) {
        this.id = id;
        this.conversationId = conversationId;
        this.u_id = u_id;
        this.sr_id = sr_id;
        this.category = category;
        this.unreadCount = unreadCount;
        this.lastMsgId = lastMsgId;
    }

    /**
     * Form of ConversationBuilder. Title, icon, subtitle, description and count are not stored:
     * the list shows them from the user, group and last message.
     */
    public IMConversation(String conversationId, String title, int type, int category, String icon,
                          String subtitle, String description, int unread, int count) {
        // Id and conversationId are the same value here, while u_id, sr_id and lastMsgId stay null
        // until set, so the relation getters look up a null key.
        this.id = conversationId;
        this.conversationId = conversationId;
        this.category = category;
        this.unreadCount = unread;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getSr_id() {
        return sr_id;
    }

    public void setSr_id(String sr_id) {
        this.sr_id = sr_id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    /** To-one relationship, resolved on first access. */
    public GdUser getUser() {
        String __key = this.u_id;
        // Reloads when nothing is cached or when u_id is not the same String object that was
        // cached, so setU_id with a new string makes the next call query again.
        if (user__resolvedKey == null || user__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            // Only a stale cache needs the session, so an object given through setUser with a
            // non-null id is returned even when detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GdUserDao targetDao = daoSession.getGdUserDao();
            // The query runs outside the lock; only the store of the result and its key is
            // synchronized, on the same monitor the setter uses.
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
            // Deriving the id from the object keeps the row's foreign key matching the attached
            // user when the row is later saved.
            u_id = user == null ? null : user.getId();
            // Setting the key to the new id marks the cache as fresh, so the next getUser returns
            // this object without a database query.
            user__resolvedKey = u_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public IMGroup getGroup() {
        String __key = this.sr_id;
        if (group__resolvedKey == null || group__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            IMGroupDao targetDao = daoSession.getIMGroupDao();
            IMGroup groupNew = targetDao.load(__key);
            synchronized (this) {
                group = groupNew;
                group__resolvedKey = __key;
            }
        }
        return group;
    }

    public void setGroup(IMGroup group) {
        synchronized (this) {
            this.group = group;
            sr_id = group == null ? null : group.getId();
            group__resolvedKey = sr_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public IMMessage getLastMessage() {
        String __key = this.lastMsgId;
        // Same freshness test as getUser, applied to lastMsgId: changing the id through
        // setLastMsgId makes the next call reload the message.
        if (lastMessage__resolvedKey == null || lastMessage__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            IMMessageDao targetDao = daoSession.getIMMessageDao();
            IMMessage lastMessageNew = targetDao.load(__key);
            synchronized (this) {
                lastMessage = lastMessageNew;
                lastMessage__resolvedKey = __key;
            }
        }
        return lastMessage;
    }

    public void setLastMessage(IMMessage lastMessage) {
        synchronized (this) {
            this.lastMessage = lastMessage;
            // A null message clears lastMsgId and the key, so the next getLastMessage goes to the
            // database again.
            lastMsgId = lastMessage == null ? null : lastMessage.getId();
            lastMessage__resolvedKey = lastMsgId;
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
        // Detaching with null also clears myDao, after which delete, refresh and update throw.
        myDao = daoSession != null ? daoSession.getIMConversationDao() : null;
    }
}
