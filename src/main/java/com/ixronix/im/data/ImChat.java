/*
 * Body of a chat protocol message, wrapped in EchoBaseImMessage. ImMessageFactory.chatMessage
 * fills category, c_t, t_id, sr_id, m_time and the content. end and batch_messages have only
 * getters, and batch_messages holds further wrapped ImChat messages.
 */
package com.ixronix.im.data;

import java.util.ArrayList;

public class ImChat extends ImBaseData {
    private int category;
    private long t_id;
    private long s_id;
    private ImChatContent c;
    private long sr_id;
    private long m_time;
    private int c_t;
    private long m_id;
    private int end;
    private ArrayList<EchoBaseImMessage<ImChat>> batch_messages;

    public int getEnd() {
        return end;
    }

    public ArrayList<EchoBaseImMessage<ImChat>> getBatch_messages() {
        return batch_messages;
    }

    public int getCategory() {
        return category;
    }


    public void setCategory(int category) {
        this.category = category;
    }

    public long getM_time() {
        return m_time;
    }

    public void setM_time(long m_time) {
        this.m_time = m_time;
    }

    public long getT_id() {
        return t_id;
    }

    /**
     * Takes an int and widens it into the long field, so values outside the int range cannot be
     * set here; setS_id works the same way.
     */
    public void setT_id(int t_id) {
        this.t_id = t_id;
    }

    public long getS_id() {
        return s_id;
    }

    public void setS_id(int s_id) {
        this.s_id = s_id;
    }

    public int getC_t() {
        return c_t;
    }

    public void setC_t(int c_t) {
        this.c_t = c_t;
    }

    public Long getM_id() {
        return m_id;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setM_id(Long m_id) {
        this.m_id = m_id;
    }

    public ImChatContent getC() {
        return c;
    }

    public void setC(ImChatContent c) {
        this.c = c;
    }

    public long getSr_id() {
        return sr_id;
    }

    public void setSr_id(long sr_id) {
        this.sr_id = sr_id;
    }
}
