/*
 * Gathers data around one user: the MUserResult, three MVoiceDetails lists, MMusicAlbum entries,
 * MMv items, MFeed entries and a Banner. The class is Serializable, so every field type must also
 * be serializable for the whole object to pass through serialization. Accessor names differ from
 * the snake_case field names.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MUserResult;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.io.Serializable;
import java.util.List;

public class CelebrityResult implements IKeepProguard,Serializable {
 private MUserResult user;
 /**
  * Field names keep the serialized keys while the accessors rename them: sound_hot is read through
  * getHots, sound_new through getLatest, and like through getLikes.
  */
 private List<MVoiceDetails> sound_hot;
 private List<MVoiceDetails> sound_new;
 private List<MVoiceDetails> like;
 /**
  * special holds the albums that getAlbum and setAlbum expose.
  */
 private List<MMusicAlbum> special;
 private List<MMv> mv;
 private List<MFeed> feed;
  private Banner starsinger_banner;

 public MUserResult getUser() { return user; }
 /**
  * Returns the account nested in user, or null when user is null, so callers can skip a separate
  * null check on user.
  */
 public MAccount getAccount() {
  return user!= null ? user.getUser() : null;
 }

 public void setUser(MUserResult user) { this.user = user; }
 public List<MVoiceDetails> getHots() { return sound_hot; }
 public void setHots(List<MVoiceDetails> hots) { this.sound_hot = hots; }
 public List<MVoiceDetails> getLatest() { return sound_new; }
 public void setLatest(List<MVoiceDetails> latest) { this.sound_new = latest; }
 public List<MVoiceDetails> getLikes() { return like; }
 public void setLikes(List<MVoiceDetails> like) { this.like = like; }
 public List<MMusicAlbum> getAlbum() { return special; }
 public void setAlbum(List<MMusicAlbum> album) { this.special = album; }
 public List<MMv> getMvs() { return mv; }
 public void setMvs(List<MMv> mvList) { this.mv = mvList; }
 public List<MFeed> getFeed() { return feed; }
 public void setFeed(List<MFeed> feed) { this.feed = feed; }
 public Banner getStarsinger_banner() {
  return starsinger_banner;
 }
 public void setStarsinger_banner(Banner starsinger_banner) {
  this.starsinger_banner = starsinger_banner;
 }
}
