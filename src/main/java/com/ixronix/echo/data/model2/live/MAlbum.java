/*
 * Describes an album as a LiveContent item: name, intro, cover and ad images, counters, status,
 * timestamps and a share URL. Part of the interface is met by mapping fields: getSource returns
 * share_url, getInfo returns intro and getPic returns cover_url. The rest gets fixed answers:
 * likes are never recorded, comment count is always 0, and source list, user and user list are
 * null. getCurrentSources builds a fresh MRateSource from the name and share URL on each call. The
 * bitrate position lives in a public field.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

import java.util.ArrayList;

public class MAlbum extends BaseModel implements LiveContent {
    private String name;
    private String intro;
    private String cover_url;
    private String ad_pic;
    private String ad_url;

    private int view_count;
    private int bullet_count;//弹幕数量
    private int relay_count;
    private int like_count;
    private int share_count;
    private String status;
    private String created_at;
    private String share_url;

    public String getAd_pic() {
        return ad_pic;
    }

    public void setAd_pic(String ad_pic) {
        this.ad_pic = ad_pic;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    /**
     * The source reported for playback is the share URL, the same value getShare_url returns.
     */
    @Override
    public String getSource() {
        return share_url;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getInfo() {
        return intro;
    }

    public String getIntro() {
        return intro;
    }

    public String getCover_url() {
        return cover_url;
    }

    @Override
    public int getView_count() {
        return view_count;
    }

    public int getBullet_count() {
        return bullet_count;
    }

    public int getRelay_count() {
        return relay_count;
    }

    @Override
    public int getLike_count() {
        return like_count;
    }

    @Override
    public int getShare_count() {
        return share_count;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public int getSitcom_count() {
        return sitcom_count;
    }

    /**
     * These two fields are declared below their getters and hold Java defaults (null and 0) until
     * their setters run.
     */
    private String update_at;
    private int sitcom_count;

    public void setName(String name) {
        this.name = name;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public void setBullet_count(int bullet_count) {
        this.bullet_count = bullet_count;
    }

    public void setRelay_count(int relay_count) {
        this.relay_count = relay_count;
    }

    @Override
    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    @Override
    public String getPic() {
        return cover_url;
    }

    @Override
    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public void setSitcom_count(int sitcom_count) {
        this.sitcom_count = sitcom_count;
    }

    public int getType() {
        return type;
    }

    @Override
    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Public, and also read and written through getBitratePos and setBitratePos. It starts at 0.
     */
    public int bitrate_pos;
    private int type;

    /**
     * Builds a new MRateSource on every call from name and getSource. Changes made to the returned
     * object do not reach this album, and setCurrentSource has no effect here.
     */
    @Override
    public MRateSource getCurrentSources() {
        MRateSource source = new MRateSource();
        source.setName(name);
        source.setSource(getSource());
        return source;
    }


    /**
     * Likes are not kept for albums: setIs_like discards its argument and islike always reports
     * false.
     */
    @Override
    public void setIs_like(int is_like) {

    }

    @Override
    public boolean islike() {
        return false;
    }

    /**
     * Returns null, not an empty list, so callers that iterate sources must check for null.
     */
    @Override
    public ArrayList<MRateSource> getSources() {
        return null;
    }

    @Override
    public int getBitratePos() {
        return bitrate_pos;
    }

    @Override
    public void setBitratePos(int bitratePos) {
        bitrate_pos = bitratePos;
    }

    /**
     * Fixed comment type 6 for albums, where MLive returns 8.
     */
    @Override
    public int getCommentType() {
        return 6;
    }

    /**
     * Comment count is not stored: this always returns 0, and setComment_count ignores its
     * argument.
     */
    @Override
    public int getComment_count() {
        return 0;
    }

    @Override
    public void setComment_count(int comment_count) {

    }

    @Override
    public void setCurrentSource(MRateSource source) {

    }

    /**
     * Albums carry no owner account, so getUser and getUsers both return null.
     */
    @Override
    public MAccount getUser() {
        return null;
    }

    @Override
    public ArrayList<MAccount> getUsers() {
        return null;
    }
}
