/*
 * Groups a gold product, the user's coin state and a list of MGoldStillNeedGoldList entries; all
 * three are read-only here.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

public class MGoldOrder extends BaseModel {
    private MGoldProduct product;
    private MGoldUser user;
    private ArrayList<MGoldStillNeedGoldList> coins_list;

    public MGoldProduct getProduct() {
        return product;
    }

    public MGoldUser getUser() {
        return user;
    }

    public ArrayList<MGoldStillNeedGoldList> getCoinsList() {
        return coins_list;
    }
}
