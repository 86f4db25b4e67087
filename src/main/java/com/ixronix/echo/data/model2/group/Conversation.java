/*
 * Holds one conversation's state as plain fields with getters and setters: an id, numeric source,
 * category and type codes, a linked group and user, the last message, and an unread count. Each
 * setter only stores its argument and never updates another field. So sr_id and group, u_id and
 * user, and lastMsgId and lastMessage are kept in step only by whoever fills the object.
 */
package com.ixronix.echo.data.model2.group;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.gdmodel.IMMessage;

public class Conversation extends BaseModel {
    private String conversationId;
    private int m_source;
    private int category;
    private String sr_id;
    private GroupInfo group;
    private String u_id;
    private MAccount user;
    /**
     * lastMsgId and lastMessage are stored separately; setting one leaves the other unchanged, so
     * both must be set together when the last message changes.
     */
    private String lastMsgId;
    private IMMessage lastMessage;
    private int type;
    /**
     * No range check; any int, including a negative value, is stored as given and returned as is.
     */
    private int unreadCount;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getM_source() {
        return m_source;
    }

    public void setM_source(int m_source) {
        this.m_source = m_source;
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

    public GroupInfo getGroup() {
        return group;
    }

    public void setGroup(GroupInfo group) {
        this.group = group;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public MAccount getUser() {
        return user;
    }

    public void setUser(MAccount user) {
        this.user = user;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public IMMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(IMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
