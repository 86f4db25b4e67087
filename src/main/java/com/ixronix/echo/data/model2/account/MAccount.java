/*
 * Models a user account with profile, social, verification, VIP and withdrawal data, and turns
 * several raw values into ready answers: relative avatar paths become absolute URLs, string counts
 * become ints, and integer or string codes become boolean checks such as isFamous, isVip or
 * isFollowed. Two accounts are equal when their inherited id values are equal, and hashCode uses
 * the same id, so both need a non-null id. Sorting uses the stored pinyin of the name through
 * compareTo. getGdUser copies a few fields into a GdUser, and the view methods at the end pass
 * this account to AccountViewHelper to show badges and name colours.
 */
package com.ixronix.echo.data.model2.account;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.echo.data.model2.famous.MFamousAlbumResult;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdUser;
import com.ixronix.echo.utils.AccountViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号类
 */
public class MAccount extends BaseModel implements Comparable<MAccount> {
    /**
     * Codes for friend_status; each one pairs with one setFriendStatus setter and one show check
     * below. Because friend_status is an int that starts at 0, a new account reports the FOLLOW
     * state until another status is set.
     */
    public static final int FRIEND_STATUS_SHOW_FOLLOW = 0;
    public static final int FRIEND_STATUS_SHOW_FOLLOWED = 1;
    public static final int FRIEND_STATUS_SHOW_ADD_FRIEND = 2;
    public static final int FRIEND_STATUS_SHOW_CHAT = 3;
    /**
     * isFamous is true only when famous_status equals exactly this value; any other level, higher
     * or lower, counts as not famous.
     */
    public static final int FAMOUS_STATUS_TRUE = 103;
    // 企业账号
    public static final String ENTERPRICE = "8";
    // 社群账号
    public static final String SOCIAL_GROUP = "9";
    // 提现申请
    public static final String STATUS_REQUEST_NOT_SEND = "0";// 没有提交提现申请
    public static final String STATUS_PENDING = "1";// 提现申请待审核
    public static final String STATUS_REJECTED = "2";// 提现申请审核未通过
    public static final String STATUS_APPROVED = "3";// 提现申请审核通过

    public static final String FAMOUS_WALLET_BE_NOT_ALLOWED = "0";
    public static final String FAMOUS_WALLET_BE_ALLOWED = "1";

    public String           phone;
    public String           musiclife_user_id; // 音乐圈接口字段

    public String           mobile_name;
    public String           name;
    /**
     * Either a full URL or a path; getAvatar, getAvatar_50 and getAvatar_100 add the host prefix
     * to paths, while getUrl, getGdUser and toString use the raw value.
     */
    private String          avatar;
    private String          avatar_50;
    private String          avatar_100;
    public String link;
    public String salt;
    public String email;
    public String password;
    public String intro;
    public String code;
    public int             bindSina;                                                                    // 新浪绑定.
    public int channelCount;
    public int shareout_times;
    public ArrayList<Integer> channels;
    public ArrayList<Integer> follows;
    public int                firstSoundRecord;
    public int                is_first;
    public boolean isFirst;
    /**
     * -1 marks a gender that was never set.
     */
    public int gender = -1;
    public int gift_coins;                                                                                        // 金币
    public int pay_status;
    public int top_fans_count;
    public int can_send_feed;
    public int can_send_feed_img; // 发布图片时是否能上传图片
    public int can_down_img;    // 查看是否能下载的图片
    public int music_coin_status;//歌币

    public int getMusic_coin_status() {
        return music_coin_status;
    }

    public void setMusic_coin_status(int music_coin_status) {
        this.music_coin_status = music_coin_status;
    }

    public boolean isIs_admin() {
        return is_admin;
    }

    public int getNew_sound_count() {
        return new_sound_count;
    }

    private String alias; // 用户备注名称
    private String note;
    private String ui_title;
    private String ui_intro;
    private String pic_num;        // 作品：图片数
    private String view_count;    // 作品：观看数
    private List<String> famous_pic;
    private String famous_cover_pic;
    private String total_pay;

    /**
     * 是否为管理员
     */
    private boolean is_admin;
    private int new_sound_count; // 新增的歌曲数量

    public String getFamous_icon() {
        return famous_icon;
    }

    public String famous_icon;
    public String famous_type_title;
    public String famous_sub_type_title; //用户认证类型 名称
    public String famous_type_bg_color;
    private String famous_type;
    private int    famous_status;        // 名人或企业等级

    public void setFamous_icon(String famous_icon) {
        this.famous_icon = famous_icon;
    }

    private int extra;

    private String can_earn_money;

