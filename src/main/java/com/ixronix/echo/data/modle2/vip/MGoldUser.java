/*
 * Holds a coin balance and a surplus value, which getStillNeedGold returns under a different name.
 */
package com.ixronix.echo.data.modle2.vip;

import com.garvobex.utils.BaseModel;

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
