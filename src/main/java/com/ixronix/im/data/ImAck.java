/*
 * Carries the list of long values acknowledged by an ack message; ImMessageFactory.ackMessage
 * fills it and sends it under op 61.
 */
package com.ixronix.im.data;

import java.util.ArrayList;

public class ImAck extends ImBaseData {
       public ArrayList<Long> acks;

    public ArrayList<Long> getAck() {
        return acks;
    }

    public void setAck(ArrayList<Long> acks) {
        this.acks = acks;
    }
}
