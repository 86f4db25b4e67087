/*
 * Carries one home-screen payload: a single current living entry, history and trailer lists of
 * that same model, a banner string and a list of MMv items. Every field is plain get/set storage
 * with no default, so any field absent from the data stays null.
 */
package com.ixronix.echo.data.model2.echotv;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.live.MMv;

import java.util.List;

public class EchoTvHomeResult extends BaseModel {

    public EchoTvLivingModel getLiving() {
        return living;
    }

    public void setLiving(EchoTvLivingModel living) {
        this.living = living;
    }

    /**
     * Single entry, while history and trailer hold lists of this same type.
     */
    private EchoTvLivingModel living;

    public List<EchoTvLivingModel> getHistory() {
        return history;
    }

    public void setHistory(List<EchoTvLivingModel> history) {
        this.history = history;
    }

    private List<EchoTvLivingModel> history;


    public List<EchoTvLivingModel> getTrailer() {
        return trailer;
    }

    public void setTrailer(List<EchoTvLivingModel> trailer) {
        this.trailer = trailer;
    }

    private List<EchoTvLivingModel> trailer;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    private String banner;


    public List<MMv> getMusic_videos() {
        return music_videos;
    }

    public void setMusic_videos(List<MMv> music_videos) {
        this.music_videos = music_videos;
    }

    private List<MMv> music_videos;

}
