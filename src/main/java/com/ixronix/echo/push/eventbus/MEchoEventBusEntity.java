/*
 * Events for the greenrobot default EventBus. Each entity carries an EventBusType, an optional
 * single tag, an optional integer-keyed map of extra values and an int flag. Static helpers build
 * an entity for a type, may attach a tag, and post it at once or, through APPConfig.postDelayed,
 * later; the instance post() sends an entity built by hand. Subscribers tell events apart by
 * getEventBusType, which turns a null type into NULL.
 */
package com.ixronix.echo.push.eventbus;

import android.net.NetworkInfo;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.garvobex.utils.BaseModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 发布订阅事件通知类
 */
@SuppressWarnings("serial")
public class MEchoEventBusEntity extends BaseModel {
    /**
     * May be null when the constructor gets null; getEventBusType replaces it lazily.
     */
    private EventBusType mEventBusType;
    private Object tag;
    /**
     * Created on first put; until then get returns null, the same as for a missing key.
     */
    private HashMap<Integer,Object> tags;
    /**
     * Stays 0 unless setFlag is called; none of the static helpers set it.
     */
    private int flag;

    public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public static void postNetChange(NetworkInfo networkInfo) {
        MEchoEventBusEntity eventBusEntity = new MEchoEventBusEntity(
                EventBusType.NETWORK_CHANGE);
        // The NetworkInfo is posted as given, null included, so subscribers must allow a null tag.
        eventBusEntity.setTag(networkInfo);
        eventBusEntity.post();
    }

    public static void postLikeMessage(MVoiceDetails voiceDetails) {
        MEchoEventBusEntity eventBusEntity = new MEchoEventBusEntity(
                EventBusType.REFRESH_SOUND_LIKE);
        eventBusEntity.setTag(voiceDetails);
        eventBusEntity.post();
    }

    public static void postLoadAddressListFinish() {
        MEchoEventBusEntity eventBusEntity = new MEchoEventBusEntity(
                EventBusType.LOAD_ADDRESS_LIST_FINISH);
        eventBusEntity.post();
    }

    public static void postLoadGoodsLocationFinish(boolean finished) {
        MEchoEventBusEntity eventBusEntity = new MEchoEventBusEntity(
                EventBusType.LOAD_GOODS_LOCATION_FINISH);
        // The boolean is autoboxed to a Boolean tag, so subscribers cast the tag to Boolean.
        eventBusEntity.setTag(finished);
        eventBusEntity.post();
    }

    public MEchoEventBusEntity(EventBusType eventBusType) {
        mEventBusType = eventBusType;
    }

