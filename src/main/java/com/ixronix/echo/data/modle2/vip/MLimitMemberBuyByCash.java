/*
 * Carries one order id string with a getter and setter. MLimitMemberBuyByCoins has the identical
 * shape and differs only in type.
 */
package com.ixronix.echo.data.modle2.vip;

import com.garvobex.utils.BaseModel;

public class MLimitMemberBuyByCash extends BaseModel {

    private String limit_member_order_id;

    public String getLimit_member_order_id() {
        return limit_member_order_id;
    }

    public void setLimit_member_order_id(String limit_member_order_id) {
        this.limit_member_order_id = limit_member_order_id;
    }

}