    public String getWithdrawals_status() {
        return withdrawals_status;
    }

    public void setWithdrawals_status(String withdrawals_status) {
        this.withdrawals_status = withdrawals_status;
    }

    // 认证账号在绑定提现零钱时出现的审核状态
    private String withdrawals_status;

    public float getTotal_withdrawal() {
        return total_withdrawal;
    }

    public void setTotal_withdrawal(final float total_withdrawal) {
        this.total_withdrawal = total_withdrawal;
    }

    public MVoiceDetails background_sound;
    public String        background;

    public String getBackground() {
        return background;
    }

    public void setBackground(final String background) {
        this.background = background;
    }

    /**
     * Holds one of the FRIEND_STATUS_SHOW codes; setFriend_status accepts any int, and a value
     * outside 0 to 3 makes all four show checks return false.
     */
    private int                          friend_status;
    private int                          followed_count;                                                                                                                                      // 关注我的
    private int                          following_count;                                                                                                                                     // 我关注的
    private int                          type;
    private String                       wechat_id;
    private String                       weibo_id;
    private String                       weibo_link;
    private int                          is_musician;
    private int                          friends_count;
    private String                       my_wallet_status;
    private MVoiceDetails recent_listening; //最近收听
    private int                          distance;
    /**
     * getGdUser copies this value into the GdUser as its do-not-disturb setting.
     */
    private int                              no_disturb;
    private String                           relationship_id;
    private boolean                          isSelected;
    public ArrayList<MVoiceDetails> sounds;
    public int                               is_ready;
    public String job_title;
    private String                         create_time;
    /**
     * Stored as text: setIs_follow writes the decimal form of an int, isFollowed checks for
     * exactly "1", and getIs_follow parses it back through StringUtils.
     */
    private String                         is_follow;
    private float                          total_withdrawal; // 提现总金额
    private String request_bonus_status;                     // 奖励金提现状态

    private String request_famous_status;                  // 认证状态
    private String famous_request_status;                   // 认证信息状态
    private String famous_reject_reason;                    // 认证拒绝原因
    private String last_pay_time;                            // 上一次支付时间
    private String last_pay_product;                         // 上一次支付产品
    private String pay_expiry;                                // 上一次支付过期时间
    private String bonus_request_status;                    // 现金申请状态
    private String bonus_reject_reason;                        // 现金申请拒绝原因
    /**
     * Starts as an empty string, so getConstellation and toString give "" rather than null until a
     * value is set.
     */
    private String constellation = "";
    /**
     * Kept as text; getCoinsInt converts it to an int and falls back to 0 when it cannot be
     * parsed.
     */
    private String coins;
    private String cash;                                    //嘟币
    /**
     * Sort key for compareTo; it stays null until setNamePinYin is called.
     */
    private String mNamePinYin; // 名字拼音
    /**
     * Raw flag; isShowMusicPreference is true only for 1, so 0, 2 or any other value reads as
     * false.
     */
    private int showMusicPreference; //音乐偏好是否展示，1表示是展示

    public String getFamous_sub_type_title() {
        return famous_sub_type_title;
    }

