/*
 * Groups search results by kind into six lists (voice details, accounts, channels, topics, tv
 * media and key strings), each with a getter and setter. isEmpty reports whether four of these
 * lists hold nothing, treating null the same as an empty list.
 */
package com.ixronix.echo.data.modle2.search;

import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.tv.MTvMvMedia;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;
import java.util.Collection;

public class SearchResult extends BaseModel {
    private ArrayList<MVoiceDetails> data;
    private ArrayList<MAccount> user;
    private ArrayList<MChannel> channel;
    private ArrayList<MTopic> topic;
    private ArrayList<MTvMvMedia> tv;
    private ArrayList<String> keys;

    public ArrayList<MTvMvMedia> getTv() {
        return tv;
    }

    public void setTv(ArrayList<MTvMvMedia> tv) {
        this.tv = tv;
    }

    public ArrayList<MVoiceDetails> getData() {
        return data;
    }

    public void setData(ArrayList<MVoiceDetails> data) {
        this.data = data;
    }

    public ArrayList<MAccount> getUser() {
        return user;
    }

    public void setUser(ArrayList<MAccount> user) {
        this.user = user;
    }

    public ArrayList<MChannel> getChannel() {
        return channel;
    }

    public void setChannel(ArrayList<MChannel> channel) {
        this.channel = channel;
    }

    public ArrayList<MTopic> getTopic() {
        return topic;
    }

    public void setTopic(ArrayList<MTopic> topic) {
        this.topic = topic;
    }

    public ArrayList<String> getKeys() {
        return keys;
    }

    public void setKeys(ArrayList<String> keys) {
        this.keys = keys;
    }

    /**
     * Checks only data, user, channel and topic; tv and keys are ignored, so a result whose only
     * entries are in tv still returns true.
     */
    public boolean isEmpty() {
        return isEmpty(data) && isEmpty(user) && isEmpty(channel) && isEmpty(topic);
    }

    /**
     * Null and an empty list are both treated as empty, so a list left null counts the same as one
     * with no elements.
     */
    private static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
