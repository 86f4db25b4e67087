package com.ixronix.im.data;

import java.io.Serializable;

/**
 * One IM frame: op code (see ImConfig), sequence number that matches a reply to its request, and
 * the body of type T. ImMessageFactory builds them and toJson drops the default values.
 */
public class EchoBaseImMessage<T extends ImBaseData> implements Serializable {
    private int op;
    private long seq;
    private T body;

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
