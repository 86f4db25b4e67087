/*
 * Holds the account's unread and prompt counters sent by the server, mostly as plain fields with
 * accessors, plus a few totals derived from them. The tabs_new_num list is the main input:
 * getNotification adds its entries from index 1 on and then adds echo_live_order_unseenum.
 * getSystemNotification adds only indices 1 and 3, read through the bounds-checked private
 * getTabs_new_num. On overseas builds getNotification first zeroes index 2 and the order count in
 * place, so calling it changes the object. getNumString turns any of these counts into badge text.
 */
package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.huodong.MEventDraw;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

/**
 * 提示数字统计
 */
public class MNewNum extends BaseModel {

    private String         new_friend_feed;        // 新的好友动态

    public int             new_mobile_friend;      // 新的手机好友数

    public MAccount        new_mobile_friend_info; // 新的手机好友信息

    public int             possible_friend;        // 可能的朋友数

    public int             commend_unread;         // 新的频道人气推荐数

    private int            new_group_num;          // 本周声音被推荐^

    private String         has_not_read_bonus_system;  // 有未读的系统消息

    public int             my_sound_view;          // 好友+

    public String          popup_banner_id;        // 挖矿弹窗广告ID

    public MitcNotice      lucky_music_notice;     // 挖矿通知

    private MitcNotice    mitc_notice;               // 买MITC赠送成功通知

    public int             head_url;               //  新的消息数

    public int             channel;                // 频道消息数 =

    public int             notification;           // 系统消息数 = 实际是总数

    public int             new_feed;               // 好友动态数 大数字

    public int             new_feed_message_num;   // 新消息总数

    private int             location_people;        // 有多少人在附近

    public int             echo_live_order_unseenum;      // 新的演唱会订单数

    private int    has_friend_feed;        // 是否有好友动态，用于判断好友动态抽屉能否隐藏

    // 音乐人 新增
    public MAccount               invited_tip;                // 被邀入驻提示

    public ArrayList<MAccount>    invite_tip;                 // 我邀请加入机构

    private String                invited_jump_tip;            // 被邀请加入机构文案

    private String                       invite_jump_tip;            //邀请加入机构文案


    private MEventDraw event_draw;                     // 福利提示

    private String    feed_tip_avatar; // 吐槽和点赞通知的头像地址，用来显示在小红点的右侧，逗号隔开

    private int new_event_tip; // 活动浮动窗口是否显示小红点

    public MitcNotice getMitc_notice() {
        return mitc_notice;
    }

    /** 有多少人在附近*/
    public int getLocation_people() {
        return location_people;
    }

    /** 设置附近的人数*/
    public void setLocation_people(int location_people) {
        this.location_people = location_people;
    }

    public int getEcho_live_order_unseenum() {
        return echo_live_order_unseenum;
    }

    public void setEcho_live_order_unseenum(int echo_live_order_unseenum) {
        this.echo_live_order_unseenum = echo_live_order_unseenum;
    }

    public void setNew_fans_num(int new_fans_num) {
        this.new_fans_num = new_fans_num;
    }

    public int getNew_fans_num() {
        return new_fans_num;
    }

    private int new_fans_num;

    public int getNewFriendNum() {
        // Adds possible friends and new phone-contact friends; for example 2 and 3 give 5.
        return possible_friend + new_mobile_friend;
    }

    /** 主api返回的“我”的标记数量*/
    public int getMainNum() {
        // Same sum as getNewFriendNum, so the two return equal values.
        return possible_friend + new_mobile_friend;
    }

    /** 本周声音被推荐*/
    public int getNew_group_num() {
        return new_group_num;
    }

    /**设置 本周声音被推荐*/
    public void setNew_group_num(int new_group_num) {
        this.new_group_num = new_group_num;
    }

    public String getInvited_jump_tip() {
        return invited_jump_tip;
    }

    public String getFeed_tip_avatar() {
        return feed_tip_avatar;
    }

    public void setFeed_tip_avatar(String feed_tip_avatar) {
        this.feed_tip_avatar = feed_tip_avatar;
    }

    public int getNew_event_tip() {
        return new_event_tip;
    }

    public void setNew_event_tip(int new_event_tip) {
        this.new_event_tip = new_event_tip;
    }

    public void setInvited_jump_tip(String invited_jump_tip) {
        this.invited_jump_tip = invited_jump_tip;
    }

    public String getInvite_jump_tip() {
        return invite_jump_tip;
    }

    public void setInvite_jump_tip(String invite_jump_tip) {
        this.invite_jump_tip = invite_jump_tip;
    }


    public int getCommend_unread() {
        return commend_unread;
    }

    /** 频道推荐小红点*/
    public void setCommend_unread(int commend_unread) {
        this.commend_unread = commend_unread;
    }

    /** 动态红点*/
    public int getNew_feed() {
        return new_feed;
    }

    /** 动态红点*/
    public void setNew_feed(int new_feed) {
        this.new_feed = new_feed;
    }

    /** 我两个小数字*/
    public void setMy_sound_view(int my_sound_view) {
        this.my_sound_view = my_sound_view;
    }

