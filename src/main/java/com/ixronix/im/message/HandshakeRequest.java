/*
 * Pool type 10 request whose message is the factory heartbeat; create returns a raw ImRequest, so
 * callers must cast to reach subtype methods.
 */
package com.ixronix.im.message;

import com.ixronix.im.data.EchoBaseImMessage;
import com.ixronix.im.data.ImChat;
import com.ixronix.im.data.ImMessageFactory;

public class HandshakeRequest extends ImRequest<HandshakeRequest, ImChat> {
	protected HandshakeRequest(int type) {
		super(type);
	}

	@Override
	protected void prepare() {

	}

	@Override
	protected EchoBaseImMessage buildMessage() {
		return ImMessageFactory.getHeartbeat();
	}

	public static ImRequest create() {
		return obtain(10);
	}

}
