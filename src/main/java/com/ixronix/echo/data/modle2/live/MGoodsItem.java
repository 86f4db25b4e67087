package com.ixronix.echo.data.modle2.live;

import com.garvobex.utils.BaseModel;

/**
 * Holds two prices, coins and cash, as separate ints. The getters and setters pass both through
 * unchanged, and sales holds the sold count.
 */
public class MGoodsItem extends BaseModel {

    private String name;
    private int coins;
    private int cash;
    private String front_pic;

    //已售出
    private int sales;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCoins() {
        return coins;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public String getFront_pic() {
        return front_pic;
    }

    public void setFront_pic(String front_pic) {
        this.front_pic = front_pic;
    }
}
