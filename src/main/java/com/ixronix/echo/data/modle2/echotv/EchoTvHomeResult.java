/*
 * Holds the parts of one TV home payload. These are a current live entry, history and trailer
 * lists of that same EchoTvLivingModel type, a banner string and a list of MMv entries. Each field
 * is a plain get/set pair with no checks, and the list setters keep the caller's list by
 * reference.
 */
package com.ixronix.echo.data.modle2.echotv;

import com.ixronix.echo.data.modle2.live.MMv;
import com.garvobex.utils.BaseModel;

import java.util.List;

public class EchoTvHomeResult extends BaseModel {
    private EchoTvLivingModel living;
    private List<EchoTvLivingModel> history;
    private List<EchoTvLivingModel> trailer;
    /**
     * The banner here is a single String, while EchoTvMvHomeResult uses an MMv list under
     * banner_mv.
     */
    private String banner;
    private List<MMv> music_videos;

    public EchoTvLivingModel getLiving() {
        return living;
    }

    public void setLiving(EchoTvLivingModel living) {
        this.living = living;
    }

    public List<EchoTvLivingModel> getHistory() {
        return history;
    }

    public void setHistory(List<EchoTvLivingModel> history) {
        this.history = history;
    }

    public List<EchoTvLivingModel> getTrailer() {
        return trailer;
    }

    public void setTrailer(List<EchoTvLivingModel> trailer) {
        this.trailer = trailer;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public List<MMv> getMusic_videos() {
        return music_videos;
    }

    public void setMusic_videos(List<MMv> music_videos) {
        this.music_videos = music_videos;
    }
}
