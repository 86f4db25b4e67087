/*
 * Payment order data in three groups of fields, told apart by naming style. The first group holds
 * lower-case app and signing fields (partner to timestamp), and the second holds lower-case trade
 * fields (out_trade_no to notify_url). The third holds the upper-case PAYMENTREQUEST_0_ and
 * L_PAYMENTREQUEST_0_ fields with NOSHIPPING. The first two groups are mostly read-only, while the
 * upper-case group has a setter for each field so callers can build or adjust it.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;

public class MOrder extends BaseModel {
    /**
     * partner through timestamp have getters and no setters in this class.
     */
    private String partner;
    private String pack;
    private String appid;
    private String noncestr;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;
    private String out_trade_no;
    private String subject;
    /**
     * payment_type and seller_id have no getter and appear only in toString.
     */
    private String payment_type;
    private String seller_id;
    private String total_fee;
    private String trade_no;
    private String body;
    private String it_b_pay;
    private String notify_url;
    /**
     * limit_member_order_id is read-only here, with a getter and no setter.
     */
    private String limit_member_order_id;
    /**
     * Each of these has a getter and a setter. All are strings except NOSHIPPING, which is an int
     * and so defaults to 0.
     */
    private String PAYMENTREQUEST_0_CURRENCYCODE;
    private String PAYMENTREQUEST_0_PAYMENTACTION;
    private String PAYMENTREQUEST_0_AMT;
    private String PAYMENTREQUEST_0_INVNUM;
    private String PAYMENTREQUEST_0_NOTIFYURL;
    private int NOSHIPPING;
    private String L_PAYMENTREQUEST_0_NAME0;
    private String L_PAYMENTREQUEST_0_AMT0;

    public String getTrade_no() {
        return trade_no;
    }

    /**
     * setTrade_no and setBody are the only setters among the lower-case fields.
     */
    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getLimit_member_order_id() {
        return limit_member_order_id;
    }

    public String getPartner() {
        return partner;
    }

    public String getPack() {
        return pack;
    }

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIt_b_pay() {
        return it_b_pay;
    }

    public String getNotify_url() {
        return notify_url;
    }

    /**
     * Lists only out_trade_no through notify_url. It leaves out trade_no, limit_member_order_id,
     * the signing group and the upper-case group, so a logged order shows none of those.
     */
    @Override
    public String toString() {
        return "MOrder{" +
                "out_trade_no='" + out_trade_no + '\'' +
                ", subject='" + subject + '\'' +
                ", payment_type='" + payment_type + '\'' +
                ", seller_id='" + seller_id + '\'' +
                ", total_fee='" + total_fee + '\'' +
                ", body='" + body + '\'' +
                ", it_b_pay='" + it_b_pay + '\'' +
                ", notify_url='" + notify_url + '\'' +
                '}';
    }

    public String getPAYMENTREQUEST_0_CURRENCYCODE() {
        return PAYMENTREQUEST_0_CURRENCYCODE;
    }

    public void setPAYMENTREQUEST_0_CURRENCYCODE(String PAYMENTREQUEST_0_CURRENCYCODE) {
        this.PAYMENTREQUEST_0_CURRENCYCODE = PAYMENTREQUEST_0_CURRENCYCODE;
    }

    public String getPAYMENTREQUEST_0_PAYMENTACTION() {
        return PAYMENTREQUEST_0_PAYMENTACTION;
    }

    public void setPAYMENTREQUEST_0_PAYMENTACTION(String PAYMENTREQUEST_0_PAYMENTACTION) {
        this.PAYMENTREQUEST_0_PAYMENTACTION = PAYMENTREQUEST_0_PAYMENTACTION;
    }

    public String getPAYMENTREQUEST_0_AMT() {
        return PAYMENTREQUEST_0_AMT;
    }

    public void setPAYMENTREQUEST_0_AMT(String PAYMENTREQUEST_0_AMT) {
        this.PAYMENTREQUEST_0_AMT = PAYMENTREQUEST_0_AMT;
    }

    public String getPAYMENTREQUEST_0_INVNUM() {
        return PAYMENTREQUEST_0_INVNUM;
    }

    public void setPAYMENTREQUEST_0_INVNUM(String PAYMENTREQUEST_0_INVNUM) {
        this.PAYMENTREQUEST_0_INVNUM = PAYMENTREQUEST_0_INVNUM;
    }

    public String getPAYMENTREQUEST_0_NOTIFYURL() {
        return PAYMENTREQUEST_0_NOTIFYURL;
    }

    public void setPAYMENTREQUEST_0_NOTIFYURL(String PAYMENTREQUEST_0_NOTIFYURL) {
        this.PAYMENTREQUEST_0_NOTIFYURL = PAYMENTREQUEST_0_NOTIFYURL;
    }

    public int getNOSHIPPING() {
        return NOSHIPPING;
    }

    public void setNOSHIPPING(int NOSHIPPING) {
        this.NOSHIPPING = NOSHIPPING;
    }

    public String getL_PAYMENTREQUEST_0_NAME0() {
        return L_PAYMENTREQUEST_0_NAME0;
    }

    public void setL_PAYMENTREQUEST_0_NAME0(String L_PAYMENTREQUEST_0_NAME0) {
        this.L_PAYMENTREQUEST_0_NAME0 = L_PAYMENTREQUEST_0_NAME0;
    }

    public String getL_PAYMENTREQUEST_0_AMT0() {
        return L_PAYMENTREQUEST_0_AMT0;
    }

    public void setL_PAYMENTREQUEST_0_AMT0(String L_PAYMENTREQUEST_0_AMT0) {
        this.L_PAYMENTREQUEST_0_AMT0 = L_PAYMENTREQUEST_0_AMT0;
    }
}
