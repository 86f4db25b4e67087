/*
 * Ranking row for a user with rank, score and coin count. Instances sort by coins, highest first,
 * and the uid is filled lazily from the nested user.
 */
package com.ixronix.echo.data.model2.live;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.model2.account.MAccount;

public class MRank extends BaseModel implements Comparable<MRank> {
    private int      rank;
    private int      score;
    private MAccount user;
    private int      coins;
    private String   uid;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public MAccount getUser() {
        return user;
    }

    public void setUser(MAccount user) {
        this.user = user;
    }

    /**
     * Copies the user's id into uid the first time uid is empty and user is set. Later calls
     * return the stored value.
     */
    public String getUid() {
        if (TextUtils.isEmpty(uid) && user != null) {
            uid = user.getId();
        }
        return uid;
    }

    public int getScore() {
        return score;
    }

    /**
     * Sorts descending by coins: this at 5 and the other at 3 gives 3 - 5 = -2, so this sorts
     * first.
     */
    @Override
    public int compareTo(MRank o) {
        return o.coins - coins;
    }
}
