/*
 * Holds one event record with text, picture, timing and sharing fields plus a nested demo sound,
 * as BaseModle data. Its helpers turn missing counters into "0" and read the expire flag as a
 * boolean; all other fields are raw Strings used as is.
 */
package com.ixronix.echo.data.modle2.huodong;

import android.text.TextUtils;

import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.garvobex.utils.BaseModle;

public class MHuoDong extends BaseModle {

    public String title;
    public String preview_pic;
    public String preview_text;
    public String user_count;
    public String sound_count;
    public String pic;
    public String content;
    public String status;
    public String type;
    public String create_time;
    public MVoiceDetails demo_sound;
    public String expire;
    public String share_url;

    public String end_time;
    public String prize_end_time;

    /**
     * TextUtils.isEmpty is true for both null and "", so either gives "0"; any other text, even
     * "abc", is returned unchanged, e.g. "12" gives "12".
     */
    public String getSoundCount(){
        return TextUtils.isEmpty(sound_count) ? "0":sound_count;
    }

    public String getUserCount(){
        return TextUtils.isEmpty(user_count) ? "0":user_count;
    }

    /**
     * Only the exact string "1" counts; null, "0", "true" or " 1" all give false.
     */
    public boolean isExpire(){
        return "1".equals(expire);
    }

    /**
     * end_time and prize_end_time are printed without quotes, unlike the other String fields.
     */
    @Override
    public String toString() {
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
