/*
 * Holds an album's metadata and counts and adapts it to the Playable interface. Several Playable
 * methods are fixed: comment count 0, not liked, no users or source list, and the like-flag and
 * comment setters do nothing. getSource and getShare_url both return share_url, and
 * getCurrentSources wraps the name and that URL in a new MRateSource on each call. bitrate_pos is
 * the one piece of Playable state stored here.
 */
package com.ixronix.echo.data.modle2.live;

import com.ixronix.echo.data.model.account.MAccount;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MAlbum extends BaseModel implements Playable {

    /**
     * status : online
     * created_at : 123231231sl
     * update_at : 12332111
     * sitcom_count : 12
     */

    private String status;
    private String created_at;
    private String update_at;
    private int sitcom_count;

    public String getAd_pic() {
        return ad_pic;
    }

    public void setAd_pic(String ad_pic) {
        this.ad_pic = ad_pic;
    }

    private String ad_pic;

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    private String ad_url;

    /**
     * Returns share_url; getCurrentSources and getShare_url read the same field.
     */
    @Override
    public String getSource() {
        return share_url;
    }

    /**
     * Ignores its argument; the current source is rebuilt from name and share_url instead of
     * stored.
     */
    @Override
    public void setCurrentSource(MRateSource mCurrentSource) {

    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * Always null, as is getUser, so callers must check before using the result.
     */
    @Override
    public ArrayList<MAccount> getUsers() {
        return null;
    }

    /**
     * intro : 这里是接档下档信息，什么都有
     * view_count : 34534545436
     * bullet_count : 2
     * relay_count : 2
     * like_count : 12
     * share_count : 1
     * type : 2001
     */
    private String name;
    private String intro;
    private String cover_url;
    /**
     * Counts are ints here, unlike the string counts in the event models.
     */
    private int view_count;
    private int bullet_count;
    private int relay_count;
    private int like_count;
    private int share_count;
    private int type;

    /**
     * Public and also read and written through getBitratePos and setBitratePos; it starts at 0.
     */
    public int bitrate_pos;

    /**
     * Fixed at 0, and setComment_count ignores its value, so the comment count never changes
     * through this interface.
     */
    @Override
    public int getComment_count() {
        return 0;
    }

    @Override
    public void setComment_count(int comment_count) {

    }

    @Override
    public boolean islike() {
        return false;
    }

    @Override
    public String getName() {
        return this.name;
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

    /**
     * Ignored; islike always reports false.
     */
    @Override
    public void setIs_like(int is_like) {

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

    @Override
    public MAccount getUser() {
        return null;
    }

    @Override
    public int getCommentType() {
        return 6;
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



    private String share_url;

    @Override
    public ArrayList<MRateSource> getSources() {
        return null;
    }

    @Override
    public MRateSource getCurrentSources() {
        // A new object on each call, so changes made to it are not kept by the album.
        MRateSource source = new MRateSource();
        source.setName(name);
        source.setSource(getSource());
        return source;
    }

    @Override
    public int getBitratePos() {
        return bitrate_pos;
    }

    @Override
    public void setBitratePos(int bitratePos) {
        this.bitrate_pos = bitratePos;
    }

}
