/*
 * Detail model for one episode-like item that implements LiveContent. It holds text metadata,
 * counters and a list of playable rate sources with a current selection. setCurrentSource stores
 * the chosen source, which getSource and getCurrentSources then prefer. bitrate_pos records a
 * bitrate position through the LiveContent accessors.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.data.model2.account.MAccount;

import java.util.ArrayList;

public class MSitcomInfo extends BaseModel implements LiveContent {

    private String                        intro;
    private String                        updated_at;
    private String                        album_id;
    private String                        name;
    private String                        status;
    private String                        unlock_at;
    private String                        cover_url;
    private String                        created_at;
    private String                        data;
    private String                        episode;
    private String                        source;
    private String                        share_url;

    private int                           view_count;
    private int                           like_count;
    private int                           share_count;
    private int                           relay_count;
    private int                           bullet_count;
    private int                           is_like;
    private int                           length;
    /**
     * Null until setCurrentSource is called; the getters below fall back in different ways when it
     * is null.
     */
    private MRateSource                   currentSource;
    private ArrayList<MRateSource> source_list;
    @Deprecated
    private String                        price;
    /**
     * Reachable both as a public field and through getBitratePos and setBitratePos.
     */
    public int bitrate_pos;

    @Override
    public void setCurrentSource(MRateSource currentSource) {
        this.currentSource = currentSource;
    }

    /**
     * Prefers the current source's own source string. Without one it returns the plain source
     * field, not the first list entry.
     */
    @Override
    public String getSource() {
        return currentSource==null?source:currentSource.getSource();
    }

    @Override
    public int getComment_count() {
        return bullet_count;
    }

    /**
     * Comment count and bullet_count are one value, so setComment_count and setBullet_count write
     * the same field.
     */
    @Override
    public void setComment_count(int comment_count) {
        bullet_count=comment_count;
    }


    /**
     * True only when is_like equals 1, whereas is_like() accepts any positive value; for an
     * is_like of 2 the two disagree.
     */
    @Override
    public boolean islike() {
        return is_like==1;
    }

    public String getEpisode() {
        return episode;
    }

    public String getIntro() {
        return intro;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public int getBullet_count() {
        return bullet_count;
    }

    public void setBullet_count(int bullet_count) {
        this.bullet_count = bullet_count;
    }

    public int getLength() {
        return length;
    }

    public String getUnlock_at() {
        return unlock_at;
    }

    @Override
    public int getView_count() {
        return view_count;
    }

    @Override
    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    @Override
    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    /**
     * Uses the cover URL as the picture.
     */
    @Override
    public String getPic() {
        return getCover_url();
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int getLike_count() {
        return like_count;
    }

    @Override
    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The info text is the intro field.
     */
    @Override
    public String getInfo() {
        return intro;
    }

    @Override
    public int getShare_count() {
        return share_count;
    }

    public int getRelay_count() {
        return relay_count;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getData() {
        return data;
    }

    public int getIs_like() {
        return is_like;
    }

    public boolean is_like(){
        return is_like>0;
    }

    @Override
    public String getShare_url() {
        return share_url;
    }

    @Override
    public ArrayList<MRateSource> getSources() {
        return source_list;
    }

    /**
     * Returns null when CollectionUtils reports the list empty, even if a current source was set.
     * Otherwise it returns the current source, or else the first list entry.
     */
    @Override
    public MRateSource getCurrentSources() {
        if (CollectionUtils.isEmpty(source_list)) {
            return null;
        }
        return currentSource != null ? currentSource : source_list.get(0);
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
     * Fixed comment type value 6, versus 2 in MMv.
     */
    @Override
    public int getCommentType() {
        return  6;
    }

    /**
     * Holds no user data; getUser and getUsers both return null.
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
