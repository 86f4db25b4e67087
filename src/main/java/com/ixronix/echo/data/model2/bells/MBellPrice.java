/*
 * Price details for a ringback tone: original and payable coin amounts, a normal discount and a
 * time-limited discount rate, and three 0/1 flags for member-free, limited-time discount and
 * limited-time free. Each flag has a raw int getter and a boolean helper that is true only when
 * the stored value is exactly 1. Any other value, including the default 0, reads as false.
 */
package com.ixronix.echo.data.model2.bells;

import com.ixronix.android.data.model.BaseModel;

/**
 * 彩铃价格
 */
public class MBellPrice extends BaseModel {
    private float discount;   // 打折
    private float limit_discount;   // 限时打折 折扣
    private int   coins_original;   // 原价
    private int   coins_pay;        // 支付价格
    private int   is_member_free;   // 是否会员免费 0：否 1：是
    private int   is_limit_discount;// 是否限时打折 0：否 1：是
    private int   is_limit_free;    // 是否限时免费 0：否 1：是

    /**
     * Only 1 counts as set, so a value of 2 or -1 gives false here.
     */
    public boolean is_limit_free() {
        return is_limit_free == 1;
    }

    public int getIs_limit_free() {
        return is_limit_free;
    }

    public void setIs_limit_free(int is_limit_free) {
        this.is_limit_free = is_limit_free;
    }

    public int getIs_limit_discount() {
        return is_limit_discount;
    }

    public boolean is_limit_discount() {
        return is_limit_discount == 1;
    }

    public void setIs_limit_discount(int is_limit_discount) {
        this.is_limit_discount = is_limit_discount;
    }

    public int getIs_member_free() {
        return is_member_free;
    }

    public boolean is_member_free() {
        return is_member_free == 1;
    }

    public void setIs_member_free(int is_member_free) {
        this.is_member_free = is_member_free;
    }

    public float getLimit_discount() {
        return limit_discount;
    }

    public void setLimit_discount(float limit_discount) {
        this.limit_discount = limit_discount;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public int getCoins_original() {
        return coins_original;
    }

    public void setCoins_original(int coins_original) {
        this.coins_original = coins_original;
    }

    public int getCoins_pay() {
        return coins_pay;
    }

    public void setCoins_pay(int coins_pay) {
        this.coins_pay = coins_pay;
    }
}
