package com.ixronix.echo.data.model2.fdn;

import com.ixronix.echo.data.model2.vip.MOrder;

/**
 * The order of a free-data package: the payment order fields of MOrder plus the package's order
 * id, its hash and, once it is paid or when it needs no payment, the token to authorise with.
 */
public class FdnAccount extends MOrder {
    private String fdn_order_id;
    private String hash;
    private String token;
    private int need_pay;

    public String getFdn_order_id() {
        return fdn_order_id;
    }

    public String getHash() {
        return hash;
    }

    public String getToken() {
        return token;
    }

    public int getNeed_pay() {
        return need_pay;
    }

    public boolean needPay() {
        return need_pay == 1;
    }
}
