/*
 * Holds a user's profile parsed from a JSON response, plus nested value objects for VIP, sign,
 * count, weibo and level sections, each filled by its own parse override. parse unwraps an
 * optional "result" object and reads the flat fields. It then builds each nested object only when
 * its key holds a JSON object, so absent sections stay null. The three level getters read single
 * characters of the flag string, and getLevelDes uses getHightestLevel to pick a description text.
 * Equality matches on userid or username, which is why hashCode is constant.
 */
package com.baidu.music.model;

import android.text.TextUtils;

import com.ralnozo.music.util.StringUtils;

import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfo extends BaseObject {

    /**
     * Non-static inner class, so each instance is tied to an enclosing UserInfo; UserInfo.parse
     * creates it with new VipInfo(). Both times are read with optInt, so the long fields only ever
     * hold int-range values.
     */
    public class VipInfo extends BaseObject {

        @Override
        protected void parse(JSONObject json) {
            // A null object leaves every field at its default, 0 for the numbers and null for
            // serviceLevel; a missing key reads as 0 or an empty string.
            if (json != null) {
                startTime = json.optInt("start_time");
                cloudLimit = json.optInt("cloud_limit");
                endTime = json.optInt("end_time");
                serviceLevel = json.optString("service_level");
            }
        }

        public long startTime;
        public int cloudLimit;
        public long endTime;
        public String serviceLevel;

    }

    /**
     * Built by UserInfo.parse from the sign_info section; status is 0 when the key is missing.
     */
    public class SignInfo extends BaseObject {

        @Override
        protected void parse(JSONObject json) {
            if (json != null) {
                status = json.optInt("status");
            }
        }

        public int status;

    }

    /**
     * Counters from the count_info section; optInt turns each missing key into 0, so a count of 0
     * and an absent count look the same.
     */
    public class ShowNumberResult extends BaseObject {
        public int mDynamicNumber;// 动态数目
        public int mFriendNumber;// 好友数目
        public int mFollowNumber;// 关注数目
        public int mPurchasedNumber;
        public int mFavNumber;

        public ShowNumberResult() {
        }

        @Override
        protected void parse(JSONObject json) {
            if (json != null) {
                mDynamicNumber = json.optInt("dynamic_num");
                mFriendNumber = json.optInt("friend_num");
                mFollowNumber = json.optInt("follow_num");
                mPurchasedNumber = json.optInt("buy_num");
                mFavNumber = json.optInt("collect_num");
            }
        }
    }

    /**
     * After parse, each field is an empty string rather than null when its key is missing, because
     * optString returns "" in that case.
     */
    public class UserWeiboInfo extends BaseObject {

        public String weiboFlag;
        public String weiboToken;
        public String weiboId;
        public String weiboNick;

        @Override
        protected void parse(JSONObject json) {
            if (json != null) {
                weiboFlag = json.optString("weibo_flag");
                weiboToken = json.optString("weibotoken");
                weiboId = json.optString("weiboid");
                weiboNick = json.optString("weibonick");
            }
        }
    }

    /**
     * levels is read from the exp_level key, and points from points; both default to 0.
     */
    public class LevelInfo extends BaseObject {

        public int points;
        public int levels;

        @Override
        protected void parse(JSONObject json) {
            if (json != null) {
                points = json.optInt("points");
                levels = json.optInt("exp_level");
            }
        }
    }

    /**
     * Values that parse writes into vipLevel and that getVipLevel returns.
     */
    public static final int LEVEL_NORMAL = 0;

    public static final int LEVEL_VIP = 1;
    public static final int LEVEL_VIP_PLATINUM = 2;

    /**
     * Return values of getHightestLevel, numbered in the priority order used there: AUTH is
     * checked first, then TALENT, then the two VIP grades.
     */
    public static final int USER_LEVEL_NORMAL = 0;
    public static final int USER_LEVEL_VIP = 1;
    public static final int USER_LEVEL_PLATINUM_VIP = 2;
    public static final int USER_LEVEL_TALENT = 3;
    public static final int USER_LEVEL_AUTH = 4;

    public String userid; // 用户登录名
    public String username; // 用户昵称
    /**
     * parse stores -1 when the key is absent, which keeps that case apart from a 0 sent by the
     * server.
     */
    public int sex; // 用户性别
    public String province; // 用户所在的省份
    public String city; // 用户所在城市
    public long bthinfo; // 用户生日
    public String desc; // 用户备注
    /**
     * Stored with any query string removed, see parse.
     */
    public String userpic; // 用户图像路径
    public String tag;
    public int isFriend;
    /**
     * Read character by character: index 0 carries the VIP grade as '1' or '2', index 1 is '1' for
     * TALENT and index 2 is '1' for AUTH.
     */
    public String flag;
    /**
     * Set by parse from vip_info.service_level and left untouched when vip_info is absent;
     * getVipLevel reads flag, not this field.
     */
    public int vipLevel;
    public String userauth;
    public String renzhengInfo;
    public String darenInfo;
    public String userPicSmall;
    public String userLevel;
    public LevelInfo userLevelInfo;
    public SignInfo userSignInfo;
    public VipInfo userVipInfo;
    /**
     * Read from the same keys as renzhengInfo and darenInfo, so after parse each pair holds the
     * same text.
     */
    public String userAttestationInfo;
    public String userTalentInfo;
    public UserWeiboInfo userWeiboInfo;
    /**
     * 用户关注、好友、收藏等数目的集合
     */
    public ShowNumberResult userNumberInfo;

    /**
     * A null json changes nothing. Because nested objects are only assigned when their section is
     * present, parsing again into the same instance keeps earlier nested objects if the new JSON
     * lacks those sections.
     */
    @Override
    public void parse(JSONObject json) {
        if (json != null) {
            // When a "result" object exists, every field is read from it; otherwise the fields are
            // read from json itself, so both wrapped and bare user objects parse the same way.
            JSONObject result = json.optJSONObject("result");
            if (result != null) {
                json = result;
            }
            userid = json.optString("userid");
            username = json.optString("username");
            sex = json.optInt("sex", -1);
            province = json.optString("province");
            city = json.optString("city");
            bthinfo = json.optLong("bth_info");
            desc = json.optString("desc");
            userpic = json.optString("userpic");
            // The cut stops at the first question mark: "a.jpg?size=1" becomes "a.jpg". A value
            // without '?' is kept as is.
            if ((!StringUtils.isEmpty(userpic)) && userpic.contains("?")) {
                // 删除图片地址后面的url参数
                userpic = userpic.substring(0, userpic.indexOf("?"));
            }
            tag = json.optString("tag");
            renzhengInfo = json.optString("renzheng_info");
            darenInfo = json.optString("daren_info");
            tag = json.optString("tag");
            isFriend = json.optInt("isFriend", 0);
            flag = json.optString("flag");
            userauth = json.optString("userauth");
            userPicSmall = json.optString("userpic_small");
            userLevel = json.optString("user_level");
            JSONObject userVipInfoJson = json.optJSONObject("vip_info");
            if (userVipInfoJson != null) {
                userVipInfo = new VipInfo();
                userVipInfo.parse(userVipInfoJson);
                // "gold" maps to LEVEL_VIP_PLATINUM (2) and "comm" to LEVEL_VIP (1). Any other
                // text, including an empty one, maps to LEVEL_NORMAL (0). The comparison is
                // case-sensitive.
                String serviceLevel = userVipInfo.serviceLevel;
                if (!StringUtils.isEmpty(serviceLevel)) {
                    if (serviceLevel.equals("gold")) {
                        vipLevel = LEVEL_VIP_PLATINUM;
                    } else if (serviceLevel.equals("comm")) {
                        vipLevel = LEVEL_VIP;
                    } else {
                        vipLevel = LEVEL_NORMAL;
                    }
                } else {
                    vipLevel = LEVEL_NORMAL;
                }
            }
            userAttestationInfo = json.optString("renzheng_info");
            userTalentInfo = json.optString("daren_info");
            // Each remaining section follows the same pattern: a fresh object is created and
            // parsed only when the key holds a JSON object.
            JSONObject userNumberInfoJson = json.optJSONObject("count_info");
            if (userNumberInfoJson != null) {
                userNumberInfo = new ShowNumberResult();
                userNumberInfo.parse(userNumberInfoJson);
            }
            JSONObject userWeiboInfoJson = json.optJSONObject("weibo_info");
            if (userWeiboInfoJson != null) {
                userWeiboInfo = new UserWeiboInfo();
                userWeiboInfo.parse(userWeiboInfoJson);
            }
            JSONObject userLevelInfoJson = json.optJSONObject("level_info");
            if (userLevelInfoJson != null) {
                userLevelInfo = new LevelInfo();
                userLevelInfo.parse(userLevelInfoJson);
            }
            JSONObject userSignInfoJson = json.optJSONObject("sign_info");
            if (userSignInfoJson != null) {
                userSignInfo = new SignInfo();
                userSignInfo.parse(userSignInfoJson);
            }
        }

    }

    @Override
    public String toString() {
        // Lists only the basic profile fields; flag, level fields and nested objects are left out.
        return "userid=" + userid + ", " + "username=" + username + ", " + "sex=" + sex + ", " + "province="
                + province + ", " + "city=" + city + ", " + "bthinfo=" + bthinfo + ", " + "desc=" + desc + ", "
                + "userpic=" + userpic + ", " + "isFriend" + isFriend;
    }

    /**
     * Equal when both sides carry the same non-empty userid, or the same non-empty username; one
     * match is enough. Empty values never match, and null or a non-UserInfo gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof UserInfo) {
            UserInfo ui = (UserInfo) o;
            if ((!TextUtils.isEmpty(userid) && userid.equals(ui.userid))
                    || (!TextUtils.isEmpty(username) && username.equals(ui.username))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Equality may rest on either userid or username alone, so every instance shares one hash
     * value to keep equal objects in the same bucket.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * A null ui counts as unchanged. Otherwise it compares username, sex, bthinfo, desc, userpic,
     * tag and isFriend; userid, province and city are not compared. The equals calls go through
     * ui's strings, so ui's username, desc, userpic and tag must be non-null.
     */
    public boolean isInfoChanged(UserInfo ui) {
        boolean isChaneged;
        if (ui == null) {
            isChaneged = false;
        } else {
            isChaneged = !ui.username.equals(this.username) || ui.sex != this.sex || ui.bthinfo != this.bthinfo
                    || !ui.desc.equals(this.desc) || !ui.userpic.equals(this.userpic) || !ui.tag.equals(this.tag)
                    || ui.isFriend != this.isFriend;
        }
        return isChaneged;
    }

    /**
     * 从flag中获取用户最高等级
     * 0 普通用户，1 会员，2 白金会员，3 达人，4 认证用户
     */
    public int getHightestLevel() {
        // Once flag is non-empty it is indexed up to position 2, so it needs at least three
        // characters.
        int result = 0;
        // Tests run from highest priority down. For example, flag "210" has '0' at index 2 and '1'
        // at index 1, so it yields USER_LEVEL_TALENT (3), even though index 0 marks platinum.
        if (!TextUtils.isEmpty(flag)) {
            if (flag.charAt(2) == '1') {
                result = USER_LEVEL_AUTH;
            } else if (flag.charAt(1) == '1') {
                result = USER_LEVEL_TALENT;
            } else if (flag.charAt(0) == '2') {
                result = USER_LEVEL_PLATINUM_VIP;
            } else if (flag.charAt(0) == '1') {
                result = USER_LEVEL_VIP;
            }
        }
        return result;
    }

    /**
     * 获取VIP用户等级
     */
    public int getVipLevel() {
        // Only index 0 of flag matters: "100" gives LEVEL_VIP, "2xx" gives LEVEL_VIP_PLATINUM, and
        // anything else or an empty flag gives LEVEL_NORMAL.
        int result = LEVEL_NORMAL;
        if (!TextUtils.isEmpty(flag)) {
            if (flag.charAt(0) == '2') {
                result = LEVEL_VIP_PLATINUM;
            } else if (flag.charAt(0) == '1') {
                result = LEVEL_VIP;
            }
        }
        return result;
    }

    /**
     * 获取认证/达人等级
     */
    public int getAuthAndTalentLevel() {
        // Repeats the first two checks of getHightestLevel and ignores the VIP position. For
        // example, "011" returns USER_LEVEL_AUTH (4) because index 2 is tested before index 1.
        int result = LEVEL_NORMAL;
        if (!TextUtils.isEmpty(flag)) {
            if (flag.charAt(2) == '1') {
                result = USER_LEVEL_AUTH;
            } else if (flag.charAt(1) == '1') {
                result = USER_LEVEL_TALENT;
            }
        }
        return result;
    }

    /**
     * A non-empty desc always wins. Otherwise level 3 gives darenInfo, level 4 gives renzhengInfo,
     * and levels 0 to 2 give tag. For example, an empty desc with flag "010" returns darenInfo.
     */
    public String getLevelDes() {
        String result = "";
        if (!TextUtils.isEmpty(desc)) {
            result = desc;
        } else {
            int level = getHightestLevel();
            switch (level) {
                case 0:
                    result = tag;
                    break;
                case 1:
                    result = tag;
                    break;
                case 2:
                    result = tag;
                    break;
                case 3:
                    result = darenInfo;
                    break;
                case 4:
                    result = renzhengInfo;
                    break;
                default:
                    result = tag;
            }
        }
        return result;
    }

}
