package com.ixronix.echo.data;

import com.ixronix.android.data.model.BaseModel;

/**
 * The goods of a mall order: name, picture and price in coins.
 */
public class MEntityGoodsInfo extends BaseModel {

    private String name;
    private String pic;
    private String coins;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getCoins() {
        return coins;
    }
}
