/*
 * Room-status request whose message comes from ImMessageFactory.leaveRoomMessage with roomId; the
 * caller chooses the type code through obtain3.
 */
package com.ixronix.im.message;

import com.ixronix.im.data.EchoBaseImMessage;
import com.ixronix.im.data.ImJoinRoom;
import com.ixronix.im.data.ImMessageFactory;

public class RoomStatusRequest extends ImRequest<RoomStatusRequest, ImJoinRoom> {
	protected RoomStatusRequest(int type) {
		super(type);
	}

    public static RoomStatusRequest obtain3(int opRoomStatus) {
        return obtain(opRoomStatus);
    }

    public RoomStatusRequest setRoomId(int roomId) {
		this.roomId = roomId;
		return this;
	}

	private int roomId;


	@Override
	protected void prepare() {

	}

	public int getRoomId() {
		return roomId;
	}

	@Override
	protected EchoBaseImMessage buildMessage() {
		// Built on the first getMessage, so the room id must be set before that.
		return ImMessageFactory.leaveRoomMessage(roomId);
	}

}
