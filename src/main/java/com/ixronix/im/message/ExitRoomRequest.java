/*
 * Exit-room request of pool type 96; its message comes from ImMessageFactory.roomsMessage and uses
 * none of this request's fields.
 */
package com.ixronix.im.message;

import com.ixronix.im.data.EchoBaseImMessage;
import com.ixronix.im.data.ImJoinRoom;
import com.ixronix.im.data.ImMessageFactory;

public class ExitRoomRequest extends ImRequest<ExitRoomRequest, ImJoinRoom> {
	protected ExitRoomRequest(int type) {
		super(type);
	}

	public static ExitRoomRequest create() {
		return obtain(96);
	}

	@Override
	protected void prepare() {
	}

	@Override
	protected EchoBaseImMessage buildMessage() {
		return ImMessageFactory.roomsMessage();
	}

}
