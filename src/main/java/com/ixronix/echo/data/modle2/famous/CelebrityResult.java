/*
 * Aggregates one profile payload: an MUserResult plus lists of hot, new and liked MVoiceDetails,
 * MMusicAlbum albums, MMv entries and MFeed items. Accessor names differ from the fields they
 * reach: getHots reads sound_hot, getAlbum reads special and getLikes reads like. Code that works
 * by field name and code that uses the getters therefore see different names for the same data.
 * Because it implements Serializable, every non-null object it holds must also be serializable for
 * Java serialization to succeed.
 */
package com.ixronix.echo.data.modle2.famous;

import com.ixronix.android.data.model.b_2;
import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.model.voice.MVoiceDetails;
import com.ixronix.echo.data.modle2.account.MUserResult;
import com.ixronix.echo.data.modle2.feed.MFeed;
import com.ixronix.echo.data.modle2.live.MMv;

import java.io.Serializable;
import java.util.List;

public class CelebrityResult implements b_2,Serializable {

    public MUserResult getUser() {
        return user;
    }

    /**
     * Goes one level below getUser. It returns null when user is null instead of throwing, and
     * otherwise returns what MUserResult.getUser yields.
     */
    public MAccount getAccount() {
        return user != null ? user.getUser() : null;
    }

    public void setUser(MUserResult user) {
        this.user = user;
    }

    public List<MVoiceDetails> getHots() {
        return sound_hot;
    }

    public void setHots(List<MVoiceDetails> sound_hot) {
        this.sound_hot = sound_hot;
    }

    public List<MVoiceDetails> getLatest() {
        return sound_new;
    }

    public void setLatest(List<MVoiceDetails> sound_new) {
        this.sound_new = sound_new;
    }

    public List<MVoiceDetails> getLikes() {
        return like;
    }

    public void setLikes(List<MVoiceDetails> like) {
        this.like = like;
    }

    public List<MMusicAlbum> getAlbum() {
        return special;
    }

    public void setAlbum(List<MMusicAlbum> special) {
        this.special = special;
    }

    public List<MMv> getMvs() {
        return mv;
    }

    public void setMvs(List<MMv> mv) {
        this.mv = mv;
    }

    public List<MFeed> getFeed() {
        return feed;
    }

    public void setFeed(List<MFeed> feed) {
        this.feed = feed;
    }

    private MUserResult user;
    private List<MVoiceDetails> like;
    private List<MVoiceDetails> sound_hot;
    private List<MVoiceDetails> sound_new;
    private List<MMusicAlbum> special;
    private List<MMv> mv;
    private List<MFeed> feed;

}
