package com.ixronix.echo.gdmodel;

import com.ixronix.android.utils.JsonUtils;
import com.ixronix.echo.dao.DaoSession;
import com.ixronix.echo.dao.GdUserDao;
import com.ixronix.echo.dao.IMMessageDao;
import com.ixronix.im.data.ImChatContent;

import org.greenrobot.greendao.DaoException;

/**
 * A chat message as stored on the device. s_id is the sender, t_id the other user, sr_id the
 * group of a group message; m_time is in microseconds. type is the content type and msgData
 * the content as ImChatContent JSON; category tells private (10) and group (30) chats apart.
 * isSend is 1 for messages sent from this device.
 */
public class IMMessage extends GdModel {

    private String id;
    private String msgId;
    private Long seq;
    private Long m_time;
    private int op;
    private int category;
    private String sr_id;
    private String s_id;
    private String t_id;
    private String conversationId;
    private int status;
    private int isSend;
    private int unread;
    private int type;
    private String msgData;

    private GdUser sender;

    private transient String sender__resolvedKey;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient IMMessageDao myDao;

    public IMMessage() {
    }

    public IMMessage(String id, String msgId, Long seq, Long m_time, int op, int category, String sr_id, String s_id, String t_id, String conversationId, int status, int isSend, int unread, int type, String msgData) {
        this.id = id;
        this.msgId = msgId;
        this.seq = seq;
        this.m_time = m_time;
        this.op = op;
        this.category = category;
        this.sr_id = sr_id;
        this.s_id = s_id;
        this.t_id = t_id;
        this.conversationId = conversationId;
        this.status = status;
        this.isSend = isSend;
        this.unread = unread;
        this.type = type;
        this.msgData = msgData;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getSeq() {
        return seq;
    }

    public void setSeq(Long seq) {
        this.seq = seq;
    }

    public Long getM_time() {
        return m_time;
    }

    public void setM_time(Long m_time) {
        this.m_time = m_time;
    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getSr_id() {
        return sr_id;
    }

    public void setSr_id(String sr_id) {
        this.sr_id = sr_id;
    }

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsSend() {
        return isSend;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsgData() {
        return msgData;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }

    /** To-one relationship, resolved on first access. */
    public GdUser getSender() {
        String __key = this.s_id;
        if (sender__resolvedKey == null || sender__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GdUserDao targetDao = daoSession.getGdUserDao();
            GdUser senderNew = targetDao.load(__key);
            synchronized (this) {
                sender = senderNew;
                sender__resolvedKey = __key;
            }
        }
        return sender;
    }

    public void setSender(GdUser sender) {
        synchronized (this) {
            this.sender = sender;
            s_id = sender == null ? null : sender.getId();
            sender__resolvedKey = s_id;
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
        myDao = daoSession != null ? daoSession.getIMMessageDao() : null;
    }

    /**
     * The content of msgData, read fresh on every call.
     */
    public ImChatContent getImChatContent() {
        return JsonUtils.objectFromJson(msgData, ImChatContent.class);
    }
}
