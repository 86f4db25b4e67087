/*
 * Describes a VIP product offer with title, price, days and background as strings. product_id is
 * public and also has a getter.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;

/**
 * A VIP product. is_gold is 1 when it is paid in gold coins.
 */
public class MVipProduct extends BaseModel {
    private String title;
    public int product_id;
    private String price;
    private String days;
    private String background;
    private int is_gold;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDays() {
        return days;
    }

    public String getBackground() {
        return background;
    }

    public int getIs_gold() {
        return is_gold;
    }

    public int getProduct_id() {
        return product_id;
    }

    /**
     * Turns is_gold into a flag: only the value 1 gives true, so 0 or any other number counts as
     * not gold.
     */
    public boolean isGold() {
        return is_gold == 1;
    }
}
