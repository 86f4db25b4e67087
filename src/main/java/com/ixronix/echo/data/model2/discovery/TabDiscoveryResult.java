/*
 * Gathers the discovery tab's sections in one object: famous accounts, ranks with categories, a
 * live item and a star-singer block, each with a getter and a setter. It also declares seven
 * string constants, which nothing in this class reads.
 */
package com.ixronix.echo.data.model2.discovery;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.live.MLive;

public class TabDiscoveryResult extends BaseModel {
    /**
     * Each constant's value is its own name, and all seven differ, so they can be told apart by
     * string equality.
     */
    public static final String VIEW_TYPE_DYNAMICS = "VIEW_TYPE_DYNAMICS";
    public static final String VIEW_TYPE_FAMOUS = "VIEW_TYPE_FAMOUS";
    public static final String VIEW_TYPE_RANKS_HOT = "VIEW_TYPE_RANKS_HOT";
    public static final String VIEW_TYPE_RANKS_VIDEO = "VIEW_TYPE_RANKS_VIDEO";
    public static final String VIEW_TYPE_RANKS_ORIGIN = "VIEW_TYPE_RANKS_ORIGIN";
    public static final String VIEW_TYPE_RANKS = "VIEW_TYPE_RANKS";
    public static final String VIEW_TYPE_WORKS_HOT = "VIEW_TYPE_WORKS_HOT";

    /**
     * Typed as MDiscoveryFamous, so it can also hold an MDiscoveryFamousWrap that forwards to
     * another instance.
     */
    private MDiscoveryFamous echo_famous;
    private MDiscoveryRankCategory rank_category;

    public MLive getLive() {
        return live;
    }

    public void setLive(MLive live) {
        this.live = live;
    }

    private MLive live;
    private MStarSinger starsinger;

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

    public MStarSinger getStarsinger() {
        return starsinger;
    }

    public void setStarsinger(MStarSinger starsinger) {
        this.starsinger = starsinger;
    }
}
