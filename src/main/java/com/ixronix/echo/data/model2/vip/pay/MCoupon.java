/*
 * Holds one coupon for the pay flow: a float discount, a title and text, an expiry flag, start and
 * end dates, a count and a selected state. The selected state lives only on this object, so a
 * picker can mark the chosen coupon without touching anything else.
 */
package com.ixronix.echo.data.model2.vip.pay;

import com.ixronix.android.data.model.BaseModel;

public class MCoupon extends BaseModel {

    /**
     * The discount amount, read and written only through getDiscount and setDiscount, so the field
     * name and the accessor names differ.
     */
    private float data;

    private boolean select;

    private String title;

    private String desc;

    private int is_expire;

    private String group_id;

    private String phone;

    private String target_id;

    private int count;

    private String user_id;

    private String start_date;

    private String end_date;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    /**
     * Only the value 1 counts as expired; 0 or any other number reads as not expired.
     */
    public boolean isExpire() {
        return is_expire == 1;
    }

    public void setIs_expire(int is_expire) {
        this.is_expire = is_expire;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public float getDiscount() {
        return data;
    }

    public void setDiscount(float data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores into desc; getInfo and setInfo are the only accessors for that field.
     */
    public void setInfo(String info) {
        desc = info;
    }

    public String getInfo() {
        return desc;
    }
}
