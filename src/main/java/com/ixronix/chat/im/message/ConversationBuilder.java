/*
 * Collects conversation fields through chained with-methods, each storing one value and returning
 * this builder, and turns them into an IMConversation in build. Fields that are never set stay
 * null or zero. build can be called repeatedly and makes a new IMConversation each time from the
 * current values, so one builder can serve as a template. The constructor arguments are positional
 * (conversationId, title, type, category, icon, subtitle, description, unread, count), so
 * reordering either side silently swaps values whenever the types match.
 */
package com.ixronix.chat.im.message;

import com.ixronix.echo.gdmodel.GdUser;
import com.ixronix.echo.gdmodel.IMConversation;
import com.ixronix.echo.gdmodel.IMGroup;
import com.ixronix.echo.gdmodel.IMMessage;

public class ConversationBuilder {

    private String conversationId;
    private String title;
    private int type;
    private int category;
    private String icon;
    private IMGroup group;
    private String subtitle;
    private GdUser user;
    private String description;
    private IMMessage lastMessage;
    private int unread;

    private int count;

    public ConversationBuilder withConversationId(String conversationId) {
        this.conversationId = conversationId;
        return this;
    }

    public ConversationBuilder withTitle(String title) {
        this.title = title;
        return this;
    }

    public ConversationBuilder withType(int type) {
        this.type = type;
        return this;
    }

    public ConversationBuilder withCategory(int category) {
        this.category = category;
        return this;
    }

    public ConversationBuilder withIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public ConversationBuilder withGroup(IMGroup group) {
        this.group = group;
        return this;
    }

    public ConversationBuilder withSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public ConversationBuilder withUser(GdUser user) {
        this.user = user;
        return this;
    }

    public ConversationBuilder withDescription(String description) {
        this.description = description;
        return this;
    }

    public ConversationBuilder withLastMessage(IMMessage lastMessage) {
        this.lastMessage = lastMessage;
        return this;
    }

    public ConversationBuilder withUnread(int unread) {
        this.unread = unread;
        return this;
    }

    public ConversationBuilder withCount(int count) {
        this.count = count;
        return this;
    }

    public IMConversation build()
    {
        return new IMConversation(conversationId,title,type,category,icon,subtitle,description,unread,count);
    }
}
