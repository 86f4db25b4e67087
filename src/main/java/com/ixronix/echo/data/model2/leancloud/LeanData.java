/*
 * Push message envelope that pairs an integer type code with a LeanMessage payload; the constants
 * name the known codes. Per their comments, codes 1 to 9 cover audit results, deletions, feed
 * counts, start notices and URL jumps. Codes from 1000 up cover live-room and festival stage
 * events. The class is Serializable and holds the payload as a field.
 */
package com.ixronix.echo.data.model2.leancloud;

import com.ixronix.android.data.model.IKeepProguard;

import java.io.Serializable;

public class LeanData implements IKeepProguard, Serializable {

    /**
     * The constants are not in numeric order. The 1000-range is not contiguous: 1006, 1010, 1011
     * and 1014 to 1016 have no constant.
     */
    public final static int TYPE_VOICE_AUDIT_PASS = 5;// 审核成功后推送
    public final static int TYPE_VOICE_DELETE = 6;// 作品删除
    public final static int TYPE_FEED_NEW_NUMBLE = 7;//feed新数字
    public final static int TYPE_VOICE_AUDIT_FAILURE = 8;// 审核失败推送
    public final static int TYPE_MV_START_PLAY = 1;//MV播放开始
    public final static int TYPE_LIVE_START_NOTICE = 2;//直播开始通知
    public final static int TYPE_HUODONG_START = 3;//活动开始通知
    public final static int TYPE_TOPIC_START = 4;//话题开始通知
    public final static int TYPE_URL = 9;//点击以后跳转到url地址
    public final static int TYPE_LIVE_FINISH = 1002;//直播结束
    public final static int TYPE_LIVE_COMMENT = 1003;//直播中消息
    public final static int TYPE_LIVE_COMMENT_LIKE = 1004;//直播中消息点赞
    public final static int TYPE_LIVE_GIVE_GIFT = 1005;//直播赠送礼物
    public final static int TYPE_LIVE_START = 1000;//直播开始
    public final static int TYPE_LIVE_PAUSE = 1001;//直播暂停
    public final static int TYPE_LIVE_NOTICE = 1007;//直播公告消息
    public final static int TYPE_LIVE_RESUME = 1008;//直播恢复
    public final static int TYPE_LIVE_ONLINE_NUM = 1009;//直播在线人数
    public final static int TYPE_FESTIVAL_STAGE_HOST = 1012; //Festival电视舞台主持
    public final static int TYPE_FESTIVAL_STAGE_ACTOR = 1013;//Festival电视舞台演出
    public final static int TYPE_ECHO_APP_LIVE_OPEN = 1017;//echoapp直播开关

    private LeanMessage message;

    /**
     * A primitive int, so an envelope with no type set reads as 0, which matches none of the
     * constants.
     */
    private int type;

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
