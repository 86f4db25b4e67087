/*
 * Envelope for one pushed message: the integer type says what kind of event arrived and message
 * holds its details. The constants below name the known codes. Small values from 1 to 9 cover
 * play, event, topic, audio review, feed count and URL notices. Codes in the 1000s cover live-room
 * events and festival stage changes. Nothing here checks that type matches a constant, so an
 * unknown code is stored unchanged and left for the reader to handle.
 */
package com.ixronix.echo.data.model.leancloud;

import com.garvobex.utils.BaseModel;

public class LeanData extends BaseModel{
	/**
	 * Declaration order differs from numeric order: 1, 3, 2, 4, so read the values rather than the
	 * position when adding a code.
	 */
	public static final int TYPE_MV_START_PLAY      = 1; // 正在播放
	public static final int TYPE_HUODONG_START      = 3; // 活动开始
	public static final int TYPE_LIVE_START_NOTICE  = 2; // 直播预告
	public static final int TYPE_TOPIC_START        = 4; // 话题开始
	public static final int TYPE_VOICE_AUDIT_PASS       = 5; // 音频审核结果通知：审核通过
    public static final int TYPE_VOICE_DELETE       = 6; // 音频被删除
    public static final int TYPE_FEED_NEW_NUMBLE    = 7; // 新鲜事新数据数量
    public static final int TYPE_VOICE_AUDIT_FAILURE    = 8; // 音频审核结果通知：审核不通过
    public static final int TYPE_URL    = 9; // url

	public static final int TYPE_LIVE_START     	= 1000;     //直播开始
	public static final int TYPE_LIVE_PAUSE     	= 1001;     //直播暂停
	public static final int TYPE_LIVE_FINISH    	= 1002;     //直播结束
	public static final int TYPE_LIVE_COMMENT       = 1003;     //直播聊天
	public static final int TYPE_LIVE_COMMENT_LIKE  = 1004;     //直播点赞
	public static final int TYPE_LIVE_GIVE_GIFT     = 1005;     //直播礼物
	public static final int TYPE_LIVE_NOTICE        = 1007;     //直播公告消息
	public static final int TYPE_LIVE_RESUME        = 1008;     //直播从暂停恢复入口(LIVE_PAUSE)
	/**
	 * Codes 1006 and 1010 to 1011 have no constant in this class.
	 */
	public static final int TYPE_LIVE_ONLINE_NUM    = 1009;     //直播在线人数消息

	// 音乐节 舞台表演 进出场
    public static final int TYPE_FESTIVAL_STAGE_ACTOR       = 1013;
    /**
     * Host code 1012 is declared after actor code 1013.
     */
    public static final int TYPE_FESTIVAL_STAGE_HOST        = 1012;


    /**
     * Holds one of the TYPE_ codes; if never set it keeps Java's default 0, which no constant
     * uses.
     */
    private int type; //5:审核通过推送，6:音频删除推送 7 新鲜事新数据推送，8:音频审核结果通知：审核失败, 9 url

    private LeanMessage message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public LeanMessage getMessage() {
        return message;
    }

    public void setMessage(LeanMessage message) {
        this.message = message;
    }
}
