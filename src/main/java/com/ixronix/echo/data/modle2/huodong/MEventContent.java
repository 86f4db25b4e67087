/*
 * Holds one piece of content posted to an event, as raw strings from the server, plus the user and
 * sound attached to it. Count getters route through getCount so empty values read as "0". Picture
 * getters fall back from the small size to the large size to the original pic, writing the result
 * back into the fields. getContentSound builds and caches a sound object from source and content
 * on first use, while sound is a separately set object.
 */
package com.ixronix.echo.data.modle2.huodong;

import android.text.TextUtils;

import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.BaseModel;

/**
 * 活动的内容
 */
public class MEventContent extends BaseModel {
    public String length;

    public String share_count;
    public String comment_count;
    private static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Shared by the share, like and comment getters: null or empty text becomes "0", anything else
     * is returned unchanged, including non-numeric strings.
     */
    private static String getCount(String cnt) {
        return isEmpty(cnt) ? "0" : cnt;
    }

    public String getShareCount() {

        return getCount(share_count);
    }

    public String getLikeCount() {

        return getCount(like_count);
    }

    public String getCommetCount() {

        return getCount(comment_count);
    }

    public String source;
    public String share_url;
    public String hot;// 1:设成推荐，0:不是

    public boolean isLike() {
        // Only "1" means liked; setIsLike lets callers change the flag locally.
        return "1".equals(is_like);
    }

    public void setIsLike(String is_like) {
        this.is_like = is_like;
    }

    public String is_like;// 1:已经点赞，0:没有
    public String title;// 用于手机上传的回忆
    public String pic;
    public String pic_200;
    public String pic_500;
    private String pic_type;//0:自带图片;1:手机拍摄的或选择的

    public String getPic_type() {
        return pic_type;
    }

    public boolean isEchoPic(){
        // True only for pic_type "0"; null or "1" both give false.
        return "0".equals(pic_type);
    }

    public void setPic_type(String pic_type) {
        this.pic_type = pic_type;
    }

    public String event_style;

    public int getLike() {
        // Unlike getLikeCount, this parses like_count to an int; the result for null or
        // non-numeric text depends on StringUtils.parseInt.
        return StringUtils.parseInt(like_count);
    }

    public String like_count;//点赞数
    public String create_time;
    public String content;
    public String event_id;
    public String commend_time;// 设成推荐时间
    public MAccount user;
    public String status;// 1:审核通过; -1:审核未通过; 0:待审核

    /**
     * Falls back through getPicLarge, so when pic_200 and pic_500 are both empty they end up as
     * pic; e.g. pic="a.jpg", pic_500="" and pic_200=null stores "a.jpg" in both fields and returns
     * it.
     */
    public String getPicSmall() {
        if (TextUtils.isEmpty(pic_200)) {
            pic_200 = getPicLarge();
        }
        return pic_200;
    }

    public String getPicLarge() {
        if (TextUtils.isEmpty(pic_500)) {
            pic_500 = pic;
        }
        return pic_500;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Built once from source and content, then reused; later changes to source or content are not
     * reflected in the cached object.
     */
    public MVoiceDetails getContentSound() {
        if (contentSound == null) {
            contentSound = new MVoiceDetails();
            contentSound.setSource(source);
            contentSound.setName(content);
        }
        return contentSound;
    }

    public MVoiceDetails getSound() {
        return sound;
    }

    public void setSound(MVoiceDetails sound) {
        this.sound = sound;
    }

    /**
     * Cache filled by getContentSound; null until its first call.
     */
    MVoiceDetails contentSound;

    private MVoiceDetails sound;

    public boolean isNewStyle() {
        return "1".equals(event_style);
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "MHuoDongContent{" +
                "share_url='" + share_url + '\'' +
                ", create_time=" + create_time +
                ", like_count='" + like_count + '\'' +
                ", content='" + content + '\'' +
                ", event_id='" + event_id + '\'' +
                ", commend_time=" + commend_time +
                ", pic='" + pic + '\'' +
                ", length='" + length + '\'' +
                ", status='" + status + '\'' +
                ", share_count='" + share_count + '\'' +
                ", comment_count='" + comment_count + '\'' +
                ", source='" + source + '\'' +
                ", hot='" + hot + '\'' +
                ", is_like='" + is_like + '\'' +
                ", user=" + user +
                '}';
    }
}
