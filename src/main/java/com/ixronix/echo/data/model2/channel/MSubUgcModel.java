/*
 * Holds a named group of MVoiceDetails works with an icon URL string, a has_more integer and a
 * ugcType integer, each behind a plain getter and setter.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.List;

/**
 * 频道页面 下面的 智能播单，最新作品...
 */
public class MSubUgcModel extends BaseModel {

    /**
     * Stored as an int here, whereas MMoreUgcWork keeps its has_more as a String, so code that
     * reads one cannot read the other unchanged.
     */
    private int has_more;
    private String name;
    private String ico_url;
    private int ugcType;

    private List<MVoiceDetails> works;

    public int getUgcType() {
        return ugcType;
    }

    public void setUgcType(int ugcType) {
        this.ugcType = ugcType;
    }

    public int getHas_more() {
        return has_more;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIco_url() {
        return ico_url;
    }

    public void setIco_url(String ico_url) {
        this.ico_url = ico_url;
    }

    public List<MVoiceDetails> getWorks() {
        return works;
    }

    public void setWorks(List<MVoiceDetails> works) {
        this.works = works;
    }
}
