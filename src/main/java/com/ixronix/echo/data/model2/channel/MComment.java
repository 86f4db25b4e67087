/*
 * Holds a user's text entry with its author, mentioned accounts, like state and a start/end time
 * span, mostly through plain getters and setters. getBulletContent picks the text to show. It
 * prefers original_content; otherwise it cleans content and hands it, with at_info, to the
 * AccountSpanBuilder that APPConfig supplies. setEffect stores effects on remark and creates
 * remark if it is absent, while getEffect passes this object to EffectProvider. getBulletContent
 * writes the cleaned text back into content, so a later getContent returns the cleaned form.
 * MTvBullet extends this class.
 */
package com.ixronix.echo.data.model2.channel;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.action.AccountSpanBuilder;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.push.model.EffectProvider;

import java.util.ArrayList;

public class MComment extends BaseModel {
    private MAccount            user;
    /**
     * Accounts mentioned in the text; getBulletContent passes this list unchanged to the span
     * builder together with content.
     */
    private ArrayList<MAccount> at_info;
    private String              pic;
    /**
     * Public, and also reached through getContent and setContent; getBulletContent overwrites it
     * with its newline-free and tab-free form.
     */
    public String               content;
    /**
     * 普通评论内容
     */
    public String               original_content;
    private int                 sound_id;
    private int                 type;
    private float               end_time;
    private float               start_time;
    /**
     * May stay null until setEffect creates one; getRemark returns it as is, so callers can
     * receive null.
     */
    private MBulletRemark       remark;
    private String              like_count;
    /**
     * isLike counts only the value 1 as liked; 0, 2 or any other number reads as not liked.
     */
    private int                 is_like;
    private String              created_at;
    private int                 type_id;
    private String              bullet_id;
    private String              coins;
    private String              gift_id;
    private String              like_rank;
    private String              create_time;
    private int                 like;
    private String second;
    private String              event_bullet_border_key;
    private String              event_bullet_border_color;
    private String              event_bullet_icon;
    private String              event_bullet_url;

    public boolean isAddHeadTask;
    /**
     * Public, and also wrapped by isShow and setShow, so both paths read and write the same flag.
     */
    public boolean isShow;

    public String getLike_rank() {
        return like_rank;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public MBulletRemark getRemark() {
        return remark;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getSound_id() {
        return sound_id;
    }

    public void setSound_id(int sound_id) {
        this.sound_id = sound_id;
    }

    public String getContent() {
        return content;
    }

    public String getOriginal_content() {
        return original_content;
    }

    public void setOriginal_content(String original_content) {
        this.original_content = original_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getStart_time() {
        return start_time;
    }

    public float getEnd_time() {
        // The int cast truncates toward zero and the result widens back to float, so 12.7 returns
        // 12.0 and -1.5 returns -1.0; toString still prints the raw value.
        return (int) end_time;
    }

    public MAccount getUser() {
        return user;
    }

    public void setUser(MAccount user) {
        this.user = user;
    }

    public ArrayList<MAccount> getAt_info() {
        return at_info;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getBullet_id() {
        return bullet_id;
    }

    public void setBullet_id(String bullet_id) {
        this.bullet_id = bullet_id;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    @Override
    public String toString() {
        // Prints only content, the two times and user; likes, ids, remark and the event fields are
        // left out.
        return "MComment [content=" + content + ", start_time=" + start_time + ", end_time=" + end_time + ", user=" + user + "]";
    }

    public boolean isLike() {
        return 1 == is_like;
    }

    public int getIconType() {
        if (null == user) {
            return 0;
        }
        user.getFamous_status();
        user.getPay_class();
        return 0;
    }

    public void setEffect(ArrayList<MEffect> obj) {
        // Creating remark here keeps the setEffects call from landing on null; an existing remark
        // is reused, not replaced.
        if (null == remark) {
            remark = new MBulletRemark();
        }
        remark.setEffects(obj);
    }

    /**
     * The effect of the remark, resolved against the locally registered effects; null without one.
     */
    public MEffect getEffect() {
        return EffectProvider.resolveEffect(this);
    }

    /**
     * original_content as is; otherwise content without newlines and tabs, with the at-info spans
     * built in.
     */
    public String getBulletContent() {
        // A non-null original_content is returned unchanged; at_info is not applied and content is
        // left untouched.
        if (original_content != null) {
            return original_content;
        }
        if (content != null) {
            // The cleaned text is written back into the field, so repeated calls change nothing
            // further; for example "hi\nthere\t!" becomes "hithere!".
            content = content.replace("\n", "").replace("\t", "");
        }
        // The builder is looked up from APPConfig on each call, and its result is flattened with
        // toString before it is returned.
        AccountSpanBuilder builder = APPConfig.getObject(AccountSpanBuilder.class);
        return builder.buildAccountSpan(at_info, content, true).toString();
    }

    public String getGift_id() {
        return gift_id;
    }
    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }
    
    public void setStart_time(float start_time) {
        this.start_time = start_time;
    }

    public String getEvent_bullet_border_key() {
        return event_bullet_border_key;
    }

    public void setEvent_bullet_border_key(String event_bullet_border_key) {
        this.event_bullet_border_key = event_bullet_border_key;
    }

    public String getEvent_bullet_border_color() {
        return event_bullet_border_color;
    }

    public void setEvent_bullet_border_color(String event_bullet_border_color) {
        this.event_bullet_border_color = event_bullet_border_color;
    }

    public String getEvent_bullet_icon() {
        return event_bullet_icon;
    }

    public void setEvent_bullet_icon(String event_bullet_icon) {
        this.event_bullet_icon = event_bullet_icon;
    }

    public String getEvent_bullet_url() {
        return event_bullet_url;
    }

    public void setEvent_bullet_url(String event_bullet_url) {
        this.event_bullet_url = event_bullet_url;
    }
}
