/*
 * Holds a withdrawal total and a start time, both as strings, plus an enable_button int, each with
 * a plain getter and setter.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.BaseModel;

public class WithdrawalCheck extends BaseModel {
    private String total_withdrawal;
    private String start_income_time;
    /**
     * Stored as an int rather than a boolean and never checked here; it stays 0 until it is set.
     */
    private int enable_button;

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

    public int getEnable_button() {
        return enable_button;
    }

    public void setEnable_button(int enable_button) {
        this.enable_button = enable_button;
    }
}
