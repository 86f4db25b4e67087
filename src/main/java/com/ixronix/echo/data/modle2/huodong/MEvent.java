/*
 * Carries one event as string fields, used both for list items and for detail views. Getters fill
 * gaps: counts fall back to "0" when empty, getPic falls back to the preview picture and stores
 * it, and flags such as expire, style and type are read by comparing the raw string to "1".
 * toString builds a debug string of the main fields.
 */
package com.ixronix.echo.data.modle2.huodong;

import android.text.TextUtils;

import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.BaseModel;

/**
 * 显示单个的活动 可能是列表也可能是详情
 */
public class MEvent extends BaseModel {
    public String title;
    public String preview_pic;
    public String preview_text;
    public String recommend_pic;

    public String user_count;//总参与人数
    public String sound_count;//回忆数
    public String pic;

    /**
     * Returns "0" for both null and empty text, otherwise the raw server string unchanged, even if
     * it is not a number.
     */
    public String getSoundCount() {
        return TextUtils.isEmpty(sound_count) ? "0" : sound_count;
    }

    public String getUserCount() {
        return TextUtils.isEmpty(user_count) ? "0" : user_count;
    }

    public String content;//活动内容
    public MVoiceDetails demo_sound;
    public String default_text;
    public String style;

    /**
     * Only the exact string "1" counts as expired; null, "0" or any other value is treated as
     * still running.
     */
    public boolean isExpire() {
        return "1".equals(expire);
    }

    public String expire;//1:结束,0:未结束

    public String share_text;

    public String share_pic;
    public String prize_end_time;
    public String share_url;

    @Override
    public String toString() {
        // Lists only some fields; share_text, share_pic, style, default_text and recommend_pic are
        // left out.
        return "MHuoDong{" +
                "title='" + title + '\'' +
                ", preview_pic='" + preview_pic + '\'' +
                ", preview_text='" + preview_text + '\'' +
                ", user_count='" + user_count + '\'' +
                ", sound_count='" + sound_count + '\'' +
                ", pic='" + pic + '\'' +
                ", content='" + content + '\'' +
                ", end_time=" + end_time +
                ", prize_end_time=" + prize_end_time +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", create_time='" + create_time + '\'' +
                ", demo_sound=" + demo_sound +
                ", expire='" + expire + '\'' +
                ", share_url='" + share_url + '\'' +
                '}';
    }

    public String end_time;//活动结束时间
    public String status;
    public String type;//2,答题; 3,抽签; 4,(无人)大屏; 5,全民包场; 1,( 有人)大屏;
    public String create_time;


    private String live_id;


    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Copies preview_pic into pic the first time pic is null, so later calls and direct reads of
     * pic see the same value; an empty pic is kept as is, since only null triggers the fallback.
     */
    public String getPic() {
        if (pic == null) {
            pic = preview_pic;
        }
        return pic;
    }

    public boolean isNewStyle() {
        // Only "1" selects the new style; null or any other value means the old one.
        return "1".equals(style);
    }

    public boolean isTvType() {
        // True only for type "1"; a null type gives false rather than throwing.
        return type != null && (type.equals("1"));
    }


    public String getLive_id() {
        return live_id;
    }

    public String getRecommend_pic() {
        return recommend_pic;
    }

    public void setRecommend_pic(String recommend_pic) {
        this.recommend_pic = recommend_pic;
    }
}
