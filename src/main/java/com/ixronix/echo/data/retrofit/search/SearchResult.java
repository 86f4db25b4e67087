/*
 * One result container serves both single-category searches and mixed results. Single-category
 * searches fill the generic data list; mixed results fill the named per-category lists. keys and
 * suggest carry strings alongside them, and isEmpty decides emptiness across the lists.
 */
package com.ixronix.echo.data.retrofit.search;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.data.model2.ThirdPartMusic;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.tv.MTvMvMedia;
import com.ixronix.echo.data.model2.ugc.MCover;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

public class SearchResult<T> extends BaseModel {

    /**
     * Package-private, so classes in this package such as the kuyin conversion in ApiSearch assign
     * it directly. Its element type T comes from the RespSearch<T> of the endpoint that filled it.
     */
    ArrayList<T> data;

    public ArrayList<MVoiceDetails> sound;
    public ArrayList<MAccount> user;
    public ArrayList<MChannel> channel;
    public ArrayList<String> keys;
    public ArrayList<MCover> accompany;
    /**
     * cover holds MVoiceDetails, while accompany holds MCover, so the two lists are not
     * interchangeable even though the cover and accompany endpoints are related.
     */
    public ArrayList<MVoiceDetails> cover;
    public ArrayList<MTopic> topic;
    public ArrayList<MTvMvMedia> tv;
    public ArrayList<MBells> bell;
    public ArrayList<MMusicAlbum> album;
    public ArrayList<MEvent> event;
    /**
     * Unlike the other public lists, this one is named mThirdPartMusics and has no accessor, so it
     * is reached only through the field.
     */
    public ArrayList<ThirdPartMusic> mThirdPartMusics;
    public ArrayList<RespKuyinSearch.MKuyinMusic> ringback_music;

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(ArrayList<T> orig) {
        data = orig;
    }

    public ArrayList<String> getKeys() {
        return keys;
    }

    public void setKeys(ArrayList<String> keys) {
        this.keys = keys;
    }

    public ArrayList<MCover> getAccompany() {
        return accompany;
    }

    public void setAccompany(ArrayList<MCover> accompany) {
        this.accompany = accompany;
    }

    public ArrayList<MVoiceDetails> getCover() {
        return cover;
    }

    public void setCover(ArrayList<MVoiceDetails> cover) {
        this.cover = cover;
    }

    public ArrayList<MTopic> getTopic() {
        return topic;
    }

    public ArrayList<MEvent> getEvent() {
        return event;
    }

    public void setTopic(ArrayList<MTopic> topic) {
        this.topic = topic;
    }

    public void setEvent(ArrayList<MEvent> event) {
        this.event = event;
    }

    public void setSuggest(ArrayList<String> suggest) {
        this.suggest = suggest;
    }

    public ArrayList<String> getSuggest() {
        return suggest;
    }

    /**
     * Declared after its accessors; field order has no effect in Java.
     */
    public ArrayList<String> suggest;

    /**
     * Returns true only when CollectionUtils.isEmpty holds for data and for every category list
     * checked here. keys, suggest and album are not checked, so a result holding only those
     * entries still counts as empty.
     */
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(data) && CollectionUtils.isEmpty(sound)
                && CollectionUtils.isEmpty(user)
                && CollectionUtils.isEmpty(channel)
                && CollectionUtils.isEmpty(accompany)
                && CollectionUtils.isEmpty(cover)
                && CollectionUtils.isEmpty(topic)
                && CollectionUtils.isEmpty(tv)
                && CollectionUtils.isEmpty(bell)
                && CollectionUtils.isEmpty(event)
                && CollectionUtils.isEmpty(mThirdPartMusics)
                && CollectionUtils.isEmpty(ringback_music);

    }


}
