/*
 * Groups three parts of one discovery payload: an MLive, an MDiscoveryFamous and an
 * MDiscoveryRankCategory, each null until set.
 */
package com.ixronix.echo.data.modle2.discovery;

import com.ixronix.echo.data.modle2.live.MLive;
import com.garvobex.utils.BaseModel;

public class TabDiscoveryResult extends BaseModel {
    private MLive live;
    private MDiscoveryFamous echo_famous;
    private MDiscoveryRankCategory rank_category;

    /**
     * Each value equals its own constant name, so a key reads the same in logs as in code. No
     * member of this class reads these constants.
     */
    public static final String VIEW_TYPE_FAMOUS = "VIEW_TYPE_FAMOUS";
    public static final String VIEW_TYPE_RANKS = "VIEW_TYPE_RANKS";
    public static final String VIEW_TYPE_DYNAMICS = "VIEW_TYPE_DYNAMICS";

    public MLive getLive() {
        return live;
    }

    public void setLive(MLive live) {
        this.live = live;
    }

    public MDiscoveryFamous getEcho_famous() {
        return echo_famous;
    }

    public void setEcho_famous(MDiscoveryFamous echo_famous) {
        this.echo_famous = echo_famous;
    }

    public MDiscoveryRankCategory getRank_category() {
        return rank_category;
    }

    public void setRank_category(MDiscoveryRankCategory rank_category) {
        this.rank_category = rank_category;
    }
}
