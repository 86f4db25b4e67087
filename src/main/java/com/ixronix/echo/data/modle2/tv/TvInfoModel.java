/*
 * Describes one live TV broadcast: previews, theme, display colors and icons, live sound segments,
 * bullets, background music and button texts. Several values arrive as strings and are turned into
 * ints on every call through StringUtils.parseInt, such as current_time and the LiveSound times.
 * The two color getters prefix "#" when StringUtils.isColor rejects the stored value and write the
 * result back into the field. live_status and ui_type are read only through equality checks
 * against fixed string codes.
 */
package com.ixronix.echo.data.modle2.tv;

import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.model.channel.MComment;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.BaseModel;
import com.garvobex.utils.emotion.MEffectData;

import java.util.ArrayList;

/**
 * TV直播信息
 */
public class TvInfoModel extends BaseModel {
    private ArrayList<Previews> previews;
    /**
     * Starts as "#D80024" and has no setter, so the field keeps that color unless it is assigned
     * from outside this class.
     */
    private String top_bar_color = "#D80024";
    private String bullet_like_bg_color;
    private String tv_bullet_popup_bg_pic;
    private String tv_bullet_popup_left_bottom_logo;
    private String cover_url;
    private String info;
    private String live_status;
    private String logo;
    private String name;
    private String share_url;
    private String start_time;
    private String users_count;
    private String bullet_count;
    /**
     * The only preview field with a setter, so it can be moved on locally as playback advances.
     */
    private int current_preview_index;
    private String current_time;
    private String zero_time;
    private String message_left_icon;
    private String message_left_icon_bg_color;
    private String ui_type;
    private String bullet_like_top_icon;
    private String bullet_like_top_left_name;
    private String bullet_like_top_right_info;
    /**
     * Sound segments, each covering a time range that LiveSound.isCurrent tests against.
     */
    private ArrayList<LiveSound> live_sounds;
    private String live_sound_url;
    private ArrayList<MComment> bullets;
    private int length;
    /** 尚未开始的按钮文案 */
    private String ready_button_text;
    /** 结束后按钮文案 */
    private String end_button_text;
    private MEffectData config;
    private ArrayList<MVoiceDetails> bgm;
    private String bgm_label;

    private String current_preview_id;// 当前播放的预览

    /**
     * No accessor reads this field here.
     */
    private String timing_status;

    private String stage;// 场次

    private TvTheme theme;

    public ArrayList<LiveSound> getLive_sounds() {
        return live_sounds;
    }

    public void setLive_sounds(ArrayList<LiveSound> live_sounds) {
        this.live_sounds = live_sounds;
    }

    public String getLive_sound_url() {
        return live_sound_url;
    }

    /**
     * One sound segment with a URL and start and end times, stored as strings and parsed on each
     * read.
     */
    public static class LiveSound extends BaseModel {

        private String url;
        private String start_time;
        private String end_time;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Parsed anew on every call; what a missing or non-numeric string yields is decided by
         * StringUtils.parseInt.
         */
        public int getStart_time() {
            return StringUtils.parseInt(start_time);
        }

        public int getEnd_time() {
            return StringUtils.parseInt(end_time);
        }

        /**
         * The range is half-open, start inclusive and end exclusive. For start 10 and end 20,
         * times 10 and 19 match but 20 does not, so adjacent segments 10–20 and 20–30 never both
         * claim time 20.
         */
        public boolean isCurrent(int time) {
            return time >= getStart_time() && time < getEnd_time();
        }
    }

    /**
     * Kept as a string and converted on each call, in the same unit that LiveSound.isCurrent
     * compares against.
     */
    public int getCurrent_time() {
        return StringUtils.parseInt(current_time);
    }

    public String getBgm_label() {
        return bgm_label;
    }

    public MEffectData getConfig() {
        return config;
    }

    public ArrayList<MVoiceDetails> getBgm() {
        return bgm;

    }

    public String getZero_time() {
        return zero_time;
    }

    public int getLength() {
        return length;
    }

    public String getReady_button_text() {
        return ready_button_text;
    }

    public String getEnd_button_text() {
        return end_button_text;
    }

    public int getCurrent_preview_index() {
        return current_preview_index;
    }

    public void setCurrent_preview_index(int current_preview_index) {
        this.current_preview_index = current_preview_index;
    }

    /**
     * If isColor rejects the value, "#" is prepended and stored back, so "FF3366" becomes
     * "#FF3366". Later calls then check the prefixed value, and the getter therefore changes the
     * model's own state.
     */
    public String getBullet_like_bg_color() {
        if (!StringUtils.isColor(bullet_like_bg_color)) {
            bullet_like_bg_color = "#" + bullet_like_bg_color;
        }
        return bullet_like_bg_color;
    }

    public String getTv_bullet_popup_bg_pic() {
        return tv_bullet_popup_bg_pic;
    }

    public String getTv_bullet_popup_left_bottom_logo() {
        return tv_bullet_popup_left_bottom_logo;
    }

    public String getBullet_count() {
        return bullet_count;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getInfo() {
        return info;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Previews> getPreviews() {
        return previews;
    }

    public void setPreviews(ArrayList<Previews> previews) {
        this.previews = previews;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * Same normalization as getBullet_like_bg_color: a rejected value gets a "#" prefix that is
     * written back into the field.
     */
    public String getTop_bar_color() {
        if (!StringUtils.isColor(top_bar_color)) {
            top_bar_color = "#" + top_bar_color;
        }
        return top_bar_color;
    }

    public String getUsers_count() {
        return users_count;
    }

    public ArrayList<MComment> getBullets() {
        return bullets;
    }

    /**
     * One preview entry with two picture strings, a name and a start time kept as raw text.
     */
    public static class Previews extends BaseModel {
        private String pic;
        private String pic_100;
        private String name;
        private String start_time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPic_100() {
            return pic_100;
        }

        public void setPic_100(String pic_100) {
            this.pic_100 = pic_100;
        }
    }

    public TvTheme getTheme() {
        return theme;
    }

    public void setTheme(TvTheme theme) {
        this.theme = theme;
    }

    /**
     * The three status checks each match one code: "1", "2" or "4". Any other value, including
     * null, makes all three false, and "3" satisfies none of them.
     */
    public boolean isBefore() {
        return "1".equals(live_status);
    }

    public boolean isCurrent() {
        return "2".equals(live_status);
    }

    public boolean isFinish() {
        return "4".equals(live_status);
    }

    /**
     * True only when ui_type is exactly "1"; null or any other value selects the other layout.
     */
    public boolean isNewUI() {
        return "1".equals(ui_type);
    }
}
