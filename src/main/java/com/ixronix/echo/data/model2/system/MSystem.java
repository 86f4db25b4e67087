/*
 * Holds the app-wide settings sent by the server and keeps one shared copy in a static field,
 * backed by the default preferences under KEY_SYSTEM_SETTING. getSystemSetting loads that copy
 * lazily from the stored JSON. If nothing usable can be read, it substitutes a default instance
 * marked with id "-1". saveSetting replaces the shared copy and writes it back as JSON. Most
 * instance members are plain getters, a few turn integer or string flags into booleans, and the
 * static helpers read flags, length limits and URI white lists straight from the shared copy.
 */
package com.ixronix.echo.data.model2.system;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.manager.VideoLogoManager;

import java.util.ArrayList;

/**
 * system setting result
 *
 */
public class MSystem extends BaseModel {

    public int defaultFlag = 1; // 是否使用打包的setting 1 使用 0 使用服务端接口

    /**
     * Shared copy returned by getSystemSetting. It is set on first use and replaced by
     * saveSetting, so a change made directly in preferences is not seen while a copy is cached.
     */
    private static MSystem sSystemSetting;
    /**
     * Preference key under which saveSetting stores the JSON form and getSystemSetting reads it
     * back.
     */
    private static final String KEY_SYSTEM_SETTING = "KEY_SYSTEM_SETTING";

    private String sina_redirect_url = "http://www.corp.example";
    private String live_notification_message;// notification Live展示信息
    private String boot_splash;// 获取系统广告
    private int pic_cdn_des = 1; // default 1 用七牛
    private int sound_cdn_des = 1; // default 1 用七牛
    private String settings_banner_off;
    public String echo_weibo_userinfo_h5 = "http://weibo.com/u/1000000001";
    private int invite_code_invite_days = 1; // 邀请天数，默认1天，给邀请的人多长时间的会员
    private int show_coins; //是否展示金币的服从性配置
    private int disable_wangsu_proxy = 0; // 关闭网宿cdn标示
    private int show_invite = 0;
    private int show_new_topic = 0;
    private int debug;
    private int fdn_enable = 0; // 好友想了功能开启关闭；
    private int invite_code_invited_days = 3; // 被邀请天数，默认3天，给被邀请填写邀请码的人多长时间的会员
    private int user_guide_enable;
    private String invite_code_used_tips = "http://img.cdn.example/Fo2Vp2TxczTeNcaETadFExpvwdpY"; // 已激活邀请码提示
    private int cache_guess_like; // 猜喜欢人民群众是否缓存
    private int echoapp_android_always_show_tv_icon;// 是否一直显示导航菜单中电视图标
    private String echoapp_nav_tv_icon;// 导航菜单中app下载图标地址，这个图标是活动性图标
    private String echoapp_android_star_singer_tip;
    private String vip_introduce_img = "http://static.cdn.example/vip_introduce.png"; // VIP介绍图片地址
    public String coin_introduce_img; //金币介绍图片
    public int echoapp_android_index_show_event;
    public int enable_download_log;
    private BaseUrl h5_base_url = new BaseUrl();
    @Deprecated// 目前vip_acttivity已经没用
    private int vip_activity; // VIP是否开启活动，1：开启|0：关闭 默认关闭
    private String vip_purchase_native_view = "0";  //1：默认支付方式|0：alipay支付方式 默认是alipay方式。
    private String ar_scan_icon;  // AR扫描Icon 如果不为空，显示AR入口
    private int ar_scan_icon_limit;  // 0：表示Icon入口 和 个人详情Icon 如果登陆态可见 1：表示可见
    private MArEnter ar_scan_profile_enter;  // AR个人详情入口
    private String star_singer_icon_src;  // 全民制作认证 搜索入口地址
    private String tvgoods_actor_divide_text = "20%"; //主播分成的说明字段
    private String tickets_buy_url = "https://www.app.example/tickets"; //测试票的购买地址
    private int weixin_share_with_link_card; // 是否微信分享样式采用link cart
    public String deleteCacheKey; // 需要删除哪个缓存文件

