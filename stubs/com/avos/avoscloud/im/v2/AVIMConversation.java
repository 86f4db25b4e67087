// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), which no registry serves under a
// usable version; written from the app's calls.
// AVIMConversation: a conversation (chat room) of a client, known by its id.
package com.avos.avoscloud.im.v2;

public class AVIMConversation {
    private final AVIMClient mClient;
    private final String mConversationId;

    public AVIMConversation(AVIMClient client, String conversationId) {
        mClient = client;
        mConversationId = conversationId;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public AVIMClient getClient() {
        return mClient;
    }
}
