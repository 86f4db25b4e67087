/*
 * Subclass of MessageHandler that adds no behaviour of its own: both the constructor and onMessage
 * pass straight through to the superclass.
 */
package com.ixronix.echo.push.leancloud;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;

public class MessageHandler1 extends MessageHandler {
	public MessageHandler1(Context ctx) {
		super(ctx);
	}
	@Override
	public void onMessage(AVIMMessage message, AVIMConversation conversation,
			AVIMClient client) {
		super.onMessage(message, conversation, client);
	}
	
}
