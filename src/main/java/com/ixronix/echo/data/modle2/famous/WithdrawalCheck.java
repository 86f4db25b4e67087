/*
 * Carries a withdrawal check result made of a start time and a remaining amount, both Strings,
 * plus an int flag. Each field has a plain get/set pair.
 */
package com.ixronix.echo.data.modle2.famous;

import com.garvobex.utils.BaseModel;

public class WithdrawalCheck extends BaseModel {
    /**
     * 开始时间
     */
    private String start_income_time;

    /**
     * 剩余可提现总金额
     */
    private String total_withdrawal;
    /**
     * 是否有资格提现
     */
    private int enable_button;

    /**
     * The amount is a String, so arithmetic needs parsing first; for example, new BigDecimal
     * throws NumberFormatException on non-numeric text.
     */
    public String getTotal_withdrawal() {
        return total_withdrawal;
    }

    public void setTotal_withdrawal(String total_withdrawal) {
        this.total_withdrawal = total_withdrawal;
    }

    public String getStart_income_time() {
        return start_income_time;
    }

    public void setStart_income_time(String start_income_time) {
        this.start_income_time = start_income_time;
    }

    /**
     * The flag is an int, so callers decide which values count as enabled; it is 0 when never set.
     */
    public int getEnable_button() {
        return enable_button;
    }

    public void setEnable_button(int enable_button) {
        this.enable_button = enable_button;
    }
}
