/*
 * Models an MV or album item as a Playable, but only name, info and view count are backed by
 * fields for the Playable methods. Every other Playable getter returns a fixed null, 0 or false,
 * and the matching setters discard their argument, so callers must tolerate null sources, users
 * and share URL. Status, type, cover URL and creation time are plain extra fields with their own
 * getters and setters.
 */
package com.ixronix.echo.data.modle2.tv;

import com.ixronix.echo.data.model.account.MAccount;
import com.ixronix.echo.data.modle2.live.MRateSource;
import com.ixronix.echo.data.modle2.live.Playable;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

/**
 * MV
 */
public class MTvMvMedia extends BaseModel implements Playable {
    /**
     * Search type strings; nothing in this class compares type against them.
     */
    public static final String SEARCH_TYPE_ALBUM = "album";

    public static final String SEARCH_TYPE_MV = "mv";
    private String name;
    private String info;
    private int view_count;
    private int status;
    private String type;
    private String cover_url;
    private long created_at;

    @Override
    public String getSource() {
        // Always null; this model carries no playable source URL.
        return null;
    }

    @Override
    public void setCurrentSource(MRateSource current) {

    }

    @Override
    public ArrayList<MAccount> getUsers() {
        return null;
    }

    @Override
    public int getComment_count() {
        // Fixed at 0, and setComment_count below leaves it unchanged.
        return 0;
    }

    @Override
    public void setComment_count(int comment_count) {

    }

    /**
     * Always false; setIs_like does not change it.
     */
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
        return name;
    }

    @Override
    public String getInfo() {
        return info;
    }

    @Override
    public int getShare_count() {
        // Share and like counts are fixed at 0 regardless of the setters.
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
        return 0;
    }

    @Override
    public int getView_count() {
        return view_count;
    }

    @Override
    public void setIs_like(int is_like) {

    }

    @Override
    public void setLike_count(int like_count) {

    }

    @Override
    public String getPic() {
        // Returns null; the only picture held is cover_url, which has its own getter.
        return null;
    }

    @Override
    public ArrayList<MRateSource> getSources() {
        return null;
    }

    @Override
    public MRateSource getCurrentSources() {
        return null;
    }

    @Override
    public int getBitratePos() {
        // Always 0, so a bitrate chosen through setBitratePos is not kept.
        return 0;
    }

    @Override
    public void setBitratePos(int pos) {

    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

}
