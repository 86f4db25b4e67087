/*
 * Holds one group's profile, pricing, income, membership and display data, mostly as plain fields
 * with getters and setters. A few accessors convert stored text when read. getJoin_fee and
 * getRenew_fee turn the fee strings into floats. getGroup_notice and getGroupGreet turn the notice
 * and greet text into GroupNotice and ImChatContent objects when asked. setNotice clears the
 * parsed notice, so the next getGroup_notice call builds it again from the new text. The nested
 * ShareModel carries sharing strings.
 */
package com.ixronix.echo.data.model2.group;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.im.data.ImChatContent;

import java.util.ArrayList;

public class GroupInfo extends BaseModel {
    //	0:普通成员 1:群主 2:管理员
    public static final int GROUP_MEMBER = 0;
    public static final int GROUP_CREATER = 1;
    public static final int GROUP_MANAGER = 2;

    private String name;
    private String intro;
    private String pic;
    /**
     * Each size has its own image reference set independently; none is derived from pic or from
     * another size.
     */
    private String pic_100;
    private String pic_200;
    private String pic_500;
    private String pic_640;
    private String pic_750;
    private String pic_1080;
    private int status;
    private int is_new;
    private int pay_status;
    //	加入费用
    private String join_fee;
    //	续费费用
    private String renew_fee;
    /**
     * Stored as given; nothing here keeps it in line with the size of members.
     */
    private int member_count;
    private long created_at;
    /**
     * Kept as text and only exposed as an int through getLast_feed_time; there is no setter for
     * it.
     */
    private String last_feed_time;
    private String created_user_id;
    private MAccount user;

    private int up_popup;
    private int max_status;
    private int request_num;
    private int live_status;
    private String new_red_packet;
    private float total_income;
    //今日收益金额
    private float daily_income;
    private String red_packet_income;
    //	1是已加入 0为未加入
    private int has_joined;
    /**
     * When set, this takes precedence over greet in getGroupGreet; setGreet does not clear it,
     * unlike setNotice with group_notice.
     */
    private ImChatContent mGroupGreet;
    private String greet;
    private String group_title;
    private String group_title_color;
    private int gift_count;
    private int new_member_count;
    private int title;
    private int ui_style;
    private String alias;
    //公告
    private GroupNotice group_notice;
    /**
     * Raw text behind group_notice; setNotice is the only method that changes it, and it also
     * drops the parsed copy.
     */
    private String notice;
    private int mute;
    private ArrayList<String> tags;
    private ShareModel share;
    private ArrayList<GroupMember> members;
    private int not_disturb;
    /**
     * A single level, separate from the group_level list; getGroupLevel and setGroupLevel use this
     * field, while getGroup_level and setGroup_level use the list.
     */
    private MGroupLevel mGroupLevel;
    private int has_set_level;
    private float joined_price;
    private ArrayList<MGroupLevel> group_level;
    private int points_type;
    private int type;

    public int getHas_set_level() {
        return has_set_level;
    }

    public void setHas_set_level(int has_set_level) {
        this.has_set_level = has_set_level;
    }

    public ArrayList<MGroupLevel> getGroup_level() {
        return group_level;
    }

    public void setGroup_level(ArrayList<MGroupLevel> group_level) {
        this.group_level = group_level;
    }

    public float getJoined_price() {
        return joined_price;
    }

    public void setJoined_price(float joined_price) {
        this.joined_price = joined_price;
    }

    /**
     * Returns the single mGroupLevel, not an element of the group_level list.
     */
    public MGroupLevel getGroupLevel() {
        return mGroupLevel;
    }

