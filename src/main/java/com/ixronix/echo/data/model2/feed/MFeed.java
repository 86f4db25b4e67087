/*
 * Feed entry model holding a post's ids, publisher, text, images, like and comment state and
 * counters, plus a parallel set of origin_ fields for the post it relays. It also holds optional
 * attached mv, event, channel, topic, game, share and label data. Most members are plain getters
 * and setters. The ones with logic fill missing image sizes from larger ones, copy mv_id into an
 * mv that lacks an id, clamp the comment count, flip the like flag, merge interaction state from
 * another feed, and tell originals from relays by type.
 */
package com.ixronix.echo.data.model2.feed;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.MGame;
import com.ixronix.echo.data.model2.account.BaseUserInfoListModel;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MLink;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.huodong.MEventContent;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.voice.MExpression;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.ArrayList;

public class MFeed extends BaseUserInfoListModel {
    private int sound_id;
    private int following_id;
    private int origin;
    private int type;
    /**
     * Starts as an empty string rather than null, so getContent returns an empty string until a
     * value is set.
     */
    private String content = "";
    private String create_time;
    private String pic;
    private int activity_id;
    /**
     * Used as a flag by like(): 0 means not liked, and any other value is treated as liked.
     */
    private int is_like;
    public int upload_status;
    /**
     * Public and set directly; within this class only toString reads it.
     */
    public boolean delete;

    private MAccount publisher;
    private MAccount origin_publisher;

    /**
     * The like list is independent of like_num; neither like() nor the setters keep the list and
     * the count in step.
     */
    private ArrayList<MFeedLike> like;
    private ArrayList<MComment> comment;
    private MVoiceDetails sound;
    private ArrayList<MAccount> at_info;
    private ArrayList<MAccount> origin_at_info;
    private int comment_num;
    private int like_num;
    private int relay_num;
    private int is_relay;
    private int source_activity_id;
    private int origin_activity_id;
    private int origin_like_num;
    private int origin_comment_num;
    private int origin_relay_num;
    /**
     * An int, unlike create_time, which is a String, so the two timestamps need different handling
     * by callers.
     */
    private int origin_create_time;
    private ArrayList<FeedPicture> image;


    /**
     * Three URL sizes for one picture, each missing size falling back to the next larger one and
     * finally to origin.
     */
    public static class FeedPicture extends BaseModel {
        public String origin;
        public String img_300;
        public String img_large;

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        /**
         * When img_300 is null, it takes getImg_large(), which can itself fall back to origin, and
         * stores the result so later calls skip the lookup. For example, with origin "a" and both
         * sizes null, img_large and then img_300 both become "a". If all three are null, it
         * returns null and tries again on the next call.
         */
        public String getImg_300() {
            if (img_300 == null) {
                img_300 = getImg_large();
            }
            return img_300;
        }

        public void setImg_300(String img_300) {
            this.img_300 = img_300;
        }

        /**
         * When img_large is null, it copies origin into it and keeps it; a null origin leaves
         * img_large null.
         */
        public String getImg_large() {
            if (img_large == null) {
                img_large = getOrigin();
            }
            return img_large;
        }

        public void setImg_large(String img_large) {
            this.img_large = img_large;
        }

    }

    /**
     * Shape of sound_deleted; only whether that object exists decides isSoundDelete, not its text
     * or pic.
     */
    public static class Delete extends BaseModel {
        public String text;

        public String pic;
    }

    public ArrayList<MAccount> getOrigin_At_info() {
        return origin_at_info;
    }

    /**
     * Only has a getter here, so it changes only through direct field assignment.
     */
    private ArrayList<MSubjectInfo> subject_info;

    public MMv getAd_mv() {
        return ad_mv;
    }

    /**
     * Has a getter but no setter in this class.
     */
    private MMv ad_mv;

    private MTopic topic;


    public MTopic getTopic() {
        return topic;
    }

    public void setTopic(MTopic topic) {
        this.topic = topic;
    }

    private MGame game_share;


    public MGame getGame_share() {
        return game_share;
    }

    public void setGame_share(MGame game_share) {
        this.game_share = game_share;
    }

    private MFeedShareInfo share_info;

    public MFeedShareInfo getShare_info() {
        return share_info;
    }

    public void setShare_info(MFeedShareInfo share_info) {
        this.share_info = share_info;
    }

    private ArrayList<MLink> url_info;
    private ArrayList<MLink> origin_url_info;
    private MExpression expression;
    private ArrayList<MFriendLikeSound> friend_like_sound;
    private MFollowChannelRecommend follow_channel_recommend;

