/*
 * Holds effect settings: bullet and gift lists of MEffect, bullet length and free-bullet counters,
 * a version number and a list of MPushConfig entries with app id, key and topic strings. Only
 * free_bullet_count clamps its input; other setters store values as given.
 */
package com.ixronix.echo.data.model2.emoji;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class MEffectData extends BaseModel {
	private int bullet_len;
	private int free_bullet_count;

	private ArrayList<MEffect> bullet_list;
	private ArrayList<MEffect> gift_list;

	private int ver;

	/**
	 * No setter exists for bullet_len, so outside code can only read it.
	 */
	public int getBullet_len() {
		return bullet_len;
	}

	public int getFree_bullet_count() {
		return free_bullet_count;
	}

	public void setFree_bullet_count(int free_bullet_count) {
		// Negative counts become 0: -3 stores 0, while 5 stores 5.
		if (free_bullet_count < 0) {
			free_bullet_count = 0;
		}
		this.free_bullet_count = free_bullet_count;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public ArrayList<MPushConfig> getPushs() {
		return pushs;
	}

	public void setPushs(ArrayList<MPushConfig> pushs) {
		this.pushs = pushs;
	}

	private ArrayList<MPushConfig> pushs;

	/**
	 * Static nested, so it can be built without an MEffectData instance.
	 */
	public static class MPushConfig extends BaseModel {
		private String app_id;
		private String key;
		private String topic;

		public String getApp_id() {
			return app_id;
		}

		public void setApp_id(String app_id) {
			this.app_id = app_id;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getTopic() {
			return topic;
		}

		public void setTopic(String topic) {
			this.topic = topic;
		}
	}

	public ArrayList<MEffect> getBullet_list() {
		return bullet_list;
	}

	public void setBullet_list(ArrayList<MEffect> bullet_list) {
		this.bullet_list = bullet_list;
	}

	public ArrayList<MEffect> getGift_list() {
		return gift_list;
	}

	public void setGift_list(ArrayList<MEffect> gift_list) {
		this.gift_list = gift_list;
	}
}
