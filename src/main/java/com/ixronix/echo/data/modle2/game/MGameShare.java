/*
 * Holds sharing options: an int channel, an int free flag, a content string and a nested MShare.
 * The ints default to 0, so an unset free reads as not in the reward list by its own comment.
 */
package com.ixronix.echo.data.modle2.game;

import com.garvobex.utils.BaseModel;

public class MGameShare extends BaseModel {

	private int channel;// 可用的分享渠道
	private int free;// 是否在奖励之列，1是，0为否
	private String content;
	private MShare share_info;

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getFree() {
		return free;
	}

	public void setFree(int free) {
		this.free = free;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public MShare getShare_info() {
		return share_info;
	}

	public void setShare_info(MShare share_info) {
		this.share_info = share_info;
	}

}
