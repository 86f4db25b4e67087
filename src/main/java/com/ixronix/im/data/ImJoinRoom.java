package com.ixronix.im.data;

import java.util.ArrayList;

/**
 * Body of the join (op 70) and leave (op 80) room messages: the ids of the rooms.
 */
public class ImJoinRoom extends ImBaseData {
    private ArrayList<Integer> rooms;

    public ArrayList<Integer> getRooms() {
        return rooms;
    }

    public void setRooms(ArrayList<Integer> rooms) {
        this.rooms = rooms;
    }
}
