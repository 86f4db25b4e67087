package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

/**
 * A goods item shown with a live channel, priced in coins and cash.
 */
public class MGood extends BaseModel {
    private String name;
    private String pic;
    private String coins;
    private String cash;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getCoins() {
        return coins;
    }

    public String getCash() {
        return cash;
    }
}
