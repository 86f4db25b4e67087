/*
 * Carries one limit_member_order_id string with a getter and setter, matching
 * MLimitMemberBuyByCash field for field.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;

public class MLimitMemberBuyByCoins extends BaseModel {

    private String limit_member_order_id;

    public String getLimit_member_order_id() {
        return limit_member_order_id;
    }

    public void setLimit_member_order_id(String limit_member_order_id) {
        this.limit_member_order_id = limit_member_order_id;
    }
}
