/*
 * Carries a ranking as a list of MRank entries in info plus one separate MRank in my_rank, both
 * null until set.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class ResultRank extends BaseModel {

    private ArrayList<MRank> info;

    private MRank my_rank;

    public ArrayList<MRank> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<MRank> info) {
        this.info = info;
    }


    public MRank getMy_rank() {
        return my_rank;
    }

    public void setMy_rank(MRank my_rank) {
        this.my_rank = my_rank;
    }
}