    public void setGroupLevel(MGroupLevel mGroupLevel) {
        this.mGroupLevel = mGroupLevel;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    /**
     * Converts the stored text on every call through StringUtils.parseInt, so the result depends
     * on how that helper treats null or non-numeric text.
     */
    public int getLast_feed_time() {
        return StringUtils.parseInt(last_feed_time);
    }

    public int getUp_popup() {
        return up_popup;
    }

    public void setUp_popup(int up_popup) {
        this.up_popup = up_popup;
    }

    public int getMax_status() {
        return max_status;
    }

    public void setMax_status(int max_status) {
        this.max_status = max_status;
    }

    public int getRequest_num() {
        return request_num;
    }

    public void setRequest_num(int request_num) {
        this.request_num = request_num;
    }

    public int getLive_status() {
        return live_status;
    }

    public String getNew_red_packet() {
        return new_red_packet;
    }

    public void setNew_red_packet(String new_red_packet) {
        this.new_red_packet = new_red_packet;
    }

    public void setRed_packet_income(String red_packet_income) {
        this.red_packet_income = red_packet_income;
    }

    public String getRed_packet_income() {
        return red_packet_income;
    }

    public String getGroup_title() {
        return group_title;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public String getGroup_title_color() {
        return group_title_color;
    }

    public void setGroup_title_color(String group_title_color) {
        this.group_title_color = group_title_color;
    }

    public int getGift_count() {
        return gift_count;
    }

    public void setGift_count(int gift_count) {
        this.gift_count = gift_count;
    }

    public int getNew_member_count() {
        return new_member_count;
    }

    public void setNew_member_count(int new_member_count) {
        this.new_member_count = new_member_count;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getUi_style() {
        return ui_style;
    }

    public void setUi_style(int ui_style) {
        this.ui_style = ui_style;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    // parses the notice JSON only when no notice object is held
    public GroupNotice getGroup_notice() {
        // Returns at once with the held object whenever one exists, or with null when there is no
        // text to parse; for example, notice null and nothing set gives null without calling the
        // parser.
        if (group_notice != null || TextUtils.isEmpty(notice)) return group_notice;
        try {
            // A value passed to setGroup_notice is kept. If parsing throws, the stack trace is
            // printed and null is returned.
            group_notice = JsonUtils.objectFromJson(notice, GroupNotice.class);
        } catch (Exception e) {
            // A failed parse leaves group_notice null, so the next call tries to parse the same
            // text again.
            ThrowableExtension.printStackTrace(e);
        }
        return group_notice;
    }

    public void setGroup_notice(GroupNotice group_notice) {
        this.group_notice = group_notice;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public float getTotal_income() {
        return total_income;
    }

    public void setTotal_income(float total_income) {
        this.total_income = total_income;
    }

    public float getDaily_income() {
        return daily_income;
    }

    public void setDaily_income(float daily_income) {
        this.daily_income = daily_income;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCreated_user_id() {
        return created_user_id;
    }

    public void setCreated_user_id(String created_user_id) {
        this.created_user_id = created_user_id;
    }

    /**
     * Null or empty text reads as 0. Any other text must be a number that Float.parseFloat
     * accepts, or a NumberFormatException reaches the caller.
     */
    public float getJoin_fee() {
        return Float.parseFloat(TextUtils.isEmpty(join_fee) ? "0" : join_fee);
    }

    public void setJoin_fee(float join_fee) {
        // The concatenation stores the Float.toString form; for example, 12.5f becomes "12.5",
        // which getJoin_fee reads back as 12.5.
        this.join_fee = "" + join_fee;
    }

    public float getRenew_fee() {
        // Same conversion as getJoin_fee: null or empty reads as 0, and any other non-numeric text
        // throws.
        return Float.parseFloat(TextUtils.isEmpty(renew_fee) ? "0" : renew_fee);
    }

    public void setRenew_fee(float renew_fee) {
        // Stores the Float.toString form, so a value set here always parses back in getRenew_fee.
        this.renew_fee = "" + renew_fee;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getPic_100() {
        return pic_100;
    }

    public void setPic_100(String pic_100) {
        this.pic_100 = pic_100;
    }

    public String getPic_200() {
        return pic_200;
    }

    public void setPic_200(String pic_200) {
        this.pic_200 = pic_200;
    }

    public String getPic_500() {
        return pic_500;
    }

    public void setPic_500(String pic_500) {
        this.pic_500 = pic_500;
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

    public MAccount getUser() {
        return user;
    }

    public void setUser(MAccount user) {
        this.user = user;
    }

    public int getHas_joined() {
        return has_joined;
    }

    public void setHas_joined(int has_joined) {
        this.has_joined = has_joined;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public ShareModel getShare() {
        return share;
    }

    public void setShare(ShareModel share) {
        this.share = share;
    }

    public ArrayList<GroupMember> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<GroupMember> members) {
        this.members = members;
    }

    public int getNot_disturb() {
        return not_disturb;
    }

    public void setNot_disturb(int not_disturb) {
        this.not_disturb = not_disturb;
    }

    public void setNotice(String notice) {
        // Clearing group_notice is what makes getGroup_notice parse the new text. Without it, the
        // old parsed notice, or one given to setGroup_notice, would keep being returned.
        this.notice = notice;
        this.group_notice = null;
    }

    public boolean isExpire() {
        // True only when has_joined is 1 and pay_status is 0. For example, has_joined 1 with
        // pay_status 1 gives false, and has_joined 0 gives false whatever pay_status is.
        return has_joined == 1 && pay_status == 0;
    }

    public String getGreet() {
        return greet;
    }

    public void setGreet(String greet) {
        this.greet = greet;
    }

    public ImChatContent getGroupGreet() {
        // An object given to setGroupGreet wins over the greet text, even if greet changes later.
        if (mGroupGreet != null) return mGroupGreet;
        if (!TextUtils.isEmpty(greet)) {
            // The parsed result is not stored in mGroupGreet, so each call parses greet again.
            // Nothing here catches an exception thrown by the parser.
            return JsonUtils.objectFromJson(greet, ImChatContent.class);
        }
        // Reached only when no object is set and greet is null or empty.
        return null;
    }

    public void setGroupGreet(ImChatContent greet) {
        mGroupGreet = greet;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPoints_type() {
        return points_type;
    }

    public void setPoints_type(int points_type) {
        this.points_type = points_type;
    }

    /**
     * Sharing payload nested in a group: title, info, link, QR code link and image, all plain
     * strings stored without checks.
     */
    public static class ShareModel extends BaseModel {
        private String title;
        private String info;
        private String url;
        private String qr_code_url;
        private String pic;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getQr_code_url() {
            return qr_code_url;
        }

        public void setQr_code_url(String qr_code_url) {
            this.qr_code_url = qr_code_url;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

    }
}
