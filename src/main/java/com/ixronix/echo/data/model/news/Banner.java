/*
 * Describes one banner or entry item: the string type says what it points at, and the matching
 * payload object holds the target. Several numeric values (type, turn, duration and show_logo) are
 * kept as strings and parsed on each read by StringUtils.parseInt. setType and setDuration write
 * back by string concatenation: setType(10) stores "10", and getType() then passes "10" to the
 * parser. BannerCategory lists placement categories with their codes, and the type_ constants list
 * the target kinds. Fields are public and also have accessors; only the accessor path parses
 * numbers and supplies the share-title fallback.
 */
package com.ixronix.echo.data.model.news;

import android.text.TextUtils;

import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.channel.MEchoActivity;
import com.ixronix.echo.data.model2.live.MAlbum;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.mall.MEchoMall;
import com.ixronix.echo.data.model2.news.MDownPop;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.tv.TvInfoModel;
import com.garvobex.utils.BaseModel;

public class Banner extends BaseModel {

    /**
     * Each category carries its code in value; codes run from 0 to 12 with gaps at 5, 7 and 9 to
     * 11.
     */
    public static enum BannerCategory {
        recommend(0),
        @Deprecated
        hot(1),
        @Deprecated
        people(2), // 已老版本的精选
        famous(3),
        loading(4),
        recommendTop(6), // 新版精选
        channel(8),
        beat(12);

        public int value;

        BannerCategory(final int v) {
            value = v;
        }
    }

    /**
     * User is 200, far outside the 1 to 20 range the other target codes use.
     */
    public static final int type_user              = 200;
    public static final int type_url               = 1;
    public static final int type_channel           = 2;
    public static final int type_music             = 3;
    public static final int type_tv                = 6;
    public static final int type_channel_active    = 5; // 活动
    public static final int type_sitcom           = 11; // 情景剧直播
    public static final int type_live             = 10; // 音乐直播
    @Deprecated
    public static final int type_live_channel      = 13; // 直播频道
    public static final int type_live_home         = 14; // 直播频道首页
    public static final int type_topic             = 9; // 话题
    public static final int type_mv                = 8;
    public static final int type_img               = 7; // 图片
    public static final int type_feed              = 12; // 新鮮事
    public static final int type_beat              = 16; // 節拍
    public static final int type_beat_list         = 17; // 節拍列表
    public static final int type_bells_list        = 18; // 鈴聲列表
    public static final int type_famous_user       = 19; // 大神列表
    /**
     * Codes 4 and 15 have no constant here, so getType() may return values not listed.
     */
    public static final int type_store             = 20; // 商城

    public String       ad_id;
    public String       icon;               //discovery 入口icon url
    public String       name;
    public String       popup_text;
    public String       popup_button_text;
    public String       popup_title;
    public String       pic;
    public String       share_pic;
    public String       share_text;
    public String       share_title;
    public String       share_type;
    public String       url;
    public String       content;
    public String       type;
    public String       turn;
    public String       duration;
    public String       create_time;
    public String       end_time;
    public String       start_time;
    public String       tag;
    public String       show_logo;           // "1" or "0"
    public MChannel     channel;
    public MVoiceDetails sound;
    public MEchoActivity activity;
    public MMv           mv;
    public MTopic        topic;
    public TvInfoModel   tv;
    public MLive         live;
    public MAlbum        album;
    public MAccount      user;
    public MEchoMall     store;     //Store Module
    public MDownPop      android_down_popup;

    /**
     * Unlike the numeric public fields, this one is a private int and needs no parsing.
     */
    private int need_login;

    /**
     * Parses the string on every call; what a null or non-numeric turn yields depends on
     * StringUtils.parseInt.
     */
    public int getTurn() {
        return StringUtils.parseInt(turn);
    }

    /**
     * Starts true, so the share icon shows unless a caller turns it off through
     * setNeedShowShareIcon.
     */
    private boolean mNeedShowShareIcon = true;

    /**
     * Layout resource picked by the caller; 0 until setLayoutRes is called.
     */
    private int layoutRes;

    public int getLayoutRes() {
        return layoutRes;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }


    public boolean needShowShareIcon() {

        return mNeedShowShareIcon;
    }

    public void setNeedShowShareIcon(final boolean needShowShareIcon) {
        mNeedShowShareIcon = needShowShareIcon;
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

    public void setNeed_login(final int need_login) {
        this.need_login = need_login;
    }

    public MLive getLive() {
        return live;
    }

    public MAlbum getAlbum() {
        return album;
    }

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

    public void setTv(final TvInfoModel tv) {
        this.tv = tv;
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
     * Reads the string field through StringUtils.parseInt, so compare the result with the int
     * type_ constants, not the raw field.
     */
    public int getType() {
        return StringUtils.parseInt(type);
    }

    /**
     * Stores the int as its decimal string, e.g. 14 becomes "14", which keeps getType() and the
     * public field in step.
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
     * Like getType(), parses the string duration on each call.
     */
    public int getDuration() {
        return StringUtils.parseInt(duration);
    }

    /**
     * Stores the int as its decimal string, so getDuration() parses it back on read.
     */
    public void setDuration(int duration) {
        this.duration = duration + "";
    }

    /**
     * Returns the parsed flag; per the field comment, 1 means show and 0 means hide.
     */
    public int getShow_logo() {
        return StringUtils.parseInt(show_logo);
    }

    public void setMv(MMv Mv) {
        this.mv = Mv;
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
     * Falls back to name when share_title is null or empty: share_title "" with name "Summer"
     * gives "Summer"; if both are empty, name is returned as it is, possibly null.
     */
    public String getShare_title() {
        return TextUtils.isEmpty(share_title) ? name : share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

}
