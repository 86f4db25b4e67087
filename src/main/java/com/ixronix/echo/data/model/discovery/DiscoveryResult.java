/*
 * Groups the discovery page's content into four separate lists: albums, videos, events and topics.
 * Each list is only stored and returned through plain getters and setters, with no checks. A list
 * that was never set stays null, so callers must test for null before iterating.
 */
package com.ixronix.echo.data.model.discovery;

import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.live.MAlbum;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

/**
 * 发现
 */
public class DiscoveryResult extends BaseModel {
    private ArrayList<MAlbum> album;  //音集
    private ArrayList<MMv> video;//视频
    private ArrayList<MEvent> event;//活动
    private ArrayList<MTopic> topic;//话题

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it also changes
     * this result.
     */
    public ArrayList<MAlbum> getAlbum() {
        return album;
    }

    public void setAlbum(ArrayList<MAlbum> album) {
        this.album = album;
    }

    public ArrayList<MMv> getVideo() {
        return video;
    }

    public void setVideo(ArrayList<MMv> video) {
        this.video = video;
    }

    public ArrayList<MEvent> getEvent() {
        return event;
    }

    public void setEvent(ArrayList<MEvent> event) {
        this.event = event;
    }

    public ArrayList<MTopic> getTopic() {
        return topic;
    }

    public void setTopic(ArrayList<MTopic> topic) {
        this.topic = topic;
    }
}