    private String ab_test_recommend_text;
    private int album_tab_display;
    private String can_not_down_pic_warn;
    private String can_not_send_feed_warn;
    private String category_hot_ab_test;
    private ArrayList<String> delete_local_cache;
    public String echoapp_short_video_guide_video_url;
    public int index_order_ab_test;
    private ArrayList<String> page_stay_long;
    private String search_input_recommend_wait_time;
    public int show_choose_fans_group;
    public int show_ui_change_offline_file;
    private String sound_gift_list_version;
    public String video_logo;
    // [USER_ID]、[NEED_UPDATE]、[MY_ECHO_USER_ID] 由 getLuckyUrl 替换
    private String lucky_url = "http://game.example/?other=from_echo&type=3&o_id=[USER_ID]&need_update=[NEED_UPDATE]&my_echo_user_id=[MY_ECHO_USER_ID]";
    private int playlist_limit = 10;
    /**
     * Default limits are passed in the order bullet, reply, feed, live, so a fresh instance allows
     * 400, 1000, 2000 and 100. MContentLength is an inner class, so it is built here with this
     * instance as its outer object.
     */
    private MContentLength content_length = new MContentLength(400, 1000, 2000, 100);
    private int dialog_style = 0;
    private int webo_login = 0;
    private int clear_api_cache = 1;
    private int open_api_cache = 1;
    private int open_vip_expire = 1;
    private long live_info_valid_period = 1000L;
    private int enable_old_music_details = 0;
    private int enable_music_ad = 0;
    private int main_tab_ab_test_b_plan = 2;
    private int disable_vh_reuse = 0;
    private int enable_echo_beat_tab = 0;
    private int show_star_singer_icon = 0;
    /**
     * These three arrays feed isFriendScheme, isFriendHost and isIxronixHost in that order. On the
     * fallback instance from getSystemSetting, the literals here are the whole lists. Each entry
     * matches a value exactly or as a dotted suffix.
     */
    private String[] scheme_white_list = {"echoapp", "luckyapp"};
    private String[] host_white_list = {"music.corp.example", "app.example"};
    private String[] ixronix_white_list = {"corp.example", "app.example"};
    private int use_react_vip_center = 1;
    private String kefu_user_id = "100000";
    public int tab_ab_test = 4;
    private int show_add_friend = 0;
    private VideoLogoManager.LogoPosition video_logo_position = new VideoLogoManager.LogoPosition();
    public int video_rate = 25;
    public float large_holder_scale = 1.7777778F;
    private String custom_service_telephone = "400-000-0000";
    public String unicom_proxy_host = "";
    public String unicom_proxy_http_port = "";
    public String unicom_proxy_https_port = "";
    public String unicom_proxy_user = "";
    public String unicom_proxy_pass = "";
    public String group_pay_h5 = "http://www.app.example/group/app-info?id=";
    public String fans_declare = "http://www.app.example/group/fans-declare?id=";
    public String welfare_list = "http://www.app.example/group/welfare-list?group_id=";
    public int group_new_popup = 0;
    public int group_level_popup = 0;
    public int open_im_log = 1;
    public String kuyin_more_h5 = "http://203.0.113.10:4008/iring/friend/8e7668fd868acc88";
    public String kuyin_buy_h5 = "http://203.0.113.10:4008/SingleRingH5/sr/484ff0e7cd21af66";
    public String kuyin_buy_echo_h5 = "http://203.0.113.10:4008/SingleRingH5/sr/9a44663a362f8fc5";
    public int hot_channel_ab_test = 2;
    public int echoapp_cover_open = 0;
    public String mitc_url = "http://app.example/plugin?name=wallet&url=http://files.cdn.example/plugin_mitc.apk";
    public String wallet_url = "http://app.example/plugin?name=wallet&url=http://files.cdn.example/plugin_wallet.apk";
    public int music_coin_guide = 0;

    public String getLive_notification_message() {
        return live_notification_message;
    }

