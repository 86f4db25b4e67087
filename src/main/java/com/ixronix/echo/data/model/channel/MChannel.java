/*
 * Channel model with display helpers. The image getters share one rule: getPic turns a relative
 * pic into an absolute address under the image host and stores it back, and each size-specific
 * getter falls back to pic when its own field is empty. followAdd and followCut change the textual
 * follow_count in place, and getDes builds a localized description from the channel name.
 */
package com.ixronix.echo.data.model.channel;

import android.text.TextUtils;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.model.voice.Named;
import com.ixronix.res.R;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MChannel extends BaseModel {

    public String name;
    /**
     * Image path. It may be relative until getPic has run once, and after that it holds the
     * absolute form.
     */
    protected String pic;
    protected String pic_100;
    protected String pic_200;
    protected String pic_500;
    public String sound_count;
    public String info;
    public String tag_id;
    public String update_user_id;
    public String follow_count;
    public String like_count;
    public String create_time;
    public String update_time;
    public String desp;
    public String status;
    public int encrypt_level;
    public int is_attention;// 是否关注 0:未关注 1:已关注
    public int news;// 新声音个数
    public int join_users_num;//加入人数
    public String user_id;//声音所属用户id
    public int type;//1为官方形式的基础电台, 2为私人身份的基础电台
    /** type 为2的电台为私人身份的基础电台 */
    public static final int PRIVATE_CHANNEL=2;
    /**
     * Kept as text and starts at "0" instead of null.
     */
    public String share_count="0";//分享次数
    /**
     * getHot_sounds returns this list itself rather than a copy, so changes a caller makes show up
     * in this object.
     */
    private ArrayList<MVoiceDetails> hot_sounds;//热门声音
    public ArrayList<MVoiceDetails> sounds;
    /** 命名者 */
    public Named named;

    public int getJoin_users_num() {
        return join_users_num;
    }

    public void setJoin_users_num(int join_users_num) {
        this.join_users_num = join_users_num;
    }

    /**
     * The scheme check looks for either scheme anywhere in the string, not only at the start, and
     * a null pic is returned as null. For example, "/a/b.jpg" becomes the image host followed by
     * "/a/b.jpg".
     */
    public String getPic() {
        // relative paths are resolved against the image host
        if (pic != null && !pic.contains("http://") && !pic.contains("https://")) {
            // The result is written back into pic, so a second call finds the scheme and returns
            // it unchanged. toString and the getPic_N fallbacks show the absolute form only after
            // this has run.
            pic = "http://images.example" + pic;
        }
        return pic;
    }

    @Override
    public String toString() {
        // Lists only the scalar fields up to is_attention. pic appears as stored, so it may still
        // be relative.
        return "MChannel [name=" + name + ", pic=" + pic + ", pic_100=" + pic_100 + ", pic_200=" + pic_200 + ", pic_500=" + pic_500 + ", sound_count="
                + sound_count + ", info=" + info + ", tag_id=" + tag_id + ", update_user_id=" + update_user_id + ", follow_count=" + follow_count
                + ", like_count=" + like_count + ", create_time=" + create_time + ", update_time=" + update_time + ", desp=" + desp + ", status="
                + status + ", encrypt_level=" + encrypt_level + ", is_attention=" + is_attention + "]";
    }

    public int getNew_num() {
        return news;
    }

    public String getDes() {
        // Fills a string resource with the channel name, using the application object from
        // AppProxy. The app must be set up first, and a null name reaches the formatter unchanged.
        return AppProxy.getApp().getString(R.string.MChannel_download_echo_can_listen_types, name);
    }

    public String getPic_100() {
        // An empty or null pic_100 falls back to the raw pic field, not to getPic. For example,
        // pic_100 "" with pic "/x.jpg" returns "/x.jpg" unless getPic has already prefixed it.
        return TextUtils.isEmpty(pic_100) ? pic : pic_100;
    }

    /**
     * Same fallback as getPic_100: the raw pic field is used when pic_200 is empty or null.
     */
    public String getPic_200() {
        return TextUtils.isEmpty(pic_200) ? pic : pic_200;
    }

    /**
     * Same fallback as getPic_100: the raw pic field is used when pic_500 is empty or null.
     */
    public String getPic_500() {
        return TextUtils.isEmpty(pic_500) ? pic : pic_500;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSound_count() {
        return sound_count;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<MVoiceDetails> getSounds() {
        return sounds;
    }

    public void setSounds(ArrayList<MVoiceDetails> sounds) {
        this.sounds = sounds;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void followAdd(){
        // isDigitsOnly rejects signs and any other non-digit, so values such as "-3" or "1,024"
        // are left as they are. For example, "12" becomes "13".
        if (follow_count!=null && TextUtils.isDigitsOnly(follow_count)){
            int a = StringUtils.parseInt(follow_count);
            a++;
            follow_count = a+"";
        }
    }

    public void followCut(){
        if (follow_count!=null && TextUtils.isDigitsOnly(follow_count)){
            int a = StringUtils.parseInt(follow_count);
            // The count never goes below zero: "0" stays "0" and "5" becomes "4".
            if (a>0){
                a--;
                follow_count = a+"";
            }
        }
    }

    public boolean isPrivateChannel(){
        // True only for type 2. Type 1 and any other value give false.
        return type == PRIVATE_CHANNEL;
    }

    public ArrayList<MVoiceDetails> getHot_sounds() {
        return hot_sounds;
    }

    public Named getNamed() {
        return named;
    }

    public void setNamed(Named named) {
        this.named = named;
    }
}
