/*
 * Bundles what a channel response carries: an EchoTvLivingModel for the live item, two MActor
 * lists (actors and sys_actors), MGood entries and a ResultRank. Each part is stored and returned
 * as the same object, with no copying.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.echotv.EchoTvLivingModel;

import java.util.ArrayList;

/**
 * 频道信息
 */

public class MLiveChannel extends BaseModel {

    private EchoTvLivingModel live;
    private ArrayList<MActor> actors;
    private ArrayList<MGood> goods;
    /**
     * Kept apart from actors. Nothing in this class merges or deduplicates the two actor lists.
     */
    private ArrayList<MActor> sys_actors;
    private ResultRank rank;

    public EchoTvLivingModel getLive() {
        return live;
    }

    public void setLive(EchoTvLivingModel live) {
        this.live = live;
    }

    public ArrayList<MActor> getActors() {
        return actors;
    }

    public void setActors(ArrayList<MActor> actors) {
        this.actors = actors;
    }

    public ArrayList<MGood> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<MGood> goods) {
        this.goods = goods;
    }

    public ArrayList<MActor> getSys_actors() {
        return sys_actors;
    }

    public void setSys_actors(ArrayList<MActor> sys_actors) {
        this.sys_actors = sys_actors;
    }

    public ResultRank getRank() {
        return rank;
    }

    public void setRank(ResultRank rank) {
        this.rank = rank;
    }
}
