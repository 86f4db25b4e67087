/*
 * Holds price details for one bell: integer flags where only 1 means true, two discount rates and
 * two coin amounts. Each flag has a raw int getter and a boolean variant, so callers can either
 * read the server value or test it directly.
 */
package com.ixronix.echo.data.modle2.bells;

import com.garvobex.utils.BaseModel;

public class MBellPrice extends BaseModel {

    private int is_limit_discount;      // 是否限时折扣，1为真，其他为假
    private int is_limit_free;          //是否为0元购买,1为真，其他为假
    private int is_member_free;         // 是否会员免费，1为真
    /**
     * Both float rates are kept exactly as received; nothing in this class combines them with
     * coins_original to derive coins_pay, so the two coin fields must come already set.
     */
    private float discount;             // 铃声折扣
    private float limit_discount;       // 限时折扣
    private int coins_pay;              // 实际支付价格
    private int coins_original;         // 原价

    /**
     * Any value other than 1 reads as false, including the default 0 when the field was absent
     * from the data; is_limit_discount and is_member_free follow the same rule.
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