    public ArrayList<MLink> getUrl_info() {
        return url_info;
    }

    public ArrayList<MLink> getOrigin_url_info() {
        return origin_url_info;
    }

    public MExpression getExpression() {
        return expression;
    }

    public ArrayList<MFriendLikeSound> getFriend_like_sound() {
        return friend_like_sound;
    }

    public MFollowChannelRecommend getFollow_channel_recommend() {
        return follow_channel_recommend;
    }

    public String getPic() {
        return pic;
    }

    public String getOrigin_content() {
        return origin_content;
    }

    public MAccount getOrigin_publisher() {
        return origin_publisher;
    }

    public int getOrigin_activity_id() {
        return origin_activity_id;
    }

    public int getOrigin_like_num() {
        return origin_like_num;
    }

    public int getOrigin_comment_num() {
        return origin_comment_num;
    }

    public int getOrigin_relay_num() {
        return origin_relay_num;
    }

    public int getOrigin_create_time() {
        return origin_create_time;
    }

    public int getIs_relay() {
        return is_relay;
    }

    public int getRelay_num() {
        return relay_num;
    }

    public void setRelay_num(int relay_num) {
        this.relay_num = relay_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        // Negative counts are clamped to zero, so -1 is stored as 0 and 5 stays 5; the other
        // counters have no such guard.
        this.comment_num = comment_num < 0 ? 0 : comment_num;
    }

    public ArrayList<MAccount> getAt_info() {
        return at_info;
    }

    public ArrayList<MSubjectInfo> getSubject_info() {
        return subject_info;
    }

    public MVoiceDetails getSound() {
        return sound;
    }

    public void setSound(MVoiceDetails sound) {
        this.sound = sound;
    }

    public int getSound_id() {
        return sound_id;
    }

    public void setSound_id(int sound_id) {
        this.sound_id = sound_id;
    }

