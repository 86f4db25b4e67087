/*
 * Holds one sitcom episode and adapts it to Playable. Several Playable names map to differently
 * named fields: comment count to bullet_count, picture to cover_url and info to intro. A source
 * chosen through setCurrentSource takes precedence in getSource and getCurrentSources, with the
 * plain source field and the first list entry as fallbacks. getUsers and getUser always return
 * null.
 */
package com.ixronix.echo.data.modle2.live;

import com.ixronix.android.utils.ListUtils;
import com.ixronix.echo.data.model.account.MAccount;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MSitcomInfo extends BaseModel implements Playable {
    private String album_id;
    private String cover_url;
    private String data;
    private String source;
    private String created_at;
    private String episode;
    private String intro;
    private String updated_at;
    private int bullet_count;
    private int length;
    private String unlock_at;
    private String name;
    private int like_count;
    private int relay_count;
    private int share_count;
    private String share_url;
    private int view_count;
    private int is_like;
    private String status;
    private ArrayList<MRateSource> source_list;
    /**
     * Public and also reachable through getBitratePos and setBitratePos; both paths share this one
     * field.
     */
    public int bitrate_pos;

    /**
     * Null until setCurrentSource is called; it is not checked against source_list, so it may hold
     * an entry absent from that list.
     */
    private MRateSource currentSource;

    @Override
    public void setCurrentSource(MRateSource currentSource) {
        this.currentSource = currentSource;
    }

    @Override
    public String getSource() {
        // With no current source set, falls back to the plain source field; once a source is set,
        // its own getSource value wins even if that is null.
        return currentSource==null?source:currentSource.getSource();
    }

    @Override
    public ArrayList<MAccount> getUsers() {
        return null;
    }

    @Override
    public int getComment_count() {
        return bullet_count;
    }

    @Override
    public void setComment_count(int count) {
        this.bullet_count = count;
    }

    /**
     * True only when is_like is exactly 1, while is_like() below is true for any positive value:
     * with is_like at 2, islike gives false and is_like gives true.
     */
    @Override
    public boolean islike() {
        return is_like == 1;
    }

    /**
     * Marked deprecated and has no accessor in this class.
     */
    @Deprecated
    private String price;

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
    public void setIs_like(int like) {
        is_like = like;
    }

    @Override
    public void setLike_count(int count) {
        like_count = count;
    }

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
    public void setShare_count(int count) {
        share_count = count;
    }

    @Override
    public MAccount getUser() {
        return null;
    }

    /**
     * Fixed at 6, unlike the 8 that MLive returns from this method.
     */
    @Override
    public int getCommentType() {
        return 6;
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

    public boolean is_like() {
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

    @Override
    public MRateSource getCurrentSources() {
        // When ListUtils reports source_list as empty, the result is null even if a current source
        // was set.
        if (ListUtils.isEmpty(source_list)) {
            return null;
        }
        // Otherwise a chosen source wins; with none chosen, the first list entry serves as the
        // default.
        return currentSource==null?source_list.get(0):currentSource;
    }

    @Override
    public int getBitratePos() {
        return bitrate_pos;
    }

    @Override
    public void setBitratePos(int bitrate_pos) {
        this.bitrate_pos=bitrate_pos;
    }
}
