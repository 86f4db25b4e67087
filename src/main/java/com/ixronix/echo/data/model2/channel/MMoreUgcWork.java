/*
 * Carries a list of MVoiceDetails works with a type string and two more strings, last_cursor and
 * has_more, all behind plain getters and setters. RespChannelUgcMoreWorks uses it as its payload.
 * Nothing here parses or checks any field, so callers must interpret the text of has_more and
 * last_cursor themselves.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.List;

public class MMoreUgcWork extends BaseModel {

    private String type;
    private String last_cursor;
    private String has_more;
    private List<MVoiceDetails> works;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLast_cursor() {
        return last_cursor;
    }

    public void setLast_cursor(String last_cursor) {
        this.last_cursor = last_cursor;
    }

    public String getHas_more() {
        return has_more;
    }

    public void setHas_more(String has_more) {
        this.has_more = has_more;
    }

    public List<MVoiceDetails> getWorks() {
        return works;
    }

    public void setWorks(List<MVoiceDetails> works) {
        this.works = works;
    }
}
