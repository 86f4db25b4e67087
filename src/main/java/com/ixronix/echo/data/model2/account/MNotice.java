/*
 * Models one notification entry from the server. event_id picks the kind of event, and its data
 * sits in one of several nullable fields such as newsletter, user_activity, recommend_sound,
 * sound, user, group or the three Mplatform relations. The constants name event ids, read statuses
 * and newsletter business types. bad() overrides the BaseModel check and combines event_id with
 * those fields, calling MNewsLetter.getBusiness_type and its payload getters for newsletter
 * events.
 */
package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.huodong.MEventContent;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class MNotice extends BaseModel {
    /**
     * bad() compares these values numerically: 13 to 16 form the feed range checked together, and
     * any id above 17 other than 20 is reported bad, which includes 18, 19, 22 to 26 and 1001
     * defined here.
     */
    public static final int     EVENT_ID_FOLLOW                 = 1;                // 关注
    public static final int     EVENT_ID_FRIEND_UPLOAD_SOUND    = 2;                // friend_upload_event:好友上传声音，声音分享5次
    public static final int     EVENT_ID_MOBILE_FRIEND_JOIN_ECHO= 3;                // mobile_friend_join_echo:手机通讯录好友加入echo，邀请加入4次
    public static final int     EVENT_ID_SINA_FRIEND_JOIN_ECHO  = 4;                // mobile_friend_join_echo:新浪微博好友加入echo，邀请加入4次
    public static final int     EVENT_ID_COMMENT                = 5;                // comment:评论
    public static final int     EVENT_ID_LIKE                   = 6;                // like:喜欢
    public static final int     EVENT_ID_COMMENT_AT             = 7;                // comment_at:评论中有@我
    public static final int     EVENT_ID_EDIT_BY_ADMIN          = 8;                // edit_sound_by_admin:管理员编辑
    public static final int     EVENT_ID_DELETE_BY_ADMIN        = 9;                // delete_sound_by_admin:管理员删除
    public static final int     EVENT_ID_NEWSLETTER             = 12;               // 新频道上某个收藏了
    public static final int     EVENT_ID_EVENT_CONTENT_COMMENT  = 18;               // 音乐节内容评论
    public static final int     EVENT_ID_EVENT_CONTENT_LIKE     = 19;               // 音乐节内容喜欢
    public static final int     EVENT_ID_NOTIFICATION_MESSAGE   = 20;               // 个推定制消息类型
    public static final int     EVENT_ID_NOTIFICATION_FEEDBACK  = 1001;             // 客户端来调用
    // 动态消息类别: 较老版本
    @Deprecated
    public static final int     EVENT_ID_RECOMMEND_SOUND        = 11;   // sound_recommend_pushto:本人声音被推荐
    @Deprecated
    public static final int     EVENT_ID_SYSTEM_MSG             = 10;   // system_msg:系统消息
    public static final int     EVENT_ID_GROUP                  = 25;   // 声音推到了小组
    public static final int     EVENT_ID_LIKE_COMMENT           = 26;   // 喜欢了自己回复的评论
    // 动态消息:动态
    public static final int     EVENT_ID_FEED_LIKE              = 13;   // 动态点赞提醒
    public static final int     EVENT_ID_FEED_COMMENT           = 14;   // 动态评论提醒
    public static final int     EVENT_ID_FEED_RELAY             = 15;   // 转发
    public static final int     EVENT_ID_FEED_COMMENT_AT        = 16;   // 动态评论@我的相关提醒

    // 动态消息: 声音推荐(有声通知)
    public static final int     EVENT_ID_SOUND_COMMEND          = 17;   // sound_commend:声音推荐

    // 短视频通知相关
    public static final int     EVENT_ID_SHORT_VIDEO_LIKE       = 22;
    public static final int     EVENT_ID_SHORT_VIDEO_COMMENT_AT = 23;
    public static final int     EVENT_ID_SHORT_VIDEO_COMMENT    = 24;

    public static final int     STATUS_READ                     = 1;
    public static final int     STATUS_DELETE                   = -1;
    public static final int     STATUS_NORMAL                   = 0;

    /**
     * bad() compares these with MNewsLetter.getBusiness_type; types 1, 2 and 4 require the
     * matching channel, sound or activity object, while 3 and 5 require none.
     */
    public static final int     PUSH_BUSINESS_TYPE_CHANNEL              = 1;        // 频道消息
    public static final int     PUSH_BUSINESS_TYPE_SOUND                = 2;        // 声音消息
    public static final int     PUSH_BUSINESS_TYPE_NOTIFICATION_CENTER  = 3;        // 打开通知中心
    public static final int     PUSH_BUSINESS_TYPE_ACTIVITY             = 4;        // 打开活动
    public static final int     PUSH_BUSINESS_TYPE_ONLY_MSG             = 5;        // 通知一个文本提示

    private String              owner_id;
    private int                 event_id;
    private String              status;
    private String              content_extend;
    public GroupInfo getGroup() {
        return group;
    }

    public String getContent_extend() {
        return content_extend;
    }

    /** 推荐条件 提示性内容:increasing_anxiety:添加焦虑/best_choice：最佳选择 */
    private String              reason;
    private MNewsLetter         newsletter;
    private MFeed               user_activity;
    private String              created_at;
    private MRecommendSound     recommend_sound;
    private MVoiceDetails sound;
    private           MAccount                 user;

    private GroupInfo                 group;

    private Mplatform           relation;

    public Mplatform getRelation_mobile() {
        return relation_mobile;
    }

    private Mplatform           relation_mobile;
    private Mplatform           relation_sina;

    public String getPic() {
        return pic;
    }

    private MMsg msg;
    private String              pic;                // 评论中有@我时的图片
    private int                 is_follow;  // 添加关注时当前是否已关注, 0:未关注，1:已关注，其他：不需要显示关注按钮

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    private String link; // 消息跳转的链接，多地址，逗号分隔

    public String getReason() {
        return reason;
    }

    public MFeed getUser_activity() {
        return user_activity;
    }

    public MNewsLetter getNewsletter() {
        return newsletter;
    }

    public int getEvent_id() {
        return event_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public MRecommendSound getRecommend_sound() {
        return recommend_sound;
    }

    public MVoiceDetails getSound() {
        return sound;
    }

    public void setSound(MVoiceDetails sound) {
        this.sound = sound;
    }

    public MAccount getUser() {
        return user;
    }

    public void setUser(MAccount user) {
        this.user = user;
    }

    public Mplatform getRelation() {
        return relation;
    }

    public MMsg getMsg() {
        return msg;
    }

    public void setMsg(MMsg msg) {
        this.msg = msg;
    }

    public Mplatform getRelation_sina() {
        return relation_sina;
    }

    /**
     * Prints only some fields; newsletter, group, user_activity, content_extend and the mobile and
     * sina relations are left out.
     */
    @Override
    public String toString() {
        return "MNotice{" +
                "owner_id='" + owner_id + '\'' +
                ", event_id='" + event_id + '\'' +
                ", status='" + status + '\'' +
                ", created_at='" + created_at + '\'' +
                ", recommend_sound=" + recommend_sound +
                ", sound=" + sound +
                ", user=" + user +
                ", relation=" + relation +
                ", msg=" + msg +
                '}';
    }

    /**
     * Checks run in order and the first match returns: the id cutoff, then the newsletter payload
     * for id 12, then user and feed for ids 13 to 16. For example id 20 gives false, 22 gives
     * true, 12 with business type 3 gives false, and 14 with a null user gives true.
     */
    @Override
    public boolean bad() {
        boolean bad = false;

        // Ids above 17 return here before any later check; only 20 is kept, and its payload fields
        // are never inspected.
        if (event_id > EVENT_ID_SOUND_COMMEND) {
            // 注意 17 声音推荐的老业务，只有20 是新业务
            return event_id != EVENT_ID_NOTIFICATION_MESSAGE;
        }

        // A newsletter event with no newsletter object is bad whatever its type.
        if (event_id == EVENT_ID_NEWSLETTER) {
            if (null == newsletter) {
                return true;
            }

            if (newsletter.getBusiness_type() == PUSH_BUSINESS_TYPE_CHANNEL && null == newsletter.getChannel()) {
                return true;
            }

            if (newsletter.getBusiness_type() == PUSH_BUSINESS_TYPE_SOUND && null == newsletter.getSound()) {
                return true;
            }

            if (newsletter.getBusiness_type()==PUSH_BUSINESS_TYPE_ACTIVITY && newsletter.getActivity()==null){
                return true;
            }
        }

        // Feed events 13 to 16 need both the feed object and the acting user.
        if (event_id >= EVENT_ID_FEED_LIKE && event_id <= EVENT_ID_FEED_COMMENT_AT) {
            if (null == user_activity || null == user) {
                return true;
            }
        }

        // bad is never reassigned, so every entry that passes the checks above gives false.
        return bad;
    }

    private MEventContent    event_content;

    public MEventContent getEvent_content() {
        return event_content;
    }

    public void setEvent_content(MEventContent event_content) {
        this.event_content = event_content;
    }
}
