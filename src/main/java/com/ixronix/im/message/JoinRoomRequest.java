/*
 * Join-room request whose message ImMessageFactory.joinRoomMessage builds from roomId; callers
 * pick the type code through obtain2 and set the room with the chainable setRoomId.
 */
package com.ixronix.im.message;

import com.ixronix.im.data.EchoBaseImMessage;
import com.ixronix.im.data.ImJoinRoom;
import com.ixronix.im.data.ImMessageFactory;

public class JoinRoomRequest extends ImRequest<JoinRoomRequest, ImJoinRoom> {
	protected JoinRoomRequest(int type) {
		super(type);
	}

    public static JoinRoomRequest obtain2(int opRoomJoin) {
        return obtain(opRoomJoin);
    }

    @Override
    protected void prepare() {

	}

	@Override
	protected EchoBaseImMessage buildMessage() {
		// roomId is read at the first getMessage, so set it before then; later changes take effect
		// only after clear.
		return ImMessageFactory.joinRoomMessage(roomId);
	}


	public JoinRoomRequest setRoomId(int roomId) {
		this.roomId = roomId;
		return this;
	}

	private int roomId;

	public int getRoomId() {
		return roomId;
	}


}
