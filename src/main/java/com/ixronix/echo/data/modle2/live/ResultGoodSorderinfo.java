/*
 * Holds one goods order record: a coin amount, a status code, delivery contact fields, a second
 * back_ prefixed set of contact fields, a purchase count, trade and tracking identifiers, the
 * goods details and a timeline list. Every method is a getter or setter that reads or writes one
 * field directly, with no validation, so values pass through unchanged.
 */
package com.ixronix.echo.data.modle2.live;

import com.ixronix.echo.data.MEntityGoodsInfo;
import com.garvobex.utils.BaseModel;

import java.util.ArrayList;

public class ResultGoodSorderinfo extends BaseModel{

    /**
     * Coin amount as an int, stored without any bounds check.
     */
    private int coins;
    /**
     * Kept as a raw int code; this class defines no meaning for any of its values.
     */
    private int status;
    private String address;
    private String consignee;
    private String phone;
    /**
     * Stored as a long with no conversion here; this class does not fix its unit.
     */
    private long updated_at;
    private String detail;
    /**
     * The back_ fields form a separate contact set beside consignee, phone and address; setting
     * one group never changes the other.
     */
    private String back_consignee;
    private String back_phone;
    private String back_address;
    /**
     * An int with no check, so a zero or negative count is stored as given.
     */
    private int buy_num;
    private String trade_no;
    private String tracking_no;
    private String tracking_firm;
    private MEntityGoodsInfo goods_info;
    /**
     * Null until set; getOrder_time_line returns this same list object, not a copy.
     */
    private ArrayList<MOrderTimeLine> order_time_line;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getTracking_no() {
        return tracking_no;
    }

    public void setTracking_no(String tracking_no) {
        this.tracking_no = tracking_no;
    }

    public String getTracking_firm() {
        return tracking_firm;
    }

    public void setTracking_firm(String tracking_firm) {
        this.tracking_firm = tracking_firm;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getBack_consignee() {
        return back_consignee;
    }

    public void setBack_consignee(String back_consignee) {
        this.back_consignee = back_consignee;
    }

    public String getBack_phone() {
        return back_phone;
    }

    public void setBack_phone(String back_phone) {
        this.back_phone = back_phone;
    }

    public String getBack_address() {
        return back_address;
    }

    public void setBack_address(String back_address) {
        this.back_address = back_address;
    }

    public MEntityGoodsInfo getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(MEntityGoodsInfo goods_info) {
        this.goods_info = goods_info;
    }

    public ArrayList<MOrderTimeLine> getOrder_time_line() {
        return order_time_line;
    }

    public void setOrder_time_line(ArrayList<MOrderTimeLine> order_time_line) {
        this.order_time_line = order_time_line;
    }
}
