/*
 * Holds one ranking entry with position, coin total, uid and user, and orders entries by coins.
 */
package com.ixronix.echo.data.modle2.live;

import android.text.TextUtils;

import com.ixronix.echo.data.model.account.MAccount;
import com.garvobex.utils.BaseModel;

public class MRank extends BaseModel implements Comparable<MRank> {
    private int rank;
    private int coins;
    private String uid;
    private MAccount user;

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

    public String getUid() {
        // Falls back to the user's id when uid is null or empty, and stores it so later calls skip
        // the lookup.
        if (TextUtils.isEmpty(uid) && user != null) {
            uid = user.getId();
        }

        return uid;
    }

    @Override
    public int compareTo(MRank another) {
        // Sorts by coins in descending order: this at 5 against another at 9 gives 4, so this
        // sorts after.
        return another.coins-  this.coins;
    }
}
