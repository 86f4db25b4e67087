/*
 * Holds the user's coin count and surplus; surplus is returned by getStillNeedGold.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;

public class MGoldUser extends BaseModel {
    private int coins;

    private int surplus;


    public int getCoins() {
        return coins;
    }

    public int getStillNeedGold() {
        return surplus;
    }

}