    public String getCustom_service_telephone() {
        return custom_service_telephone;
    }

    public void setCustom_service_telephone(final String custom_service_telephone) {
        this.custom_service_telephone = custom_service_telephone;
    }

    public int getEchoapp_default_tab_open() {
        return echoapp_default_tab_open;
    }

    public void setEchoapp_default_tab_open(final int echoapp_default_tab_open) {
        this.echoapp_default_tab_open = echoapp_default_tab_open;
    }

    public String getKefu_user_id() {
        return kefu_user_id;
    }

    public int getCache_guess_like() {
        return cache_guess_like;
    }

    public void setCache_guess_like(final int cache_guess_like) {
        this.cache_guess_like = cache_guess_like;
    }

    public String getAb_test_recommend_text() {
        return ab_test_recommend_text;
    }

    public void setAb_test_recommend_text(String ab_test_recommend_text) {
        this.ab_test_recommend_text = ab_test_recommend_text;
    }

    public int getAlbum_tab_display() {
        return album_tab_display;
    }

    public void setAlbum_tab_display(int album_tab_display) {
        this.album_tab_display = album_tab_display;
    }

    public String getBoot_splash() {
        return boot_splash;
    }

    public void setBoot_splash(String boot_splash) {
        this.boot_splash = boot_splash;
    }

    @Deprecated
    public int getMain_tab_ab_test_b_plan() {
        return main_tab_ab_test_b_plan;
    }

    public int getTab_ab_test() {
        return tab_ab_test;
    }

    public int getWeixin_share_with_link_card() {
        return weixin_share_with_link_card;
    }

    public void setWeixin_share_with_link_card(int weixin_share_with_link_card) {
        this.weixin_share_with_link_card = weixin_share_with_link_card;
    }

    /**
     * 唱品分成说明字符串（带%）
     */
    public String getTvgoods_actor_divide_text() {
        return tvgoods_actor_divide_text;
    }

    public void setTvgoods_actor_divide_text(String tvgoods_actor_divide_text) {
        this.tvgoods_actor_divide_text = tvgoods_actor_divide_text;
    }

    public String getTickets_buy_url() {
        return tickets_buy_url;
    }

    /**
     * True only for the exact string "1"; the initial "0", null or any other text gives false.
     */
    public boolean vipPurchaseNativeView() {
        return "1".equals(vip_purchase_native_view);
    }

    public String getCoin_introduce_img() {
        return coin_introduce_img;
    }

    public ArrayList<String> getPage_stay_long() {
        return page_stay_long;
    }

    public void setPage_stay_long(ArrayList<String> page_stay_long) {
        this.page_stay_long = page_stay_long;
    }

    public long getLive_info_valid_period() {
        return live_info_valid_period;
    }

    public void setLive_info_valid_period(long live_info_valid_period) {
        this.live_info_valid_period = live_info_valid_period;
    }

    /** How many local playlists the user may keep. */
    public int getPlaylistLimit() {
        return playlist_limit;
    }

    public int getClear_api_cache() {
        return clear_api_cache;
    }


    /**
     * Uses the application context from AppProxy, so this overload can be called where no Context
     * is at hand.
     */
    public static MSystem getSystemSetting() {
        return getSystemSetting(AppProxy.getApp());
    }