    public int getOrigin() {
        return origin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public MAccount getPublisher() {
        return publisher;
    }

    public void setPublisher(MAccount publisher) {
        this.publisher = publisher;
    }

    public ArrayList<MFeedLike> getLike() {
        return like;
    }

    public void setLike(ArrayList<MFeedLike> like) {
        this.like = like;
    }

    public ArrayList<MComment> getComment() {
        return comment;
    }

    public void setComment(ArrayList<MComment> comment) {
        this.comment = comment;
    }

    public ArrayList<FeedPicture> getImage() {
        return image;
    }

    public void setImage(ArrayList<FeedPicture> image) {
        this.image = image;
    }

    public String getFirstSmallImage() {
        // Returns null when the list is null or empty. Otherwise it returns the first picture's
        // getImg_300 result, which may write fallback URLs into that picture.
        return image != null && image.size() > 0 ? image.get(0).getImg_300() : null;
    }

    public String getFirstImage() {
        // Reads the origin field directly, with no fallback, so it returns null when the first
        // picture lacks an origin even if img_large is set.
        return image != null && image.size() > 0 ? image.get(0).origin : null;
    }

    /**
     * Flips the flag: 0 becomes 1, and any other value, such as 1 or 2, becomes 0. like_num and
     * the like list are left untouched, so callers must update them separately.
     */
    public void like() {
        if (is_like == 0) {
            is_like = 1;
        } else {
            is_like = 0;
        }
    }

    /**
     * Copies only the comment list, comment count, like flag and liker list from cp. The lists are
     * assigned by reference, so both feeds then share the same list objects. comment_num is taken
     * as stored and skips the clamp in setComment_num. cp must be non-null, or a
     * NullPointerException is thrown.
     */
    public void copy(MFeed cp) {
        comment = cp.getComment();
        comment_num = cp.getComment_num();
        is_like = cp.is_like;
        like = cp.like;
    }

    /**
     * Held apart from mv and used by getMv to fill in an mv whose id is missing.
     */
    private String mv_id;

    private MMv mv;
    private MEvent event;
    private MEventContent event_content;
    private MChannel channel;

    /**
     * None of these values is 3 or -1, so isOriginal reports a feed with any of these types as
     * original.
     */
    public static final int SHARE_TOPIC_TYPE_VALUE = 18;

    public static final int SHARE_GAME_SOCER_VALUE = 19;
    public static final int SHARE_GAME_VOICE_VALUE = 20;

    public static final int SHARE_CHANNEL_VALUE = 23;

    public String getMv_id() {
        return mv_id;
    }

    public void setMv_id(String mv_id) {
        this.mv_id = mv_id;
    }

    public MMv getMv() {
        // Fills mv's id from mv_id only when the id is null, changing the mv object itself. For
        // example, an mv with a null id and mv_id "m1" leaves with id "m1". An mv that already has
        // an id keeps it even if mv_id differs.
        if (mv != null && mv.getId() == null) mv.setId(mv_id);

        return mv;
    }

    public void setMv(MMv mv) {
        this.mv = mv;
    }

    public MEvent getEvent() {
        return event;
    }

    public void setEvent(MEvent event) {
        this.event = event;
    }

    public MEventContent getEvent_content() {
        return event_content;
    }

    public MChannel getChannel() {
        return channel;
    }

    public void setChannel(MChannel channel) {
        this.channel = channel;
    }

    public boolean isOriginal() {
        // Only types 3 and -1 count as relays; every other value, including the default 0 of an
        // unset type, counts as original.
        if (this.type == 3 || this.type == -1) {
            return false;
        }
        return true;
    }

    private String label_text;

    public String getLabel_text() {
        return label_text;
    }

    public void setLabel_text(String label_text) {
        this.label_text = label_text;
    }

    private MAccount follow_user;

    public MAccount getFollow_user() {
        return follow_user;
    }

    public void setFollow_user(MAccount follow_user) {
        this.follow_user = follow_user;
    }

    private int label_icon;

    public int getLabel_icon() {
        return label_icon;
    }

    public void setLabel_icon(int label_icon) {
        this.label_icon = label_icon;
    }

    private int origin_label_icon;

    public int getOrigin_label_icon() {
        return origin_label_icon;
    }

    public void setOrigin_label_icon(int origin_label_icon) {
        this.origin_label_icon = origin_label_icon;
    }

    private String label_content;

    public String getLabel_content() {
        return label_content;
    }

    public void setLabel_content(String label_content) {
        this.label_content = label_content;
    }

    private String origin_label_text;

    public String getOrigin_label_text() {
        return origin_label_text;
    }

    public void setOrigin_label_text(String origin_label_text) {
        this.origin_label_text = origin_label_text;
    }

    private String origin_label_content;

    public String getOrigin_label_content() {
        return origin_label_content;
    }

    public void setOrigin_label_content(String origin_label_content) {
        this.origin_label_content = origin_label_content;
    }

    private String origin_content;

    private Delete sound_deleted;

    public Delete getSound_deleted() {
        return sound_deleted;
    }

    /**
     * True whenever a sound_deleted object is present, even if its text and pic are null, and
     * regardless of whether sound is set.
     */
    public boolean isSoundDelete() {
        return sound_deleted != null;
    }



    /**
     * Overrides the BaseUserInfoListModel check and returns false whatever the field values are.
     */
    @Override
    public boolean bad() {
        return false;
    }

    /**
     * Lists the core and origin fields but leaves out upload_status, the label fields, topic,
     * event, channel, share and ad data. Nested objects print through their own toString, and null
     * references print as "null".
     */
    @Override
    public String toString() {
        return "MFeed{" +
                "sound_id=" + sound_id +
                ", following_id=" + following_id +
                ", origin=" + origin +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", create_time='" + create_time + '\'' +
                ", pic='" + pic + '\'' +
                ", activity_id=" + activity_id +
                ", is_like=" + is_like +
                ", publisher=" + publisher +
                ", origin_publisher=" + origin_publisher +
                ", like=" + like +
                ", comment=" + comment +
                ", sound=" + sound +
                ", at_info=" + at_info +
                ", origin_at_info=" + origin_at_info +
                ", comment_num=" + comment_num +
                ", like_num=" + like_num +
                ", relay_num=" + relay_num +
                ", is_relay=" + is_relay +
                ", source_activity_id=" + source_activity_id +
                ", origin_activity_id=" + origin_activity_id +
                ", origin_like_num=" + origin_like_num +
                ", origin_comment_num=" + origin_comment_num +
                ", origin_relay_num=" + origin_relay_num +
                ", origin_create_time=" + origin_create_time +
                ", image=" + image +
                ", delete=" + delete +
                ", origin_content='" + origin_content + '\'' +
                ", mv_id='" + mv_id + '\'' +
                ", mv=" + mv +
                '}';
    }

    /**
     * Public field with no accessor; toString does not include it.
     */
    public GroupInfo echo_group;

}
