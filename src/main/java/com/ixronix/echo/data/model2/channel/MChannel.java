/*
 * Channel record with accessors, picture fallbacks and small local edits. getPic rewrites a
 * relative pic into an absolute address in place, while getPic_100, getPic_200 and getPic_500 fall
 * back to the stored pic when their own value is empty. followAdd and followCut adjust the
 * follow_count string in place. The suffix set by setBackgroundSoundViewType is appended to the
 * inherited echo view type in getEchoViewType.
 */
package com.ixronix.echo.data.model2.channel;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.Named;

import java.util.ArrayList;

public class MChannel extends BaseModel {
    /**
     * Value of type that isPrivateChannel treats as private.
     */
    public static final int PRIVATE_CHANNEL = 2;
    /**
     * Play status codes; mCurrentPlayStatus starts at 0, which matches neither of them.
     */
    public static final int ISPLAYING = 1;
    public static final int ISSTOPING = 2;
    public String name;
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
    /**
     * Defaults to "0" rather than null, so getShare_count returns text even when nothing else
     * assigns the field.
     */
    public String share_count = "0";
    public String create_time;
    public String update_time;
    public String desp;
    public String status;
    public int new_sound_count;
    public int encrypt_level;
    public int is_attention;
    public Named named;
    private int is_follow;
    public String user_id;
    public int join_users_num;
    public int news;
    public int type;
    private int mCurrentPlayStatus;
    public ArrayList<MVoiceDetails> sounds;
    private String checkoutMoreType;
    private String list_order;

    public String getShare_count() {
        return share_count;
    }

    private String pic_640;
    private String pic_750;
    private String pic_1080;

    private ArrayList<MVoiceDetails> hot_sounds;

    /**
     * Suffix for getEchoViewType; because it defaults to empty, the inherited view type is
     * returned unchanged until setBackgroundSoundViewType runs.
     */
    private String local_view_type = "";

    /**
     * Appends a background-sound marker to the echo view type.
     */
    public void setBackgroundSoundViewType() {
        // Assigns rather than appends, so repeated calls still leave a single marker.
        local_view_type = "BACKGROUND_SOUND_TYPE";
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getCurrentPlayStatus() {
        return mCurrentPlayStatus;
    }

    public void setCurrentPlayStatus(int currentPlayStatus) {
        mCurrentPlayStatus = currentPlayStatus;
    }

    public String getCheckoutMoreType() {
        return checkoutMoreType;
    }

    public void setCheckoutMoreType(String checkoutMoreType) {
        this.checkoutMoreType = checkoutMoreType;
    }


    public String getList_order() {
        return list_order;
    }

    public void setList_order(String list_order) {
        this.list_order = list_order;
    }

    public String getPic_640() {
        return pic_640;
    }

    public void setPic_640(String pic_640) {
        this.pic_640 = pic_640;
    }

    public String getPic_750() {
        return pic_750;
    }

    public void setPic_750(String pic_750) {
        this.pic_750 = pic_750;
    }

    public String getPic_1080() {
        return pic_1080;
    }

    public void setPic_1080(String pic_1080) {
        this.pic_1080 = pic_1080;
    }

    public int getJoin_users_num() {
        return join_users_num;
    }

    public void setJoin_users_num(int join_users_num) {
        this.join_users_num = join_users_num;
    }

    public String getPic() {
        if (pic != null && !pic.contains("http://") && !pic.contains("https://")) {
            pic = "http://images.example" + pic;
        }
        return pic;
    }

    @Override
    public String toString() {
        return "MChannel [name=" + name + ", pic=" + pic + ", pic_100=" + pic_100
                + ", pic_200=" + pic_200 + ", pic_500=" + pic_500 + ", sound_count="
                + sound_count + ", info=" + info + ", tag_id=" + tag_id + ", update_user_id="
                + update_user_id + ", follow_count=" + follow_count + ", like_count="
                + like_count + ", create_time=" + create_time + ", update_time="
                + update_time + ", desp=" + desp + ", status=" + status
                + ", encrypt_level=" + encrypt_level + ", is_attention="
                + is_attention + "]";
    }

    /**
     * Returns the news counter under another name.
     */
    public int getNew_num() {
        return news;
    }

    public String getPic_100() {
        // An empty or null pic_100 falls back to the pic field as stored, not to getPic. A
        // relative pic therefore comes back without the prefix unless getPic has already rewritten
        // it. getPic_200 and getPic_500 behave the same way.
        if (TextUtils.isEmpty(pic_100)) {
            return pic;
        }
        return pic_100;
    }

    public String getPic_200() {
        if (TextUtils.isEmpty(pic_200)) {
            return pic;
        }
        return pic_200;
    }

    public String getPic_500() {
        if (TextUtils.isEmpty(pic_500)) {
            return pic;
        }
        return pic_500;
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

    public String getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(String follow_count) {
        this.follow_count = follow_count;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Increments follow_count when it holds only digits.
     */
    public void followAdd() {
        // For "41" the count becomes "42". A null value, or one with a sign or letters such as
        // "-1" or "1k", is left unchanged.
        if (follow_count != null && TextUtils.isDigitsOnly(follow_count)) {
            follow_count = StringUtils.parseInt(follow_count) + 1 + "";
        }
    }

    /**
     * Decrements follow_count when it holds only digits and is above zero.
     */
    public void followCut() {
        if (follow_count != null && TextUtils.isDigitsOnly(follow_count)) {
            // The count never goes below zero: "0" stays "0", while "5" becomes "4".
            if (StringUtils.parseInt(follow_count) > 0) {
                follow_count = StringUtils.parseInt(follow_count) - 1 + "";
            }

        }
    }

    public boolean isPrivateChannel() {
        // True only when type equals PRIVATE_CHANNEL, which is 2.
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

    @Override
    public String getEchoViewType() {
        // Concatenates the inherited view type with local_view_type, so setBackgroundSoundViewType
        // changes the type this channel reports.
        return super.getEchoViewType() + local_view_type;
    }


}
