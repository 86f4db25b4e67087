/*
 * TV bullet comment that extends MTvBullet with the TV name, the on-air time and a stage, plus int
 * constants naming list row kinds and on-TV states.
 */
package com.ixronix.echo.data.model.channel;

import com.ixronix.echo.data.model2.channel.MTvBullet;

/**
 * The two constant groups share values: 0 is both DANMU_LIST_NORMAL and MY_DANMU_ON_TV, and 1 is
 * both DANMU_LIST_EFFECT and MY_DANMU_NOT_ON_TV. A stored value therefore only has meaning within
 * its own group.
 */
public  class TvComment extends MTvBullet{
	/** 弹幕列表中普通弹幕 */
	public static final int DANMU_LIST_NORMAL=0;
	/** 弹幕列表中特殊弹幕 */
	public static final int DANMU_LIST_EFFECT=1;
	/** 弹幕列表发出去后显示的tip */
	public static final int DANMU_ALREADY_ON_TV=2;
	/** 在发送界面已经上电视的弹幕 */
	public static final int MY_DANMU_ON_TV=0;
	/** 在发送界面没有上电视的弹幕 */
	public static final int MY_DANMU_NOT_ON_TV=1;


	private String tv_name;
	private String on_tv_time;
	private String stage;

	public String getTv_name() {
		return tv_name;
	}

	public void setTv_name(String tv_name) {
		this.tv_name = tv_name;
	}

	public String getOn_tv_time() {
		return on_tv_time;
	}

	private int item_type;
}
