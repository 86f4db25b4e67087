/*
 * Describes a goods item for property selection: id, name, front picture, a list of MProperty
 * options and two coin prices. Fields are stored and returned as set, with no validation.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

public class MGoodsInfoProperty extends BaseModel {

    private String goods_id;
    private String name;
    private int coins;
    private String front_pic;
    /**
     * Returned as the same list object that was set. It is null until setProperty is called.
     */
    private List<MProperty> property;
    /**
     * A second price kept beside coins. The class never compares the two or derives a difference
     * from them.
     */
    private int coins_original;

    public int getCoins_original() {
        return coins_original;
    }

    public void setCoins_original(int coins_original) {
        this.coins_original = coins_original;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFront_pic() {
        return front_pic;
    }

    public void setFront_pic(String front_pic) {
        this.front_pic = front_pic;
    }

    public List<MProperty> getProperty() {
        return property;
    }

    public void setProperty(List<MProperty> property) {
        this.property = property;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

}
