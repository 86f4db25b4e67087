/*
 * Holds a guide payload made of three lists (guide sounds, guide users and guide channels) plus a
 * share link. Each list's element type is declared here as a nested model. No method in the outer
 * class writes the three lists, so they stay null until something outside these methods fills
 * them. Each nested type pairs a numeric id and a type or categories with an embedded account,
 * channel or voice-details object. The channel and user entries keep their follow flag as a string
 * and convert it to an int on every read and write.
 */
package com.ixronix.echo.data.model2.feed;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

public class MFeedGuide extends BaseModel {

    ArrayList<MGuideSound> guide_sound;
    ArrayList<MGuideUser> guide_user;
    ArrayList<MGuideChannel> guide_channel;

    /**
     * Starts with a default link, and the getter falls back to that same default whenever
     * setShare_url has stored null.
     */
    private String share_url = "https://app.example/index/download";

    public ArrayList<MGuideSound> getGuide_sound() {
        return guide_sound;
    }

    /**
     * Never returns null: a null field is replaced by the initializer's default, so callers can
     * build a share action without a null check.
     */
    public String getShare_url() {
        return share_url == null ? "https://app.example/index/download" : share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public ArrayList<MGuideUser> getGuide_user() {
        return guide_user;
    }

    public ArrayList<MGuideChannel> getGuide_channel() {
        return guide_channel;
    }

    /**
     * Channel entry with three category levels; its follow flag is stored as a string but is only
     * ever exposed as an int.
     */
    static public class MGuideChannel extends BaseModel {
        private MChannel channel;
        private String channel_id,is_follow;
        private String first_category;
        private String second_category;
        private String third_category;

        public MChannel getChannel() {
            return channel;
        }

        public void setChannel(MChannel channel) {
            this.channel = channel;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public String getFirst_category() {
            return first_category;
        }

        /**
         * Stores the int as its decimal text, so 1 becomes "1" and getIs_follow reads it back as 1
         * through StringUtils.parseInt.
         */
        public void setIs_follow(int follow) {
            this.is_follow = String.valueOf(follow);
        }

        public int getIs_follow() {
            return StringUtils.parseInt(is_follow);
        }

        public String getSecond_category() {
            return second_category;
        }
    }

    /**
     * User entry pairing a user id, description, type and creation time with the embedded account.
     * Its follow flag uses the same string-backed int round trip as the channel entry.
     */
    public static class MGuideUser extends BaseModel {
        private int user_id;
        private String desp,is_follow;
        private int type;
        private int create_time;
        private MAccount user;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getDesp() {
            return desp;
        }

        public void setDesp(String desp) {
            this.desp = desp;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public void setIs_follow(int follow) {
            this.is_follow = String.valueOf(follow);
        }

        public int getIs_follow() {
            return StringUtils.parseInt(is_follow);
        }

        public MAccount getUser() {
            return user;
        }

        public void setUser(MAccount user) {
            this.user = user;
        }
    }

    /**
     * Sound entry pairing a sound id, type and creation time with the embedded voice details;
     * unlike the other two entries it has no follow flag.
     */
    public static class MGuideSound extends BaseModel {
        private int sound_id;
        private int type;
        private int create_time;
        private MVoiceDetails sound;

        public int getSound_id() {
            return sound_id;
        }

        public void setSound_id(int sound_id) {
            this.sound_id = sound_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public MVoiceDetails getSound() {
            return sound;
        }

        public void setSound(MVoiceDetails sound) {
            this.sound = sound;
        }
    }
}
