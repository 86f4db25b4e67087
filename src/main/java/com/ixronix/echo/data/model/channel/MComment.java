/*
 * Comment model built on MPushModel that also implements master.flame.danmaku.a_2. Display text
 * comes from getBulletContent, which prefers original_content and otherwise cleans content and
 * renders its at_info mentions through SpannableHelper. Effects are kept inside the MBulletRemark
 * remark: setEffect creates it on demand, and getEffect reads it without throwing. newInstance
 * builds a comment for the current session user with a fixed 0 to 10 time window.
 */
package com.ixronix.echo.data.model.channel;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.echo.SpannableHelper;
import com.ixronix.echo.comm.AppSession;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.push.model.MBulletRemark;
import com.ixronix.echo.push.model.MPushModel;
import com.garvobex.utils.emotion.MEffect;

import java.util.ArrayList;

public class MComment extends MPushModel implements master.flame.danmaku.a_2 {

  private String               like_count;

  private String               like_rank;

  private String               content;

  private String               original_content;

  private float                start_time;

  private String               bullet_id;

  private String               create_time;

  private int                  like;

  private MAccount             user;

  private ArrayList<MAccount>  at_info;

  /**
   * Stored as a float, but getEnd_time truncates it.
   */
  private float                end_time;
  private String               second;
  private int                  sound_id;

  private int                  is_like;

  private int                  type;

  private String               pic;

  private String               coins;

  private int                  type_id;

  public  boolean              isAddHeadTask;

  private MBulletRemark        remark;

  public String getSecond() {
    return second;
  }

  public void setSecond(String second) {
    this.second = second;
  }

  public MBulletRemark getRemark() {
    return remark;
  }

  public String getLike_rank() {
    return like_rank;
  }

  public String getLike_count() {
    return like_count;
  }

  public void setLike_count(String like_count) {
    this.like_count = like_count;
  }

  /**
   * Any exception from remark.getEffect(), including the NullPointerException when remark is null,
   * is swallowed, and null is returned instead.
   */
  public MEffect getEffect() {
    MEffect effect = null;
    try {
      effect = remark.getEffect();
    } catch (Exception e) {}
    return effect;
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

  /**
   * Builds a comment authored locally: content as given, a 0 to 10 time window, and the user read
   * from AppSession at the moment of the call. Ids, counts, at_info and remark stay unset.
   */
  public static MComment newInstance(String content) {
    MComment r = new MComment();
    r.content = content;
    r.start_time = 0f;
    r.end_time = 10f;
    r.user = AppSession.getUser();
    return r;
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

  /**
   * original_content, when present, is returned untouched. Otherwise content is cleaned, passed to
   * SpannableHelper with at_info, and only the plain string of the result is kept.
   */
  public String getBulletContent() {
    String content;
    if (original_content != null) {
      content = original_content;
    } else {
      content = this.content;
      if (content != null) {
        // Only newlines and tabs are removed, and spaces stay. For example, "a\nb\tc" becomes
        // "abc".
        content = content.replace("\n", "").replace("\t", "");
      }
      // The helper is looked up from APPConfig on every call. A null content skips the cleanup
      // above and reaches the helper as null.
      SpannableHelper helper = APPConfig.getObject(SpannableHelper.class);
      content = helper.getSpannableString(getAt_info(), content, true).toString();
    }
    return content;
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
    // The value is cast to int before returning, so the fraction is dropped: 10.7 gives 10.0.
    // getStart_time returns its value unchanged.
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

  public boolean isShow;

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

  private String created_at;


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
    // Prints the raw end_time rather than the truncated value, and prints user through MAccount's
    // own toString.
    return "MComment [content=" + content + ", start_time=" + start_time + ", end_time="
        + end_time + ", user=" + user + "]";
  }

  @Override
  public boolean isLike() {
    // Only is_like == 1 counts as liked.
    return 1 == is_like;
  }

  @Override
  public String getLikeCountString() {
    // Formats the int like field, not the like_count string, through MVoiceDetails.getCountString.
    return MVoiceDetails.getCountString(getLike());
  }

  public int getIconType() {
    int type = 0;

    if (user != null) {
      if(user.getFamous_status()>0);

      if(user.getPay_class()>0);

    }
    return   type;
  }

  /**
   * Creates remark if the comment has none, so effects can be attached either way. An existing
   * remark is reused, and setEffects is applied to it.
   */
  public void setEffect(ArrayList<MEffect> effects) {
    if (remark == null) {
      remark = new MBulletRemark();
    }
    remark.setEffects(effects);
  }
}
