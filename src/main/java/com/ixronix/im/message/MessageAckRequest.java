/*
 * Acknowledges received chat messages by collecting their ids and sending them together in one
 * message built by ImMessageFactory.ackMessage.
 */
package com.ixronix.im.message;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.im.data.EchoBaseImMessage;
import com.ixronix.im.data.ImChat;
import com.ixronix.im.data.ImMessageFactory;

import java.util.ArrayList;

public class MessageAckRequest extends ImRequest<MessageAckRequest, ImChat> {

	/**
	 * clear does not touch this list; only recycle empties it.
	 */
	ArrayList<Long> messageIds = new ArrayList<>();

	protected MessageAckRequest(int type) {
		super(type);
	}

	public static MessageAckRequest create() {
		return obtain(61);
	}

	@Override
	protected void prepare() {

	}

	@Override
	protected EchoBaseImMessage buildMessage() {
		return ImMessageFactory.ackMessage(messageIds);
	}

	public void addMessageId(Long m_id) {
		messageIds.add(m_id);
	}

	@Override
	public void recycle() {
		super.recycle();
		messageIds.clear();
	}

	/**
	 * Only non-null entries with op 60 and a body contribute their m_id. The request is sent only
	 * when the list is non-empty, counting any ids already held, and this is returned either way.
	 */
	public ImRequest handleMessages(ArrayList<EchoBaseImMessage<ImChat>> chatList) {
		for (EchoBaseImMessage<ImChat> chat : chatList) {
			if (chat != null) {
				if (chat.getOp() == 60 && chat.getBody() != null) {
					addMessageId(chat.getBody().getM_id());
				}
			}
		}
		if (CollectionUtils.isNotEmpty(messageIds)){
			prepare();
			send();
		}
		return this;
	}
}
