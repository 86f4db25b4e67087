/*
 * Describes one goods item with its id, name, front picture, current and original coin prices, and
 * its list of property options, each with a name, value and stock id as in the JSON sample in the
 * class comment.
 */
package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.BaseModel;

import java.util.List;

public class MGoodsInfoProperty extends BaseModel {
    /**
     * goods_id : 1
     * name : NIKE Air Jordan 6
     * front_pic :
     * property : [{"property_name":"颜色","property_value_name":"黑/灰","property_stock_id":"1"}]
     */

    private String goods_id;
    private String name;
    private String front_pic;
    private int coins;
    /**
     * Original price kept next to coins; nothing here compares the two or works out a discount.
     */
    private int coins_original;
    /**
     * Each entry mirrors one object of the property array in the sample.
     */
    private List<MProperty> property;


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
