/*
 * Adapts a plain video to the LiveContent interface while keeping only four values: the source
 * string, a list of rate sources, a comment type and a bitrate position. Every other getter
 * returns null, zero or false, and the setters for counts, likes and the current source discard
 * their argument, so code reading this object sees an empty item apart from those four values.
 */
package com.ixronix.echo.ui2.video;

import com.android.pc.ioc.db.annotation.Transient;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.LiveContent;
import com.ixronix.echo.data.model2.live.MRateSource;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class VideoData extends BaseModel implements LiveContent {
    public String source;
    /**
     * getCommentType returns this value, 8 unless a caller overwrites the public field.
     */
    public int type = 8;
    @Override
    public String getSource() {
        return source;
    }

    @Override
    public void setCurrentSource(MRateSource currentSource) {

    }

    /**
     * Callers get null here rather than an id, as with getUsers, getUser, getName and getInfo.
     */
    @Override
    public String getId() {
        return null;
    }

    @Override
    public ArrayList<MAccount> getUsers() {
        return null;
    }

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
    public String getShare_url() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getInfo() {
        return null;
    }

    @Override
    public int getShare_count() {
        return 0;
    }

    @Override
    public int getLike_count() {
        return 0;
    }

    @Override
    public void setShare_count(int share_count) {

    }

    @Override
    public MAccount getUser() {
        return null;
    }

    @Override
    public int getCommentType() {
        return type;
    }

    @Override
    public int getView_count() {
        return 0;
    }

    @Override
    public void setIs_like(int is_like) {

    }

    @Override
    public void setLike_count(int like_count) {

    }

    @Override
    public String getPic() {
        return null;
    }
    /**
     * Stays null until assigned; getSources hands back this same list, not a copy.
     */
    public ArrayList<MRateSource> source_list;
    @Override
    public ArrayList<MRateSource> getSources() {
        return source_list;
    }

    /**
     * Always null, even after setCurrentSource, so the chosen source is not remembered here.
     */
    @Override
    public MRateSource getCurrentSources() {
        return null;
    }

    @Transient
    public int bitrate_pos;
    @Override
    public int getBitratePos() {
        return bitrate_pos;
    }

    @Override
    public void setBitratePos(int bitrate_pos) {
        this.bitrate_pos = bitrate_pos;
    }
}
