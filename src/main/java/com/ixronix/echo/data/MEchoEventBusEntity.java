/*
 * Wraps one event for the greenrobot EventBus default bus: an EventBusType saying what happened,
 * plus an optional single payload in tag, an optional int-keyed map of extra values, and an int
 * flag. Static helpers build and post an entity in one call, with or without a payload, and
 * postDelay schedules the build and post through RxUtils.runDelayed. The instance post() sends an
 * entity already built, so a caller can fill tag, map and flag first and post last. Subscribers
 * receive the entity and branch on getEventBusType, which turns a null type into NULL.
 */
package com.ixronix.echo.data;

import android.net.NetworkInfo;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class MEchoEventBusEntity extends BaseModel {

    /**
     * Posts NETWORK_CHANGE with the NetworkInfo stored as the tag; setTag returns the same entity,
     * so it is passed straight to post.
     */
    public static void postNetChange(NetworkInfo info) {

        post(new MEchoEventBusEntity(EventBusType.NETWORK_CHANGE).setTag(info));
    }
    /**
     * Posts REFRESH_SOUND_LIKE with the sound as tag through the instance post(), which has the
     * same effect as the static post(type, tag).
     */
    public static void postLikeMessage(MVoiceDetails sound){
        MEchoEventBusEntity entity = new MEchoEventBusEntity(EventBusType.REFRESH_SOUND_LIKE).setTag(sound);
        entity.post();
    }
    /**
     * Each constant only names what happened; the enum fixes no payload type, so sender and
     * subscriber must agree on what tag, the map and flag hold for a given type.
     */
    public enum EventBusType {
        /**
         * Fallback that getEventBusType reports when the entity was created with a null type.
         */
        NULL,
        /**
         * 播放器控制面板刷新时间使用
         */
        TYPE_TIME_PER_MIN,
        /**
         * tv界面往底下推送
         */
        TYPE_TV_PUSH,

        STOP_DANMU_ON_TV_TAB, // 停止彈幕

        START_DANMU_ON_TV_TAB, // 开始彈幕

        SHARE_DANMU_ON_TV,
        TYPE_DANMU_EMPTY,        //获取弹幕列表为空
        LOAD_USER_INFO,

        /**
         * 刷新effects库
         */
        TYPE_LOAD_EFFECTS,

        /**
         * 信息发生了改变，需要在各个界面同步更新.
         */
        USER_INFO_CHANGED,

        /**
         * Feed流选中音频
         */
        FEED_PICK_SOUND,

        /**
         * Feed流刷新列表
         */
        FEED_REFRESH,


        FEED_RELAY_SUCCESS,


        FEED_GUIDE_INFO_LOAD_FINISHED, //feed小教程步骤获取完毕

        /**
         * 关闭图片弹出窗口
         */
        DISMISS_PIC_DIALOG,
        /**
         * 耳机状态的监听
         */
        HEADSET_STATE,
        /**
         * 微信授权结束
         */
        WECHAT_LOGIN,
        /**
         * 显示请用户收听邀请弹窗
         */
        CHECK_INVITE_DIALOG,
        /**
         * 录音的时候用来刷新状态
         */
        TYPE_RECORDING,
        /**
         * 录音出错
         */
        TYPE_RECORT_ERROR,
        /**
         * 录音的分贝
         */
        TYPE_RECORD_DECIBEL,
        /**
         * 添加音频到回音成功
         */
        ADD_VOICE_TO_ECHO_SUCCESS,
        SELECT_CHANNEL_FINISH,
        /**
         * 定时关闭
         */
        TIME_OFF_SET,

        TIME_OFF_CANCEL,
        PUBLISH_HUODONG,
        //删除订阅内容
        FEED_DELETE,
        //分享成功
        SHARE_SUCCESS,
        //取消分享
        SHARE_CANCEL,
        //微信分享成功
        WECHAT_SHARE_SUCCESS,
        //微信登录 后续的操作
        WX_LOGIN_ACTIVITY_FINISH,
        /**
         * 用户赠送礼物成功
         */
        USER_GIFT_SUCCESS,
        /**
         * 刷新回音live列表
         */
        TYPE_REFRES_EVENT_LIST,
        /**
         * 刷新回音直播频道红点
         */
        TYPE_REFRESH_CHANNEL_RED_POINT,
        /**
         * 联系人界面的暂不显示的操作
         */
        TYPE_FDN_SUCCESS,
        /**
         * 取消“暂不显示”的操作
         */
        TYPE_FDN_FAILED,
        /**
         * 添加任务
         */
        TYPE_ADD_PUBLISH_FEED_TASK,

        CREATE_PLAYLIST_SUCCESS,

        CREATE_PLAYLIST_LOCAL_SUCCESS,

        CREATE_PLAYLIST_FAILED,

        EDIT_PLAYLIST_SUCCESS,

        DELETE_PLAYLIST_SUCCESS,

        ADD_VOICE_TO_PLAYLIST_SUCCESS,

        REMOVE_VOICE_FROM_PLAYLIST_SUCCESS,
        /**
         * 清除播放列表的未读消息
         */
        CLEAR_PLAYLIST_UNREAD_NUM,
        /**
         * 批量删除持续播放音频成功
         */
        DELETE_OFFLINE_VOICE_SUCCESS,
        /**
         * 批量删除持续播放音频
         */
        DELETE_OFFLINE_VOICE_ACTION,
        /**
         * 关闭选择歌单界面
         */
        DISMISS_PLAYLIST_PICKER_ACTIVITY,
        /**
         * 添加话题评论
         */
        TOPIC_COMMENT_ADD,

        POST_AND_SHARE_SUCCESS,

        REFRESH_OFFLINE_VOICE_NUM,

        REFRESH_PLAYLIST_NUM,

        DECREASE_PLAYLIST_NUM,

        INCREASE_PLAYLIST_NUM,

        DECREASE_OFFLINE_NUM,

        INCREASE_OFFLINE_NUM,

        SWITCH_TO_NORMAL_STATE,

        SWITCH_TO_BATCH_STATE,

        PLAYLIST_NUM,
        //新建活动添加内容
        HUODONG_ADD_CONTENT,

        REFRESH_OFFLINE_MANAGE_NUM,

        REFRESH_OFFLINE_MANAGE_NUM_DELETE,

        /**
         * 播放状态改变
         */
        TYPE_PLAY_STATUS,

        /**
         * 刷新好友数量
         */
        REFRESH_MY_FRIEND_NUM,

        /**
         * 刷新频道数量
         */
        REFRESH_CHANNEL_NUM,

        /**
         * 刷新下载状态
         */
        TYPE_DOWNLOAD,


        /**
         * 上传图片任务
         */
        TYPE_UPLOAD_FEED_IMAGE_TASK,

        /**
         * 刷新选择频道
         */
        SELECT_CAHNNEL_REFRESH,

        TYPE_ATTENT,
        //新手引导进入音乐详情页
        USER_GUIDE_SWITCH_TO_MUSIC_DETAILS,
        //新手引导进入音乐播放页面
        USER_GUIDE_SWITCH_TO_MUSIC_PLAYER,
        //修改"我的"页好友红点消失
        REFRESH_MINE_RED_NUM,
        // 绑定豆瓣
        DOUBAN_AUTH,
        // 更新回音首页内存播放列表
        TYPE_REFRESH_CURRENT_PLAYLIST,
        // 刷新是否已经播放
        REFRESH_SOUND_HAS_PLAY_FLAG,
        //有新的发现消息
        NEW_DISCOVER_MESSAGE,
        //首页检测回音比是否够用
        CHECK_ECHO_STATE,
        //刷新首页登录按钮
        REFRESH_MAIN_LOGIN_UI,
        //网络环境发生变化
        NETWORK_CHANGE,
        //刷新音频喜欢
        REFRESH_SOUND_LIKE,
        //刷新VIP时间
        REFRESH_VIP_INFO,
        LIVE_GET_LOCATION,
        //长按
        LONG_PRESS,
        SHORT_PRESS,                    //单击
        DELAY_MESSAGE,
        REFRESH_GIFT_LIST,
        CANCEL_TIMER,
        TYPE_PUSH_MESSAGE,
        REFRESH_USER_COINS,             //刷新用户金币信息
        RELOAD_VIP_H5_PAGE,             // the VIP web page is to load again (after a purchase)
        SEND_GIFT_SUCCESS,             //赠送成功
        SHOPPING_CHANGE_GUEST,
        LOAD_ADDRESS_LIST_FINISH,      //加载地址列表完成通知
        REFRESH_ORDER_LIST,            //刷新订单列表
        GOODS_CHARGE_COINS_SUCCESS,    //充值成功
        LOAD_GOODS_LOCATION_FINISH,    //位置信息获取完成
        REFRESH_ECHO_TV,                //刷新播放列表
        REFRESH_ECHO_TV_AUTO_RETRY,
        SHOW_GIFT_FOR_ECHO_TV,           // 展示礼物跑道
        BUY_LIMIT_VIP_SUCCESS,          //充值vip成功
        ECHO_PAY_DIALOG_OLD_BUY_SUCCESS,         //购买回币成功
        ECHO_PAY_DIALOG_BELLS_BUY_SUCCESS,         //购买回币成功
        REFRESH_SOUND,               //刷新音频信息（点赞、好友动态）
        NEW_FEEDBACK,               //新的反馈
        VIDEO_MENU_SCROLL,          //批量管理项滑动
        VIDEO_MENU_CLOSED,          //批量管理退出
        SWITCH_TO_LIVE,             //切换到直播
        VIDEO_ENTER,                //进入
        VIDEO_QUIT,                 //退出
        VIDEO_COMPLETION,           //完成
        VIDEO_ERROR,                //出错
        VIDEO_NEXT,                 //下一个按钮点击
        VIDEO_PRE,                  //上一个按钮点击
        REFRESH_VIDEO_LIKE_STATE,   //刷新视频赞状态
        VIDEO_BTN_RESUME,           // 启动播放
        VIDEO_BTN_PAUSE,            // 暂停
        COMMENT_SUCCESS,            //评论成功
        DELETE_PLAY_LIST,           //删除播放列表
        ECHO_GAME_INIT,             //回音+游戏初始化
        ECHO_BELL_REFRESH,          //刷新当前用户人民币信息
        ECHO_BEAT_LIST_REFRESH,          //刷新跟拍盘列表
        CHANGE_PASSWORD_SUCCESS,
        REFRESH_BIND_ACCOUNT_INFO,
        VOICE_BITRATE_CHANGE,         //音频类型发生变化
        ADD_DANMAKU,         //添加弹幕
        PAY_SUCCESS_ONLY_FOR_ECHO_PAY_ACTIVITY,
        PAY_FAIL_ONLY_FOR_ECHO_PAY_ACTIVITY,         //支付失败
        REFRESH_CELEBRITY_INFO_COVER,         //刷新封面列表
        ECHO_GIFT_IS_NEW_PRODUCT,         //礼物新上传完成
        ECHO_GIFT_BUY_FINISH,         //购买礼物完成
        SHARE_FINISH_FOR_REACT,       //反应栏目的分享回调
        HYBRID_EVENT_PUBLISH,         //通用分享回调
        REFRESH_COVER_LIST_RELATIVE,  //刷新数据
        ALBUM_LISTENED,         //播放专辑音频
        REFRESH_FOLLOW_STATUS,         //刷新关注状态
        DISMISS_POPWINDOW,         //关闭弹框
        ECHO_IM_MSG,         //接收到新消息
        ECHO_REMOVE_MESSAGE,         //删除对应消息
        ECHO_REMOVE_USER_MESSAGE,         //删除和某个人的会话
        REFRESH_CONVERSATION_LIST,         //刷新个人会话列表
        REFRESH_GROUP_CONVERSATION_LIST,         //刷新群组会话列表
        REFRESH_LOCAL_GROUP_CONVERSATION_LIST,         //刷新本地群组会话列表
        JOIN_GROUP,         //加群
        REFRESH_GROUP_CONVERSATION_ITEM,         //群成员管理群名称
        REFRESH_GROUP_MEMBER_LIST,         //刷新群成员列表
        TYPE_BIND_ACCOUNT_SUCCESS,         //绑定账号成功
        TOGGLE_DANMU,                  //切换弹幕
        IM_FRIEND_APPLY,
        IM_FRIEND_APPLY_PASS,
        IM_FRIEND_DELETE,
        DELETE_FRIEND_REQUEST_RED_POINT,    //直播间删除好友请求红点
        FRIEND_VIEWPAGER_POSITION,         //friendfragment viewpager
        CONTAIN_INTRO,                  //唱友详情页不需要请求网络
        DELETE_BELL,
        LOCATION_PEOPLE,                //唱友附近的人
        CHANGE_FRIEND_REMARK,            //修改好友备注

        REFRESH_BACKGROUND_SOUND,

        PAUSE_BACKGROUND_SOUND,

        CHOOSE_BACKGROUND_SOUND,

        UNLIKE_SOUND_SUCCESS,

        DELETE_USER_SHORT_VIDEO_DRAFT,
        UPDATE_EMOJI, //动画表情资源更新
        GROUP_NOTICE_UPDATE, //群公告更新
        SET_GROUP_UNREAD_COUNT,          //设置会话列表未读数
        REFRESH_BELL_RED_POINT,
        TYPE_GIFT_REWARD,

        SELECT_DISCOUNT_COUPON,   //选择折扣券

        REFRESH_AT_MESSAGE,


        GROUP_LIVE_BGM_STATUS_REFRESH,

        CLEAN_CONVERSATION_CACHE,

        ECHO_GROUP_LIVE,
        GROUP_TAB_REFRESH_FINISH,
        REMOVE_OTHER_CHAT, //移除其他聊天窗口
        GROUP_INFO_UPDATED, //群信息更新

        SELECT_GROUP_LEVEL_GIFT_TYPE,        //选择礼物类型  群等级
        ADD_MUSIC_TAGS, //添加标签
        REFRESH_CERTIFICATION_STATUS, //刷新认证状态
        PLAY_LIST_COUNT_CHANGE, // 歌单 ，专辑 数量改变
    }

    /**
     * Set only by the constructor and, when null, by getEventBusType; there is no setter, so
     * otherwise the type stays as created.
     */
    private EventBusType     mEventBusType;
    /**
     * Single payload; holds any object, including a boxed Boolean as in
     * postLoadGoodsLocationFinish.
     */
    private Object           tag;
    /**
     * Created lazily on the first put, so entities without extra values carry no map at all.
     */
    private HashMap<Integer, Object> tags;

    /**
     * Extra int carried with the event; it reads 0 when never set.
     */
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * A null type is accepted here and only replaced by NULL when getEventBusType is first called.
     */
    public MEchoEventBusEntity(EventBusType mEventBusType) {
        this.mEventBusType = mEventBusType;
    }

    public EventBusType getEventBusType() {
        // Replacing null on read means subscribers that switch on the result do not get a
        // NullPointerException from a null-typed entity.
        if (mEventBusType == null) {
            mEventBusType = EventBusType.NULL;
        }
        return mEventBusType;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Returns this so creation, payload and posting chain in one expression, as postNetChange
     * does.
     */
    public MEchoEventBusEntity setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Keys are boxed to Integer; putting the same key twice overwrites the earlier value.
     */
    public void put(int key, Object value) {
        if (tags == null) {
            tags = new HashMap<>();
        }
        tags.put(key, value);
    }

    /**
     * Returns null both when no put was ever made and when the key is absent, so a caller cannot
     * tell a stored null from a missing key.
     */
    public Object get(final int key) {
        if (tags == null) {
            return null;
        }
        return tags.get(key);
    }


    /**
     * Posts a fresh entity with no payload, so getTag returns null and the flag is 0 for
     * subscribers.
     */
    public static void post(EventBusType type) {
        EventBus.getDefault().post(new MEchoEventBusEntity(type));
    }


    /**
     * The entity is built inside the delayed callback, so no tag can be attached; delay is handed
     * unchanged to RxUtils.runDelayed.
     */
    public static void postDelay(final EventBusType type, int delay) {
        RxUtils.runDelayed(o -> EventBus.getDefault().post(new MEchoEventBusEntity(type)), delay);
    }

    /**
     * Same as post(type) but stores tag as the payload first; equivalent to new
     * MEchoEventBusEntity(type).setTag(tag).post().
     */
    public static void post(EventBusType type, Object tag) {
        MEchoEventBusEntity data = new MEchoEventBusEntity(type);
        data.setTag(tag);
        EventBus.getDefault().post(data);
    }

    /**
     * Posts an entity the caller has already filled, for events that need the map or the flag
     * besides the tag.
     */
    public static void post(MEchoEventBusEntity data) {
        EventBus.getDefault().post(data);
    }

    /**
     * Posts this entity itself, so any tag, map entries or flag set earlier reach subscribers.
     */
    public void post() {
        EventBus.getDefault().post(this);
    }

    /**
     * LOAD_ADDRESS_LIST_FINISH carries no payload; subscribers only learn that loading ended.
     */
    public static void postLoadAddressListFinish() {
        MEchoEventBusEntity data = new MEchoEventBusEntity(EventBusType.LOAD_ADDRESS_LIST_FINISH);
        data.post();
    }

    /**
     * isSuccess is autoboxed into the tag, so subscribers read it back as a Boolean from getTag.
     */
    public static void postLoadGoodsLocationFinish(boolean isSuccess) {
        MEchoEventBusEntity data = new MEchoEventBusEntity(EventBusType.LOAD_GOODS_LOCATION_FINISH);
        data.setTag(isSuccess);
        data.post();
    }
}
