/*
 * Parses one notification entry: its event type, status, time and the related user, voice, feed,
 * newsletter or message object, depending on the event. bad() uses event_id to decide which nested
 * object must be present, and it reports as bad any entry that lacks that object or whose event id
 * is not accepted. The constants give the event ids, the status values, and the push business
 * types that bad() checks for newsletters.
 */
package com.ixronix.echo.data.modle2.account;

import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.account.Mplatform;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.feed.MFeed;
import com.garvobex.utils.BaseModel;

public class MNotice extends BaseModel{
	/**
	 * Event ids 1 to 17 pass the range check in bad(); above 17 only EVENT_ID_NOTIFICATION_MESSAGE
	 * (20) passes, so 18 and 19 are always bad.
	 */
	public final static int EVENT_ID_FOLLOW=1;
	public final static int EVENT_ID_FRIEND_UPLOAD_SOUND=2;
	public final static int EVENT_ID_MOBILE_FRIEND_JOIN_ECHO=3;
	public final static int EVENT_ID_SINA_FRIEND_JOIN_ECHO=4;
	public final static int EVENT_ID_COMMENT=5;
	public final static int EVENT_ID_LIKE=6;
	public final static int EVENT_ID_COMMENT_AT=7;
	public final static int EVENT_ID_EDIT_BY_ADMIN=8;
	public final static int EVENT_ID_DELETE_BY_ADMIN=9;
	/**
	 * The deprecated ids 10 and 11 still fall within 1 to 17, so bad() does not reject them.
	 */
	@Deprecated
	public final static int EVENT_ID_SYSTEM_MSG=10;
	@Deprecated
	public final static int EVENT_ID_RECOMMEND_SOUND=11;
	public final static int EVENT_ID_NEWSLETTER = 12;
	public static final int EVENT_ID_FEED_LIKE = 13;
	public static final int EVENT_ID_FEED_COMMENT = 14;
	public static final int EVENT_ID_FEED_RELAY = 15;
	public static final int EVENT_ID_FEED_COMMENT_AT = 16;
	/** 声音评论提及主播 */
	public static final int EVENT_ID_SOUND_COMMEND = 17;
	/** 事件评论*/
	public static final int EVENT_ID_EVENT_CONTENT_COMMENT = 18;
	/** 事件赞*/
	public static final int EVENT_ID_EVENT_CONTENT_LIKE = 19;
	/** 系统通知消息 */
	public static final int EVENT_ID_NOTIFICATION_MESSAGE = 20;
	
	
	
	/**
	 * Status values for a notice; the status field itself is held as a String.
	 */
	public final static int STATUS_NORMAL = 0;
	public final static int STATUS_READ = 1;
	public final static int STATUS_DELETE = -1;


	/** 推送的业务类型: 频道 */
	public final static int PUSH_BUSINESS_TYPE_CHANNEL = 1;
	/** 推送的业务类型: 声音 */
	public final static int PUSH_BUSINESS_TYPE_SOUND = 2;
	/** 推送的业务类型: 通知中心 */
	public final static int PUSH_BUSINESS_TYPE_NOTIFICATION_CENTER = 3;
	/** 推送的业务类型: 活动, 包括外链和活动频道 */
	public final static int PUSH_BUSINESS_TYPE_ACTIVITY = 4;
	/** 推送的业务类型: 仅仅是消息 */
	public static final int PUSH_BUSINESS_TYPE_ONLY_MSG = 5;

	private String owner_id;
	private int event_id;
	private String status;
	private String created_at;
	private RecommendSound recommend_sound;
	private MVoiceDetails sound;
	private MAccount user;
	private Mplatform relation;
	private Mplatform relation_mobile;
	private Mplatform relation_sina;
	private MMsg msg;
	private MNewsLetter newsletter;
	private int is_follow;
	private MFeed user_activity;
	private String reason;
	private String pic;
	private String content_extend;
	
	public String getContent_extend() {
		return content_extend;
	}
	
	public Mplatform getRelation_mobile() {
		return relation_mobile;
	}




	public String getPic() {
		return pic;
	}

	public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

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
	public RecommendSound getRecommend_sound() {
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

	/**
	 * Example: event_id 12 with business type 2 and no sound returns true. With business type 3 or
	 * 5, no nested object is required, so only a null newsletter rejects the entry.
	 */
	@Override
	public boolean bad(){
		boolean result=false;
		if(this.event_id>17){// 大于17的只认系统通知消息
			if(this.event_id == EVENT_ID_NOTIFICATION_MESSAGE){
				return false;
			}
			return true;
		}
		if(this.event_id==EVENT_ID_NEWSLETTER){
			if(newsletter==null){
				return true;
			}
			if(newsletter.getBusiness_type()==PUSH_BUSINESS_TYPE_CHANNEL&&newsletter.getChannel()==null  ){
				return true;
			}
			if(newsletter.getBusiness_type()==PUSH_BUSINESS_TYPE_SOUND&&newsletter.getSound()==null  ){
				return true;
			}
			if(newsletter.getBusiness_type()==PUSH_BUSINESS_TYPE_ACTIVITY&&newsletter.getActivity()==null ){
				return true;
			}
		}
		// Feed events 13 to 16 need both the feed and the acting user.
		if(this.event_id>=EVENT_ID_FEED_LIKE&&this.event_id<=EVENT_ID_FEED_COMMENT_AT){
			if(user_activity==null||user==null){
				return true;
			}
		}
		
		// Reached only when no rule above rejected the entry; result is never changed from false,
		// so every such entry is kept.
		return result;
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
	 * Leaves out fields such as newsletter, user_activity and is_follow, so logs built from this
	 * string do not show them.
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
}
