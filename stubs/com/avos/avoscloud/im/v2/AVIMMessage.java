// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), which no registry serves under a
// usable version; written from the app's calls.
// AVIMMessage: one message of a conversation, its content a string (JSON for typed messages).
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    private String mContent;
    private String mConversationId;
    private String mFrom;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }
}
