/*
 * Holds one past VIP purchase, made up of product name, price and creation time, all kept as
 * strings and exposed only through getters.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;

/**
 * A past VIP purchase.
 */
public class MVipHistory extends BaseModel {
    private String product;
    private String price;
    private String created_at;

    public String getProduct() {
        return product;
    }

    public String getPrice() {
        return price;
    }

    public String getCreated_at() {
        return created_at;
    }
}
