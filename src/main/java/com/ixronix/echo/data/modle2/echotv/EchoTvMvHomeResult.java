/*
 * Holds a TV home payload built around MMv lists, namely regular music videos and banner videos.
 * It also holds trailers typed as EchoTvTrailerData.TrailerModel, one MLiveChannel and a Festival.
 * Festival nests a single host and a list of FestivalStage entries, so schedule data sits two
 * levels below this object. Every accessor is a plain get/set pair that keeps lists by reference.
 */
package com.ixronix.echo.data.modle2.echotv;

import com.ixronix.echo.data.modle2.live.EchoTvTrailerData;
import com.ixronix.echo.data.modle2.live.MLiveChannel;
import com.ixronix.echo.data.modle2.live.MMv;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class EchoTvMvHomeResult extends BaseModel{
    private ArrayList<MMv> music_videos;
    private ArrayList<EchoTvTrailerData.TrailerModel> trailer;
    private MLiveChannel live_channel;
    /**
     * banner_mv and music_videos share the element type MMv but are separate lists, so filling one
     * leaves the other unchanged.
     */
    private ArrayList<MMv> banner_mv;
    private Festival festival;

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

    public Festival getFestival() {
        return festival;
    }

    /**
     * Festival is an inner class, not a static one, so building one to pass here needs an
     * enclosing instance, as in outer.new Festival().
     */
    public void setFestival(Festival festival) {
        this.festival = festival;
    }

    /**
     * 音乐节目排期内容
     */
    public class Festival extends BaseModel {
        /**
         * 音乐节目主持人
         */
        private FestivalStage.StageHost festival_host;
        /**
         * 音乐节目排期
         */
        private List<FestivalStage> festival_stage;

        public FestivalStage.StageHost getFestival_host() {
            return festival_host;
        }

        public void setFestival_host(FestivalStage.StageHost festival_host) {
            this.festival_host = festival_host;
        }

        /**
         * The stage list holds many FestivalStage entries, while the host is one
         * FestivalStage.StageHost for the whole Festival.
         */
        public List<FestivalStage> getFestival_stage() {
            return festival_stage;
        }

        public void setFestival_stage(List<FestivalStage> festival_stage) {
            this.festival_stage = festival_stage;
        }
    }
}