    /**
     * Never returns null. If reading or parsing the stored JSON throws or yields null, a default
     * instance with id "-1" is built and cached instead.
     */
    public static MSystem getSystemSetting(Context context) {
        // Only a call with nothing cached touches preferences. Later calls return the cached
        // object, even when a different context is passed.
        if (sSystemSetting == null) {
            try {
                sSystemSetting = JsonUtils.objectFromJson(PrefsHelper.getDefault(context)
                        .getString(KEY_SYSTEM_SETTING), MSystem.class);
            } catch (Exception e) {
                // A failed read is only logged, and control falls through to the default instance
                // below.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        if (sSystemSetting == null) {
            sSystemSetting = new MSystem();
            // The id "-1" marks this instance as the fallback; openWangsuProxy returns false while
            // it is in use.
            sSystemSetting.setId("-1");
        }
        return sSystemSetting;
    }

    /**
     * This flag and the similar ones below count as on only for exactly 1; any other value reads
     * as off.
     */
    public boolean userGuideEnable() {
        return user_guide_enable == 1;
    }

    public boolean fdnEnable() {
        return fdn_enable == 1;
    }

    public String getVip_introduce_img() {
        return vip_introduce_img;
    }

    public int getShow_invite() {
        return show_invite;
    }

    public String getCan_not_down_pic_warn() {
        // Turns each newline into an HTML break, so "a\nb" becomes "a<br />b". A null warning
        // gives an empty string, so callers need no null check.
        return can_not_down_pic_warn == null ? "" : can_not_down_pic_warn.replace("\n", "<br />");
    }

    public String getCan_not_send_feed_warn() {
        return can_not_send_feed_warn == null ? "" : can_not_send_feed_warn.replace("\n", "<br />");
    }

    public int getShow_coins() {
        return show_coins;
    }

    /**
     * True when pic_cdn_des is exactly 1, which is also its initial value.
     */
    public boolean getPicUploadServer() {
        return 1 == pic_cdn_des;
    }

    public String getEchoapp_nav_tv_icon() {
        return echoapp_nav_tv_icon;
    }

    public int getEchoapp_android_always_show_tv_icon() {
        return echoapp_android_always_show_tv_icon;
    }

    public boolean isDebug() {
        return 1 == debug;
    }

    public int getInvite_code_invited_days() {
        return invite_code_invited_days;
    }

    public String getInvite_code_used_tips() {
        return invite_code_used_tips;
    }

    public BaseUrl getH5_base_url() {
        return h5_base_url;
    }

    public boolean toTopicH5() {
        return show_new_topic == 1;
    }

    public long getSearch_input_recommend_wait_time() {
        long wait_time = StringUtils.parseLong(search_input_recommend_wait_time);

        // A parsed value of zero or below falls back to 800. For example, "1200" gives 1200, while
        // "0" or "-5" gives 800.
        return wait_time > 0 ? wait_time : 800;
    }

    /**
     * Removes the first "search_hot_keywords" entry it finds and reports true, so a second call
     * returns false unless the list held a duplicate. The removal changes only this in-memory
     * object; the stored copy keeps the entry until saveSetting runs.
     */
    public boolean isDeleteSearchCache() {
        if (delete_local_cache != null && delete_local_cache.size() > 0) {

            int size = delete_local_cache.size();
            for (int i = 0; i < size; i++) {
                if ("search_hot_keywords".equals(delete_local_cache.get(i))) {
                    // Returning right after the removal keeps the loop from running on with a size
                    // taken before the list shrank.
                    delete_local_cache.remove(i);
                    return true;
                }
            }
        }
        return false;
    }

    public MContentLength getContent_length() {
        return content_length;
    }

    private int echoapp_default_tab_open; //默认显示定位tab


    /**
     * @param userId     跳过去的用户id
     * @param myUserId   我的用户id
     */
    public String getLuckyUrl(boolean needUpdate, String userId, String myUserId) {
        // Fills the three placeholders of lucky_url, with needUpdate becoming "1" or "0". userId
        // and myUserId must not be null, because String.replace throws NullPointerException on a
        // null replacement. [USER_ID] does not occur inside [MY_ECHO_USER_ID] because of its
        // leading bracket, so each placeholder is replaced only by its own value.
        return lucky_url
                .replace("[NEED_UPDATE]", needUpdate ? "1" : "0")
                .replace("[MY_ECHO_USER_ID]", myUserId)
                .replace("[USER_ID]", userId);
    }


    /**
     * user_profile ends with "user_id=", so a user id appended to it forms a full profile address.
     */
    public static class BaseUrl extends BaseModel{

        public String getUser_profile() {
            return user_profile;
        }

        private String user_profile="https://www.app.example/user/info-mobile?user_id=";
    }


    /**
     * Length limits for four kinds of text. Being an inner class, each instance belongs to an
     * MSystem.
     */
    public class MContentLength extends BaseModel {
        private int bullet;
        private int reply;
        private int feed;
        private int live;

        /**
         * Leaves all four limits at 0; only getLive replaces a 0 with a default.
         */
        public MContentLength() {
        }

        public MContentLength(final int bullet, final int reply, final int feed, int live) {
            this.bullet = bullet;
            this.reply = reply;
            this.feed = feed;
            this.live = live;
        }

        public int getBullet() {
            return bullet;
        }

        public void setBullet(final int bullet) {
            this.bullet = bullet;
        }

        public int getReply() {
            return reply;
        }

        public void setReply(final int reply) {
            this.reply = reply;
        }

        public int getFeed() {
            return feed;
        }

        public void setFeed(final int feed) {
            this.feed = feed;
        }

        public int getLive() {
            // A zero live limit is replaced by 100 and stored back into the field, so the next
            // saveSetting writes out 100.
            if (0 == live) {
                live = 100;
            }
            return live;
        }

        public void setLive(final int live) {
            this.live = live;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Writes the current shared copy, creating the fallback one first if none was loaded.
     */
    public static void saveSetting() {
        saveSetting(getSystemSetting());
    }

    public static void saveSetting(MSystem setting) {
        // The cache is updated before the write, so getSystemSetting already returns the new
        // object even if saving to preferences throws.
        sSystemSetting = setting;
        PrefsHelper.getDefault().save(KEY_SYSTEM_SETTING, JsonUtils.jsonFromObject(setting));
    }

    public String getSettings_banner_off() {
        return settings_banner_off;
    }

    public void setSettings_banner_off(String settings_banner_off) {
        this.settings_banner_off = settings_banner_off;
    }

    public void setTickets_buy_url(String tickets_buy_url) {
        this.tickets_buy_url = tickets_buy_url;
    }

    public static boolean openVipExpire() {
        // True when open_vip_expire is 0, so the initial value 1 gives false.
        return getSystemSetting().open_vip_expire == 0;
    }

    public static boolean openWangsuProxy() {
        // Returns true only when all four checks pass. It returns false when the user agent
        // contains the literal substring "4.4.2" or "4.4.4", when the shared copy is the fallback
        // with id "-1", or when disable_wangsu_proxy is nonzero.
        return !APPConfig.getUserAgent().contains("4.4.2")
                && !APPConfig.getUserAgent().contains("4.4.4")
                && !"-1".equals(getSystemSetting().getId())
                && getSystemSetting().disable_wangsu_proxy == 0;
    }

    /**
     * 获取老版音频详情
     */
    public static boolean openOldMusicDetails(){
        return getSystemSetting().enable_old_music_details==1;
    }

    /**
     * 音频广告是否开启
     */
    public static boolean openMusicAd(){
        return getSystemSetting().enable_music_ad==1;
    }

    /**
     * 耳机书 是否开启
     */
    public static boolean openEchoBeat(){
        return getSystemSetting().enable_echo_beat_tab==1;
    }

    /**
     * 是否显示全民认证标志
     */
    public static boolean openStarFlag(){
        return getSystemSetting().show_star_singer_icon==1;
    }


    /**
     * AR入口显示
     */
    public static boolean isShowArScanIcon() {
        // The AR entry counts as shown whenever ar_scan_icon holds text.
        return StringUtils.isNotEmpty(getSystemSetting().ar_scan_icon);
    }

    /**
     * Icon位置的AR 和个人详情页AR是否登陆可见
     */
    public static boolean isLimitedByLoginForArScanIconLocation() {
        // Only the value 0 means limited by login; any other value means not limited.
        return getSystemSetting().ar_scan_icon_limit == 0;
    }

    public static boolean openProfileAr() {
        // A missing profile entry means profile AR is off; otherwise only status 1 turns it on.
        if (null != getSystemSetting().ar_scan_profile_enter) {
            return getSystemSetting().ar_scan_profile_enter.getStatus() == 1;
        }
        return false;
    }

    public String getAr_scan_icon() {
        return ar_scan_icon;
    }

    public int getAr_scan_icon_limit() {
        return ar_scan_icon_limit;
    }

    public String getStar_singer_icon_src() {
        return star_singer_icon_src;
    }

    public String getSound_gift_list_version() {
        return sound_gift_list_version;
    }

    public void setSound_gift_list_version(String sound_gift_list_version) {
        this.sound_gift_list_version = sound_gift_list_version;
    }

    public MArEnter getAr_scan_profile_enter() {
        return ar_scan_profile_enter;
    }

    public String getCategory_hot_ab_test() {
        return category_hot_ab_test;
    }

    public VideoLogoManager.LogoPosition getLogoPosition() {
        return video_logo_position;
    }

    public static int getBullet() {
        // These four static getters read the limits from the shared copy; for example, getLive on
        // a fresh fallback instance returns 100.
        return getSystemSetting().getContent_length().getBullet();
    }

    public static int getReply() {
        return getSystemSetting().getContent_length().getReply();
    }

    public static int getFeed() {
        return getSystemSetting().getContent_length().getFeed();
    }

    public static int getLive() {
        return getSystemSetting().getContent_length().getLive();
    }

    public static boolean useFragmentDialog() {
        // Fragment dialogs are the default, because dialog_style starts at 0.
        return getSystemSetting().dialog_style == 0;
    }

    public String getEchoapp_android_star_singer_tip() {
        return echoapp_android_star_singer_tip;
    }

    public static boolean enableWeboLogin() {
        return getSystemSetting().webo_login == 1;
    }

    /**
     * Checks only the host of the parsed address against ixronix_white_list; a null string gives
     * false.
     */
    public static boolean isIxronixHost(String uri) {
        if (uri == null) {
            return false;
        }
        Uri u = Uri.parse(uri);
        return u != null && inWhiteList(u.getHost(), getSystemSetting().ixronix_white_list);
    }

    public static boolean isFriendScheme(String pPath) {
        if (pPath == null) {
            return false;
        }
        Uri u = Uri.parse(pPath);
        if (u == null) {
            return false;
        }
        return inWhiteList(u.getScheme(), getSystemSetting().scheme_white_list);
    }

    public static boolean isFriendHost(final String pPath) {
        if (pPath == null) {
            return false;
        }
        Uri u = Uri.parse(pPath);
        if (u == null) {
            return false;
        }
        return inWhiteList(u.getHost(), getSystemSetting().host_white_list);
    }

    /**
     * Returns false for a null list or an empty input; otherwise it stops at the first matching
     * entry.
     */
    private static boolean inWhiteList(String input, String[] whiteList) {
        if (null != whiteList && !TextUtils.isEmpty(input)) {
            boolean result = false;
            for (String item : whiteList) {
                if (matchesWhiteListItem(input, item)) {
                    result = true;
                    break;
                }
            }
            return result;
        }

        return false;
    }

    /**
     * An entry matches the exact value, or any value ending in a dot followed by the entry. With
     * item "app.example", "m.app.example" matches through ".app.example", but "myapp.example" does
     * not, because the dot must come first. An item that already starts with a dot, such as
     * ".app.example", matches subdomains only and not "app.example" itself. Empty items never
     * match, and the comparison is case-sensitive.
     */
    private static boolean matchesWhiteListItem(String input, String item) {
        if (TextUtils.isEmpty(item)) {
            return false;
        }
        if (input.equals(item)) {
            return true;
        }
        String suffix = item.startsWith(".") ? item : "." + item;
        return input.endsWith(suffix);
    }

    public int getUse_react_vip_center() {
        return use_react_vip_center;
    }

    public void setUse_react_vip_center(int use_react_vip_center) {
        this.use_react_vip_center = use_react_vip_center;
    }

    public boolean shouldShowDefaultAddFriend() {
        // Any positive show_add_friend enables it; the initial 0 does not.
        return show_add_friend > 0;
    }
}
