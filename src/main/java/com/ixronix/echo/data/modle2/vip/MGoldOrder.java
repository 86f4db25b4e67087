/*
 * Holds a product, a user's coin figures and a list of coin packages, all read-only. The getters
 * return the stored objects themselves, so callers share them.
 */
package com.ixronix.echo.data.modle2.vip;

import com.garvobex.utils.BaseModel;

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
