/*
 * Groups two MEffect lists, one for bullets and one for gifts, with push settings, a version,
 * bullet_len and a free bullet count; only the free count is adjusted when set.
 */
package com.garvobex.utils.emotion;

import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MEffectData extends BaseModel {
    private int bullet_len;
    private int free_bullet_count;
    private ArrayList<MEffect> bullet_list;
    private ArrayList<MEffect> gift_list;
    private ArrayList<MPushConfig> pushs;
    private int                    ver;

    public int getBullet_len() {
        return bullet_len;
    }

    public int getFree_bullet_count() {
        return free_bullet_count;
    }

    public void setFree_bullet_count(int free_bullet_count) {
        // Negative values are stored as 0, e.g. -3 becomes 0; other values are kept as given.
        this.free_bullet_count = free_bullet_count < 0 ? 0 : free_bullet_count;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public ArrayList<MPushConfig> getPushs() {
        // Returns the stored list itself, so edits through it change this object; it is null if
        // never set.
        return pushs;
    }

    public void setPushs(ArrayList<MPushConfig> pushs) {
        this.pushs = pushs;
    }

    public ArrayList<MEffect> getBullet_list() {
        // This is the same shared list as stored, and it is null if never set.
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

    /**
     * One push entry with its app id, key and topic, kept as plain strings.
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
}
