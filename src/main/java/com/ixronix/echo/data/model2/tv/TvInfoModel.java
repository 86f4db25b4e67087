/*
 * Describes one TV broadcast: display strings and colours, preview slots, bullet comments,
 * background music and timed live sounds. Most values are stored as strings and some getters
 * convert on read: current time and sound bounds are parsed to ints, and two colour getters add a
 * missing '#' prefix. Live status strings map to before, current and finished checks, and each
 * LiveSound can test whether a given time falls in its window, so a caller can pair
 * getCurrent_time with isCurrent to find the active sound.
 */
package com.ixronix.echo.data.model2.tv;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.emoji.MEffectData;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

public class TvInfoModel extends BaseModel {

    private String              tv_bullet_popup_bg_pic;
    private String              bullet_like_bg_color;
    private String              message_left_icon;
    private String              message_left_icon_bg_color;
    private String              bullet_like_top_icon;
    private String              bullet_like_top_left_name;
    private String              bullet_like_top_right_info;
    private String              tv_bullet_popup_left_bottom_logo;
    private String              zero_time;
    private String              users_count;
    private String              bullet_like_count;
    private String              bullet_count;
    private String              bgm_label;
    private MEffectData         config;
    private ArrayList<MVoiceDetails> bgm;

    private int                                      length;
    private String                                   cover_url;
    private String                                   info;
    private String                                   live_status;
    private String                                   logo;
    private String                                   name;
    private String                                   share_url;
    private String                                   stage;
    private String                                   start_time;
    /**
     * Defaults to '#D80024' when no value is assigned; getTop_bar_color may rewrite this field in
     * place.
     */
    private String                                   top_bar_color = "#D80024";
    private ArrayList<Previews>                      previews;
    private ArrayList<MComment>                      bullets;
    private String                                   end_button_text;
    private String                                   ready_button_text;
    private String                                   current_preview_id;
    /**
     * Mutable through its setter, unlike most fields here, which are read-only.
     */
    private int                                      current_preview_index;
    private TvTheme                                  theme;
    private String                                   timing_status;
    private String                                   ui_type;
    private String                                   current_time;
    private String                                   live_sound_url;
    private ArrayList<LiveSound> live_sounds;

    public String getLive_sound_url() {
        return live_sound_url;
    }

    public ArrayList<LiveSound> getLive_sounds() {
        return live_sounds;
    }

    public void setLive_sounds(final ArrayList<LiveSound> live_sounds) {
        this.live_sounds = live_sounds;
    }

    /**
     * The field is a string; StringUtils.parseInt turns it into the int time that
     * LiveSound.isCurrent compares against its bounds.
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
     * Normalises the colour on read: if StringUtils.isColor rejects the stored value, '#' is
     * prepended and the field itself is overwritten, so later calls return the prefixed form
     * without changing it again. Null stays null. For example, if isColor rejects 'FF0000', the
     * field becomes '#FF0000'.
     */
    public String getBullet_like_bg_color() {
        if (bullet_like_bg_color != null && !StringUtils.isColor(bullet_like_bg_color)) {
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
     * Same in-place '#' prefixing as getBullet_like_bg_color, but with no null guard, so the field
     * is handed to isColor as is; it starts as '#D80024'.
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

    public TvTheme getTheme() {
        return theme;
    }

    public void setTheme(TvTheme theme) {
        this.theme = theme;
    }


    /**
     * The string '1' makes isBefore true, '2' makes isCurrent true and '4' makes isFinish true;
     * any other value, null included, makes all three false, so a status such as '3' matches none.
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
     * ui_type '1' selects the new UI; any other value or null gives false.
     */
    public boolean isNewUI() {
        return "1".equals(ui_type);
    }

    /**
     * One preview slot with a name, a start time and two picture strings, all stored and returned
     * as plain strings with no conversion.
     */
    public static class Previews extends BaseModel {
        private String name;
        private String start_time;
        private String pic;
        private String pic_100;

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

    /**
     * One timed sound clip whose start and end times are stored as strings and parsed again on
     * each read.
     */
    public static class LiveSound extends BaseModel {
        private String url;
        private String start_time;
        private String end_time;

        public String getUrl() {
            return url;
        }

        public void setUrl(final String url) {
            this.url = url;
        }

        public int getStart_time() {
            return StringUtils.parseInt(start_time);
        }

        public int getEnd_time() {
            return StringUtils.parseInt(end_time);
        }

        /**
         * Half-open window: true when start <= currentTime < end. For example, start 10 and end 20
         * match 10 through 19 but not 20, so adjacent clips sharing a boundary never both match;
         * if end <= start nothing matches. Each call parses both strings again.
         */
        public boolean isCurrent(int currentTime) {
            return currentTime >= getStart_time() && currentTime < getEnd_time();
        }
    }
}
