/*
 * Models one banner item. The server-style fields are mostly strings, and accessors parse them
 * into typed values. The type string, read through getType, is compared against the type_*
 * constants, and each kind of banner can carry a typed payload such as channel, sound, live,
 * album, topic, mv, user, store or tv. Timing comes from duration, delay and speed, each parsed
 * with a fallback or scaling rule. The remaining fields cover share text, popup text, tracking
 * lists and display flags that hold their own defaults.
 */
package com.ixronix.echo.data.model2.news;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.MEchoActivity;
import com.ixronix.echo.data.model2.live.MAlbum;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.mall.MEchoMall;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.tv.TvInfoModel;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.List;

public class Banner extends BaseModel {

    /**
     * Each constant keeps its own code, and the codes are not contiguous. Use code, not ordinal():
     * for example, channel has ordinal 6 but code 8.
     */
    public static enum HomeCategory {
        recommend(0), @Deprecated
        hot(1), @Deprecated
        people(2), famous(3), loading(4), recommendTop(6), channel(8), beat(12), discovery(14), uploadRecommend(15), groupDiscover(19),homeMiddle(20);

        private HomeCategory(int code) {
            this.code = code;
        }

        public int code;
    }

    private int layoutRes;
    private String button_text;
    private boolean is_three_part;
    private float price;
    private String member_count;
    private String share_count;
    private String brand;
    private String title;
    private String share_url;
    private int need_login;
    private int show_alert;
    public String share_title;
    public String share_pic;
    public String share_text;
    private String delay;
    private String speed;
    private int show_new_label;
    private List<String> clicktracking;
    private List<String> imgtracking;

