/*
 * Holds one goods order as plain fields: coin amount and quantity, a delivery contact set, a
 * second back_ contact set, trade and tracking identifiers, a numeric status, the goods info and a
 * list of timeline entries. Every field is reached only through its own getter and setter pair.
 * There are no checks or derived values, so each setter stores exactly what it is given. Object
 * fields stay null and numeric fields stay 0 until set.
 */
package com.ixronix.echo.data.model2.live;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.echo.data.MEntityGoodsInfo;

import java.util.ArrayList;

public class ResultGoodSorderinfo extends BaseModel {
    /**
     * A long whose unit this class does not fix; it is stored and returned unchanged.
     */
    private long updated_at;
    private int coins;
    private int buy_num;
    /**
     * address, consignee and phone form one contact set, and back_address, back_consignee and
     * back_phone form a separate one. No setter copies values between the two.
     */
    private String address;
    private String consignee;
    private String phone;
    private String detail;
    private String trade_no;
    private String tracking_no;
    private String tracking_firm;
    /**
     * No status constants are defined here, so any int is accepted and returned as is.
     */
    private int status;
    private String back_consignee;
    private String back_phone;
    private String back_address;
    private MEntityGoodsInfo goods_info;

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

    /**
     * Declared after the accessors but still an ordinary instance field; it stays null until
     * setOrder_time_line is called.
     */
    private ArrayList<MOrderTimeLine> order_time_line;

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public ArrayList<MOrderTimeLine> getOrder_time_line() {
        return order_time_line;
    }

    public void setOrder_time_line(ArrayList<MOrderTimeLine> order_time_line) {
        this.order_time_line = order_time_line;
    }
}
