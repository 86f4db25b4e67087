/*
 * Describes one row of a goods order list: trade number, quantity, coin amounts, status codes,
 * creation time, the goods info and its chosen property string. Every field is private and reached
 * through a matching getter and setter with no checks or derived values.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.MEntityGoodsInfo;

public class MGoodSordedListItem extends BaseModel {

    private String trade_no;
    /**
     * Quantity and the coin figures are plain ints with no range checks. coins and shipment_coins
     * are kept separately, and nothing in this class sums them.
     */
    private int buy_num;
    private int coins;
    /**
     * status and see_status are raw integer codes, and this class defines no named constants for
     * them.
     */
    private int status;
    private int see_status;
    private String created_at;
    private MEntityGoodsInfo goods_info;
    private String goods_property;
    private int shipment_coins;

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSee_status() {
        return see_status;
    }

    public void setSee_status(int see_status) {
        this.see_status = see_status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public MEntityGoodsInfo getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(MEntityGoodsInfo goods_info) {
        this.goods_info = goods_info;
    }

    public String getGoods_property() {
        return goods_property;
    }

    public void setGoods_property(String goods_property) {
        this.goods_property = goods_property;
    }

    public int getShipment_coins() {
        return shipment_coins;
    }

    public void setShipment_coins(int shipment_coins) {
        this.shipment_coins = shipment_coins;
    }
}
