/*
 * Carries a list of MRank entries in info and a separate MRank in my_rank, both null until set.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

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

    /**
     * Not linked to any entry of info.
     */
    public void setMy_rank(MRank my_rank) {
        this.my_rank = my_rank;
    }
}
