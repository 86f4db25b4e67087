/*
 * Pairs a list of MDiscoveryRank entries with a list of MDiscoveryCategory entries. Both are
 * stored by reference, so a list set here can still be changed through any other reference to it.
 */
package com.ixronix.echo.data.modle2.discovery;

import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class MDiscoveryRankCategory extends BaseModel {
    private ArrayList<MDiscoveryRank> rank_list;
    private ArrayList<MDiscoveryCategory> category_list;

    public ArrayList<MDiscoveryRank> getRank_list() {
        return rank_list;
    }

    public void setRank_list(ArrayList<MDiscoveryRank> rank_list) {
        this.rank_list = rank_list;
    }

    public ArrayList<MDiscoveryCategory> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(ArrayList<MDiscoveryCategory> category_list) {
        this.category_list = category_list;
    }
}
