/*
 * Carries the music-video home payload: two MMv lists, a trailer list, a live channel and a
 * festival block. Lists are typed as ArrayList, and the trailer list holds
 * EchoTvTrailerData.TrailerModel rather than the EchoTvLivingModel used by EchoTvHomeResult. Every
 * field starts null until set.
 */
package com.ixronix.echo.data.model2.echotv;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.live.EchoTvTrailerData;
import com.ixronix.echo.data.model2.live.MLiveChannel;
import com.ixronix.echo.data.model2.live.MMv;

import java.util.ArrayList;
import java.util.List;

public class EchoTvMvHomeResult extends BaseModel {

    /**
     * banner_mv and music_videos share the MMv type but are separate lists, and nothing here links
     * them.
     */
    private ArrayList<MMv> banner_mv;
    private ArrayList<MMv> music_videos;

    public ArrayList<MMv> getBanner_mv() {
        return banner_mv;
    }

    public void setBanner_mv(ArrayList<MMv> banner_mv) {
        this.banner_mv = banner_mv;
    }

    public ArrayList<MMv> getMusic_videos() {
        return music_videos;
    }

    public void setMusic_videos(ArrayList<MMv> music_videos) {
        this.music_videos = music_videos;
    }

    public ArrayList<EchoTvTrailerData.TrailerModel> getTrailer() {
        return trailer;
    }

    public void setTrailer(ArrayList<EchoTvTrailerData.TrailerModel> trailer) {
        this.trailer = trailer;
    }

    public MLiveChannel getLive_channel() {
        return live_channel;
    }

    public void setLive_channel(MLiveChannel live_channel) {
        this.live_channel = live_channel;
    }

    private ArrayList<EchoTvTrailerData.TrailerModel> trailer;
    private MLiveChannel live_channel;

    public Festival getFestival() {
        return festival;
    }

    public void setFestival(Festival festival) {
        this.festival = festival;
    }

    private Festival festival;


    /**
     * Non-static inner class, so every Festival instance holds a reference to an enclosing
     * EchoTvMvHomeResult and can only be built through one, as in outer.new Festival().
     */
    public class Festival extends BaseModel {

        public FestivalStage.StageHost getFestival_host() {
            return festival_host;
        }

        public void setFestival_host(FestivalStage.StageHost festival_host) {
            this.festival_host = festival_host;
        }

        /**
         * Host is a StageHost nested in FestivalStage, kept apart from the festival_stage list.
         */
        private FestivalStage.StageHost festival_host;

        public List<FestivalStage> getFestival_stage() {
            return festival_stage;
        }

        public void setFestival_stage(List<FestivalStage> festival_stage) {
            this.festival_stage = festival_stage;
        }

        private List<FestivalStage> festival_stage;
    }

}