    public int getMy_sound_view() {
        return my_sound_view;
    }

    public int getChannel() {
        return channel;
    }

    /*获取通知信息*/
    public int getNotification() {
        // LanguageManager.isOverseasApp decides whether index 2 and the order count are cleared;
        // the writes go into the stored list and field, so later calls and getters also see zero.
        if (LanguageManager.isOverseasApp()) {
            //如果是海外版本
            //不显示动态的小红点
            if (tabs_new_num != null) {
                // Index 2 is cleared only if the list has at least three entries, so a shorter
                // list is left as it is.
                if (tabs_new_num.size() > 2) {
                    tabs_new_num.set(2, 0);
                }
                echo_live_order_unseenum = 0;
            }
        }
        int sum = 0;
        if (null != tabs_new_num) {
            int index = 0;
            // index tracks the position because the enhanced for loop yields only values, and
            // entry 0 is skipped. For [3,1,4,0,2] the sum is 1+4+0+2 = 7, or 1+0+0+2 = 3 on
            // overseas builds after index 2 is zeroed.
            for (int i : tabs_new_num) {
                //从索引值1开始累加,此处对应接口中tabs_new_num字段（具体解释参看tabs_new_num字段的注释）
                if (index >= 1) {
                    sum += i;
                }
                index++;
            }
        }
        // With a null list the result is just echo_live_order_unseenum, e.g. 0 + 2 = 2.
        return sum + echo_live_order_unseenum;
    }

    /**
     * Returns 0 instead of throwing when the list is null or holds no more than index entries; for
     * [0,2], index 3 gives 0.
     */
    private int getTabs_new_num(int index) {
        ArrayList<Integer> num = getTabs_new_num();
        if (num == null) return 0;
        if (num.size() > index) {
            return num.get(index);
        }
        return 0;
    }

    /**
     * Always 0; no field of this class feeds into it.
     */
    public int getMeNotification() {
        return 0;
    }

    /**系统通知*/
    public int getSystemNotification() {
        // Adds index 1 (system messages) and index 3 (birthday messages); [0,2,5,1] gives 2 + 1 =
        // 3, and [0,2] gives 2 because the missing index 3 reads as 0.
        if (getTabs_new_num() == null) return 0;
        return getTabs_new_num(1) + getTabs_new_num(3);
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }

    public boolean	hasNew() {
        // Reads the stored channel and notification fields, not the total computed by
        // getNotification, so only values set by the server or by setNotification count.
        return channel != 0 || notification != 0;
    }

    public int getNew_mobile_friend() {
        return new_mobile_friend;
    }

    public void setNew_mobile_friend(int new_mobile_friend) {
        this.new_mobile_friend = new_mobile_friend;
    }

    public int getPossible_friend() {
        return possible_friend;
    }

    public void setPossible_friend(int possible_friend) {
        this.possible_friend = possible_friend;
    }

    public ArrayList<Integer> getTabs_new_num() {
        return tabs_new_num;
    }

    public void setTabs_new_num(ArrayList<Integer> tabs_new_num) {
        this.tabs_new_num = tabs_new_num;
    }

    public String getHas_not_read_bonus_system() {
        return has_not_read_bonus_system;
    }

    public void setHas_not_read_bonus_system(String has_not_read_bonus_system) {
        this.has_not_read_bonus_system = has_not_read_bonus_system;
    }

    /**
     * Positions carry meaning, so the server's order must be kept; getNotification and
     * getSystemNotification read entries by index.
     */
    public ArrayList<Integer> tabs_new_num;           // 小红点 0 频道 ，1 系统消息 ， 2 动态 ，3 生日消息 ,4 约会消息 ，5 联系人邀请提醒

    public ArrayList<MVoiceDetails> sound_move_tip;     // 声音搬家提示

    public ArrayList<MVoiceDetails> sound_commend_tip;  // 推荐声音提示


    private int                   icon_number;         // 广告图标数字

    public int getIcon_number() {
        return icon_number;
    }

    public void setIcon_number(int icon_number) {
        this.icon_number = icon_number;
    }

    public MEventDraw getEvent_draw() {
        return event_draw;
    }

    public void setEvent_draw(MEventDraw event_draw) {
        this.event_draw = event_draw;
    }

    /** 将数字转成字符显示，小于1返回null，大于等于100的在数字后加+*/
    public static String getNumString(int num) {
        // Zero and negative counts give null rather than "0"; 99 gives "99", 100 gives "100+" and
        // 250 gives "250+".
        if (num < 1) {
            return null;
        }
        if (num < 100) {
            return String.valueOf(num);
        } else {
            return num + "+";
        }

    }

    public String getNew_friend_feed() {
        return new_friend_feed;
    }

    public void setNew_friend_feed(String new_friend_feed) {
        this.new_friend_feed = new_friend_feed;
    }

    public boolean has_friend_feed() {
        // True only for the value 1; 0, 2 or any other value reads as no friend feed.
        return has_friend_feed==1;
    }

    public void setHas_friend_feed(int has_friend_feed) {
        this.has_friend_feed = has_friend_feed;
    }
}