    public int getType() {
        return type;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public String getWeibo_id() {
        return weibo_id;
    }

    public void setWeibo_id(final String weibo_id) {
        this.weibo_id = weibo_id;
    }

    public String getWeibo_link() {
        return weibo_link;
    }

    public void setWeibo_link(final String weibo_link) {
        this.weibo_link = weibo_link;
    }

    public String getWechat_id() {
        return wechat_id;
    }

    public void setWechat_id(final String wechat_id) {
        this.wechat_id = wechat_id;
    }

    public int getIs_musician() {
        return is_musician;
    }

    public int getFriends_count() {
        return friends_count;
    }

    public void setFriends_count(int friends_count) {
        this.friends_count = friends_count;
    }

    public GroupInfo fans_group;

    private List<MFamousAlbumResult> photos;

    public List<MFamousAlbumResult> getPhotos() {
        return photos;
    }

    public void setPhotos(List<MFamousAlbumResult> photos) {
        this.photos = photos;
    }

    public void setNo_disturb(int no_disturb) {
        this.no_disturb = no_disturb;
    }

    public int getNo_disturb() {
        return no_disturb;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRelationship_id() {
        return relationship_id;
    }

    public void setRelationship_id(String relationship_id) {
        this.relationship_id = relationship_id;
    }

    public void setShowMusicPreference(int music_preference) {
        this.showMusicPreference = music_preference;
    }

    public boolean isShowMusicPreference() {
        return showMusicPreference == 1;
    }

    public String getFamous_type_bg_color() {
        return famous_type_bg_color;
    }

    public void setFamous_type_bg_color(String famous_type_bg_color) {
        this.famous_type_bg_color = famous_type_bg_color;
    }

    public String famous_icon2;

    private int    is_real_famous; // 声昵认证是否成功
    private int    pay_class;

    public boolean isStarsingerCaptain() {
        return is_starsinger_captain;
    }

    public String getFamous_icon2() {
        return famous_icon2;
    }

    public void setFamous_icon2(String famous_icon2) {
        this.famous_icon2 = famous_icon2;
    }

    /**
     * Returns the raw avatar field, without the empty check or URL prefix that getAvatar applies.
     */
    public String getUrl() {
        return avatar;
    }

    public MVoiceDetails getBackground_sound() {
        return background_sound;
    }

    public void setBackground_sound(final MVoiceDetails background_sound) {
        this.background_sound = background_sound;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getCan_send_feed() {
        return can_send_feed;
    }

    /**
     * Trims surrounding whitespace and turns a null content into an empty string, so callers can
     * test its length without a null check.
     */
    public String getContent() {
        return content != null ? content.trim() : "";
    }

    public String getPay_expiry() {
        return pay_expiry;
    }

    private String content;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    private boolean is_starsinger_captain; // 是否歌王队长 true歌王队长 false不是

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public String getBonus_reject_reason() {
        return bonus_reject_reason;
    }

    public String getBonus_request_status() {
        return bonus_request_status;
    }

    public String getRequest_bonus_status() {
        return request_bonus_status;
    }

    public void setRequest_bonus_status(String request_bonus_status) {
        this.request_bonus_status = request_bonus_status;
    }

    public String getTotal_income() {
        return total_income;
    }

    /**
     * Parses coins as a decimal int, so "25" gives 25. A null value, text such as "12a", or a
     * number beyond the int range throws NumberFormatException, which is logged and leaves the
     * result at 0.
     */
    public int getCoinsInt() {
        int ret = 0;
        try {
            ret = Integer.valueOf(getCoins());
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return ret;

    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getCash() {
        return cash;
    }

    private String total_income; // 总收入

    public String getFamous_type_title() {
        return famous_type_title;
    }

    public int getFamous_status() {
        return famous_status;
    }

    public void setFamous_status(int famous_status) {
        this.famous_status = famous_status;
    }

    public int getPay_class() {
        return pay_class;
    }


    /**
     * 是否为认证名人
     */
    public boolean isFamous() {

        return famous_status == FAMOUS_STATUS_TRUE;
    }

    public boolean isEnterprice() {

        // True only when famous_type holds the ENTERPRICE code; a null type gives false.
        return famous_type != null && ENTERPRICE.equals(famous_type);
    }

    /**
     * Same test as isEnterprice but against the SOCIAL_GROUP code, so one account cannot pass both
     * checks.
     */
    public boolean isSocialGroup() {
        return famous_type != null && SOCIAL_GROUP.equals(famous_type);
    }

    /**
     * Needs both conditions: pay_status 1 with pay_class 0 is not VIP, and neither is pay_class 3
     * with pay_status 0.
     */
    public boolean isVip() {
        return pay_status == 1 && pay_class > 0;
    }

    /**
     * Maps pay_class to a name colour: 0 gives an empty string, every positive class from 1 upward
     * gives the same VIP colour from AppConstants, and only a negative class reaches the fixed
     * black fallback at the end. For example, pay_class 7 matches the 6 to 14 branch. Only
     * pay_class is read, so an account whose pay_status is not 1 still gets the VIP colour.
     */
    public String getVipNameColor() {
        if (pay_class == 0) {
            return "";
        } else if (pay_class == 1) {
            return AppConstants.VIP_NAME_COLOR;
        } else if (pay_class == 2) {
            return AppConstants.VIP_NAME_COLOR;
        } else if (pay_class == 3) {
            return AppConstants.VIP_NAME_COLOR;
        } else if (pay_class == 4) {
            return AppConstants.VIP_NAME_COLOR;
        } else if (pay_class == 5) {
            return AppConstants.VIP_NAME_COLOR;
        } else if (pay_class >= 6 && pay_class <= 14) {
            return AppConstants.VIP_NAME_COLOR;
        } else if (pay_class >= 15) {
            return AppConstants.VIP_NAME_COLOR;
        }
        return "#000000";
    }


    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    private String birthday;
    private String city;
    public String constellation_name;

    /**
     * 男
     */
    public boolean isMale() {

        // Reads the raw field, so the unset value -1 counts as neither male nor female, unlike
        // getGender, which turns -1 into 0.
        return gender == 0;
    }

    /**
     * 女
     */
    public boolean isFemale() {

        return gender == 1;
    }


    /**
     * Reports an unset gender of -1 as 0; any other stored value, including values other than 0
     * and 1, is returned unchanged.
     */
    public int getGender() {
        return gender == -1 ? 0 : gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        if (TextUtils.isEmpty(avatar)) {
            return "";
        } else
            return avatar != null && (!avatar.contains("http://") && !avatar.contains("https://")) ?
                    "http://avatars.example" + avatar : avatar;
    }

    /**
     * When the 50 size is empty this falls back to getAvatar, so the result is the full-size
     * avatar URL or "". Otherwise the same prefix rule is applied to avatar_50.
     */
    public String getAvatar_50() {
        if (TextUtils.isEmpty(avatar_50)) {
            return getAvatar();
        } else
            return avatar_50 != null && (!avatar_50.contains("http://") && !avatar_50.contains("https://")) ?
                    "http://avatars.example" + avatar_50 : avatar_50;
    }

    /**
     * Same as getAvatar_50, but for the 100 size.
     */
    public String getAvatar_100() {
        if (TextUtils.isEmpty(avatar_100)) {
            return getAvatar();
        } else
            return avatar_100 != null && (!avatar_100.contains("http://") && !avatar_100.contains("https://")) ?
                    "http://avatars.example" + avatar_100 : avatar_100;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(final String constellation) {
        this.constellation = constellation;
    }


    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }


    public ArrayList<Integer> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<Integer> channels) {
        this.channels = channels;
    }

    public ArrayList<MVoiceDetails> getSounds() {
        return sounds;
    }

    public void setSounds(ArrayList<MVoiceDetails> sounds) {
        this.sounds = sounds;
    }


    public int getBindSina() {
        return bindSina;
    }

    public void setBindSina(int bindSina) {
        this.bindSina = bindSina;
    }


    public int getFollowed_count() {
        return followed_count;
    }

    public int getFollowing_count() {
        return following_count;
    }

    public void setFollowing_count(final int following_count) {
        this.following_count = following_count;
    }

    public void setFollowed_count(int followed_count) {
        this.followed_count = followed_count;
    }


    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(final String create_time) {
        this.create_time = create_time;
    }

    public String getCan_earn_money() {
        return can_earn_money;
    }

    /**
     * Prints only some of the fields; counts, wallet and verification data are left out, and
     * is_follow appears as its stored text.
     */
    @Override
    public String toString() {
        return "MAccount{" + "phone='" + phone + '\'' + ", name='" + name + '\'' + ", avatar='" + avatar + '\'' +
                ", link='" + link + '\'' + ", email='" + email + '\'' +
                ", intro='" + intro + '\'' + ", code='" + code + '\'' + ", is_follow=" + is_follow +
                ", bindSina=" + bindSina + ", channelCount=" + channelCount + ", shareout_times=" + shareout_times +
                ", firstSoundRecord=" + firstSoundRecord + ", isFirst=" + isFirst + ", gender=" + gender + ", city='" +
                city + '\'' + ", constellation='" + constellation + '\'' + ", isSelected =" + isSelected + '}';
    }


    /**
     * Stores the int as text, e.g. 1 becomes "1", which is the only value isFollowed accepts.
     */
    public void setIs_follow(int is_follow) {
        this.is_follow = String.valueOf(is_follow);
    }

    public boolean isFollowed() {
        return "1".equals(is_follow);
    }

    /**
     * Converts the stored text back to an int through StringUtils.parseInt.
     */
    public int getIs_follow() {
        return StringUtils.parseInt(is_follow);
    }

    public String getJob_title() {
        return job_title;
    }


    public String getUi_title() {
        return ui_title;
    }

    public void setUi_title(String ui_title) {
        this.ui_title = ui_title;
    }

    public String getUi_intro() {
        return ui_intro;
    }

    public void setUi_intro(String ui_intro) {
        this.ui_intro = ui_intro;
    }

    public String getPic_num() {
        return pic_num;
    }

    public void setPic_num(String pic_num) {
        this.pic_num = pic_num;
    }

    public String getFamous_cover_pic() {
        return famous_cover_pic;
    }

    public void setFamous_cover_pic(String famous_cover_pic) {
        this.famous_cover_pic = famous_cover_pic;
    }

    public List<String> getFamous_pic() {
        return famous_pic;
    }

    public void setFamous_pic(List<String> famous_pic) {
        this.famous_pic = famous_pic;
    }

    public int getIs_real_famous() {
        return is_real_famous;
    }

    public void setIs_real_famous(int is_real_famous) {
        this.is_real_famous = is_real_famous;
    }

    /**
     * These four setters and the four show checks below share friend_status, so at most one show
     * check is true at a time.
     */
    public void setFriendStatusChat() {
        friend_status = FRIEND_STATUS_SHOW_CHAT;
    }

    public void setFriendStatusFollowed() {
        friend_status = FRIEND_STATUS_SHOW_FOLLOWED;
    }

    public void setFriendStatusAddFriend() {
        friend_status = FRIEND_STATUS_SHOW_ADD_FRIEND;
    }

    public void setFriendStatusFollow() {
        friend_status = FRIEND_STATUS_SHOW_FOLLOW;
    }

    public boolean showFollowFriendStatus() {
        return friend_status == FRIEND_STATUS_SHOW_FOLLOW;
    }

    public boolean showFollowedFriendStatus() {
        return friend_status == FRIEND_STATUS_SHOW_FOLLOWED;
    }

    public boolean showAddFriendFriendStatus() {
        return friend_status == FRIEND_STATUS_SHOW_ADD_FRIEND;
    }

    public boolean showChatFriendStatus() {
        return friend_status == FRIEND_STATUS_SHOW_CHAT;
    }

    public int getFriend_status() {
        return friend_status;
    }

    public void setFriend_status(int friend_status) {
        this.friend_status = friend_status;
    }

    public String getRequest_famous_status() {
        return request_famous_status;
    }

    public void setRequest_famous_status(String request_famous_status) {
        this.request_famous_status = request_famous_status;
    }

    public String getFamous_request_status() {
        return famous_request_status;
    }

    public void setFamous_request_status(String famous_request_status) {
        this.famous_request_status = famous_request_status;
    }

    public String getFamous_reject_reason() {
        return famous_reject_reason;
    }

    public void setFamous_reject_reason(String famous_reject_reason) {
        this.famous_reject_reason = famous_reject_reason;
    }

    public String getMy_wallet_status() {
        return my_wallet_status;
    }

    public void setMy_wallet_status(String my_wallet_status) {
        this.my_wallet_status = my_wallet_status;
    }

    public MVoiceDetails getRecent_listening() {
        return recent_listening;
    }


    /**
     * Returns the same fixed string for every account; no field is read.
     */
    public String getPrice() {
        return "888";
    }


    /**
     * Uses only the inherited id, to match equals; a null id throws NullPointerException here.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Equal when the other object is an MAccount with an equal id, whatever its other fields hold;
     * a null id on this account throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof MAccount) && (id.equals(((MAccount) obj).getId()));
    }

    /**
     * Builds a new GdUser from id, the raw avatar, name, intro as info, no_disturb and
     * famous_icon. The avatar is the stored value, not the prefixed URL from getAvatar, and later
     * changes to this account do not reach the returned object.
     */
    public GdUser getGdUser() {
        GdUser account = new GdUser();
        account.setId(id);
        account.setAvatar(avatar);
        account.setName(name);
        account.setInfo(intro);
        account.setDoNotDisturb(no_disturb);
        account.setFamous_icon(famous_icon);
        return account;
    }


    public void setNamePinYin(String namePinYin) {
        mNamePinYin = namePinYin;
    }

    public String getNamePinYin() {
        return mNamePinYin;
    }

    /**
     * Orders accounts by pinyin in natural String order, so "an" sorts before "bo". If either side
     * has no pinyin, the pair compares as equal, so an account whose pinyin was never set compares
     * equal to every other account.
     */
    @Override
    public int compareTo(@NonNull MAccount another) {
        if (mNamePinYin == null) {
            return 0;
        }
        if (another.mNamePinYin == null) {
            return 0;
        }
        return mNamePinYin.compareTo(another.getNamePinYin());
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    /**
     * Shows the VIP and famous badges of this account in the two icons.
     */
    public void setVipAndFamous(ImageView vipIcon, ImageView famousIcon) {
        AccountViewHelper.setBadgeIcons(this, vipIcon, famousIcon);
    }

    /**
     * Shows the badges and colours the name: the VIP colour, else the given colour resource.
     */
    public void setVipAndFamous(ImageView vipIcon, ImageView famousIcon, TextView name, int normalTextColor) {
        AccountViewHelper.setBadgesAndNameColorWithFallback(this, vipIcon, famousIcon, name, normalTextColor);
    }

    /**
     * The round VIP icon of this account's class, or 0 for none.
     */
    public int getVipRoundIcon() {
        return AccountViewHelper.getCircleVipIconRes(this);
    }
}
