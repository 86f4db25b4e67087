/*
 * Holds one event entry posted by a user: counters, flags and picture URLs as raw Strings plus the
 * posting account. Its helpers turn empty counters into "0", read is_like as a boolean, and pick a
 * sized picture with a fallback to pic; the counters themselves are never changed here.
 */
package com.ixronix.echo.data.modle2.huodong;

import android.text.TextUtils;

import com.ixronix.echo.data.model2.account.MAccount;
import com.garvobex.utils.BaseModle;
import com.garvobex.utils.SpanUtils;

public class MHuoDongContent extends BaseModle {


    public String share_url;
    public String create_time;
    public String like_count;
    public String content;
    public String event_id;
    public String commend_time;
    public String pic;
    public String length;
    public String status;
    public String share_count;
    public String comment_count;
    public String source;
    public String hot;
    public String pic_200;
    public String pic_500;
    public String is_like;

    public MAccount user;

    /**
     * Wraps TextUtils.isEmpty, which treats null and "" alike.
     */
    private static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Shared by the three count getters: null or "" becomes "0", anything else passes through
     * unparsed.
     */
    private static String getCount(String number){
        return isEmpty(number)?"0":number;
    }

    public String getShareCount(){
        return getCount(share_count);
    }

    public String getLikeCount(){
        return getCount(like_count);
    }

    public String getCommetCount(){
        return getCount(comment_count);
    }

    /**
     * True only for the exact string "1"; null or any other text gives false.
     */
    public boolean isLike(){
        return "1".equals(is_like);
    }

    /**
     * Stores the raw text unchecked, so passing "true" makes isLike() return false; callers pass
     * "1" for liked.
     */
    public void setIsLike(String is){
        is_like = is;
    }

    /**
     * Unlike getLikeCount, this converts like_count through SpanUtils.toInt, so its result for
     * null or non-numeric text is whatever that helper returns.
     */
    public int getLike(){
        return SpanUtils.toInt(like_count);
    }

    /**
     * Uses pic_200 when it has text, else falls back to pic, which may itself be null.
     */
    public String getPicSmall(){
        return TextUtils.isEmpty(pic_200)?pic:pic_200;
    }

    /**
     * Same fallback as getPicSmall but with pic_500; e.g. pic_500 "" and pic "a.jpg" gives
     * "a.jpg".
     */
    public String getPicLarge(){
        return TextUtils.isEmpty(pic_500)?pic:pic_500;
    }

    /**
     * Lists every field except pic_200 and pic_500.
     */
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
                ", is_like='" + is_like+ '\'' +
                ", user=" + user +
                '}';
    }
}
