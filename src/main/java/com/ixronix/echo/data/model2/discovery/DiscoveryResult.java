/*
 * Groups four lists for a discovery result: albums, videos, events and topics. Each has a getter
 * and a setter. A setter keeps the caller's list and a getter returns that same list, so a change
 * made through either is seen by both.
 */
package com.ixronix.echo.data.model2.discovery;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.live.MAlbum;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.topic.MTopic;

import java.util.ArrayList;

public class DiscoveryResult extends BaseModel {

	private ArrayList<MAlbum> album;
	private ArrayList<MMv> video;
	private ArrayList<MEvent> event;
	private ArrayList<MTopic> topic;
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
