/*
 * Album model with public fields for category, language, styles, authors, company, index and
 * top_rise, plus private fields for name, cover, sounds, description, score, tags, comments,
 * payment and listening state. Albums can nest other albums through the album and like_album
 * lists. getFamous_id falls back to the id of the attached user and caches it in the field. The
 * other members are plain accessors with no checks.
 */
package com.ixronix.echo.data.model2.famous;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.ar.MArShare;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.gdmodel.GdEchoTag;

import java.util.List;

/**
 * 专辑是指多首单曲的集合，可以认为是唱片
 */
public class MMusicAlbum extends BaseModel {

    public String category;

    public MAlbumType language;

    public List<MAlbumType> styles;

    public List<MAccount> authors;

    public MAccount company;

    /**
     * famous_special_id is a public string kept separate from famous_id, and no accessor here
     * links the two.
     */
    public String famous_special_id;

    /**
     * is_free, show_download and is_bought are int flags that stay 0 until set, and this class
     * gives no meaning to any value.
     */
    private int is_free;

    private String famous_id;
    private String name;
    private String cover_url;

    /**
     * index and top_rise are public and have getters but no setters, so any writes go straight to
     * the fields.
     */
    public int index;

    /**
     * sound holds the album's tracks, while sound_nums is a separate count not derived from this
     * list, so the two can differ.
     */
    private List<MVoiceDetails> sound;

    private String description;

    private String issue_date;

    private MScore score;


    private List<GdEchoTag> tags;

    /**
     * comments has a getter but no setter, and comment_count is a separate string that is not
     * computed from this list.
     */
    public List<MComment> getComments() {
        return comments;
    }


    private List<MComment> comments;


    private MAccount user;

    public MAccount getUser() {
        return user;
    }

    public void setUser(MAccount user) {
        this.user = user;
    }

    /**
     * album and like_album nest further MMusicAlbum objects, so an album can hold a tree of
     * albums.
     */
    private List<MMusicAlbum> album;
    private List<MMusicAlbum> like_album;

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    private String comment_count;

    public List<MMusicAlbum> getAlbum() {
        return album;
    }

    public void setAlbum(List<MMusicAlbum> album) {
        this.album = album;
    }

    public List<MMusicAlbum> getLike_album() {
        return like_album;
    }

    public void setLike_album(List<MMusicAlbum> like_album) {
        this.like_album = like_album;
    }

    public List<GdEchoTag> getTags() {
        return tags;
    }

    public void setTags(List<GdEchoTag> tags) {
        this.tags = tags;
    }

    public MScore getScore() {
        return score;
    }

    public void setScore(MScore score) {
        this.score = score;
    }

    private String created_at;

    private int show_download;

    private int is_bought;

    /**
     * Both prices are strings stored as given, with no parsing or validation in this class.
     */
    private String pay_cash;

    private String pay_coins;

    /**
     * stage_name is independent of user, and nothing copies the user's name into it.
     */
    private String stage_name;

    private int sound_nums;

    private MArShare share;

    public int top_rise;

    public int getIndex() {
        return index;
    }

    public int getTop_rise() {
        return top_rise;
    }

    public MArShare getShare() {
        return share;
    }

    public void setShare(MArShare share) {
        this.share = share;
    }

    public String getFamous_id() {
        // If famous_id is null or empty and user is set, it is replaced by user.getId() and
        // stored. For example, "" with a user id "42" returns "42" and keeps it, so later calls
        // return "42" even if user changes. Without a user, the empty or null value is returned as
        // is.
        if (TextUtils.isEmpty(famous_id) && user != null) {
            famous_id = user.getId();
        }
        return famous_id;
    }

    public String getStage_name() {
        return stage_name;
    }

    public void setStage_name(String stage_name) {
        this.stage_name = stage_name;
    }

    public int getSound_nums() {
        return sound_nums;
    }

    public void setSound_nums(int sound_nums) {
        this.sound_nums = sound_nums;
    }

    public String getPay_cash() {
        return pay_cash;
    }

    public void setPay_cash(String pay_cash) {
        this.pay_cash = pay_cash;
    }

    public String getPay_coins() {
        return pay_coins;
    }

    public void setPay_coins(String pay_coins) {
        this.pay_coins = pay_coins;
    }

    public int getIs_bought() {
        return is_bought;
    }

    public void setIs_bought(int is_bought) {
        this.is_bought = is_bought;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public List<MVoiceDetails> getSound() {
        return sound;
    }

    public void setSound(List<MVoiceDetails> sound) {
        this.sound = sound;
    }

    public int getShow_download() {
        return show_download;
    }

    public void setShow_download(int show_download) {
        this.show_download = show_download;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getWant_listen() {
        return want_listen;
    }

    public void setWant_listen(int want_listen) {
        this.want_listen = want_listen;
    }

    public int getWant_listen_count() {
        return want_listen_count;
    }

    public void setWant_listen_count(int want_listen_count) {
        this.want_listen_count = want_listen_count;
    }

    public int getListened() {
        return listened;
    }

    public void setListened(int listened) {
        this.listened = listened;
    }

    public int getListened_count() {
        return listened_count;
    }

    public void setListened_count(int listened_count) {
        this.listened_count = listened_count;
    }

    public String getWant_listen_reason() {
        return want_listen_reason;
    }

    public void setWant_listen_reason(String want_listen_reason) {
        this.want_listen_reason = want_listen_reason;
    }

    public String getListened_reason() {
        return listened_reason;
    }

    public void setListened_reason(String listened_reason) {
        this.listened_reason = listened_reason;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    /**
     * want_listen and listened are kept separately from their _count fields, so setting one never
     * updates the other.
     */
    private int want_listen;
    private int want_listen_count;
    private int listened;
    private int listened_count;
    private String want_listen_reason;
    private String listened_reason;

}