    /**
     * Reads the public string field turn, declared further down, through StringUtils.parseInt.
     * getType and getShow_logo use the same parsing path.
     */
    public int getTurn() {
        return StringUtils.parseInt(turn);
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public int getShow_alert() {
        return show_alert;
    }

    public void setShow_alert(int show_alert) {
        this.show_alert = show_alert;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getMember_count() {
        return member_count;
    }

    public void setMember_count(String member_count) {
        this.member_count = member_count;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public boolean is_three_part() {
        return is_three_part;
    }

    public void setIs_three_part(boolean is_three_part) {
        this.is_three_part = is_three_part;
    }

    /**
     * Package-private and set only through setRound; it defaults to false.
     */
    boolean isRound;

    public boolean isRound() {
        return isRound;
    }

    public void setRound(boolean round) {
        isRound = round;
    }

    /**
     * Float.valueOf throws NullPointerException when speed is null and NumberFormatException when
     * it is not numeric. Both are caught here and give 1.0f. For example, "1.5" returns 1.5f,
     * while null or "fast" returns 1.0f.
     */
    public float getSpeed() {
        try {
            return Float.valueOf(speed);
        } catch (Exception ignored) {
        }
        return 1.0f;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * Uses the same parse-or-fallback pattern as getSpeed, but the default is 2.0f. For example,
     * "0.5" returns 0.5f and an unset delay returns 2.0f.
     */
    public float getDelay() {
        try {
            return Float.valueOf(delay);
        } catch (Exception ignored) {
        }
        return 2.0f;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public int getShow_new_label() {
        return show_new_label;
    }

    public void setShow_new_label(int show_new_label) {
        this.show_new_label = show_new_label;
    }

    public boolean needShowShareIcon() {
        return mNeedShowShareIcon;
    }

    public void setNeedShowShareIcon(boolean needShowShareIcon) {
        this.mNeedShowShareIcon = needShowShareIcon;
    }

    /**
     * These initializers run at construction even though the fields are declared after their
     * accessors. needShowShareIcon is true and getRightIconVisible is 0 until a setter changes
     * them.
     */
    private boolean mNeedShowShareIcon = true;
    private int mRightIconVisible = 0;

    public int getRightIconVisible() {
        return mRightIconVisible;
    }

    public void setRightIconVisible(int rightIconVisible) {
        mRightIconVisible = rightIconVisible;
    }

    public String getShare_pic() {
        return share_pic;
    }

    public String getShare_text() {
        return share_text;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public MLive getLive() {
        return live;
    }

    public MAlbum getAlbum() {
        return album;
    }

    /**
     * banner下载更新类型的属性
     */
    public MDownPop getAndroid_down_popup() {
        return android_down_popup;
    }

    public MTopic getTopic() {
        return topic;
    }

    public MMv getMv() {
        return mv;
    }

    public TvInfoModel getTv() {
        return tv;
    }

    public void setTv(TvInfoModel tv) {
        this.tv = tv;
    }


    /**
     * These are the values getType() is compared against. The positive ones run from 1 to 38 with
     * gaps, then 200. The negative ones and 0 sit outside that range, so a new code must not reuse
     * any of them.
     */
    public static final int type_url = 1;
    public static final int type_channel = 2;
    public static final int type_music = 3;
    public static final int type_channel_active = 5;
    public static final int type_tv = 6;
    public static final int type_mv = 8;
    public static final int type_topic = 9;
    public static final int type_sitcom = 11;
    public static final int type_feed = 12;
    @Deprecated
    public static final int type_live_channel = 13;
    public static final int type_live_home = 14;
    public static final int type_verified = 18;
    public static final int type_famous_user = 19;
    public static final int type_store = 20;
    public static final int type_react_hybrid = 22;
    public static final int type_ad = 23;
    public static final int type_ar = 24;
    public static final int type_goto_native = 25;
    public static final int type_chat = 26;
    public static final int type_channel_active_content = 27;
    public static final int type_mission = 28;
    public static final int type_music_album = 29;
    public static final int type_message_center = 30;
    public static final int type_echo_group = 31;
    public static final int type_topic_list = 32;
    public static final int type_event_list = 33;
    public static final int type_channel_list = 34;
    public static final int type_today = 35;
    public static final int type_music_recommend = 36;
    public static final int type_bind_phone = 37;
    public static final int type_lucky_music = 38;

    public static final int type_plugin = -9999;
    public static final int type_unknown = -10000;
    public static final int type_local_music_lens_coupons = -1018;
    public static final int type_default = 0;
    public static final int type_user = 200;

    public String popup_title;
    public String popup_text;
    public String popup_button_text;
    public String icon;
    public String tag;
    public String share_type;
    public String name;
    public String pic;
    public String create_time;
    public String content;
    public String url;
    public String ad_id;
    public String type;
    /**
     * These string defaults apply until a value replaces them. An untouched banner gives
     * getDuration() 3000 and getShow_logo() 1.
     */
    public String duration = "3000";
    public String show_logo = "1";
    public String start_time;
    public String end_time;
    /**
     * Kept as a raw string; getTurn parses it on each call.
     */
    public String turn;
    public int mark_ad_logo;
    public MChannel channel;
    public MEchoActivity activity;
    public MVoiceDetails sound;
    public MLive live;
    public MAlbum album;
    public MTopic topic;
    public MMv mv;
    public MAccount user;
    public MEchoMall store;
    public MDownPop android_down_popup;
    public TvInfoModel tv;

    /**
     * The type field stays a string, so each call parses it again. The result is what gets matched
     * against the type_* constants.
     */
    public int getType() {
        return StringUtils.parseInt(type);
    }

    /**
     * Stores the int as its decimal string, for example 9 becomes "9", so getType returns the same
     * value.
     */
    public void setType(int type) {
        this.type = type + "";
    }

    public MVoiceDetails getSound() {
        return sound;
    }

    public void setSound(MVoiceDetails sound) {
        this.sound = sound;
    }

    public MChannel getChannel() {
        return channel;
    }

    public void setChannel(MChannel channel) {
        this.channel = channel;
    }

    public MEchoActivity getActivity() {
        return activity;
    }

    public void setActivity(MEchoActivity activity) {
        this.activity = activity;
    }

    /**
     * Any parsed value under 1000 is multiplied by 1000; values of 1000 or more pass through
     * unchanged. So "5" gives 5000, "3000" stays 3000, "0" gives 0 and "-2" gives -2000.
     */
    public int getDuration() {
        int value = StringUtils.parseInt(duration);
        if (value < 1000) {
            value = value * 1000;
        }
        return value;
    }

    /**
     * This stores the raw number, so getDuration still applies its scaling. setDuration(5) then
     * getDuration() gives 5000, while setDuration(1500) gives 1500.
     */
    public void setDuration(int duration) {
        this.duration = duration + "";
    }

    public int getShow_logo() {
        return StringUtils.parseInt(show_logo);
    }

    public void setMv(MMv mv) {
        this.mv = mv;
    }

    public String getPopup_title() {
        return popup_title;
    }

    public String getPopup_text() {
        return popup_text;
    }

    public String getPopup_button_text() {
        return popup_button_text;
    }

    public void setPopup_title(String popup_title) {
        this.popup_title = popup_title;
    }

    public void setPopup_text(String popup_text) {
        this.popup_text = popup_text;
    }

    public void setPopup_button_text(String popup_button_text) {
        this.popup_button_text = popup_button_text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    /**
     * Falls back to name when share_title is null or empty, as TextUtils.isEmpty reports. For
     * example, share_title "" with name "Weekly" returns "Weekly".
     */
    public String getShare_title() {
        return TextUtils.isEmpty(share_title) ? name : share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * Both tracking getters return the stored list reference, or null if none was set, not a copy.
     */
    public List<String> getClicktracking() {
        return clicktracking;
    }

    public void setClicktracking(List<String> clicktracking) {
        this.clicktracking = clicktracking;
    }

    public List<String> getImgtracking() {
        return imgtracking;
    }

    public void setImgtracking(List<String> imgtracking) {
        this.imgtracking = imgtracking;
    }
}
