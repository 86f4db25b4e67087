/*
 * Models one feed entry: the post's own fields, a parallel set of origin_ fields for the post it
 * re-shares, counters, the viewer's like flag, and attached media, topic, event and label data.
 * Most members are plain getters and setters. The ones with logic are the comment-count clamp, the
 * like toggle, the first-image helpers that lean on FeedPicture's fallback chain, getMv filling in
 * a missing id, and copy, which takes comment and like state from another MFeed.
 */
package com.ixronix.echo.data.modle2.feed;

import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.account.MLink;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.channel.MComment;
import com.ixronix.echo.data.model.voice.MExpression;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.MGame;
import com.ixronix.echo.data.modle2.account.BaseUserInfoListModel;
import com.ixronix.echo.data.modle2.huodong.MEvent;
import com.ixronix.echo.data.modle2.huodong.MEventContent;
import com.ixronix.echo.data.modle2.live.MMv;
import com.ixronix.echo.data.modle2.topic.MTopic;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MFeed extends BaseUserInfoListModel {


    private int sound_id;

    private int following_id;
    private int origin;
    private int type;
    /**
     * Starts as an empty string, so getContent returns non-null unless setContent is given null.
     */
    private String content = "";
    private String create_time;
    private String pic;

    private int activity_id;

    /**
     * Read by like() as zero for not liked and anything else for liked.
     */
    private int is_like;

    private MAccount publisher;
    /**
     * The publisher of the re-shared post, alongside publisher, which is the author of this entry.
     */
    private MAccount origin_publisher;

    private ArrayList<MFeedLike> like;
    private ArrayList<MComment> comment;
    private MVoiceDetails sound;
    private ArrayList<MAccount> at_info;
    private ArrayList<MAccount> origin_at_info;

    /**
     * Only comment_num is clamped on set; setLike_num and setRelay_num store negatives as given.
     */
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
     * Unlike create_time, which is a String, the origin creation time is an int.
     */
    private int origin_create_time;

    private ArrayList<FeedPicture> image;

    private MFollowChannelRecommend follow_channel_recommend;

    public ArrayList<MAccount> getOrigin_At_info() {
        return origin_at_info;
    }

    private MMv ad_mv;

    public MMv getAd_mv() {
        return ad_mv;
    }

    public MTopic getTopic() {
        return topic;
    }

    public void setTopic(MTopic topic) {
        this.topic = topic;
    }

    private MTopic topic;

    public MGame getGame_share() {
        return game_share;
    }

    public void setGame_share(MGame game_share) {
        this.game_share = game_share;
    }

    private MGame game_share;

    public ArrayList<MLink> getUrl_info() {
        return url_info;
    }

    private ArrayList<MLink> url_info;

    public ArrayList<MLink> getOrigin_url_info() {
        return origin_url_info;
    }

    private ArrayList<MLink> origin_url_info;

    public MExpression getExpression() {
        return expression;
    }

    private MExpression expression;

    public ArrayList<MFriendLikeSound> getFriend_like_sound() {
        return friend_like_sound;
    }

    private ArrayList<MFriendLikeSound> friend_like_sound;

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
        // Clamps negatives to zero, so setComment_num(getComment_num() - 1) on a count of 0 stores
        // 0, not -1.
        this.comment_num = comment_num < 0 ? 0 : comment_num;
    }

    public ArrayList<MAccount> getAt_info() {
        return at_info;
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

    /**
     * Returns the first picture's img_300, which falls back to img_large and then origin, or null
     * when image is null or empty.
     */
    public String getFirstSmallImage() {
        if (image != null && image.size() > 0) {
            return image.get(0).getImg_300();
        }
        return null;
    }

    /**
     * Reads the first picture's origin field directly, with no fallback, and returns null for a
     * null or empty list.
     */
    public String getFirstImage() {
        if (image != null && image.size() > 0) {
            return image.get(0).origin;
        }
        return null;
    }

    /**
     * Flips only the flag: 0 becomes 1, and any other value, 2 included, becomes 0. like_num is
     * left unchanged, so callers must adjust the count themselves.
     */
    public void like() {
        if (is_like == 0) {
            is_like = 1;
        } else {
            is_like = 0;
        }
    }

    /**
     * Returns false for every feed, whatever its fields hold.
     */
    @Override
    public boolean bad() {
        return false;
    }

    /**
     * Three URL variants of one image, where each smaller size falls back to the next larger one
     * when unset.
     */
    public static class FeedPicture extends BaseModel {


        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getImg_300() {
            // Stores the fallback in the field. With only origin "a" set, the first call stores
            // "a" in img_large and in img_300, so a later setOrigin no longer changes what this
            // returns.
            if (img_300 == null) {
                img_300 = getImg_large();
            }
            return img_300;
        }

        public void setImg_300(String img_300) {
            this.img_300 = img_300;
        }

        public String getImg_large() {
            // Same caching: once filled from origin, img_large keeps that value until setImg_large
            // replaces it.
            if (img_large == null) {
                img_large = getOrigin();
            }
            return img_large;
        }

        public void setImg_large(String img_large) {
            this.img_large = img_large;
        }

        public String origin;
        public String img_300;
        public String img_large;
    }

    /**
     * Takes over the comment list, comment_num, is_like and the like list from feed. The lists are
     * assigned by reference, so both objects share them afterwards. comment_num bypasses the
     * setter's clamp, and like_num and relay_num are not copied.
     */
    public void copy(MFeed feed) {
        comment = feed.getComment();
        comment_num = feed.getComment_num();
        is_like = feed.is_like;
        like = feed.like;
    }

    private String origin_content;

    private String mv_id;
    private MMv mv;

    public String getMv_id() {
        return mv_id;
    }

    public void setMv_id(String mv_id) {
        this.mv_id = mv_id;
    }

    /**
     * When mv exists but has no id, mv_id is written into it on each read where the id is still
     * null. This changes the shared MMv object, and the method returns null when mv is null.
     */
    public MMv getMv() {
        if (mv != null && mv.getId() == null) {
            mv.setId(mv_id);
        }
        return mv;
    }

    public void setMv(MMv mv) {
        this.mv = mv;
    }

    private MEvent event;

    public MEvent getEvent() {
        return event;
    }

    public void setEvent(MEvent event) {
        this.event = event;
    }

    private MEventContent event_content;

    public MEventContent getEvent_content() {
        return event_content;
    }

    private MChannel channel;

    public MChannel getChannel() {
        return channel;
    }

    public void setChannel(MChannel channel) {
        this.channel = channel;
    }

    public static final int SHARE_TOPIC_TYPE_VALUE = 18;
    public static final int SHARE_GAME_SOCER_VALUE = 19;
    public static final int SHARE_GAME_VOICE_VALUE = 20;

    /**
     * True for every type except 3 and -1; for example, type 0 gives true and type 3 gives false.
     * The origin field plays no part in the result.
     */
    public boolean isOriginal() {
        return type != 3 && type != -1;
    }

    /**
     * Public and mutable with no accessors; delete is also printed by toString.
     */
    public int upload_status;
    public boolean delete;

    private String label_text;
    private MAccount follow_user;
    private int label_icon;
    /**
     * Each label field for this entry has an origin_ counterpart for the re-shared post, following
     * the same pattern as the counters.
     */
    private int origin_label_icon;
    private String label_content;
    private String origin_label_text;
    private String origin_label_content;

    public String getLabel_text() {
        return label_text;
    }

    public void setLabel_text(String label_text) {
        this.label_text = label_text;
    }

    public MAccount getFollow_user() {
        return follow_user;
    }

    public void setFollow_user(MAccount follow_user) {
        this.follow_user = follow_user;
    }

    public int getLabel_icon() {
        return label_icon;
    }

    public void setLabel_icon(int label_icon) {
        this.label_icon = label_icon;
    }


    public int getOrigin_label_icon() {
        return origin_label_icon;
    }

    public void setOrigin_label_icon(int origin_label_icon) {
        this.origin_label_icon = origin_label_icon;
    }

    public String getLabel_content() {
        return label_content;
    }

    public void setLabel_content(String label_content) {
        this.label_content = label_content;
    }

    public String getOrigin_label_text() {
        return origin_label_text;
    }

    public void setOrigin_label_text(String origin_label_text) {
        this.origin_label_text = origin_label_text;
    }

    public String getOrigin_label_content() {
        return origin_label_content;
    }

    public void setOrigin_label_content(String origin_label_content) {
        this.origin_label_content = origin_label_content;
    }

    private Delete sound_deleted;

    public Delete getSound_deleted() {
        return sound_deleted;
    }

    /**
     * Tests only for presence, so a Delete whose pic and text are both null still counts as
     * deleted.
     */
    public boolean isSoundDelete() {

        return sound_deleted != null;
    }

    /**
     * Holds a picture and a text for a deleted sound, as public fields.
     */
    public static class Delete extends BaseModel {
        public String pic;
        public String text;
    }

    @Override
    public String toString() {
        // Prints the core post, origin and counter fields, but leaves out topic, game, event,
        // channel, label and link data.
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
}
