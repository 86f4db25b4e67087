/*
 * Holds one goods order row: trade number, quantity, coin cost, shipping cost in coins, order and
 * viewed status, order time, the chosen property text and the goods details. Every field is
 * private with a plain getter and setter, so nothing is derived here.
 */
package com.ixronix.echo.data.modle2.live;

import com.ixronix.echo.data.MEntityGoodsInfo;
import com.garvobex.utils.BaseModel;

public class MGoodSordedListItem extends BaseModel {
    /**
     *
     * buy_num 购买数量
     * coins 声币
     * status 购买状态
     * see_status 查看状态
     * created_at 下单时间
     * goods_info 商品信息
     * goods_property 商品规格
     * shipment_coins 运费
     */

    private String trade_no;
    private int buy_num;
    private int coins;
    /**
     * Order status and see_status are raw ints; no meaning is assigned to their values here.
     */
    private int status;
    private int see_status;
    private String created_at;
    /**
     * Kept as text, not parsed into separate properties.
     */
    private String goods_property;

    /**
     * Shipping cost in coins, kept apart from coins; nothing here adds the two.
     */
    private int shipment_coins;

    private MEntityGoodsInfo goods_info;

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
