/*
 * Read-only goods holder: name, pictures, text and numbers behind getters, plus one flag derived
 * from is_new.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;
import java.util.List;

/**
 * A goods item of a live room or the mall: price in coins and in cash, pictures and sales.
 */
public class MGoodsInfo extends BaseModel {
    private String name;
    private String front_pic;
    private List<String> pics;
    private String info;
    /**
     * Coins and cash are ints while coins_original and real_money are text, so comparing a current
     * price with its original needs parsing.
     */
    private int coins;
    private String coins_original;
    private int cash;
    private String real_money;
    private String discount;
    private int sales;
    private int is_new;

    public String getName() {
        return name;
    }

    public String getFront_pic() {
        return front_pic;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getInfo() {
        return info;
    }

    public int getCoins() {
        return coins;
    }

    public String getCoins_original() {
        return coins_original;
    }

    public int getCash() {
        return cash;
    }

    public String getReal_money() {
        return real_money;
    }

    public String getDiscount() {
        return discount;
    }

    public int getSales() {
        return sales;
    }

    public int getIs_new() {
        return is_new;
    }

    /**
     * True only for exactly 1; 0, 2 or any other value reads as not new, while getIs_new still
     * gives the raw number.
     */
    public boolean is_new() {
        return is_new == 1;
    }
}
