/*
 * Holds the holder's name and the account string of the payout account, each with a getter and a
 * setter, so the object can be filled locally as well as read.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;

/**
 * The Alipay account the profit is paid out to.
 */
public class AliPayInfo extends BaseModel {
    private String name;
    private String account;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
