package com.ixronix.echo.data.model2.account;

import com.ixronix.android.data.model.BaseModel;

/**
 * One row of a gift or fan ranking: the user, the rank and what the user gave.
 */
public class MRankUser extends BaseModel {
    private String coins;
    private int rank;
    private String score;
    private MAccount user;

    public String getCoins() {
        return coins;
    }

    public int getRank() {
        return rank;
    }

    public String getScore() {
        return score;
    }

    public MAccount getUser() {
        return user;
    }
}
