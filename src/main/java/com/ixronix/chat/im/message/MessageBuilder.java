/*
 * Chained with-methods store each message field and return the same builder, and build hands the
 * stored values to the IMMessage constructor in a fixed positional order. timestamp and userId are
 * Long objects, so when never set they pass null, while int fields such as status, direction and
 * sendStatus pass 0. Several arguments share the String type, including sessionName, toUserId and
 * msgId, so a reordering on either side still compiles but swaps values. Each build call makes a
 * new IMMessage from the current state, and MessageFactory creates a fresh builder for every
 * message.
 */
package com.ixronix.chat.im.message;

import com.ixronix.echo.gdmodel.GdUser;
import com.ixronix.echo.gdmodel.IMMessage;

public class MessageBuilder {

    private String localId;
    private String conversationId;
    private Long timestamp;
    private Long userId;
    private int category;
    private int type;
    private String content;
    private String sessionName;
    private GdUser user;
    private String toUserId;
    private String msgId;
    private int status;
    private int direction;
    private int unread;
    private int sendStatus;
    private String msgData;

    public MessageBuilder withLocalId(String localId) {
        this.localId = localId;
        return this;
    }

    public MessageBuilder withConversationId(String conversationId) {
        this.conversationId = conversationId;
        return this;
    }

    public MessageBuilder withTimestamp(Long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public MessageBuilder withUserId(Long userId) {
        this.userId = userId;
        return this;
    }

    public MessageBuilder withCategory(int category) {
        this.category = category;
        return this;
    }

    public MessageBuilder withType(int type) {
        this.type = type;
        return this;
    }

    public MessageBuilder withContent(String content) {
        this.content = content;
        return this;
    }

    public MessageBuilder withSessionName(String sessionName) {
        this.sessionName = sessionName;
        return this;
    }

    public MessageBuilder withUser(GdUser user) {
        this.user = user;
        return this;
    }

    public MessageBuilder withToUserId(String toUserId) {
        this.toUserId = toUserId;
        return this;
    }

    public MessageBuilder withMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    public MessageBuilder withStatus(int status) {
        this.status = status;
        return this;
    }

    public MessageBuilder withDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public MessageBuilder withUnread(int unread) {
        this.unread = unread;
        return this;
    }

    public MessageBuilder withSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
        return this;
    }

    public MessageBuilder withMsgData(String msgData) {
        this.msgData = msgData;
        return this;
    }

    public IMMessage build()
    {
        return new IMMessage(localId,conversationId,timestamp,userId,category,type,content,sessionName,toUserId,msgId,status,direction,unread,sendStatus,msgData);
    }
}