    public EventBusType getEventBusType() {
        // The NULL is written back into the field, so later calls and any serialized copy see NULL
        // rather than null.
        if (mEventBusType == null) {
            mEventBusType = EventBusType.NULL;
        }
        return mEventBusType;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void put(int tagProperty, Object tagObject) {
        if (tags == null) {
            tags = new HashMap<Integer,Object>();
        }
        // A repeated key replaces the earlier value; keys are autoboxed, so a lookup with the same
        // int finds it.
        tags.put(tagProperty, tagObject);
    }

    public Object get(int tagProperty) {
        return tags == null ? null : tags.get(tagProperty);
    }

    /**
     * 发布一个空的事件通知
     * 
     * @param eventBusType 事件类型
     */
    public static void post(final EventBusType eventBusType) {
        EventBus.getDefault().post(new MEchoEventBusEntity(eventBusType));
    }


    public static void post(final EventBusType eventBusType,int delayMills) {
        // The entity is built inside the lambda, so it is made only when the delayed task runs;
        // the delay value goes to APPConfig.postDelayed unchanged.
        APPConfig.postDelayed(() -> EventBus.getDefault().post(new MEchoEventBusEntity(eventBusType)),delayMills);
    }

    /**
     * Unlike the single-argument overload, this sets the tag before posting, so a subscriber can
     * read it from getTag.
     */
    public static void post(final EventBusType eventBusType, final Object tag) {
        MEchoEventBusEntity eventBusEntity = new MEchoEventBusEntity(
                eventBusType);
        eventBusEntity.setTag(tag);
        EventBus.getDefault().post(eventBusEntity);
    }

    public static void post(MEchoEventBusEntity eventBusEntity) {
        // Works the same as calling post() on the entity; use it when the caller has only a
        // reference to pass on.
        EventBus.getDefault().post(eventBusEntity);
    }

    public void post() {
        EventBus.getDefault().post(this);
    }

    /**
     * EventBus的事件类型枚举，根据具体需求添加相应事件类型
     * 
     */
    public enum EventBusType {
        /**
         * NULL is the fallback getEventBusType returns for an entity built with a null type, so a
         * subscriber's switch can always match a constant.
         */
        NULL, TYPE_TIME_PER_MIN, TYPE_TV_PUSH, STOP_DANMU_ON_TV_TAB, START_DANMU_ON_TV_TAB, SHARE_DANMU_ON_TV, TYPE_DANMU_EMPTY, LOAD_USER_INFO, TYPE_LOAD_EFFECTS, USER_INFO_CHANGED, FEED_PICK_SOUND, FEED_REFRESH, FEED_RELAY_SUCCESS, FEED_GUIDE_INFO_LOAD_FINISHED, DISMISS_PIC_DIALOG, HEADSET_STATE, WECHAT_LOGIN, CHECK_INVITE_DIALOG, TYPE_RECORDING, TYPE_RECORT_ERROR, ADD_VOICE_TO_ECHO_SUCCESS, SELECT_CHANNEL_FINISH, TIME_OFF_SET, TIME_OFF_CANCEL, PUBLISH_HUODONG, FEED_DELETE, SHARE_SUCCESS, SHARE_CANCEL, WECHAT_SHARE_SUCCESS, WX_LOGIN_ACTIVITY_FINISH, USER_GIFT_SUCCESS, TYPE_REFRES_EVENT_LIST, TYPE_REFRESH_CHANNEL_RED_POINT, TYPE_FDN_SUCCESS, TYPE_FDN_FAILED, TYPE_ADD_PUBLISH_FEED_TASK, CREATE_PLAYLIST_SUCCESS, CREATE_PLAYLIST_LOCAL_SUCCESS, CREATE_PLAYLIST_FAILED, EDIT_PLAYLIST_SUCCESS, DELETE_PLAYLIST_SUCCESS, ADD_VOICE_TO_PLAYLIST_SUCCESS, REMOVE_VOICE_FROM_PLAYLIST_SUCCESS, CLEAR_PLAYLIST_UNREAD_NUM, DELETE_OFFLINE_VOICE_SUCCESS, DELETE_OFFLINE_VOICE_ACTION, DISMISS_PLAYLIST_PICKER_ACTIVITY,TOPIC_COMMENT_ADD,POST_AND_SHARE_SUCCESS, REFRESH_OFFLINE_VOICE_NUM, REFRESH_PLAYLIST_NUM, DECREASE_PLAYLIST_NUM, INCREASE_PLAYLIST_NUM, DECREASE_OFFLINE_NUM, INCREASE_OFFLINE_NUM, SWITCH_TO_NORMAL_STATE, SWITCH_TO_BATCH_STATE, PLAYLIST_NUM, HUODONG_ADD_CONTENT, REFRESH_OFFLINE_MANAGE_NUM, REFRESH_OFFLINE_MANAGE_NUM_DELETE, TYPE_PLAY_STATUS, REFRESH_MY_FRIEND_NUM, REFRESH_CHANNEL_NUM, TYPE_DOWNLOAD, TYPE_UPLOAD_FEED_IMAGE_TASK, SELECT_CAHNNEL_REFRESH, TYPE_ATTENT, USER_GUIDE_SWITCH_TO_MUSIC_DETAILS, USER_GUIDE_SWITCH_TO_MUSIC_PLAYER, TYPE_UNLIKE_MUSIC, REFRESH_MINE_RED_NUM, DOUBAN_AUTH, TYPE_REFRESH_CURRENT_PLAYLIST, REFRESH_SOUND_HAS_PLAY_FLAG, NEW_DISCOVER_MESSAGE, CHECK_ECHO_STATE, REFRESH_MAIN_LOGIN_UI, NETWORK_CHANGE, REFRESH_SOUND_LIKE, REFRESH_VIP_INFO,LIVE_GET_LOCATION,LONG_PRESS,SHORT_PRESS,
        DELAY_MESSAGE, REFRESH_GIFT_LIST, CANCEL_TIMER, TYPE_PUSH_MESSAGE, REFRESH_USER_COINS, SEND_GIFT_SUCCESS,
        SHOPPING_CHANGE_GUEST, LOAD_ADDRESS_LIST_FINISH, REFRESH_ORDER_LIST, GOODS_CHARGE_COINS_SUCCESS, LOAD_GOODS_LOCATION_FINISH,
        REFRESH_ECHO_TV, REFRESH_ECHO_TV_AUTO_RETRY, SHOW_GIFT_FOR_ECHO_TV, BUY_LIMIT_VIP_SUCCESS, ECHO_PAY_DIALOG_OLD_BUY_SUCCESS, ECHO_PAY_DIALOG_BELLS_BUY_SUCCESS, REFRESH_SOUND, NEW_FEEDBACK,VIDEO_MENU_SCROLL,VIDEO_MENU_CLOSED,SWITCH_TO_LIVE, VIDEO_COMPLETION, VIDEO_ERROR, VIDEO_NEXT, VIDEO_PRE, REFRESH_VIDEO_LIKE_STATE, VIDEO_BTN_RESUME, VIDEO_BTN_PAUSE,COMMENT_SUCCESS,DELETE_PLAY_LIST,
        /* echo 游戏相关广播 */
        ECHO_GAME_INIT,
        ECHO_BELL_REFRESH,
        ECHO_BEAT_LIST_REFRESH
    }
}
