/*
 * Models an event listing as string fields, with accessors that supply defaults so callers need
 * not check for missing values. The count getters return "0" when the value is null or empty. The
 * three picture getters fall back to preview_pic and store that fallback into their own field. The
 * flag getters compare against the string "1". The fallback is written back only while the field
 * is null, so a later setPic(null) makes the next getPic call copy preview_pic again.
 */
package com.ixronix.echo.data.model2.huodong;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class MEvent extends BaseModel {
    public String title;
    public String recommend_pic;
    public String pic;
    public String preview_pic;
    public String preview_text;
    public String user_count;// 参与人数
    public String sound_count;// 作品数量
    public String content;
    public String type;//1:tv
    public MVoiceDetails demo_sound;// 示例作品
    public String end_time;//活动结束时间
    public String create_time;
    public String share_url;
    public String prize_end_time;
    public String share_text;
    public String share_pic;
    public String status;
    public String default_text;
    public String style;
    public String expire;//"1"：活动已经截止
    private String live_id;

    private String new_pic_now;
    private String new_pic_past;

    /**
     * Returns "0" for both null and empty sound_count, so the result is never empty. Other text,
     * even non-numeric, passes through unchanged.
     */
    public String getSoundCount() {
        if (TextUtils.isEmpty(sound_count)) {
            return "0";
        } else {
            return sound_count;
        }
    }

    public String getUserCount() {
        if (TextUtils.isEmpty(user_count)) {
            return "0";
        } else {
            return user_count;
        }
    }

	/**
	 * True only for the exact string "1"; null or any other value means the event has not ended.
	 */
	public boolean isExpire() {
        return "1".equals(expire);
    }

    public MEvent() {
    }

    @Override
    public String toString() {
        // The output is labelled MHuoDong and leaves out recommend_pic, share_text, share_pic,
        // default_text, style, live_id and the two new_pic fields.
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

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Copies preview_pic into pic when pic is null. If preview_pic is also null, the result stays
     * null and the copy is tried again on the next call. An empty string is not treated as missing
     * here, unlike in the count getters.
     */
    public String getPic() {
        if (pic == null) {
            pic = preview_pic;
        }
        return pic;
    }

    public boolean isNewStyle() {
        return "1".equals(style);
    }

    public boolean isTvType() {
        // Gives the same result as "1".equals(type); the null check only guards the equals call.
        return type != null && type.equals("1");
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

    /**
     * The now and past pictures each fall back to preview_pic on their own. Both return it until a
     * value of their own is supplied.
     */
    public String getNew_pic_now() {
        if (new_pic_now == null) {
            new_pic_now = preview_pic;
        }
        return new_pic_now;
    }

    public String getNew_pic_past() {
        if (new_pic_past == null) {
            new_pic_past = preview_pic;
        }
        return new_pic_past;
    }
}
