/*
 * Media item that fills the LiveContent contract with only a few real fields: name, info and view
 * count come from stored values, while status, type, creation time and cover URL are extra fields
 * outside that contract. Every other LiveContent method is a fixed placeholder: counters and
 * indexes return 0, the like check returns false, object and string getters return null, and
 * setters discard their argument. Callers that read users, sources or share data through
 * LiveContent get null back here.
 */
package com.ixronix.echo.data.model2.tv;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.MRateSource;
import com.ixronix.echo.data.model2.live.LiveContent;

import java.util.ArrayList;

public class MTvMvMedia extends BaseModel implements LiveContent {

    /**
     * Only declared here; no method in this class compares type against these values.
     */
    public static final String SEARCH_TYPE_ALBUM = "album";
    public static final String SEARCH_TYPE_MV = "mv";

    private String name;
    private String info;
    private int view_count;
    private int status;
    private String type;
    private long created_at;
    private String cover_url;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getInfo() {
        return info;
    }

    @Override
    public int getView_count() {
        return view_count;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setInfo(final String info) {
        this.info = info;
    }

    public void setView_count(final int view_count) {
        this.view_count = view_count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(final String cover_url) {
        this.cover_url = cover_url;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(final long created_at) {
        this.created_at = created_at;
    }

    /**
     * Like and comment counts are always 0 and their setters below drop the value, so a count set
     * through LiveContent never reads back.
     */
    @Override
    public int getLike_count() {
        return 0;
    }

    @Override
    public int getComment_count() {
        return 0;
    }

    @Override
    public void setLike_count(final int like_count) {
    }

    @Override
    public void setComment_count(final int comment_count) {
    }

    @Override
    public void setIs_like(final int is_like) {
    }

    @Override
    public boolean islike() {
        return false;
    }

    @Override
    public int getShare_count() {
        return 0;
    }

    @Override
    public void setShare_count(final int share_count) {
    }

    @Override
    public int getBitratePos() {
        return 0;
    }

    @Override
    public void setBitratePos(final int bitratePos) {
    }

    /**
     * User, source, share URL, user list and picture accessors all return null, so callers need a
     * null check before using them.
     */
    @Override
    public MAccount getUser() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }

    @Override
    public int getCommentType() {
        return 0;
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
    public void setCurrentSource(MRateSource current) {
    }

    @Override
    public String getShare_url() {
        return null;
    }

    @Override
    public ArrayList<MAccount> getUsers() {
        return null;
    }

    @Override
    public String getPic() {
        return null;
    }
}
