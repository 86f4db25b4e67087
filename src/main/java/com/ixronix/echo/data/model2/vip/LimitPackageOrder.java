/*
 * Holds a limited package order's image, two titles, total and update time as strings, plus an int
 * pay_type, all readable only through getters.
 */
package com.ixronix.echo.data.model2.vip;

import com.ixronix.android.data.model.BaseModel;

/**
 * An order of a limited package. pay_type 4 means it was paid in coins.
 */
public class LimitPackageOrder extends BaseModel {
    private String s_m_image;
    private String s_m_title;
    private String s_m_m_title;
    private String total;
    private int pay_type;
    private String updated_at;

    public String getS_m_image() {
        return s_m_image;
    }

    public String getS_m_title() {
        return s_m_title;
    }

    public String getS_m_m_title() {
        return s_m_m_title;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Returns pay_type unchanged; a caller compares it with 4 itself to tell a coin payment.
     */
    public int getPay_type() {
        return pay_type;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
