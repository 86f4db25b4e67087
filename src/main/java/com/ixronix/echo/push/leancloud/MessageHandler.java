package com.ixronix.echo.push.leancloud;

import android.content.Context;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.data.model2.leancloud.LeanData;

/**
 * Receives the LeanCloud real-time messages of the conversations the app is in (TV rooms, system
 * notices). A message's content is a LeanData JSON; it is handed to EchoMessageSender.dispatchPush,
 * which shows, queues or posts it by its type.
 */
public class MessageHandler extends AVIMMessageHandler {

    private static final String TAG = "MessageHandler";

    protected final Context context;

    public MessageHandler(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        if (message == null || TextUtils.isEmpty(message.getContent())) {
            return;
        }
        LeanData data = JsonUtils.objectFromJson(message.getContent(), LeanData.class);
        if (data == null) {
            Logs.d(TAG, "unreadable message " + message.getContent());
            return;
        }
        EchoMessageSender.dispatchPush(data);
    }
}
